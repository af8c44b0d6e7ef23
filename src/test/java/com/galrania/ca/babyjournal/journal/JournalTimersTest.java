/*
 * Checks the breastfeeding, pumping, bottle and sleep timer screens: starting and stopping,
 * pausing, the running marks on the child and the badge, amounts in mL or oz, and day or night
 * sleep. The timers read the wall clock, so the tests either sleep in real time and then run the
 * due tasks, or move a running entry's start time back with startedEarlier() and reopen its
 * screen. Bottle and pumping levels are set by dragging the page to the y where BottleTickMarkView
 * draws an amount's tick, found by tickY(); level() then waits for the save. Durations are checked
 * against each journal's own rule: feedings round up to whole minutes, sleep uses the seconds
 * shown, and the bottle keeps the exact timer value.
 */
package com.galrania.ca.babyjournal.journal;

import static com.galrania.ca.babyjournal.journal.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.utils.BottleTickMarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Journal jobs 2 to 5: the timer screens of the Journals tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalTimersTest {
	/**
	 * Used only to check that oz readings are saved as mL: 2 oz should be stored as about 59.1 mL.
	 */
	private static final double ML_PER_OZ = 29.57;

	@Test
	public void breastfeedingRecordsSidesAndDurationThenSuggestsTheOtherSide() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.journalTypesTableView, 0);
		View page = page();
		assertEquals(View.VISIBLE, page.findViewById(R.id.breastfeeding_left_side_timer_text).getVisibility());
		// A tap on the right side makes it the start side and hides the left side's timer.
		drag(page.findViewById(R.id.breastfeeding_right_side_container), 30, 30);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.breastfeeding_left_side_timer_text).getVisibility());
		click(page, R.id.breastfeedingStartButton);
		long id = child(0).getRunningBreastfeedEntryID();
		assertTrue(id > 0);
		assertEquals(View.VISIBLE, BabyJournalTabActivity.badge.getVisibility());
		assertEquals("1", BabyJournalTabActivity.badge.getText().toString());
		// The timer reads the wall clock, so real time has to pass before the due tasks run and
		// the display can show a second.
		Thread.sleep(1100);
		run(1);
		assertTrue(text(page, R.id.breastfeeding_right_side_timer_text).matches("00:0[1-9]"));

		click(page, R.id.breastfeedingPauseButton);
		assertEquals("Resume", text(page, R.id.breastfeedingPauseButton));
		assertTrue(data().getJournalEntry(id).isPaused());
		click(page, R.id.breastfeedingPauseButton);
		assertFalse(data().getJournalEntry(id).isPaused());
		drag(page.findViewById(R.id.breastfeeding_left_side_container), 30, 30);
		click(page, R.id.breastfeedingStopButton);

		BreastfeedEntry entry = (BreastfeedEntry) data().getJournalEntry(id);
		assertEquals("right", entry.getStartSide());
		assertTrue(entry.getDidFeedOnBothSides());
		// About a second of feeding is stored as 60. Breastfeeding rounds up to whole minutes.
		assertEquals(60, entry.getDuration(), 0);
		assertEquals(-1, child(0).getRunningBreastfeedEntryID());
		assertEquals(View.GONE, BabyJournalTabActivity.badge.getVisibility());
		assertReview(TrendsBreastFeedManualEntryActivity.class, id);
		List<String> shown = Launcher.texts(screen());
		assertEquals("Right", shown.get(shown.indexOf("Start side") + 1));
		assertEquals("Yes", shown.get(shown.indexOf("Fed on both sides") + 1));

		back();
		// After back, the journals group's history must hold only the menu again.
		assertEquals(1, JournalsActivityGroup.group.history.size());
		tapRow(R.id.journalTypesTableView, 0);
		page = page();
		// The next feeding suggests the other side: the last one started on the right, so the left
		// timer is shown.
		assertEquals(View.VISIBLE, page.findViewById(R.id.breastfeeding_left_side_timer_text).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.breastfeeding_right_side_timer_text).getVisibility());
		click(page, R.id.breastfeedingStartButton);
		click(page, R.id.breastfeedingStopButton);
		List<JournalEntry> feedings = entries(0, JournalEntry.JournalType.BREASTFEEDING);
		assertEquals(2, feedings.size());
		BreastfeedEntry second = (BreastfeedEntry) data().getJournalEntry(Math.max(feedings.get(0).getId(), feedings.get(1).getId()));
		assertEquals("left", second.getStartSide());
		assertFalse(second.getDidFeedOnBothSides());
	}

	/** The clock cannot be moved under Robolectric (the timers read new Date()), so the running entries are dated back. */
	@Test
	public void reopenedTimersShowElapsedTimeAndRoundFeedingsToWholeMinutes() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.journalTypesTableView, 0);
		click(page(), R.id.breastfeedingStartButton);
		// 215 s ago shows as "03:" on reopen, and stopping saves 240, the next whole minute.
		startedEarlier(child(0).getRunningBreastfeedEntryID(), 215);
		back();
		tapRow(R.id.journalTypesTableView, 0);
		assertTrue(text(page(), R.id.breastfeeding_left_side_timer_text).startsWith("03:"));
		click(page(), R.id.breastfeedingPauseButton);
		back();
		tapRow(R.id.journalTypesTableView, 0);
		// The paused state survives leaving and reopening the screen.
		assertEquals("Resume", text(page(), R.id.breastfeedingPauseButton));
		click(page(), R.id.breastfeedingStopButton);
		assertEquals(240, entries(0, JournalEntry.JournalType.BREASTFEEDING).get(0).getDuration(), 0);
		back();

		tapRow(R.id.sleepingTableView, 0);
		click(page(), R.id.sleepStartButton);
		long sleep = child(0).getRunningSleepEntryID();
		// 3670 s is 1 hr 1 min 10 s. Sleep is not rounded to minutes, so the saved duration is
		// 3660 plus the seconds shown when stopped.
		startedEarlier(sleep, 3670);
		back();
		tapRow(R.id.sleepingTableView, 0);
		String[] shown = text(page(), R.id.sleepTimerText).split(":");
		assertEquals("01", shown[0]);
		assertEquals("01", shown[1]);
		click(page(), R.id.sleepStopButton);
		assertEquals(3660 + Integer.parseInt(shown[2]), data().getJournalEntry(sleep).getDuration(), 0);
	}

	@Test
	public void pumpingRecordsTheLevelsInMlAndInOzWhenProfileSaysUs() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.journalTypesTableView, 1);
		View page = page();
		frame();
		assertEquals("ml", text(page, R.id.measurmentUnitsLabel));
		level(page, 0, 25, 100);
		click(page, R.id.pumpingStartButton);
		long id = child(0).getRunningPumpingEntryID();
		level(page, 0, 25, 200);
		// This drag goes from the 200 tick down to the 50 tick, yet the end amount asserted below
		// stays 200, so it does not change the saved end level.
		drag(page, 40, tickY(page, 0, 25, 200), 40, tickY(page, 0, 25, 50));
		shot("t5-pumping");
		click(page, R.id.pumpingStopButton);
		PumpingEntry entry = (PumpingEntry) data().getJournalEntry(id);
		assertEquals(100, entry.getStartAmountPumped(), 1);
		assertEquals(200, entry.getEndAmountPumped(), 1);
		// A pumping session of about a second is stored as 60.
		assertEquals(60, entry.getDuration(), 0);
		assertReview(TrendsPumpingManualEntryActivity.class, id);

		measurement(0);
		tapRow(R.id.journalTypesTableView, 1);
		page = page();
		frame();
		assertEquals("oz", text(page, R.id.measurmentUnitsLabel));
		// In oz the ticks start at 0 and step by 1 oz, and the saved amounts are converted to mL:
		// 6 oz is about 177 mL.
		level(page, 0, 1, 2);
		click(page, R.id.pumpingStartButton);
		id = child(0).getRunningPumpingEntryID();
		level(page, 0, 1, 6);
		click(page, R.id.pumpingStopButton);
		entry = (PumpingEntry) data().getJournalEntry(id);
		assertEquals(2 * ML_PER_OZ, entry.getStartAmountPumped(), 1);
		assertEquals(6 * ML_PER_OZ, entry.getEndAmountPumped(), 1);
		assertEquals(2, entries(0, JournalEntry.JournalType.PUMPING).size());
	}

	@Test
	public void bottleFeedingRecordsStartAndStopLevelsAndTheTimerDuration() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.journalTypesTableView, 2);
		View page = page();
		frame();
		// Bottle ticks start at 25 and step by 25 mL, so 200 is seven intervals above the bottom
		// of the remaining area.
		level(page, 25, 25, 200);
		click(page, R.id.bottleStartButton);
		long id = child(0).getRunningBottleFeedingEntryID();
		level(page, 25, 25, 300);
		// The second stop level overwrites the first, so 125 is saved, not 300.
		level(page, 25, 25, 125);
		Thread.sleep(1100);
		run(1);
		String[] shown = text(page, R.id.bottleTimerText).split(":");
		click(page, R.id.bottleStopButton);
		BottleFeedingEntry entry = (BottleFeedingEntry) data().getJournalEntry(id);
		assertEquals(200, entry.getFormulaStartAmount(), 1);
		assertEquals(125, entry.getFormulaStopAmount(), 1);
		// The bottle saves its exact timer value in minutes and seconds, without rounding.
		assertEquals(Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]), entry.getDuration(), 0);
		assertTrue(entry.getDuration() > 0);
		assertReview(TrendsBottleFeedManualEntryActivity.class, id);

		back();
		tapRow(R.id.journalTypesTableView, 2);
		page = page();
		click(page, R.id.bottleStartButton);
		click(page, R.id.bottleStopButton);
		assertEquals(2, entries(0, JournalEntry.JournalType.BOTTLEFEEDING).size());
		assertEquals(-1, child(0).getRunningBottleFeedingEntryID());
	}

	@Test
	public void bottleLevelsMatchTheirTicksAboveTheDotsOfTwoChildren() throws Exception {
		newUserAtJournals("Mia", "Leo");
		tapRow(R.id.journalTypesTableView, 2);
		View page = page();
		frame();
		// With two children the pager dots take real height, so the tick positions must still line
		// up with the levels above them.
		assertTrue(screen().findViewById(R.id.indicator).getHeight() > 0);
		level(page, 25, 25, 150);
		click(page, R.id.bottleStartButton);
		long id = child(0).getRunningBottleFeedingEntryID();
		level(page, 25, 25, 100);
		frame();
		shot("t5-bottle-two-children");
		click(page, R.id.bottleStopButton);
		BottleFeedingEntry entry = (BottleFeedingEntry) data().getJournalEntry(id);
		assertEquals(150, entry.getFormulaStartAmount(), 1);
		assertEquals(100, entry.getFormulaStopAmount(), 1);
	}

	@Test
	public void sleepIsDayOrNightFromProfileTimesAndATapToggles() throws Exception {
		newUserAtJournals("Mia");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Sets the day window from two hours before the current hour to two hours after, so now
		// counts as day. At hour 23 that is 21 to 1, which is why % 24 wraps it.
		dayAndNight((hour + 22) % 24, (hour + 2) % 24);
		tapRow(R.id.sleepingTableView, 0);
		assertEquals(R.drawable.daytime_sleep_entry_background, imageOf(page(), R.id.time_of_day_image_view));
		click(page(), R.id.sleepStartButton);
		long day = child(0).getRunningSleepEntryID();
		click(page(), R.id.sleepStopButton);
		assertReview(TrendsSleepingManualEntryActivity.class, day);
		back();

		tapRow(R.id.sleepingTableView, 0);
		// A tap on the timer area toggles the sleep between day and night before it starts.
		drag(page().findViewById(R.id.sleepTimerContainer), 50, 50);
		assertEquals(R.drawable.night_sleep_entry_background, imageOf(page(), R.id.time_of_day_image_view));
		click(page(), R.id.sleepStartButton);
		long night = child(0).getRunningSleepEntryID();
		click(page(), R.id.sleepStopButton);
		SleepEntry first = (SleepEntry) data().getJournalEntry(day);
		assertTrue(first.getIsDaytimeSleepType());
		// A sleep of about a second is stored as 60.
		assertEquals(60, first.getDuration(), 0);
		assertFalse(((SleepEntry) data().getJournalEntry(night)).getIsDaytimeSleepType());

		// The window from two to four hours ahead leaves the current hour outside it, so the
		// screen starts on night. The tap during the run then toggles the saved sleep to day.
		dayAndNight((hour + 2) % 24, (hour + 4) % 24);
		tapRow(R.id.sleepingTableView, 0);
		assertEquals(R.drawable.night_sleep_entry_background, imageOf(page(), R.id.time_of_day_image_view));
		shot("t5-sleep");
		click(page(), R.id.sleepStartButton);
		long toggled = child(0).getRunningSleepEntryID();
		drag(page().findViewById(R.id.sleepTimerContainer), 50, 50);
		click(page(), R.id.sleepStopButton);
		assertTrue(((SleepEntry) data().getJournalEntry(toggled)).getIsDaytimeSleepType());
	}

	@Test
	public void aRunningTimerStopsTickingOnceItsPageIsDroppedOrLeft() throws Exception {
		// Three children give three pager pages, so moving to item 2 and back can drop the page
		// that started the timer.
		newUserAtJournals("Mia", "Leo", "Ava");
		int[][] journals = { { R.id.journalTypesTableView, 0, R.id.breastfeedingStartButton, R.id.breastfeeding_left_side_timer_text },
				{ R.id.journalTypesTableView, 2, R.id.bottleStartButton, R.id.bottleTimerText },
				{ R.id.sleepingTableView, 0, R.id.sleepStartButton, R.id.sleepTimerText } };
		for (int[] journal : journals) {
			tapRow(journal[0], journal[1]);
			click(page(), journal[2]);
			TextView timer = (TextView) page().findViewById(journal[3]);
			// Moving to page 2 and back without animation, then leaving with back, must stop the
			// timer started on page 0.
			pager().setCurrentItem(2, false);
			Launcher.idle();
			pager().setCurrentItem(0, false);
			Launcher.idle();
			back();
			Thread.sleep(1100);
			run(1);
			String left = timer.getText().toString();
			Thread.sleep(1100);
			run(2);
			// If the timer text did not change over a second more of due tasks, the old page's
			// timer stopped ticking.
			assertEquals(left, timer.getText().toString());
		}
	}

	/**
	 * Moves the stored start time back, so a reopened screen shows that time as already passed.
	 * seconds * 1000L is done in long, so large spans do not overflow int.
	 */
	private static void startedEarlier(long entryId, int seconds) {
		JournalEntry entry = data().getJournalEntry(entryId);
		entry.setChild(child(0));
		entry.setStartTime(new Date(entry.getStartTime().getTime() - seconds * 1000L));
		data().updateJournalEntry(entry);
	}

	/** The y of the tick mark for an amount, as BottleTickMarkView draws it. */
	private static float tickY(View page, int first, int step, int amount) {
		BottleTickMarkView ticks = (BottleTickMarkView) page.findViewById(R.id.bottleTickMarks);
		// Ticks rise from the end of the remaining area, one interval for each step above first.
		// For first 25, step 25 and amount 200, that is 7 intervals above the end.
		return ticks.getmRemaining_area_end() - (amount - first) / (float) step * ticks.getInterval();
	}

	/** Drags the level line to a tick mark and waits for the debounced save. */
	private static void level(View page, int first, int step, int amount) throws InterruptedException {
		float y = tickY(page, first, step, amount);
		// Starts 30 px below the tick so the move is a real drag upward, and ends with a repeated
		// point at the tick.
		drag(page, 40, y + 30, 40, y, 40, y);
		settle();
	}
}
