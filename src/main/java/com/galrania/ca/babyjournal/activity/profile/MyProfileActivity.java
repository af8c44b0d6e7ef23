/*
 * Shows the profile screen as three tables: children loaded through DataController and sorted,
 * settings read from the "myPrefs" shared preferences, and two disclaimer rows. Taps on rows reach
 * the click listeners. These open the child detail screen for a result, pop up the hidden
 * measurement spinner or a time picker, or show the usage guidelines and privacy policy. The time
 * picker saves a day or night start time, chosen by the fromWhere string set when the dialog is
 * requested, then rebuilds the settings table. A RESULT_OK return from the child screen reloads
 * the child table, and first finishes this screen when the result carries a true "finish" extra.
 */
package com.galrania.ca.babyjournal.activity.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.WebViewActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class MyProfileActivity extends Activity {

	/**
	 * Sorted children whose positions match the child table rows; ChildClickListener indexes into
	 * it, so the list and the table must always be rebuilt together.
	 */
	private ArrayList<Child> children;

	static final int DAY_START_TIME_DIALOG_ID = 1;
	static final int NIGHT_START_TIME_DIALOG_ID = 2;
	/**
	 * Set by SettingsClickListener when a time dialog is requested and read in onTimeSet; any
	 * value other than "DAY_START_TIME_DIALOG_ID" saves to the night keys.
	 */
	private String fromWhere = "";

	static final int ADD_EDIT_CHILD_REQUEST_CODE = 3;
	/**
	 * Seeded with the current time in onCreate and passed to the TimePickerDialog constructor;
	 * onTimeSet overwrites them with the chosen time.
	 */
	private int hour;
	private int minute;
	private Time nightStartTime;

	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj_my_profile_activity);
		BabyJournalUtils.setTitle(this, R.string.myprofile, null);

		// These values only seed the picker when it is first built; onPrepareDialog replaces them
		// with the stored times before each showing.
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		this.setupChildTable();
		this.setupSettingsTable();
		this.setupDisclaimersTable();

		Spinner spinner = (Spinner) findViewById(R.id.spinnerMeasurement);
		// Kept invisible; the measurement row opens its dropdown with performClick instead.
		spinner.setVisibility(View.INVISIBLE);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built for every id and titled by the switch; an unknown id returns null, so showDialog
		// with any other id gets no dialog.
		TimePickerDialog dialog = new TimePickerDialog(this,
				timePickerListener, hour, minute, false);

		switch (id) {

			case DAY_START_TIME_DIALOG_ID:
				dialog.setTitle(R.string.day_start_time);
				break;
			case NIGHT_START_TIME_DIALOG_ID:
				dialog.setTitle(R.string.night_start_time);
				break;

			default:
				dialog = null;
				break;

		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Portrait is forced again on every resume and configuration change.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before each showing of a managed dialog, so the picker reflects saved times.
		// Defaults 7:30 and 21:00 match setupSettingsTable, so an unset time reads the same in the
		// table and the picker.
		SharedPreferences settings = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		int startHour;
		int startMin;
		switch (id) {
			case DAY_START_TIME_DIALOG_ID:
				startHour = settings.getInt("dayStartTimeHour", 7);
				startMin = settings.getInt("dayStartTimeMin", 30);
				((TimePickerDialog) dialog).updateTime(startHour, startMin);
				break;
			case NIGHT_START_TIME_DIALOG_ID:
				startHour = settings.getInt("nightStartTimeHour", 21);
				startMin = settings.getInt("nightStartTimeMin", 0);
				((TimePickerDialog) dialog).updateTime(startHour, startMin);
				break;
			default:
				break;
		}
	}
	
	  @Override
	  protected void onStart() {
	    super.onStart();

	    // Report the screen view to analytics
	    GAAppTracker.getInstance(getApplicationContext()).sendView("/MyProfileViewController");
	  }

	/**
	 * Saves the chosen time under the day or night keys and then rebuilds the settings table so
	 * the new value shows.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {

			hour = selectedHour;
			minute = selectedMinute;
			
			SharedPreferences customSharedPreference = getSharedPreferences(
					"myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = customSharedPreference.edit();

			// update day start time
			if (fromWhere.equalsIgnoreCase("DAY_START_TIME_DIALOG_ID")) {

				editor.putInt("dayStartTimeHour", hour);
				editor.putInt("dayStartTimeMin", minute);
				editor.commit();
			}

			else {

				editor.putInt("nightStartTimeHour", hour);
				editor.putInt("nightStartTimeMin", minute);

				editor.commit();

			}

			// refresh the profile view
			setupSettingsTable();
		}
	};

	/**
	 * Left-pads to two digits, e.g. 7 gives "07" and 30 gives "30", so a 7:30 start shows as
	 * "07:30".
	 */
	private static String pad(int value) {
		if (value >= 10)
			return String.valueOf(value);
		else
			return "0" + String.valueOf(value);
	}

	/**
	 * Clears and refills the table. The row order, 0 measurement, 1 day start, 2 night start, must
	 * match the indexes SettingsClickListener checks.
	 */
	private void setupSettingsTable() {

		UITableView settingsTableView = (UITableView) findViewById(R.id.settingsTableView);
		settingsTableView.clear();

		SharedPreferences settings = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		int dayStartHour = settings.getInt("dayStartTimeHour", 7);
		int dayStartMin = settings.getInt("dayStartTimeMin", 30);

		int nightStartHour = settings.getInt("nightStartTimeHour", 21);
		int nightStartMin = settings.getInt("nightStartTimeMin", 0);

		String daytime = pad(dayStartHour) + ":" + pad(dayStartMin);
		String nighttime = pad(nightStartHour) + ":" + pad(nightStartMin);

		String measurement = null;
		SharedPreferences customSharedPreference = MyProfileActivity.this
				.getSharedPreferences("myPrefs",
						Context.MODE_PRIVATE);
		String loadText = customSharedPreference.getString("measurement",
				"Metric");

		// Only a stored "US" (any case) shows as US units; any other stored value, including the
		// default, shows as metric.
		if (loadText.equalsIgnoreCase("US")) {
			measurement = getString(R.string.mes_us);
		} else {
			measurement = getString(R.string.mes_metric);
		}

		settingsTableView.addBasicItem(getString(R.string.measurements_setting_label), measurement);
		settingsTableView.addBasicItem(getString(R.string.day_start_time_settings_label), daytime);
		settingsTableView.addBasicItem(getString(R.string.night_start_time_settings_label), nighttime);

		settingsTableView.setClickListener(new SettingsClickListener());
		settingsTableView.commit();
	}

	// MY PROFILE - DISCLAIMER SECTION
	private void setupDisclaimersTable() {

		// Not cleared first, so this must run once per layout. Row 0 is usage guidelines and row 1
		// is privacy policy, matching DisclaimersClickListener.
		UITableView disclaimersTableView = (UITableView) findViewById(R.id.disclaimersTableView);

		disclaimersTableView.addBasicItem(getString(R.string.usage_guidelines_title));
		disclaimersTableView.addBasicItem(getString(R.string.privacy_policy_title));

		disclaimersTableView.setClickListener(new DisclaimersClickListener());
		disclaimersTableView.commit();
	}

	private void setupChildTable() {

		DataController dataController = new DataController(this);
		this.children = dataController.getChildren();

		UITableView childTableView = (UITableView) findViewById(R.id.childTableView);
		childTableView.clear();

		// Sorting happens before any row is added, so table row i and children.get(i) are the same
		// child.
		this.children = BabyJournalUtils.getSortedChildList(this.children, true);
		for (Child child : this.children) {
			Log.v("Child in children", "entered the for child..." + child.getPhoto());

			String childname = child.getFirstname();
			childname += " " + (child.getLastname() != null ? child.getLastname() : "");

			// Names longer than 20 characters keep the first 18 plus "...", e.g. a 25-character
			// name becomes 21 characters.
			if (childname.length() > 20) {
				childname = childname.substring(0, 18) + "...";
			}

			// Each branch adds exactly one row per child. A null or empty photo path uses the
			// default image; any other path loads a 35x35 thumbnail and falls back to the default
			// image if loading fails.
			if (child.getPhoto() != null && child.getPhoto().length() < 1) {
				childTableView.addBasicItem(R.drawable.user_image, childname, "");
				Log.v("CHild.getPhoto", "child.photo isn't null");
			}
			else if (child.getPhoto() != null) {
				try {

					Bitmap bm = BabyJournalUtils.getThumbnail(
							child.getPhoto(), context, 35, 35);
					childTableView.addBasicItem(bm, childname, "");

				} catch (FileNotFoundException e) {

					Log.e(
							this.getClass().getName(),
							"child image not found: "
									+ child.getPhoto()
									+ " Exception: "
									+ e.getMessage());
					// keep the row so table indexes still match the children list
					childTableView.addBasicItem(R.drawable.user_image, childname, "");
				} catch (IOException e) {

					Log.e(this.getClass().getName(),
							"child image load IOException: " + e.getMessage());
					childTableView.addBasicItem(R.drawable.user_image, childname, "");
				}

			}
			else {
				childTableView.addBasicItem(R.drawable.user_image, childname, "");
			}

		}

		// The add row sits last, at index children.size(), which ChildClickListener treats as "no
		// child".
		childTableView.addBasicItem(getString(R.string.profile_add_new_child));
		childTableView.setClickListener(new ChildClickListener());
		childTableView.commit();
	}

	/*
	 * Profile: Captures when the each item of Child Image is clicked and
	 * depending on the item clicked that would be the index (referenced by 'i')
	 * that is matched with the child table to see which child was selected
	 */
	private class ChildClickListener implements UITableView.ClickListener {
		public void onClick(int i) {
			Intent intent = new Intent(MyProfileActivity.this, ChildDetailActivity.class);
			// For the trailing add row, no childId extra is put, so ChildDetailActivity starts
			// without one.
			if (i < children.size()) {
				Child child = children.get(i);
				intent.putExtra("childId", child.getId());
			}
			// The request code lets onActivityResult pick out returns from the child screen.
			startActivityForResult(intent, ADD_EDIT_CHILD_REQUEST_CODE);
		}
	}

	/*
	 * Profile: Captures the events when disclaimers text are clicked
	 * On click of Privacy Policy, the page is loaded from the raw directory
	 * of the application
	 */
	private class DisclaimersClickListener implements UITableView.ClickListener {

		public void onClick(int index) {

			Log.v("DisclaimersClickListener", "index clicked: " + index);

			// pop up dialog on click of usage guidelines
			if (index == 0) {
				showUsageGuidelinesPopup();
			} else if (index == 1) {

				Intent intent = new Intent(context, WebViewActivity.class);

				// WebViewActivity receives the raw resource id and title to show the privacy
				// policy page.
				intent.putExtra("fileID", R.raw.privacy_policy);
				intent.putExtra("titleText", getString(R.string.privacy_policy_title));
				startActivity(intent);
			}

		}
	}

	private class SettingsClickListener implements UITableView.ClickListener {

		public void onClick(int i) {

			Log.i("SettingsClickListener", "index clicked: " + i);

			if (i == 0) {
				Spinner spinner = (Spinner) findViewById(R.id.spinnerMeasurement);

				final SharedPreferences settings = getSharedPreferences(
						"myPrefs", Context.MODE_PRIVATE);

				// Position 0 is taken as US and position 1 as Metric, so the spinner entries must
				// stay in that order.
				String measurement = settings.getString("measurement", "Metric");
				if (measurement.equals("US")) {
					spinner.setSelection(0);
				} else {
					spinner.setSelection(1);
				}
				// Maps the selected label back to a stored key by comparing with the mes_us
				// string. Any other label is stored as "Metric", then the settings table is
				// rebuilt.
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						Spinner spinner = (Spinner) findViewById(R.id.spinnerMeasurement);
						String text = spinner.getSelectedItem().toString();
						if (text.equalsIgnoreCase(getString(R.string.mes_us))) {
							text = "US";
						} else {
							text = "Metric";
						}

						SharedPreferences.Editor editor = settings.edit();
						editor.putString("measurement", text);

						editor.commit();

						setupSettingsTable();

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				  // Opens the dropdown directly, since the spinner itself is never shown.
				  spinner.performClick();
			}

			if (i == 1) {

				// fromWhere is set after showDialog but before the user can pick a time, so
				// onTimeSet always sees the matching value.
				showDialog(DAY_START_TIME_DIALOG_ID);
				fromWhere = "DAY_START_TIME_DIALOG_ID";
			}

			if (i == 2) {
				showDialog(NIGHT_START_TIME_DIALOG_ID);
				fromWhere = "NIGHT_START_TIME_DIALOG_ID";
			}

		}
	}

	private void showUsageGuidelinesPopup() {

		Log.v("DisclaimersClickListener", "reached the usage guidelines");

		// The dialog cannot be dismissed by back or outside taps. It closes only through the
		// accept button, whose null listener just dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView titleTextView = new TextView(this);
		titleTextView.setText(R.string.app_name);
		titleTextView.setPadding(6, 6, 6, 6);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextColor(ColorConstant.BLACKFONTCOLOR);
		titleTextView.setTextSize(20);

		builder.setCustomTitle(titleTextView);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.usage_guidelines_accept,
				null);

		TextView messageTextView = new TextView(this);

		messageTextView.setText(R.string.usage_guidelines_text);
		messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageTextView.setTextSize(17);
		builder.setView(messageTextView);

		AlertDialog alert;
		alert = builder.create();
		alert.show();

	}

	@Override
	public void onBackPressed() {

		// Back switches the tab host to its first tab instead of finishing this activity.
		BabyJournalTabActivity.tabHost.setCurrentTab(0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an OK result from the child screen is handled; canceled returns leave the table as
		// it is.
		if (resultCode == Activity.RESULT_OK && requestCode == ADD_EDIT_CHILD_REQUEST_CODE) {
			// if coming back from delete...then finish myprofile and go to home
			// page
			if (data != null) {
				// A missing "finish" extra reads as false.
				boolean isFinish = data.getExtras().getBoolean("finish");
				if (isFinish) {
					// finish() does not return early, so the child table is still reloaded below.
					finish();
				}
			}
			// if coming from save or cancel, stay on the page.
			this.setupChildTable();
		}
	}

}
