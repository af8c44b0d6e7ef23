package com.galrania.ca.babyjournal.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.host.Launcher;

import org.robolectric.shadows.ShadowDialog;

/** Steps a new user takes through the welcome screen to the tabs, and through the one-field edit screen. */
final class Steps {
	private Steps() {
	}

	static TabActivity firstChild(String baby, int year, int month, int day) throws Exception {
		return tabs(enterFirstChild(baby, year, month, day));
	}

	/** From the launcher: accepts the licence, enters parent, baby name and birthdate, presses Enter. */
	static Activity enterFirstChild(String baby, int year, int month, int day) throws Exception {
		Activity welcome = Launcher.launch();
		press(DialogInterface.BUTTON_POSITIVE);
		View table = welcome.findViewById(R.id.welcome_table);
		row(table, 0);
		edit(welcome, "Pat");
		row(table, 1);
		edit(welcome, baby);
		row(table, 2);
		date(welcome, year, month, day);
		welcome.findViewById(R.id.buttonEnter).performClick();
		assertTrue(welcome.isFinishing());
		return welcome;
	}

	/** Starts the tabs the welcome screen's Enter asked for. */
	static TabActivity tabs(Activity welcome) throws Exception {
		return (TabActivity) Launcher.start(shadowOf(welcome).getNextStartedActivity());
	}

	/** Taps tab n and returns the activity it shows. */
	static Activity tab(TabActivity tabs, int n) {
		tabs.getTabWidget().getChildTabViewAt(n).performClick();
		Launcher.idle();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Presses a button of the dialog shown last, and lets its handler run. */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Launcher.idle();
	}

	/** Taps row n of a UITableView. */
	static void row(View table, int n) {
		((ViewGroup) table).getChildAt(n).performClick();
		Launcher.idle();
	}

	/** Opens the edit screen the caller's last tap started, types text, presses Enter and hands the result back. */
	static void edit(Activity caller, String text) throws Exception {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		Activity edit = Launcher.start(intent);
		((EditText) edit.findViewById(R.id.editTextDetail)).setText(text);
		enter(caller, intent, edit);
	}

	/** As edit, but picks a date in the edit screen's date picker. */
	static void date(Activity caller, int year, int month, int day) throws Exception {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		Activity edit = Launcher.start(intent);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(year, month, day);
		press(DialogInterface.BUTTON_POSITIVE);
		enter(caller, intent, edit);
	}

	/** Presses the edit screen's Enter and hands its result back the way the framework does. */
	static void enter(Activity caller, Intent intent, Activity edit) {
		((Button) edit.findViewById(R.id.childDetailEditButtonEnter)).performClick();
		giveBack(caller, intent, edit);
	}

	/** Hands a finished activity's result to the activity that started it for a result. */
	static void giveBack(Activity receiver, Intent intent, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(receiver).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Launcher.idle();
	}
}
