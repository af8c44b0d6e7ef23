/*
 * Covers the More sub-screen as reached from both the Trends and the Journals tabs, the
 * manual-entry rows of Manage all, and the notes and date lists. The six static arrays are
 * parallel, and index i names the same entry type in each. The arrays give the row title, stored
 * kind, entry screen, journal screen, trends screen and advice page. Tests loop i over all six,
 * reopening a new entry before each More button because every button leaves the entry screen.
 * Every reopening saves one more entry of that type. journalEntry, press and advice are the shared
 * steps, and press and advice return to the host through Flow.back.
 */
package com.galrania.ca.babyjournal.entries;

import static com.galrania.ca.babyjournal.entries.EntryScreensTest.note;
import static com.galrania.ca.babyjournal.entries.Flow.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.advice.AdviceDetailActivity;
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.PumpingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.activity.trends.BottleFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.BreastFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.DiaperChangeTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.GrowthTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.PumpingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Jobs 5 to 7: the More screens from both tabs, manage all's manual entry, and the notes and date lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAndListsTest {
	/**
	 * Row titles of the six types. Reordering any of these arrays means reordering all of them the
	 * same way.
	 */
	static final int[] TYPES = { R.string.breastfeeding, R.string.pumping, R.string.bottlefeeding, R.string.sleeping,
			R.string.diaperchange, R.string.growth };
	/**
	 * Stored kind of each type, used to count its entries.
	 */
	static final JournalType[] KINDS = { JournalType.BREASTFEEDING, JournalType.PUMPING, JournalType.BOTTLEFEEDING,
			JournalType.SLEEP, JournalType.DIAPER, JournalType.GROWTH };
	/**
	 * Screen a new entry of each type opens in, from both Trends and Journals.
	 */
	static final Class<?>[] ENTRY_SCREENS = { TrendsBreastFeedManualEntryActivity.class, TrendsPumpingManualEntryActivity.class,
			TrendsBottleFeedManualEntryActivity.class, TrendsSleepingManualEntryActivity.class,
			TrendsDiaperChangeManualEntryActivity.class, TrendsGrowthManualEntryActivity.class };
	/**
	 * Journal screen that More's New entry button leads to.
	 */
	static final Class<?>[] JOURNALS = { BreastfeedingJournalActivity.class, PumpingJournalActivity.class,
			BottleFeedingJournalActivity.class, SleepingJournalActivity.class, DiaperJournalActivity.class,
			GrowthJournalActivity.class };
	/**
	 * Trends screen that More's Trends button leads to.
	 */
	static final Class<?>[] TRENDS = { BreastFeedingTrendsActivity.class, PumpingTrendsActivity.class,
			BottleFeedingTrendsActivity.class, SleepingTrendsActivity.class, DiaperChangeTrendsActivity.class,
			GrowthTrendsActivity.class };
	/**
	 * Raw advice page sent as "fileID". The three feeding types share one page, and 0 marks
	 * diapers, which open the decoder link instead.
	 */
	static final int[] ADVICE = { R.raw.feeding, R.raw.feeding, R.raw.feeding, R.raw.sleeping, 0, R.raw.milestones };

	/** Journals tab: Manage All Entries, Add a manual entry, then the type's row ("parent_screen" 101). */
	static void journalEntry(Flow f, int type) {
		// Switching to tab 0 before tab 1 makes the Journals tab open at its root.
		f.tab.getTabHost().setCurrentTab(0);
		f.tab.getTabHost().setCurrentTab(1);
		Flow.idle();
		Flow.tap(f.tab, s(R.string.manageall));
		Flow.tap(f.tab, s(R.string.manual_entry_title));
		Flow.tap(f.tab, s(type));
	}

	/**
	 * Presses a More button, checks that it finishes the More screen, then delivers its result
	 * through Flow.back so the entry screen's group can act on it.
	 */
	static void press(Flow f, Activity more, int button) throws Exception {
		more.findViewById(button).performClick();
		assertTrue(more.isFinishing());
		f.back(more);
	}

	/** Advice: the type's page in the Advice tab, or for diapers the decoder link. */
	static void advice(Flow f, Activity more, int i) throws Exception {
		// Consumes the started intent with Flow.next, so the next call to next does not see it.
		more.findViewById(R.id.button_advice).performClick();
		Intent shown = Flow.next(more);
		// The diaper case sends a VIEW intent with the decoder link.
		if (ADVICE[i] == 0) {
			assertEquals(Intent.ACTION_VIEW, shown.getAction());
			assertEquals(Uri.parse(s(R.string.diaper_decoder_link)), shown.getData());
		} else {
			// The other types switch to tab 3 and start AdviceDetailActivity with the page id.
			assertEquals(3, f.tab.getTabHost().getCurrentTab());
			assertEquals(AdviceDetailActivity.class.getName(), shown.getComponent().getClassName());
			assertEquals(ADVICE[i], shown.getIntExtra("fileID", 0));
		}
		f.back(more);
	}

	@Test
	public void manageAllManualEntryRowsOpenEachTypesNewEntry() throws Exception {
		Flow f = new Flow();
		for (int i = 0; i < TYPES.length; i++) {
			// Each type is added once, so every count stays at one.
			f.newEntry(TYPES[i]);
			assertEquals(ENTRY_SCREENS[i], f.trends().getClass());
			assertEquals(1, Flow.entries(KINDS[i]).size());
		}
	}

	@Test
	public void moreFromTrendsOpensNewEntryEmailTrendsAndAdviceOfEachType() throws Exception {
		Flow f = new Flow();
		for (int i = 0; i < TYPES.length; i++) {
			f.newEntry(TYPES[i]);
			Activity more = f.sub(R.string.more);
			if (i == 0) {
				Launcher.screenshot(more, "t7-more");
			}
			// The first press brings up the confirmation dialog handled below. Later types send
			// without it because its box was ticked.
			more.findViewById(R.id.button_emailentry).performClick();
			if (i == 0) {
				// First time: a confirmation; ticking its box sends later mails without asking.
				AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
				((CheckBox) confirm.findViewById(R.id.checkbox_email)).setChecked(true);
				confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Flow.idle();
			}
			// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
			Intent mail = ((Intent) Flow.next(more).getParcelableExtra(Intent.EXTRA_INTENT));
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(s(TYPES[i])));
			// The subject holds the baby name entered during Flow's setup.
			assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Noa"));
			advice(f, more, i);

			// A new entry is opened again because the advice step left the entry screen.
			f.newEntry(TYPES[i]);
			press(f, f.sub(R.string.more), R.id.button_trends);
			assertEquals(TRENDS[i], f.trends().getClass());
			// The trends group holds only its root and the trends screen, so back leads to Trends
			// rather than Manage all.
			assertEquals(2, TrendsActivityGroup.trends_group.history.size());

			f.newEntry(TYPES[i]);
			press(f, f.sub(R.string.more), R.id.button_newentry);
			// New entry switches to the Journals tab, index 1.
			assertEquals(1, f.tab.getTabHost().getCurrentTab());
			assertEquals(JOURNALS[i], f.journals().getClass());
		}
	}

	@Test
	public void moreFromJournalsOpensNewEntryTrendsAndAdviceOfEachType() throws Exception {
		Flow f = new Flow();
		for (int i = 0; i < TYPES.length; i++) {
			journalEntry(f, TYPES[i]);
			// The same entry screen classes open from the Journals route.
			assertEquals(ENTRY_SCREENS[i], f.journals().getClass());
			if (i == 0) {
				// A sub-screen first: the manage-all route must still hold when More is used.
				note(f, "After a note");
			}
			press(f, f.sub(R.string.more), R.id.button_newentry);
			assertEquals(JOURNALS[i], f.journals().getClass());
			// The journals group is trimmed to its root plus the journal screen.
			assertEquals(2, JournalsActivityGroup.group.history.size());

			journalEntry(f, TYPES[i]);
			press(f, f.sub(R.string.more), R.id.button_trends);
			// Trends switches to tab 2.
			assertEquals(2, f.tab.getTabHost().getCurrentTab());
			assertEquals(TRENDS[i], f.trends().getClass());

			journalEntry(f, TYPES[i]);
			advice(f, f.sub(R.string.more), i);
			// journalEntry ran three times for this type in this pass, and each run saved an
			// entry.
			assertEquals(3, Flow.entries(KINDS[i]).size());
		}
	}

	@Test
	public void moreKeepsTheManageAllRouteAfterASubScreenInTrends() throws Exception {
		Flow f = new Flow();
		f.newEntry(R.string.bottlefeeding);
		// A note sub-screen is used before More, which is the case the trim must survive.
		note(f, "Half the bottle");
		press(f, f.sub(R.string.more), R.id.button_trends);
		assertEquals(BottleFeedingTrendsActivity.class, f.trends().getClass());
		// Trimmed to the trends root, as without the note: back leads to Trends, not to Manage all.
		assertEquals(2, TrendsActivityGroup.trends_group.history.size());
	}

	@Test
	public void notesAndDateListsShowSixSectionsOpenTheEntryAndDropADeletedOne() throws Exception {
		Flow f = new Flow();
		Child child = Flow.child();
		// Entries start yesterday at 9:00, and each gets 10 more minutes, so they fall at 9:10,
		// 9:20, 9:30, 9:40, 9:50 and 10:00. Every row then has its own time.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DAY_OF_MONTH, -1);
		at.set(Calendar.HOUR_OF_DAY, 9);
		at.set(Calendar.MINUTE, 0);
		JournalEntry[] made = { new BreastfeedEntry(child), new PumpingEntry(child), new BottleFeedingEntry(child),
				new SleepEntry(child), new DiaperEntry(child), new GrowthEntry(child) };
		for (JournalEntry entry : made) {
			at.add(Calendar.MINUTE, 10);
			entry.setStartTime(at.getTime());
			entry.setNote("Note " + entry.getJournalType());
			if (entry instanceof BreastfeedEntry) {
				((BreastfeedEntry) entry).setStartSide("left");
			}
			// Only the sleep entry gets a duration (7200 seconds), so any "2 hrs " text on the
			// lists comes from it.
			entry.setDuration(entry instanceof SleepEntry ? 7200 : 0);
			// Saved straight through the data layer, not through the screens.
			new DataController(RuntimeEnvironment.getApplication()).saveJournalEntry(entry);
		}

		// The notes list must show a section title for each of the six types.
		f.manageAll(s(R.string.view_all_notes_title));
		List<String> shown = Launcher.texts(f.tab.getWindow().getDecorView());
		for (int type : TYPES) {
			assertTrue(s(type), shown.contains(s(type)));
		}
		// The trailing space is part of the expected text.
		assertTrue(shown.toString(), shown.contains("2 hrs "));
		Launcher.screenshot(f.tab, "t7-notes");
		// Notes rows show the full date and a two-digit hour. made[5] is the growth entry at
		// 10:00.
		Flow.tap(f.tab, new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(made[5].getStartTime()));
		assertEquals(TrendsGrowthManualEntryActivity.class, f.trends().getClass());
		assertEquals(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(made[5].getStartTime()), f.value(R.string.entrytime));
		// Deleting from the notes route returns to the notes list, rebuilt without the growth
		// section while the others remain.
		f.trends().findViewById(R.id.deleteentry_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.idle();
		shown = Launcher.texts(f.tab.getWindow().getDecorView());
		assertTrue(shown.contains(s(R.string.sleeping)));
		assertFalse(shown.contains(s(R.string.growth)));

		// After the loop, "at" holds 10:00 yesterday, so this opens yesterday's date list.
		f.manageAll(new SimpleDateFormat("MM/dd/yyyy").format(at.getTime()));
		shown = Launcher.texts(f.tab.getWindow().getDecorView());
		// Only the first five types remain, since growth was deleted.
		for (int i = 0; i < 5; i++) {
			assertTrue(s(TYPES[i]), shown.contains(s(TYPES[i])));
		}
		assertTrue(shown.toString(), shown.contains("2 hrs "));
		// made[3] is the sleep entry at 9:40. The date list labels it "9:40 AM".
		Flow.tap(f.tab, new SimpleDateFormat("h:mm a").format(made[3].getStartTime()));
		assertEquals(TrendsSleepingManualEntryActivity.class, f.trends().getClass());
		// The entry screen shows the start time with date and a two-digit hour.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(made[3].getStartTime()), f.value(R.string.starttime));
	}
}
