package com.galrania.ca.babyjournal.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Drives the app as a new user: licence, first child, Journals tab, My Profile, and the screens of the Journals tab. */
final class Journey {
	static BabyJournalTabActivity tabs;

	private Journey() {
	}

	/**
	 * From the launcher: accepts the licence, enters parent, baby and birth date, presses Enter; further children
	 * are added through DataController; then opens the Journals tab. Statics start as in a fresh process.
	 */
	static BabyJournalTabActivity newUserAtJournals(String baby, String... more) throws Exception {
		BabyJournalApp.setCurrentChildIndex(0);
		BabyJournalApp.setReviewScreenFromJournal(false);
		Activity welcome = Launcher.launch();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		edit(welcome, 0, "Sam");
		edit(welcome, 1, baby);
		edit(welcome, 2, null);
		welcome.findViewById(R.id.buttonEnter).performClick();
		tabs = (BabyJournalTabActivity) Launcher.start(shadowOf(welcome).getNextStartedActivity());
		for (String name : more) {
			Child child = new Child();
			child.setFirstname(name);
			child.setBirthDate(new Date());
			child.setGender(Child.Gender.UNDETERMINED);
			child.setProfiletime(new Date());
			data().addChild(child);
		}
		tab(1);
		return tabs;
	}

	/** Taps a welcome row, fills the edit screen (or picks a birth date) and hands its result back. */
	private static void edit(Activity welcome, int row, String text) throws Exception {
		tapRow(welcome.findViewById(R.id.welcome_table), row);
		ShadowActivity.IntentForResult sent = shadowOf(welcome).getNextStartedActivityForResult();
		Activity edit = Launcher.start(sent.intent);
		if (text != null) {
			((EditText) edit.findViewById(R.id.editTextDetail)).setText(text);
		} else {
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.getDatePicker().updateDate(2024, 0, 15);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		edit.findViewById(R.id.childDetailEditButtonEnter).performClick();
		shadowOf(welcome).receiveResult(sent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	static void tab(int index) {
		BabyJournalTabActivity.tabHost.getTabWidget().getChildAt(index).performClick();
		Launcher.idle();
	}

	/** My Profile: picks US or Metric in the measurement list, then returns to the Journals tab. */
	static void measurement(int position) {
		Activity profile = profile();
		tapRow(profile.findViewById(R.id.settingsTableView), 0);
		((Spinner) profile.findViewById(R.id.spinnerMeasurement)).setSelection(position);
		Launcher.idle();
		tab(1);
	}

	/** My Profile: sets the day and night start times with their time pickers, then returns to the Journals tab. */
	static void dayAndNight(int dayHour, int nightHour) {
		Activity profile = profile();
		for (int row = 1; row <= 2; row++) {
			tapRow(profile.findViewById(R.id.settingsTableView), row);
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateTime(row == 1 ? dayHour : nightHour, 0);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Launcher.idle();
		}
		tab(1);
	}

	private static Activity profile() {
		tab(4);
		return tabs.getLocalActivityManager().getActivity("myprofile");
	}

	/** The back key, through the tab activity's window. */
	static void back() {
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Launcher.idle();
	}

	static void tapRow(View table, int index) {
		((ViewGroup) table).getChildAt(index).performClick();
		Launcher.idle();
	}

	/** Taps a row of a table on the shown page of the Journals tab. */
	static void tapRow(int tableId, int index) {
		tapRow(page().findViewById(tableId), index);
	}

	/** The screen the Journals tab shows: the top of its group's history. */
	static View screen() {
		ArrayList<View> history = JournalsActivityGroup.group.history;
		return history.get(history.size() - 1);
	}

	/** The activity last pushed into the Journals group (journal, review and entry screens). */
	static Activity pushed() {
		return JournalsActivityGroup.group.getLocalActivityManager().getCurrentActivity();
	}

	static ViewPager pager() {
		return (ViewPager) screen().findViewById(R.id.childPager);
	}

	/** The shown page of the shown screen's child pager. */
	static View page() {
		ViewPager pager = pager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		throw new AssertionError("no shown page");
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		Launcher.idle();
	}

	/** Lets the main looper run for the given seconds (timers tick on it). */
	static void run(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	/** Draws the whole window as the device does each frame (custom views measure their marks in onDraw). */
	static void frame() {
		View root = screen().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
	}

	/** Writes the window as laid out to target/NAME.png (no new layout). */
	static File shot(String name) throws Exception {
		View root = screen().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("user.dir"), "target/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** One finger: down at the first point, moves through the others, up at the last. */
	static void drag(View view, float... xy) {
		press(view, xy);
		lift(view, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** One finger down at the first point and moved through the others, still pressed. */
	static void press(View view, float... xy) {
		long t = SystemClock.uptimeMillis() - 1000;
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, xy[i], xy[i + 1], 0));
			Launcher.idle();
		}
	}

	static void lift(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		Launcher.idle();
	}

	/** Waits for work the app hands to java.util.Timer threads, then runs what they posted. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			Thread.sleep(120);
			Launcher.idle();
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int imageOf(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static DataController data() {
		return new DataController(tabs);
	}

	static Child child(int index) {
		return data().getChildren().get(index);
	}

	static ArrayList<JournalEntry> entries(int child, JournalEntry.JournalType type) {
		return data().getJournalEntries(child(child), type);
	}

	/** Checks that the review screen shows and was opened for this entry from the Journals tab. */
	static Activity assertReview(Class<?> type, long entryId) {
		Activity review = pushed();
		assertEquals(type, review.getClass());
		assertEquals(entryId, review.getIntent().getLongExtra("entryId", -1));
		assertEquals(101, review.getIntent().getIntExtra("parent_screen", -1));
		assertEquals(review.getWindow().getDecorView(), screen());
		return review;
	}
}
