/*
 * Drives the one-field editor from two screens: the welcome table's birth-date row and the gender
 * row of a saved child's detail screen. Each test opens the editor with FirstRun.open, works the
 * latest DatePickerDialog or the gender spinner, and hands the answer back with FirstRun.enter so
 * the parent row's texts can be checked. Pressing OK on the picker closes it, and pick always
 * reads the latest dialog, so the field is clicked again before each further pick.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The one-field editor (ChildDetailEditActivity): dates through its picker, gender through its spinner. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	@Before
	public void fresh() throws Exception {
		// WelcomeActivity keeps entered values in static fields, so they are cleared before each
		// test to stop an earlier test's birth date from seeding this editor.
		FirstRun.freshProcess();
	}

	@Test
	public void birthdatePickerRefusesDatesAfterToday() throws Exception {
		WelcomeActivity welcome = FirstRun.welcome();
		// Row 2 of the welcome table is the birth-date row, as the title check below confirms.
		Activity editor = FirstRun.open(welcome, R.id.welcome_table, 2);
		assertEquals("Baby's birth date", ((TextView) editor.findViewById(R.id.title)).getText().toString());
		EditText field = (EditText) editor.findViewById(R.id.editTextDetail);
		// The field takes no focus, so a tap opens the picker rather than a keyboard; reopen
		// depends on that click being handled.
		assertFalse(field.isFocusable());
		Calendar today = Calendar.getInstance();
		String todayText = text(today);
		assertEquals(todayText, field.getText().toString());
		// A fresh editor seeds both its field and its picker with the current date.
		assertShowsDate(today);

		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow must raise the invalid-date toast and keep today's text.
		refused(editor, field, tomorrow, todayText);
		Calendar nextMonth = (Calendar) today.clone();
		nextMonth.add(Calendar.MONTH, 1);
		// The 1st of next month has a smaller day than most todays but is still in the future, so
		// the refusal must compare whole dates, not the day alone.
		nextMonth.set(Calendar.DAY_OF_MONTH, 1);
		refused(editor, field, nextMonth, todayText);

		// 31 December last year has a month and day at least as large as today's, but an earlier
		// year, so it must be accepted.
		Calendar lastYear = new GregorianCalendar(today.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		FirstRun.pick(lastYear.get(Calendar.YEAR), Calendar.DECEMBER, 31);
		assertEquals(text(lastYear), field.getText().toString());
		Calendar lastMonthEnd = (Calendar) today.clone();
		lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
		// Setting day 1 and then stepping back one day gives the previous month's last day: 15
		// March 2025 gives 28 February 2025, and any January day gives 31 December of the year
		// before.
		lastMonthEnd.add(Calendar.DAY_OF_MONTH, -1);
		reopen(field);
		FirstRun.pick(lastMonthEnd.get(Calendar.YEAR), lastMonthEnd.get(Calendar.MONTH), lastMonthEnd.get(Calendar.DAY_OF_MONTH));
		// enter returns the result's newValue extra, which must be the formatted date.
		assertEquals(text(lastMonthEnd), FirstRun.enter(welcome, editor));
		assertEquals(Arrays.asList("Baby's birth date", text(lastMonthEnd)), FirstRun.texts(FirstRun.row(welcome, R.id.welcome_table, 2)));

		FirstRun.open(welcome, R.id.welcome_table, 2);
		// Reopening from the row must seed the picker with the stored date, not today.
		assertShowsDate(lastMonthEnd);
	}

	@Test
	public void genderSpinnerOffersFemaleAndMaleAndReturnsTheLabel() throws Exception {
		TabActivity tabs = (TabActivity) FirstRun.firstChild("Dana", "Lea");
		// Tab 4 hosts the "myprofile" activity, whose table row 0 is the first child and whose
		// detail row 3 is the gender row.
		tabs.getTabHost().setCurrentTab(4);
		Launcher.idle();
		Activity profile = tabs.getLocalActivityManager().getActivity("myprofile");
		Activity detail = FirstRun.open(profile, R.id.childTableView, 0);
		Activity editor = FirstRun.open(detail, R.id.childDetailTableView, 3);
		// For gender the text field is hidden and the spinner shown in its place.
		assertEquals(View.GONE, editor.findViewById(R.id.editTextDetail).getVisibility());
		Spinner spinner = (Spinner) editor.findViewById(R.id.spinnerGender);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals(editor.getString(R.string.female), spinner.getAdapter().getItem(0).toString());
		assertEquals(editor.getString(R.string.male), spinner.getAdapter().getItem(1).toString());
		assertEquals(0, spinner.getSelectedItemPosition());

		spinner.setSelection(1);
		// The result carries the spinner's label, "Male", not the enum name.
		assertEquals("Male", FirstRun.enter(detail, editor));
		assertEquals(Arrays.asList("Gender", "Male"), FirstRun.texts(FirstRun.row(detail, R.id.childDetailTableView, 3)));
		detail.findViewById(R.id.existingChildSaveButton).performClick();
		// Storage is read back after the detail screen's save button, so the label must map to
		// Child.Gender.MALE.
		assertEquals(Child.Gender.MALE, new DataController(detail).getChildren().get(0).getGender());
	}

	private static String text(Calendar date) {
		// Calendar.MONTH is zero-based, hence +1; month 0, day 5, year 2025 gives "01/05/2025".
		return String.format("%02d/%02d/%d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR));
	}

	private static void assertShowsDate(Calendar date) {
		// Casts the latest dialog, so a different dialog on top would fail with
		// ClassCastException.
		DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		assertEquals(Arrays.asList(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)),
				Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
	}

	private static void reopen(EditText field) {
		// Idling the main looper lets the picker dialog show before pick reads it.
		assertTrue(field.performClick());
		Launcher.idle();
	}

	private static void refused(Activity editor, EditText field, Calendar date, String kept) {
		// Clearing the toast record stops an earlier refusal's toast from satisfying this check.
		ShadowToast.reset();
		FirstRun.pick(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		assertEquals(editor.getString(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
		assertEquals(kept, field.getText().toString());
		// OK closed the picker even though the date was refused, so it is reopened for the next
		// pick.
		reopen(field);
	}
}
