/*
 * Checks the five-tab host after a fresh install: labels and tags, the screen behind each tab, and
 * the history stacks of the journals and trends activity groups on re-tap and switch. It also
 * checks the badge on the Journals indicator, which counts running timers across every stored
 * child. Extra children are written directly with preset timer ids. A breastfeeding timer is then
 * started and stopped from the journals pager to make the badge refresh.
 */
package com.galrania.ca.babyjournal.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.advice.AdviceActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.profile.MyProfileActivity;
import com.galrania.ca.babyjournal.activity.snapshot.SnapshotActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4, jobs 1 and 2: the five tabs, re-tapping and switching them, the running-timer badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabHostTest {
	@Before
	public void freshInstall() {
		Flow.reset();
	}

	@Test
	public void fiveTabsEachShowTheirScreen() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		TabWidget widget = tabs.getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < widget.getTabCount(); i++) {
			labels.add(Launcher.texts(widget.getChildTabViewAt(i)).get(0));
		}
		assertEquals(Arrays.asList("Snapshot", "Journals", "Trends", "Advice", "My Profile"), labels);

		String[] tags = {"snapshot", "journals", "trends", "advice", "myprofile"};
		// One view id per tab that only that tab's screen holds; Flow.find also searches screens
		// embedded by the activity groups.
		int[] marks = {R.id.snpshtChildInfoBar, R.id.journalTypesTableView, R.id.emailreportTypesTableView,
				R.id.adviceTableView, R.id.settingsTableView};
		for (int i = 0; i < 5; i++) {
			Flow.tab(i);
			assertEquals(tags[i], tabs.getTabHost().getCurrentTabTag());
			assertNotNull(tags[i], Flow.find(Flow.screen(), marks[i]));
		}
		assertTrue(Flow.tabActivity("snapshot") instanceof SnapshotActivity);
		assertTrue(Flow.tabActivity("advice") instanceof AdviceActivity);
		assertTrue(Flow.tabActivity("myprofile") instanceof MyProfileActivity);
	}

	@Test
	public void retapResetsItsTabAndSwitchingClearsBothHistories() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		Flow.tab(1);
		JournalsActivityGroup journals = JournalsActivityGroup.group;
		// Opening a journal pushes onto the group's history, so the root list plus the journal
		// makes two.
		Flow.row(R.id.journalTypesTableView, 0);
		assertTrue(Flow.shown(journals) instanceof BreastfeedingJournalActivity);
		assertEquals(2, journals.history.size());

		// Re-tapping the shown tab pops back to the root list and drops the journal's views.
		Flow.retap(1);
		assertEquals(1, journals.history.size());
		assertNotNull(Flow.find(Flow.screen(), R.id.journalTypesTableView));
		assertNull(Flow.find(Flow.screen(), R.id.breastfeedingStartButton));

		Flow.tab(2);
		TrendsActivityGroup trends = TrendsActivityGroup.trends_group;
		assertEquals("switching to trends clears the journals history", 0, journals.history.size());
		Flow.row(R.id.sleepingTableView, 0);
		assertTrue(Flow.shown(trends) instanceof SleepingTrendsActivity);
		assertEquals(2, trends.history.size());
		Flow.retap(2);
		assertEquals(1, trends.history.size());
		assertNotNull(Flow.find(Flow.screen(), R.id.emailreportTypesTableView));

		// Leaves sleeping trends open, then moves to Advice; both histories must empty, and
		// Journals must come back with only its root list.
		Flow.row(R.id.sleepingTableView, 0);
		Flow.tab(3);
		assertEquals(0, trends.history.size());
		assertEquals(0, journals.history.size());
		Flow.tab(1);
		assertEquals(1, journals.history.size());
		assertNotNull(Flow.find(Flow.screen(), R.id.journalTypesTableView));
		assertEquals("journals", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void badgeCountsRunningTimersOfAllChildrenAndHidesAtZero() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		assertEquals(View.GONE, badge(tabs).getVisibility());
		// Bea's pump, bottle and sleep ids are set and breastfeeding is -1, so she counts 3. Ann's
		// started breastfeed makes 4.
		Child bea = Flow.addChild("Bea", -1, 7, 8, 9);

		View page = startBreastfeeding();
		BadgeView badge = badge(tabs);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("4", badge.getText().toString());

		// Bea's timers are cleared in storage before Ann's stop, so the badge refresh triggered by
		// the stop counts 0 and hides.
		bea.setRunningPumpingEntryID(-1);
		bea.setRunningBottleFeedingEntryID(-1);
		bea.setRunningSleepEntryID(-1);
		Flow.update(bea);
		page.findViewById(R.id.breastfeedingStopButton).performClick();
		Launcher.idle();
		assertEquals(View.GONE, badge(tabs).getVisibility());
	}

	@Test
	public void tenthRunningTimerRebuildsTheBadgeInPlace() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		// Bea 3, Cal 4 and Dee 2 running make 9; Ann's start brings the badge to two digits, 10.
		Flow.addChild("Bea", -1, 2, 3, 4);
		Flow.addChild("Cal", 5, 6, 7, 8);
		Flow.addChild("Dee", 9, -1, -1, 10);
		View page = startBreastfeeding();
		BadgeView badge = badge(tabs);
		assertEquals("10", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		page.findViewById(R.id.breastfeedingStopButton).performClick();
		Launcher.idle();
		// badge() still finds exactly one BadgeView, so the rebuilt badge replaced the old one
		// instead of adding a second.
		assertEquals("9", badge(tabs).getText().toString());
	}

	/** Journals tab, Breastfeeding row, Start on the page shown (the current child's). */
	private static View startBreastfeeding() {
		// After reset the current child index is 0, so the page shown, and the timer started,
		// belong to Ann.
		Flow.tab(1);
		Flow.row(R.id.journalTypesTableView, 0);
		View page = Flow.shownPage(Flow.pager());
		page.findViewById(R.id.breastfeedingStartButton).performClick();
		Launcher.idle();
		return page;
	}

	/** The one badge drawn over the Journals tab's indicator. */
	private static BadgeView badge(BabyJournalTabActivity tabs) {
		// Asserts exactly one badge so a leftover or duplicate badge fails here.
		List<BadgeView> found = new ArrayList<BadgeView>();
		collect(tabs.getTabWidget().getChildTabViewAt(1), found);
		assertEquals(1, found.size());
		return found.get(0);
	}

	private static void collect(View view, List<BadgeView> found) {
		// Does not search inside a BadgeView; it is collected whole.
		if (view instanceof BadgeView) {
			found.add((BadgeView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
