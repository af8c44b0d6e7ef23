package com.galrania.ca.babyjournal.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/** Shared steps of the tab host and snapshot tests: a first run through the welcome screen, tabs, pages. */
final class Flow {
	static ActivityController<BabyJournalTabActivity> host;

	private Flow() {
	}

	/** The app's static state outlives a test in the same sandbox: start each test as a fresh install would. */
	static void reset() {
		JournalsActivityGroup.group = null;
		TrendsActivityGroup.trends_group = null;
		BabyJournalApp.setCurrentChildIndex(0);
		WelcomeActivity.howFeed = "breastfeed";
	}

	/** Fresh install: accept the licence, fill the welcome rows, pick how the baby is fed, Enter; the tab host opens. */
	static BabyJournalTabActivity firstChild(String name, int feedRadio) throws Exception {
		Activity welcome = Launcher.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.idle();
		editRow(welcome, 0, "Pat");
		editRow(welcome, 1, name);
		editRow(welcome, 2, null);
		welcome.findViewById(feedRadio).performClick();
		welcome.findViewById(R.id.buttonEnter).performClick();
		host = Robolectric.buildActivity(BabyJournalTabActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
		Launcher.idle();
		return host.get();
	}

	/** A welcome row: its edit screen, typed text or a birth date two months back picked in the date dialog, Enter. */
	private static void editRow(Activity welcome, int row, String text) throws Exception {
		((UITableView) welcome.findViewById(R.id.welcome_table)).getChildAt(row).performClick();
		ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
		Activity edit = Launcher.start(request.intent);
		if (text != null) {
			((EditText) edit.findViewById(R.id.editTextDetail)).setText(text);
		} else {
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar born = Calendar.getInstance();
			born.add(Calendar.MONTH, -2);
			dialog.getDatePicker().updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Launcher.idle();
		}
		edit.findViewById(R.id.childDetailEditButtonEnter).performClick();
		shadowOf(welcome).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Launcher.idle();
	}

	static BabyJournalTabActivity tabs() {
		return host.get();
	}

	/** Taps a tab's indicator. */
	static void tab(int index) {
		tabs().getTabWidget().getChildTabViewAt(index).performClick();
		settle();
	}

	/** Runs what is due and the next frame, where pagers build their pages. */
	static void settle() {
		Launcher.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Taps the indicator of the tab already shown: a finger down and up on it. */
	static void retap(int index) {
		View indicator = tabs().getTabWidget().getChildTabViewAt(index);
		indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		indicator.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
	}

	/** The user leaves the app with Home and comes back to it. */
	static void reopen() {
		host.pause().stop().restart().start().resume();
		Launcher.idle();
	}

	static Activity tabActivity(String tag) {
		return tabs().getLocalActivityManager().getActivity(tag);
	}

	/** The screen an activity group of a tab shows now. */
	static Activity shown(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	static ArrayList<Child> children() {
		return new DataController(RuntimeEnvironment.getApplication()).getChildren();
	}

	/** A further child, stored as My Profile stores one; running timer ids as the journals set them (-1 = none). */
	static Child addChild(String name, long breast, long pump, long bottle, long sleep) {
		Child child = new Child();
		child.setFirstname(name);
		child.setGender(Child.Gender.FEMALE);
		Calendar born = Calendar.getInstance();
		born.add(Calendar.MONTH, -14);
		child.setBirthDate(born.getTime());
		child.setProfiletime(new Date());
		child.setPhoto("");
		child.setRunningBreastfeedEntryID(breast);
		child.setRunningPumpingEntryID(pump);
		child.setRunningBottleFeedingEntryID(bottle);
		child.setRunningSleepEntryID(sleep);
		new DataController(RuntimeEnvironment.getApplication()).addChild(child);
		ArrayList<Child> all = children();
		return all.get(all.size() - 1);
	}

	static void update(Child child) {
		new DataController(RuntimeEnvironment.getApplication()).updateChild(child);
	}

	/** Stores an entry that started the given number of minutes ago. */
	static <T extends JournalEntry> T save(T entry, long minutesAgo) {
		entry.setStartTime(new Date(System.currentTimeMillis() / 60000 * 60000 - minutesAgo * 60000));
		new DataController(RuntimeEnvironment.getApplication()).saveJournalEntry(entry);
		return entry;
	}

	/** What the current tab shows. */
	static View screen() {
		return tabs().getTabHost().getCurrentView();
	}

	/** A view by id anywhere under root, also inside the screens an activity group embeds (own decor views). */
	static View find(View root, int id) {
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static ViewPager pager() {
		return (ViewPager) find(screen(), R.id.childPager);
	}

	/** The page of a pager that is on screen, once the tab host is laid out at phone size. */
	static View shownPage(ViewPager pager) {
		View root = tabs().getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	/** Taps a row of a table (UITableView) on the current tab. */
	static void row(int table, int index) {
		((ViewGroup) find(screen(), table)).getChildAt(index).performClick();
		settle();
	}
}
