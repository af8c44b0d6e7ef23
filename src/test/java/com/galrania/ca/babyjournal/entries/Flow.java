package com.galrania.ca.babyjournal.entries;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Steps a new user takes: install, licence, first child, tabs, table rows, sub-screens and their results. */
final class Flow {
	static int requestCode;
	ActivityController<BabyJournalTabActivity> host;
	BabyJournalTabActivity tab;

	/** Fresh install to the tab screen: accept the licence, name parent and baby, pick a birth date, Enter. */
	Flow() throws Exception {
		Activity welcome = Launcher.launch();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		edit(welcome, R.string.your_name, "Dana");
		edit(welcome, R.string.baby_first_name, "Noa");
		tap(welcome, s(R.string.baby_birthdate));
		Intent request = next(welcome);
		Activity editor = Launcher.start(request);
		pickDate(-30);
		editor.findViewById(R.id.childDetailEditButtonEnter).performClick();
		result(welcome, editor, request);
		welcome.findViewById(R.id.buttonEnter).performClick();
		host = Robolectric.buildActivity(BabyJournalTabActivity.class, next(welcome)).setup();
		tab = host.get();
		Launcher.idle();
	}

	static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The next activity started (from any screen) and the request code it was started with. */
	static Intent next(Activity any) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		ShadowActivity.IntentForResult started;
		do {
			started = shadowOf(any).getNextStartedActivityForResult();
		} while (!started.intent.filterEquals(intent));
		requestCode = started.requestCode;
		return intent;
	}

	static void idle() {
		Launcher.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void edit(Activity welcome, int row, String text) throws Exception {
		tap(welcome, s(row));
		Intent request = next(welcome);
		Activity editor = Launcher.start(request);
		((EditText) editor.findViewById(R.id.editTextDetail)).setText(text);
		editor.findViewById(R.id.childDetailEditButtonEnter).performClick();
		result(welcome, editor, request);
	}

	private static void result(Activity to, Activity from, Intent request) {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Taps the table row (or button) that shows this text. */
	static void tap(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("no '" + text + "' on " + screen.getClass().getSimpleName() + Launcher.texts(screen.getWindow().getDecorView()), view);
		while (!(view.getParent() instanceof UITableView) && !view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/** The shown text view with this text that a tap reaches: in a table row, or a button. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			for (View up = root; up.getParent() instanceof View; up = (View) up.getParent()) {
				if (up.isClickable() || up.getParent() instanceof UITableView) {
					return root;
				}
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The value a table row of the shown tab screen shows next to its title. */
	String value(int titleId) {
		View title = find(tab.getWindow().getDecorView(), s(titleId));
		ViewGroup row = (ViewGroup) title.getParent();
		return ((TextView) row.getChildAt(row.indexOfChild(title) + 1)).getText().toString();
	}

	Activity trends() {
		return TrendsActivityGroup.trends_group.getLocalActivityManager().getCurrentActivity();
	}

	Activity journals() {
		return JournalsActivityGroup.group.getLocalActivityManager().getCurrentActivity();
	}

	/** Trends tab (from another tab, so it opens at its root), Manage all, then the given row of the manage-all screen. */
	void manageAll(String row) {
		tab.getTabHost().setCurrentTab(0);
		tab.getTabHost().setCurrentTab(2);
		idle();
		tap(tab, s(R.string.managealltrends));
		tap(tab, row);
	}

	/** Trends: Manage all, Add a manual entry, then the row of that type. */
	void newEntry(int type) {
		manageAll(s(R.string.manualentry));
		tap(tab, s(type));
	}

	/** A standalone sub-screen the entry screen started: the host pauses under it. */
	Activity open() throws Exception {
		Intent intent = next(tab);
		host.pause();
		return Launcher.start(intent);
	}

	/**
	 * The sub-screen finished: its result goes to the tab's group that asked, then the host resumes. As ActivityThread
	 * does on SDK 35, this calls the six-argument dispatchActivityResult that ActivityGroup overrides (Robolectric's
	 * receiveResult calls the five-argument one, which skips that override, so a group's result would be lost).
	 */
	void back(Activity sub) throws Exception {
		if (requestCode >= 0) {
			ReflectionHelpers.callInstanceMethod(Activity.class, tab, "dispatchActivityResult",
					ClassParameter.from(String.class, tab.getTabHost().getCurrentTabTag()),
					ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, shadowOf(sub).getResultCode()),
					ClassParameter.from(Intent.class, shadowOf(sub).getResultIntent()),
					ClassParameter.from(Class.forName("android.app.ComponentCaller"), null),
					ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		}
		host.resume();
		idle();
	}

	/** Taps a row of the shown tab screen that opens a standalone sub-screen, and opens it. */
	Activity sub(int rowTitle) throws Exception {
		tap(tab, s(rowTitle));
		return open();
	}

	/** Presses a button of a sub-screen that finishes it, and goes back to the tab screen. */
	void done(Activity sub, int button) throws Exception {
		sub.findViewById(button).performClick();
		back(sub);
	}

	/** Presses the + (or -) of a wheel of the value picker this many times. */
	static void press(Activity picker, int wheel, int times) {
		View numbers = ((ViewGroup) picker.findViewById(R.id.hours_min_rel)).getChildAt(wheel);
		View button = numbers.findViewById(android.content.res.Resources.getSystem()
				.getIdentifier(times > 0 ? "increment" : "decrement", "id", "android"));
		for (int i = 0; i < Math.abs(times); i++) {
			button.performClick();
		}
	}

	/** Picks a date this many days from today in the showing date dialog and presses its button. */
	static void pickDate(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickTime(int hour, int minute) {
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks an item of the list dialog a spinner opened. */
	static void choose(String item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	static Child child() {
		return new DataController(RuntimeEnvironment.getApplication()).getChildren().get(0);
	}

	static List<JournalEntry> entries(JournalEntry.JournalType type) {
		return new DataController(RuntimeEnvironment.getApplication()).getJournalEntries(child(), type);
	}
}
