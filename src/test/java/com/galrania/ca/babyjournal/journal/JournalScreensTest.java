/*
 * Checks the screens that route between the journals: the menu with one pager page per child,
 * manage all, manual entries, the entries of one date, notes, the back button, and which child an
 * entry goes to. Entries are put straight into DataController through add(), dated from
 * "MM/dd/yyyy HH:mm" strings in the default time zone. The screens are then driven through the
 * Journey helpers: tapRow opens a row, pushed() and page() give the screen now on top, and back()
 * returns. Times shown in rows are compared with at(), so the checks follow the device's short
 * time style. Many checks go through trimmed() first to drop padding spaces.
 */
package com.galrania.ca.babyjournal.journal;

import static com.galrania.ca.babyjournal.journal.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.ManageAllActivity;
import com.galrania.ca.babyjournal.activity.journal.ManualEntriesActivity;
import com.galrania.ca.babyjournal.activity.journal.NotesEntriesActivity;
import com.galrania.ca.babyjournal.activity.journal.PumpingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.SelectDateEntriesActivity;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/** Journal jobs 1 and 8 to 12: the menu, manage all, manual entries, entries of a date, notes, back, two children. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalScreensTest {
	@Test
	public void menuHasAPageAChildAndEachRowOpensItsJournal() throws Exception {
		newUserAtJournals("Mia", "Leo");
		// Two children give two pager pages, and the indicator dots are shown.
		assertEquals(2, pager().getAdapter().getCount());
		assertEquals(View.VISIBLE, screen().findViewById(R.id.indicator).getVisibility());
		// Each row is a table id, a row index inside that table, and the activity its tap must
		// push.
		Object[][] rows = { { R.id.journalTypesTableView, 0, BreastfeedingJournalActivity.class },
				{ R.id.journalTypesTableView, 1, PumpingJournalActivity.class },
				{ R.id.journalTypesTableView, 2, BottleFeedingJournalActivity.class },
				{ R.id.sleepingTableView, 0, SleepingJournalActivity.class },
				{ R.id.diaperChangeTableView, 0, DiaperJournalActivity.class },
				{ R.id.growthTableView, 0, GrowthJournalActivity.class },
				{ R.id.manageAllTableView, 0, ManageAllActivity.class } };
		for (Object[] row : rows) {
			tapRow((Integer) row[0], (Integer) row[1]);
			assertEquals(row[2], pushed().getClass());
			// The pushed activity's window must be the one on screen, not just started behind the
			// menu.
			assertEquals(pushed().getWindow().getDecorView(), screen());
			// Only the manage all row sets the app-wide manage all flag. Back must clear it again
			// before the next row is tapped.
			assertEquals(row[2] == ManageAllActivity.class, BabyJournalApp.isManageAllJournal());
			back();
			// After back, the menu's first two texts prove the menu is showing again.
			assertEquals(Arrays.asList("Journals", "Breastfeeding"), Launcher.texts(page()).subList(0, 2));
		}
	}

	@Test
	public void backGoesToThePreviousScreenAndFromTheMenuToSnapshot() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.manageAllTableView, 0);
		tapRow(R.id.manualEntryTableView, 0);
		tapRow(R.id.diaperTypeTableView, 0);
		assertEquals(TrendsDiaperChangeManualEntryActivity.class, pushed().getClass());
		back();
		assertEquals("Journal Entries", Launcher.texts(page()).get(0));
		back();
		assertTrue(Launcher.texts(page()).contains("Add a manual entry"));
		back();
		assertEquals("Journals", Launcher.texts(page()).get(0));
		back();
		assertEquals(0, BabyJournalTabActivity.tabHost.getCurrentTab());
	}

	@Test
	public void manageAllListsDatesNewestFirstAndTheNotesRowOnlyWhenANoteExists() throws Exception {
		newUserAtJournals("Mia");
		// The notes entry's date, 02/20, has two entries, so the dates list must merge them into
		// one row, and the date screen must then show both.
		add(new DiaperEntry(child(0)), "01/05/2025 08:00", 0, null);
		add(new DiaperEntry(child(0)), "03/10/2025 08:00", 0, null);
		long noted = add(new DiaperEntry(child(0)), "02/20/2025 08:00", 0, null);
		add(new DiaperEntry(child(0)), "02/20/2025 18:00", 0, null);
		tapRow(R.id.manageAllTableView, 0);
		assertEquals(Arrays.asList("Manage All Entries", "Add a manual entry", "Select a date", "03/10/2025", "02/20/2025",
				"01/05/2025"), Launcher.texts(page()));
		tapRow(R.id.dateToEditTableView, 1);
		assertEquals(SelectDateEntriesActivity.class, pushed().getClass());
		assertEquals("02/20/2025", BabyJournalApp.getSelectedDate());
		assertEquals(2, ((ViewGroup) page().findViewById(R.id.viewForDateDiaperChangeTableView)).getChildCount());

		JournalEntry entry = data().getJournalEntry(noted);
		// The child is set on the fetched entry again before the update.
		entry.setChild(child(0));
		entry.setNote("rash");
		data().updateJournalEntry(entry);
		back();
		// The notes row appears once a single entry has a note, after going back re-reads the
		// manage all screen.
		assertTrue(Launcher.texts(page()).contains("View all notes"));
		tapRow(R.id.viewAllNotesTableView, 0);
		assertEquals(NotesEntriesActivity.class, pushed().getClass());
		// parent_screen 101 marks a screen opened from manage all; every manual entry screen below
		// carries the same value.
		assertEquals(101, pushed().getIntent().getIntExtra("parent_screen", -1));
	}

	@Test
	public void manualEntriesRowsOpenTheNewEntryScreens() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.manageAllTableView, 0);
		tapRow(R.id.manualEntryTableView, 0);
		assertEquals(ManualEntriesActivity.class, pushed().getClass());
		Object[][] rows = { { R.id.feedingTypesTableView, 0, TrendsBreastFeedManualEntryActivity.class },
				{ R.id.feedingTypesTableView, 1, TrendsPumpingManualEntryActivity.class },
				{ R.id.feedingTypesTableView, 2, TrendsBottleFeedManualEntryActivity.class },
				{ R.id.sleepTypeTableView, 0, TrendsSleepingManualEntryActivity.class },
				{ R.id.diaperTypeTableView, 0, TrendsDiaperChangeManualEntryActivity.class },
				{ R.id.growthTypeTableView, 0, TrendsGrowthManualEntryActivity.class } };
		for (Object[] row : rows) {
			tapRow((Integer) row[0], (Integer) row[1]);
			Activity entry = pushed();
			assertEquals(row[2], entry.getClass());
			assertEquals(101, entry.getIntent().getIntExtra("parent_screen", -1));
			// No entryId extra means the screen opens as a new entry, not as an edit.
			assertFalse(entry.getIntent().hasExtra("entryId"));
			back();
		}
		// Backing out of each of the six new entry screens still saves one entry apiece.
		assertEquals(6, data().getJournalEntries(child(0)).size());
	}

	@Test
	public void dateAndNotesScreensShowTheFilledSectionsAndOpenTheTappedEntry() throws Exception {
		newUserAtJournals("Mia");
		// One breastfeed has a note and one does not, so only the first should get a note icon and
		// appear on the notes screen.
		long feeding = add(new BreastfeedEntry(child(0)), "03/10/2025 09:15", 3600, "latched well");
		add(new BreastfeedEntry(child(0)), "03/10/2025 13:00", 1500, null);
		long nap = add(new SleepEntry(child(0)), "03/10/2025 10:00", 5400, null);
		add(new DiaperEntry(child(0)), "03/10/2025 11:00", 0, null);
		PumpingEntry pumped = new PumpingEntry(child(0));
		pumped.setStartAmountPumped(30);
		// The pumped amount is end minus start, 119.6 - 30 = 89.6 mL, and the row shows it rounded
		// to "90 mL".
		pumped.setEndAmountPumped(119.6);
		add(pumped, "03/10/2025 12:00", 600, null);
		tapRow(R.id.manageAllTableView, 0);
		tapRow(R.id.dateToEditTableView, 0);
		View page = page();
		// Only the sections with entries on that date show a title. Bottle feeding and growth have
		// none, so their titles are gone.
		for (int id : new int[] { R.id.breastfeedingTitle, R.id.pumpingTitle, R.id.sleepTitle, R.id.diaperChangeTitle }) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
		for (int id : new int[] { R.id.bottlefeedingTitle, R.id.growthTitle }) {
			assertEquals(View.GONE, page.findViewById(id).getVisibility());
		}
		ViewGroup feedings = (ViewGroup) page.findViewById(R.id.viewForDateBreastfeedingTableView);
		// Durations are shown in words: 3600 s is "1 hr", 1500 s is "25 mins", and 5400 s is "1 hr
		// 30 mins".
		assertEquals(Arrays.asList(at("03/10/2025 09:15"), "1 hr", at("03/10/2025 13:00"), "25 mins"),
				trimmed(Launcher.texts(feedings)));
		// Only the noted feeding's row starts with an image.
		assertTrue(((ViewGroup) feedings.getChildAt(0)).getChildAt(0) instanceof ImageView);
		assertFalse(((ViewGroup) feedings.getChildAt(1)).getChildAt(0) instanceof ImageView);
		assertEquals(Arrays.asList(at("03/10/2025 12:00"), "90 mL"),
				Launcher.texts(page.findViewById(R.id.viewForDatePumpingTableView)));
		assertEquals(Arrays.asList(at("03/10/2025 10:00"), "1 hr 30 mins"),
				trimmed(Launcher.texts(page.findViewById(R.id.viewForDateSleepTableView))));
		tapRow(R.id.viewForDateSleepTableView, 0);
		assertEquals(TrendsSleepingManualEntryActivity.class, pushed().getClass());
		// Tapping a row opens its entry for editing by passing the entry id.
		assertEquals(nap, pushed().getIntent().getLongExtra("entryId", -1));

		back();
		// Two backs leave the sleep entry and the date screen, back to manage all, where the notes
		// row is.
		back();
		tapRow(R.id.viewAllNotesTableView, 0);
		page = page();
		assertEquals(View.VISIBLE, page.findViewById(R.id.breastfeedingTitle).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.sleepTitle).getVisibility());
		// Unlike the date screen, the notes screen shows the full date and a fixed 12-hour time.
		assertEquals(Arrays.asList("03/10/2025 09:15 AM", "1 hr"),
				trimmed(Launcher.texts(page.findViewById(R.id.viewWithNotesBreastfeedingTableView))));
		shot("t5-notes");
		tapRow(R.id.viewWithNotesBreastfeedingTableView, 0);
		assertEquals(TrendsBreastFeedManualEntryActivity.class, pushed().getClass());
		assertEquals(feeding, pushed().getIntent().getLongExtra("entryId", -1));
	}

	@Test
	public void eachJournalActsOnTheChildWhosePageIsShown() throws Exception {
		newUserAtJournals("Mia", "Leo");
		swipe(1);
		tapRow(R.id.diaperChangeTableView, 0);
		assertEquals(1, pager().getCurrentItem());
		click(page(), R.id.diaperRadioButton_No1);
		click(page(), R.id.diaperSelectButton);
		assertEquals(1, entries(1, JournalEntry.JournalType.DIAPER).size());
		assertEquals(0, entries(0, JournalEntry.JournalType.DIAPER).size());
		back();

		tapRow(R.id.journalTypesTableView, 0);
		click(page(), R.id.breastfeedingStartButton);
		// A running breastfeed is marked on the child by an entry id above 0. -1 means none is
		// running.
		assertTrue(child(1).getRunningBreastfeedEntryID() > 0);
		assertEquals(-1, child(0).getRunningBreastfeedEntryID());
		swipe(-1);
		click(page(), R.id.breastfeedingStartButton);
		assertTrue(child(0).getRunningBreastfeedEntryID() > 0);
		// The badge counts the breastfeeds that are running, one for each child here.
		assertEquals("2", BabyJournalTabActivity.badge.getText().toString());
		back();
		// Back from the breastfeed screen leaves the pager on the first child, where the swipe
		// last went.
		assertEquals(0, pager().getCurrentItem());
		tapRow(R.id.sleepingTableView, 0);
		click(page(), R.id.sleepStartButton);
		click(page(), R.id.sleepStopButton);
		assertEquals(1, entries(0, JournalEntry.JournalType.SLEEP).size());
		assertEquals(0, entries(1, JournalEntry.JournalType.SLEEP).size());
	}

	/** Saves an entry for the first child through DataController; returns its id. */
	private static long add(JournalEntry entry, String when, float seconds, String note) throws Exception {
		entry.setStartTime(new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(when));
		entry.setDuration(seconds);
		entry.setNote(note);
		data().saveJournalEntry(entry);
		return entry.getId();
	}

	/** A time as the device's short time style shows it. */
	private static String at(String when) throws Exception {
		// Uses the default locale, so expected times match what the screen shows on any test
		// machine.
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(when));
	}

	/**
	 * Changes the given list in place and returns it, so the list must allow set.
	 */
	private static List<String> trimmed(List<String> texts) {
		for (int i = 0; i < texts.size(); i++) {
			texts.set(i, texts.get(i).trim());
		}
		return texts;
	}

	/** Swipes the shown pager: 1 to the next child, -1 to the previous one. */
	private static void swipe(int direction) {
		// The finger moves 240 px against the direction it is going: 280, 250, 150, 40 to go
		// forward, and 40, 70, 170, 280 to go back.
		int from = direction > 0 ? 280 : 40;
		drag(pager(), from, 100, from - direction * 30, 100, from - direction * 130, 100, from - direction * 240, 100);
		// The app's current child must follow the pager after the swipe.
		assertEquals(BabyJournalApp.getCurrentChildIndex(), pager().getCurrentItem());
	}
}
