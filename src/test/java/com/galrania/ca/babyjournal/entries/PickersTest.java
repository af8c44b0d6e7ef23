/*
 * Checks the start-time picker, the amount and weight pickers in the unit the profile chooses, and
 * the notes screen, each against the single stored entry. Every test builds a fresh Flow, opens a
 * manual entry from Trends, edits one row through its standalone sub-screen and finishes it with
 * f.done. The stored model value and the row text are then compared. start() reads the entry's
 * start time through only(), so it fails if a pick created a second entry.
 */
package com.galrania.ca.babyjournal.entries;

import static com.galrania.ca.babyjournal.entries.EntryScreensTest.note;
import static com.galrania.ca.babyjournal.entries.EntryScreensTest.only;
import static com.galrania.ca.babyjournal.entries.Flow.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

/** Jobs 2 to 4: the start-time picker, the value picker in the profile's unit, and the note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

	/**
	 * The Calendar uses the default time zone, the same one the hour and day checks below compare
	 * in.
	 */
	static Calendar start(JournalType type) {
		Calendar c = Calendar.getInstance();
		c.setTime(only(type).getStartTime());
		return c;
	}

	@Test
	public void startTimeKeepsNoonAndReopensAtTheAfternoonHour() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.bottlefeeding);
		Activity picker = f.sub(R.string.starttime);
		Flow.pickDate(-1);
		Flow.pickTime(12, 0);
		Launcher.screenshot(picker, "t7-starttime");
		f.done(picker, R.id.done_btn);
		// Noon is stored as hour 12, not 0.
		assertEquals(12, start(JournalType.BOTTLEFEEDING).get(Calendar.HOUR_OF_DAY));
		// The row's first ten characters are the date, which the test reuses, followed by the noon
		// time.
		assertEquals(f.value(R.string.starttime).substring(0, 10) + " 12:00 PM", f.value(R.string.starttime));

		picker = f.sub(R.string.starttime);
		Flow.pickDate(-1);
		Flow.pickTime(14, 5);
		// Tapping the field again goes through both dialogs once more; the time dialog must reopen at 14:05.
		picker.findViewById(R.id.datetext).performClick();
		// Confirming the date brings up the time dialog, whose current time must still be 14:05.
		Flow.pickDate(-1);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The framework prepares a managed dialog on every showDialog; Robolectric's showDialog only when it creates
		// it, so the re-show is prepared here as the framework does (1 is the screen's time dialog id).
		ReflectionHelpers.callInstanceMethod(picker, "onPrepareDialog", ClassParameter.from(int.class, 1),
				ClassParameter.from(Dialog.class, time));
		// OK is pressed without touching the time, so the stored value shows what the dialog
		// reopened at.
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		Flow.idle();
		f.done(picker, R.id.done_btn);
		Calendar stored = start(JournalType.BOTTLEFEEDING);
		assertEquals(14, stored.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, stored.get(Calendar.MINUTE));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Day of year is compared with yesterday, so the picked date held as well as the time.
		assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void startTimeAfterNowIsRefused() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.sleeping);
		String before = f.value(R.string.starttime);
		Activity picker = f.sub(R.string.starttime);
		// Tomorrow is refused with a toast, and the time dialog is not shown.
		Flow.pickDate(1);
		assertEquals(s(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		f.done(picker, R.id.done_btn);
		// Closing the picker after the refusal leaves the row as it was.
		assertEquals(before, f.value(R.string.starttime));
	}

	@Test
	public void valuePickerWorksInTheUnitMyProfileSets() throws Exception {
		Flow f = new Flow();
		// Tab 4 holds the measurement setting, switched here to US units.
		f.tab.getTabHost().setCurrentTab(4);
		Flow.idle();
		Flow.tap(f.tab, s(R.string.measurements_setting_label));
		Flow.choose(s(R.string.mes_us));

		f.newEntry(R.string.pumping);
		Activity picker = f.sub(R.string.amountpumped);
		// Four presses of wheel 0 and five of wheel 1 show 4.5 oz. The stored 133.1 is 4.5 ×
		// 29.57, so the model keeps millilitres.
		Flow.press(picker, 0, 4);
		Flow.press(picker, 1, 5);
		f.done(picker, R.id.done_hours_btn);
		assertEquals("4.5 " + s(R.string.ozzero), f.value(R.string.amountpumped));
		assertEquals(133.1, ((PumpingEntry) only(JournalType.PUMPING)).getEndAmountPumped(), 0.1);

		f.newEntry(R.string.bottlefeeding);
		picker = f.sub(R.string.amountfed);
		Flow.press(picker, 0, 3);
		f.done(picker, R.id.done_hours_btn);
		// Three ounces are stored as 88.7 ml, which is 3 × 29.57.
		assertEquals(88.7, ((BottleFeedingEntry) only(JournalType.BOTTLEFEEDING)).getFormulaStartAmount(), 0.1);

		f.newEntry(R.string.growth);
		// Before any pick, the weight row shows only the lbs and oz label.
		assertEquals(s(R.string.lbsoz), f.value(R.string.weight));
		picker = f.sub(R.string.weight);
		Flow.press(picker, 0, 1);
		f.done(picker, R.id.done_hours_btn);
		// 7 lbs 11 oz plus one pound: 139 oz.
		assertEquals(139 / 35.27396f, ((GrowthEntry) only(JournalType.GROWTH)).getWeight(), 0.01f);
		// Only the leading part of the shown weight is compared.
		assertTrue(f.value(R.string.weight).startsWith("8 lbs 11"));
	}

	@Test
	public void noteIsStoredAndAnEmptiedNoteIsStoredAsNone() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.pumping);
		note(f, "Left side sore");
		assertEquals("Left side sore", only(JournalType.PUMPING).getNote());
		Activity notes = f.sub(R.string.notes);
		EditText text = (EditText) notes.findViewById(R.id.notestext);
		// The reopened notes screen starts with the stored note.
		assertEquals("Left side sore", text.getText().toString());
		text.setText("");
		f.done(notes, R.id.done_notes_btn);
		// A note emptied in the field is stored as null, not as an empty string.
		assertNull(only(JournalType.PUMPING).getNote());
	}
}
