package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.host.Launcher;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Steps a new user takes on the first screens, shared by the first-run tests. */
final class FirstRun {
	private FirstRun() {
	}

	/** A fresh install runs in a new process: the welcome screen's static fields start over. */
	static void freshProcess() throws Exception {
		for (String name : new String[] { "parentName", "babyName", "babyBirthDate", "mImageBitmap" }) {
			Field field = WelcomeActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		WelcomeActivity.howFeed = "breastfeed";
	}

	static AlertDialog licence() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Please read", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** Starts the app on a fresh install and accepts the licence over the welcome screen. */
	static WelcomeActivity welcome() throws Exception {
		Activity shown = Launcher.launch();
		assertEquals(WelcomeActivity.class, shown.getClass());
		press(licence(), DialogInterface.BUTTON_POSITIVE);
		return (WelcomeActivity) shown;
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Launcher.idle();
	}

	static View row(Activity activity, int table, int index) {
		return ((ViewGroup) activity.findViewById(table)).getChildAt(index);
	}

	/** Taps a table row and starts the editor it asks for. */
	static Activity open(Activity parent, int table, int index) throws Exception {
		assertTrue(row(parent, table, index).performClick());
		Launcher.idle();
		return Launcher.start(shadowOf(parent).getNextStartedActivity());
	}

	/** Presses the editor's Enter and hands its answer back to the screen that asked. */
	static String enter(Activity parent, Activity editor) {
		editor.findViewById(R.id.childDetailEditButtonEnter).performClick();
		ShadowActivity shadow = shadowOf(editor);
		assertTrue(editor.isFinishing());
		String value = shadow.getResultIntent().getStringExtra("newValue");
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadow.getResultCode(), shadow.getResultIntent());
		Launcher.idle();
		return value;
	}

	static void type(Activity parent, int table, int index, String text) throws Exception {
		Activity editor = open(parent, table, index);
		((EditText) editor.findViewById(R.id.editTextDetail)).setText(text);
		assertEquals(text, enter(parent, editor));
	}

	/** Picks a date in the editor's date picker dialog and presses its OK button. */
	static void pick(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getDatePicker().updateDate(year, month, day);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	static void birthdate(Activity parent, int table, int index, int year, int month, int day) throws Exception {
		Activity editor = open(parent, table, index);
		pick(year, month, day);
		enter(parent, editor);
	}

	/** Fills the welcome screen and presses Enter; returns the tab host it opens. */
	static Activity firstChild(String parent, String baby) throws Exception {
		return fill(welcome(), parent, baby);
	}

	static Activity fill(WelcomeActivity welcome, String parent, String baby) throws Exception {
		type(welcome, R.id.welcome_table, 0, parent);
		type(welcome, R.id.welcome_table, 1, baby);
		birthdate(welcome, R.id.welcome_table, 2, 2025, 5, 1);
		return pressEnter(welcome);
	}

	static Activity pressEnter(WelcomeActivity welcome) throws Exception {
		assertTrue(welcome.findViewById(R.id.buttonEnter).performClick());
		Launcher.idle();
		assertTrue(welcome.isFinishing());
		return startsTabHost(welcome);
	}

	static Activity startsTabHost(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(BabyJournalTabActivity.class.getName(), next.getComponent().getClassName());
		return Launcher.start(next);
	}

	static List<String> texts(View view) {
		return Launcher.texts(view);
	}
}
