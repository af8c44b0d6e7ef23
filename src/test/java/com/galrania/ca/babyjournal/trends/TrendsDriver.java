package com.galrania.ca.babyjournal.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsGraphViewLandscapActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Steps a new user takes to reach the Trends tab, and entries made through DataController. */
final class TrendsDriver {
	static ActivityController<BabyJournalTabActivity> tabs;

	private TrendsDriver() {
	}

	/** Launcher, licence Accept, the welcome screen's name and birth date, Enter: the tab activity. */
	static void startAsNewUser(String babyName, int birthDaysAgo) throws Exception {
		BabyJournalApp.setCurrentChildIndex(0);
		TrendsGraphViewLandscapActivity.isNavigateFromLandscapemode = false;
		TrendsGraphViewLandscapActivity.isGraphPointClickFromLandscapemode = false;
		Activity welcome = Launcher.launch();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		edit(welcome, welcome.getString(R.string.your_name), "Pat");
		edit(welcome, welcome.getString(R.string.baby_first_name), babyName);
		clickRow(welcome.getWindow().getDecorView(), welcome.getString(R.string.baby_birthdate));
		Activity dateScreen = Launcher.start(shadowOf(welcome).getNextStartedActivity());
		Calendar birth = day(-birthDaysAgo);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(birth.get(Calendar.YEAR),
				birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		dateScreen.findViewById(R.id.childDetailEditButtonEnter).performClick();
		returnResult(welcome, dateScreen);
		welcome.findViewById(R.id.buttonEnter).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		tabs = Robolectric.buildActivity(BabyJournalTabActivity.class, next).setup();
		Launcher.idle();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Launcher.idle();
	}

	private static void edit(Activity welcome, String row, String value) throws Exception {
		clickRow(welcome.getWindow().getDecorView(), row);
		Activity editor = Launcher.start(shadowOf(welcome).getNextStartedActivity());
		((EditText) editor.findViewById(R.id.editTextDetail)).setText(value);
		editor.findViewById(R.id.childDetailEditButtonEnter).performClick();
		returnResult(welcome, editor);
	}

	private static void returnResult(Activity parent, Activity child) {
		Intent started = child.getIntent();
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Launcher.idle();
	}

	/** The Trends tab as a tap on its indicator selects it; returns the shown trends screen. */
	static Activity openTrendsTab() {
		BabyJournalTabActivity.tabHost.getTabWidget().getChildAt(2).performClick();
		Launcher.idle();
		return shown();
	}

	/** The screen the Trends group shows now: the activity whose window owns the group's top view. */
	static Activity shown() {
		TrendsActivityGroup group = TrendsActivityGroup.trends_group;
		View top = group.history.get(group.history.size() - 1);
		return (Activity) ((Window) ReflectionHelpers.getField(top, "mWindow")).getCallback();
	}

	/** Clicks the table row (or any clickable ancestor) that shows the text. */
	static void clickRow(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view shows " + text, view);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		Launcher.idle();
	}

	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a row of the shown trends screen; returns the screen it opens. */
	static Activity open(String row) {
		clickRow(shown().getWindow().getDecorView(), row);
		return shown();
	}

	/** The back key, through the tab activity's window. */
	static void pressBack() {
		tabs.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Launcher.idle();
	}

	/** The back key; returns the trends screen then shown. */
	static Activity back() {
		pressBack();
		return shown();
	}

	/** The page of the child the pager shows. */
	static View page(Activity screen) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.childPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	static CustomGraphView graph(View page) {
		return (CustomGraphView) page.findViewById(R.id.graphview);
	}

	/** Opens the range dropdown and picks the item (0 today, 1 week, 2 month, 3 past 3 months). */
	static void pickRange(View dropdown, int index) {
		dropdown.performClick();
		Launcher.idle();
		pick(index);
	}

	/** Picks an item of the list dialog that shows. */
	static void pick(int index) {
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.performItemClick(list.getChildAt(index), index, index);
		Launcher.idle();
	}

	/** Taps the point of the entry where the graph draws it. */
	static void tapPoint(CustomGraphView graph, long entryId) {
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
		float[][] at = ReflectionHelpers.getField(graph, "circlepointpixelarray");
		long[] ids = graph.getEntryid_array();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == entryId) {
				long t = SystemClock.uptimeMillis();
				graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[i][0], at[i][1], 0));
				Launcher.idle();
				return;
			}
		}
		throw new AssertionError("no point for entry " + entryId);
	}

	/** Accepts the e-mail confirmation (ticking "don't ask again" if asked) and returns the mail the chooser offers. */
	static Intent mail(boolean confirm, boolean tick) {
		if (confirm) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			if (tick) {
				dialog.findViewById(R.id.checkbox_email).performClick();
			}
			press(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		return mail;
	}

	/** My Profile tab: picks the units, then comes back to the Trends tab. */
	static Activity setUnits(String label) {
		BabyJournalTabActivity.tabHost.getTabWidget().getChildAt(4).performClick();
		Launcher.idle();
		Activity profile = tabs.get().getLocalActivityManager().getCurrentActivity();
		clickRow(profile.getWindow().getDecorView(), profile.getString(R.string.measurements_setting_label));
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (label.equals(list.getItemAtPosition(i).toString())) {
				pick(i);
			}
		}
		return openTrendsTab();
	}

	static Child addChild(String name, int birthDaysAgo) {
		Child child = new Child();
		child.setFirstname(name);
		child.setBirthDate(daysAgo(birthDaysAgo));
		child.setProfiletime(new Date());
		new DataController(RuntimeEnvironment.getApplication()).addChild(child);
		return child(new DataController(RuntimeEnvironment.getApplication()).getChildren().size() - 1);
	}

	/** A date as the trends tables and manage-all rows show it. */
	static String shortDate(Date date) {
		return new SimpleDateFormat("MM/dd/yyyy").format(date);
	}

	static Calendar day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, offset);
		return cal;
	}

	/** A time today before now: the given share of the time passed since midnight. */
	static Date today(double share) {
		Calendar midnight = day(0);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long now = System.currentTimeMillis();
		return new Date(midnight.getTimeInMillis() + (long) ((now - midnight.getTimeInMillis()) * share));
	}

	/** Noon a number of days ago. */
	static Date daysAgo(int days) {
		Calendar cal = day(-days);
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		return cal.getTime();
	}

	static Child child(int index) {
		return new DataController(RuntimeEnvironment.getApplication()).getChildren().get(index);
	}

	static <T extends JournalEntry> T save(T entry, Date start, float seconds) {
		entry.setStartTime(start);
		entry.setDuration(seconds);
		new DataController(RuntimeEnvironment.getApplication()).saveJournalEntry(entry);
		return entry;
	}
}
