/*
 * Asks the user about registration and records the answer as registration_state in the
 * "registration" preferences. The stored value is 0 for unanswered, 1 for joined or already a
 * member, and 2 for chose to be reminded. Together with screenid, which tracks which of the two
 * button layouts is showing, it decides what each button does. Every path that records 1 or 2 then
 * opens BabyJournalTabActivity and finishes this screen.
 */
package com.galrania.ca.babyjournal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class RegistrationActivity extends Activity {
	Button button_yes;
	Button button_no;
	Button button_im_already_member;
	/**
	 * 0 means the first yes/no question is showing; 1 means the join/remind layout is showing.
	 */
	int screenid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		BabyJournalUtils
				.setTitle(this, R.string.registration_title, null);
		button_yes = (Button) findViewById(R.id.registration_button_1);
		button_no = (Button) findViewById(R.id.registration_button_2);
		button_im_already_member = (Button) findViewById(R.id.registration_button_3);

		final SharedPreferences preferences = getSharedPreferences(
				"registration", 0);
		// Read once here and captured as final by the no listener, so later writes during this
		// screen do not change its checks.
		final int registration_state = preferences
				.getInt("registration_state", 0);
		if (registration_state == 0) { // 0 = the user hasn't yet answer the
										// registration question
			button_yes.setBackgroundResource(R.drawable.blue_btn_selector);
			button_no.setBackgroundResource(R.drawable.red_btn_selector);

		} else if (registration_state == 2) { // 2 = the registration screen
												// has already been seen but the
												// button no has been pressed
			screenid = 1;
			// For state 2 the screen opens directly on the join/remind layout, with a third button
			// for users who already joined.
			button_yes.setBackgroundResource(R.drawable.green_btn_selector);
			button_yes.setText(R.string.registration_join_button);
			button_no.setBackgroundResource(R.drawable.yellow_btn_selector);
			button_no.setText(R.string.registration_remind_button);
			button_im_already_member
					.setBackgroundResource(R.drawable.blue_btn_selector);
			button_im_already_member
					.setText(R.string.registration_already_button);
			button_im_already_member.setVisibility(View.VISIBLE);
			button_im_already_member.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// save the answer : already a member
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("registration_state", 1);
					editor.commit();

					// continue in the app
					Intent intent = new Intent(RegistrationActivity.this,
							BabyJournalTabActivity.class);
					RegistrationActivity.this.startActivity(intent);
					RegistrationActivity.this.finish();

				}
			});

		}

		// For any stored state other than 0 or 2, screenid stays 0 and the layout defaults remain,
		// so yes still records 1 and continues.
		button_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (screenid == 0) {
					// save the answer : yes
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("registration_state", 1);
					editor.commit();

					// continue in the app
					Intent intent = new Intent(RegistrationActivity.this,
							BabyJournalTabActivity.class);
					RegistrationActivity.this.startActivity(intent);
					RegistrationActivity.this.finish();
				} else if (screenid == 1) {
					// On the join layout yes opens the registration page in a browser. Request
					// code 1 makes onActivityResult record the state and continue once the user
					// returns.
					String url = getString(R.string.registration_url);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivityForResult(i, 1);
				}

			}
		});

		button_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From state 0, the first no only switches to the join/remind layout and saves
				// nothing. With a stored state of 1, for example, neither branch matches and the
				// button does nothing.
				if (screenid == 0
						&& registration_state == 0) {
					button_yes.setBackgroundResource(R.drawable.green_btn_selector);
					button_yes.setText(R.string.registration_join_button);
					button_no.setBackgroundResource(R.drawable.yellow_btn_selector);
					button_no.setText(R.string.registration_remind_button);
					screenid = 1;
				} else if (screenid == 1) {
					// save the fact/decision answer : no
					SharedPreferences.Editor editor = preferences.edit();
					// Choosing remind stores 2, so the next visit opens on the join/remind layout
					// with the already-member button.
					editor.putInt("registration_state", 2);
					editor.commit();

					// continue in the app
					Intent intent = new Intent(RegistrationActivity.this,
							BabyJournalTabActivity.class);
					RegistrationActivity.this.startActivity(intent);
					RegistrationActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the screen view each time the activity becomes visible, including returns from
		// the browser.
		GAAppTracker
				.getInstance(getApplicationContext())
				.sendView(
						"/RegistrationViewController");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts. Returning from the registration page records 1 and moves on,
		// whether or not the user completed the sign-up.
		if (requestCode == 1) {
			SharedPreferences preferences = getSharedPreferences(
					"registration", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("registration_state", 1);
			editor.commit();

			// continue in the app
			Intent intent = new Intent(this, BabyJournalTabActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Adds no behaviour beyond the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
