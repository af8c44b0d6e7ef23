/*
 * Drives the new-entry screens of the Trends tab through the user interface and checks each edit
 * against the entry the data layer stores. Each test builds a fresh Flow (install through to the
 * tab screen) and opens one manual entry from Manage all. It then taps table rows and fills
 * sub-screens or list dialogs. Afterwards it reads back both the single stored entry through
 * only() and the text the row shows through f.value. A standalone sub-screen must be closed with
 * f.done before the next row is tapped, because done hands its result to the tab's group and
 * resumes the paused host.
 */
package com.galrania.ca.babyjournal.entries;

import static com.galrania.ca.babyjournal.entries.Flow.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsSelectDateEntriesActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.utils.ColorConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** Job 1: the six entry screens, row by row, and Delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryScreensTest {

	/**
	 * Fails unless the first child has exactly one entry of the type, then returns it. Each call
	 * reads the store again, so a row edit that added a second entry instead of changing the first
	 * would fail here.
	 */
	static JournalEntry only(JournalType type) {
		assertEquals(1, Flow.entries(type).size());
		return Flow.entries(type).get(0);
	}

	/**
	 * Taps the Notes row, types into the notes screen's field and finishes it with its done
	 * button, so the text reaches the entry screen through Flow.done.
	 */
	static void note(Flow f, String text) throws Exception {
		Activity notes = f.sub(R.string.notes);
		((EditText) notes.findViewById(R.id.notestext)).setText(text);
		f.done(notes, R.id.done_notes_btn);
	}

	@Test
	public void breastfeedingRowsChangeTheStoredEntry() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.breastfeeding);
		// The entry already exists right after the screen opens, before any row is touched.
		only(JournalType.BREASTFEEDING);
		// The second text of the tab screen is the last-saved line, checked only by its localized
		// prefix.
		assertTrue(Launcher.texts(f.tab.getWindow().getDecorView()).get(1).startsWith(s(R.string.lastsaved) + ": "));

		Activity picker = f.sub(R.string.duration);
		// Wheel 0 once and wheel 1 five times gives the stored 3900 seconds, which is 1 × 3600 + 5
		// × 60, shown as "1 hour 5 mins".
		Flow.press(picker, 0, 1);
		Flow.press(picker, 1, 5);
		f.done(picker, R.id.done_hours_btn);
		Flow.tap(f.tab, s(R.string.startside));
		Flow.choose(s(R.string.right));
		Flow.tap(f.tab, s(R.string.feedonbothside));
		Flow.choose(s(R.string.yes));
		note(f, "Latched well");

		BreastfeedEntry entry = (BreastfeedEntry) only(JournalType.BREASTFEEDING);
		assertEquals(3900, entry.getDuration(), 0);
		// The model keeps the side as the lowercase word, while the row shows the localized
		// string.
		assertEquals("right", entry.getStartSide());
		assertTrue(entry.getDidFeedOnBothSides());
		assertEquals("Latched well", entry.getNote());
		assertEquals("1 hour 5 mins", f.value(R.string.duration));
		assertEquals(s(R.string.right), f.value(R.string.startside));
		assertEquals(s(R.string.yes), f.value(R.string.feedonbothside));
		Launcher.screenshot(f.tab, "t7-breastfeeding");
	}

	@Test
	public void sleepRowsChangeTheStoredEntry() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.sleeping);
		Activity picker = f.sub(R.string.duration);
		// Two presses of wheel 0 give 7200 seconds, which is 2 × 3600.
		Flow.press(picker, 0, 2);
		f.done(picker, R.id.done_hours_btn);
		Flow.tap(f.tab, s(R.string.timeofday));
		Flow.choose(s(R.string.nighttime));
		Flow.tap(f.tab, s(R.string.didyoulaythebabydownwheenstillawake));
		Flow.choose(s(R.string.yes));

		SleepEntry entry = (SleepEntry) only(JournalType.SLEEP);
		assertEquals(7200, entry.getDuration(), 0);
		// Choosing night time stores the daytime flag as false.
		assertFalse(entry.getIsDaytimeSleepType());
		assertTrue(entry.getDidLayDownWhileAwake());
		assertEquals(s(R.string.nighttime), f.value(R.string.timeofday));
		assertEquals(s(R.string.yes), f.value(R.string.didyoulaythebabydownwheenstillawake));
	}

	@Test
	public void diaperRowsChangeTheStoredEntry() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.diaperchange);
		// Left at "None", the entry must not count as wet and dirty (type 3).
		assertEquals(0, ((DiaperEntry) only(JournalType.DIAPER)).getTypeNumber());
		// A new diaper entry shows the not-applicable string in the texture and colour row.
		assertEquals(s(R.string.notaplicable), f.value(R.string.texturecolor));
		// Reopened from the date's list, it still reads None; the rows below edit the stored entry.
		f.manageAll(dateOf(only(JournalType.DIAPER)));
		// The date's list labels each entry by its start time in h:mm a, which timeOf reproduces.
		Flow.tap(f.tab, timeOf(only(JournalType.DIAPER)));
		assertEquals(s(R.string.noone), f.value(R.string.diapertype));

		Flow.tap(f.tab, s(R.string.diapertype));
		Flow.choose(s(R.string.num2));
		Flow.tap(f.tab, s(R.string.texturecolor));
		// The texture row opens two list dialogs in turn, consistency first and then colour. Each
		// choose acts on the latest dialog.
		Flow.choose(s(R.string.seedy));
		Flow.choose(s(R.string.brown));
		Flow.tap(f.tab, s(R.string.diddiaperleak));
		Flow.choose(s(R.string.yes));

		DiaperEntry entry = (DiaperEntry) only(JournalType.DIAPER);
		assertEquals(2, entry.getTypeNumber());
		assertEquals("seedy", entry.getConsistency());
		// The colour is stored as a ColorConstant id, not as the shown text.
		assertEquals(ColorConstant.DIAPER_COLOR_BROWN, entry.getColorId());
		assertTrue(entry.getDiaperDidLeak());
		assertEquals(s(R.string.num2), f.value(R.string.diapertype));
		assertEquals(s(R.string.seedy), f.value(R.string.texturecolor));
		Launcher.screenshot(f.tab, "t7-diaper");
	}

	@Test
	public void growthRowsStoreMetricValuesAndReopenAtThem() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.growth);
		GrowthEntry entry = (GrowthEntry) only(JournalType.GROWTH);
		// A new growth entry starts at 3.5 kg.
		assertEquals(3.5f, entry.getWeight(), 0.001f);
		Activity picker = f.sub(R.string.weight);
		// Two presses of wheel 1 take 3.5 to 3.7, so that wheel steps tenths of a kilogram.
		Flow.press(picker, 1, 2);
		f.done(picker, R.id.done_hours_btn);
		picker = f.sub(R.string.headcircumference);
		Flow.press(picker, 0, 1);
		f.done(picker, R.id.done_hours_btn);
		assertEquals(3.7f, ((GrowthEntry) only(JournalType.GROWTH)).getWeight(), 0.001f);
		assertEquals(37f, ((GrowthEntry) only(JournalType.GROWTH)).getHeadCircumference(), 0.001f);
		assertEquals("3.7 kg", f.value(R.string.weight));

		// Reopened from the date list, the pickers start at the stored weight and length.
		f.manageAll(dateOf(entry));
		// The start time of the entry held from before the edits is unchanged, so dateOf and
		// timeOf still match its rows.
		Flow.tap(f.tab, timeOf(entry));
		picker = f.sub(R.string.weight);
		// The reopened picker starts at the stored 3.7, and one press of wheel 0 gives 4.7.
		Flow.press(picker, 0, 1);
		f.done(picker, R.id.done_hours_btn);
		picker = f.sub(R.string.length);
		// One press of wheel 1 gives the stored 50.1.
		Flow.press(picker, 1, 1);
		f.done(picker, R.id.done_hours_btn);
		entry = (GrowthEntry) only(JournalType.GROWTH);
		assertEquals(4.7f, entry.getWeight(), 0.001f);
		assertEquals(50.1f, entry.getLength(), 0.001f);
	}

	/**
	 * The format matches the date rows of the Manage all screen in the default locale and zone.
	 * Flow.tap needs the exact text.
	 */
	static String dateOf(JournalEntry entry) {
		return new java.text.SimpleDateFormat("MM/dd/yyyy").format(entry.getStartTime());
	}

	/**
	 * The hour has no leading zero, for example "9:40 AM", as the rows of a date's entry list show
	 * it.
	 */
	static String timeOf(JournalEntry entry) {
		return new java.text.SimpleDateFormat("h:mm a").format(entry.getStartTime());
	}

	@Test
	public void deleteAsksRemovesTheEntryAndClearsItsRunningTimer() throws Exception {
		Flow f = new Flow();
		// Seeds a breastfeed entry straight through DataController and marks it as the child's
		// running breastfeed entry, so the test can check that deleting it clears that link.
		DataController dc = new DataController(RuntimeEnvironment.getApplication());
		Child child = Flow.child();
		BreastfeedEntry running = new BreastfeedEntry(child);
		running.setStartTime(new Date());
		running.setStartSide("left");
		dc.saveJournalEntry(running);
		child.setRunningBreastfeedEntryID(running.getId());
		dc.updateChild(child);

		f.manageAll(dateOf(running));
		// Tapping the date row opens that date's entry list inside the trends group.
		assertTrue(f.trends() instanceof TrendsSelectDateEntriesActivity);
		Flow.tap(f.tab, timeOf(running));
		f.trends().findViewById(R.id.deleteentry_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(s(R.string.journal_review_are_you_sure_delete), org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
		// The negative button keeps the entry, which only() confirms.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Flow.idle();
		only(JournalType.BREASTFEEDING);

		f.trends().findViewById(R.id.deleteentry_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.idle();
		assertTrue(Flow.entries(JournalType.BREASTFEEDING).isEmpty());
		// Deleting the running entry resets the child's running id to -1.
		assertEquals(-1, Flow.child().getRunningBreastfeedEntryID());
		// Back on the date's list, rebuilt without the entry.
		assertTrue(Launcher.texts(f.tab.getWindow().getDecorView()).contains(dateOf(running)));
		// find returns null once no visible, tappable text shows the entry's time.
		assertNull(Flow.find(f.tab.getWindow().getDecorView(), timeOf(running)));
	}
}
