/*
 * Decides at launch which screen comes first, from the stored children and the registration
 * preference, then starts it and finishes itself. Nothing else happens here, and the layout set
 * first is only on screen until that choice is made.
 */
package com.galrania.ca.babyjournal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.utils.Constants;

/**
 * Launcher: with no child goes to WelcomeActivity, with the registration question not answered
 * "done" goes to RegistrationActivity, otherwise to the tabs.
 */
public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj_splash_screen_activity);

		Class<?> next;
		// The child check comes first. With no child the app goes to WelcomeActivity, whatever the
		// registration preference holds.
		if (new DataController(this).getChildren().size() == 0) {
			next = WelcomeActivity.class;
		} else if (getSharedPreferences(Constants.PREF_REGISTER, 0).getInt(Constants.PREF_REGISTRATION_STATE,
				Constants.REGISTRATION_STATE_FIRSTTIME) != Constants.REGISTRATION_STATE_DONE) {
			// A missing preference reads as REGISTRATION_STATE_FIRSTTIME, so any state other than
			// DONE, the unset one included, lands here.
			next = RegistrationActivity.class;
		} else {
			next = BabyJournalTabActivity.class;
		}
		startActivity(new Intent(this, next));
		// Finishing takes the splash off the back stack, so back from the next screen does not
		// return to it.
		finish();
	}
}
