/*
 * Checks the Trends tab screen by screen: the menu, the daily report mail, the sleep graph and
 * table, the buttons that lead off the sleep screen, email on an empty range, and back navigation.
 * Each test starts as a new user and saves entries through DataController at times relative to
 * now. It then opens the tab and, after each tap, reads the screen on top of TrendsActivityGroup.
 * Mail is checked through the chooser intent that is started once any confirmation dialog is
 * answered. Graph values are read from CustomGraphView's point and label arrays.
 */
package com.galrania.ca.babyjournal.trends;

import static com.galrania.ca.babyjournal.trends.TrendsDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.activity.trends.BottleFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.BreastFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.DiaperChangeTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.GrowthTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.ManageAllEntriesTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.PumpingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The Trends tab: menu, daily report, graph screens and the ways out of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendsScreensTest {

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Each of the seven rows is opened and then closed, and after every back the same home
	 * instance must be on top, so the group keeps the screen instead of recreating it.
	 */
	@Test
	public void menuRowsOpenEveryTrendsScreen() throws Exception {
		startAsNewUser("Mia", 60);
		Activity home = openTrendsTab();
		assertTrue(home instanceof TrendsActivity);
		List<String> shown = Launcher.texts(home.getWindow().getDecorView());
		// The first text in the window is the screen title.
		assertEquals(text(R.string.trends), shown.get(0));
		int[] rows = { R.string.breastfeeding, R.string.pumping, R.string.bottlefeeding, R.string.sleeping,
				R.string.diaperchange, R.string.growth, R.string.managealltrends };
		// The screens are listed in the same order as the rows above; a mismatch in either array
		// fails the class check.
		Class<?>[] screens = { BreastFeedingTrendsActivity.class, PumpingTrendsActivity.class,
				BottleFeedingTrendsActivity.class, SleepingTrendsActivity.class, DiaperChangeTrendsActivity.class,
				GrowthTrendsActivity.class, ManageAllEntriesTrendsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Activity screen = open(text(rows[i]));
			assertEquals(screens[i], screen.getClass());
			// Each screen's pager page starts with the title of the row that opened it.
			assertEquals(text(rows[i]), Launcher.texts(page(screen)).get(0));
			TrendsActivityGroup.trends_group.back();
			assertEquals(home, shown());
		}
	}

	/**
	 * A sleep and a diaper change today and a pumping session yesterday: only today's kinds may
	 * appear in the report.
	 */
	@Test
	public void dailyReportMailsTodaysEntriesAfterOneConfirmation() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		save(new SleepEntry(mia), today(0.5), 150 * 60);
		save(new DiaperEntry(mia), today(0.3), 0);
		save(new PumpingEntry(mia), daysAgo(1), 600);
		Activity home = openTrendsTab();
		clickRow(home.getWindow().getDecorView(), text(R.string.emaildailyreport));
		// On the first send the confirmation shows, and don't-ask-again is ticked before it is
		// accepted.
		Intent mail = mail(true, true);
		// The subject carries today's date in MMM dd, yyyy form, taken from the same clock.
		String day = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
		assertEquals("Mia's daily report " + day, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains(text(R.string.sleeping)) && body.contains(text(R.string.diaperchange)));
		assertFalse(body, body.contains(text(R.string.pumping)));
		// Ticking the box stores email_alert as true in myPrefs.
		assertTrue(home.getSharedPreferences("myPrefs", 0).getBoolean("email_alert", false));
		clickRow(home.getWindow().getDecorView(), text(R.string.emaildailyreport));
		// With the flag stored, a second tap goes straight to the chooser, and the subject matches
		// the first mail.
		assertEquals(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail(false, false).getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void sleepScreenPlotsEntriesTodayAndDailySumsOverLongerRanges() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		save(new SleepEntry(mia), today(0.2), 45 * 60);
		save(new SleepEntry(mia), today(0.6), 150 * 60);
		save(new SleepEntry(mia), daysAgo(3), 60 * 60);
		save(new SleepEntry(mia), daysAgo(3), 30 * 60);
		openTrendsTab();
		Activity sleep = open(text(R.string.sleeping));
		View page = page(sleep);
		CustomGraphView graph = graph(page);
		// The today range plots one point per entry in time order: 45 minutes, then 150 minutes.
		assertEquals(2, graph.getCirclepointarray().length);
		assertEquals(150f, graph.getCirclepointarray()[1][1], 0f);
		// 165 minutes at the top (150 plus a tenth) reads 2.8 hours, not "2.0.8".
		assertArrayEquals(new String[] { "2.8", "1.8", "0.9", "0" }, graph.getVerticaly_text_string());
		// The vertical header is in hours, although point values are stored in minutes.
		assertEquals(text(R.string.hourscap), graph.getVertcalHeadertext());
		List<String> summary = Launcher.texts(page.findViewById(R.id.feedingentries));
		// 45 plus 150 makes 195 minutes, shown as 3 hrs 15 min; in view order the value sits just
		// before its label.
		assertEquals("3 hrs 15 min", summary.get(summary.indexOf(text(R.string.totalsleep)) - 1));
		Launcher.screenshot(sleep, "trends-sleep-today");

		// Index 2 is the month range, and from here the points are daily sums.
		pickRange(page.findViewById(R.id.dropdown), 2);
		assertEquals(text(R.string.thismonth), ((TextView) page.findViewById(R.id.graphviewinput)).getText());
		float[][] days = graph.getCirclepointarray();
		assertEquals(2, days.length);
		// Three days ago, 60 plus 30 gives 90; today, 45 plus 150 gives 195. The older day comes
		// first.
		assertEquals(90f, days[0][1], 0f);
		assertEquals(195f, days[1][1], 0f);

		page.findViewById(R.id.tableradio_btn).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.table_scroll_view).getVisibility());
		// The table view hides the graph with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.graph_scroll_view).getVisibility());
		List<String> table = Launcher.texts(page.findViewById(R.id.feeddatatable));
		// In the table, today's total row comes before the row for three days ago, which is the
		// reverse of the graph's order.
		assertTrue(table.toString(), table.indexOf(shortDate(new Date()) + " total") < table.indexOf(shortDate(daysAgo(3)) + " total"));
		assertTrue(table.contains("3 hrs 15 min") && table.contains("1 hr 30 min"));
		Launcher.screenshot(sleep, "trends-sleep-month-table");
	}

	@Test
	public void graphPointTableRowAndButtonsLeadOnFromTheSleepScreen() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		SleepEntry early = save(new SleepEntry(mia), today(0.2), 45 * 60);
		SleepEntry late = save(new SleepEntry(mia), today(0.6), 150 * 60);
		openTrendsTab();
		Activity sleep = open(text(R.string.sleeping));
		// Tapping the early point opens the manual entry screen for that entry, with its id passed
		// as entryId.
		tapPoint(graph(page(sleep)), early.getId());
		Activity entry = shown();
		assertEquals(TrendsSleepingManualEntryActivity.class, entry.getClass());
		assertEquals(early.getId(), entry.getIntent().getLongExtra("entryId", -1));
		TrendsActivityGroup.trends_group.back();

		View page = page(sleep);
		page.findViewById(R.id.tableradio_btn).performClick();
		// The 2 hrs 30 min row belongs to the later, 150-minute entry.
		clickRow(page.findViewById(R.id.feeddatatable), "2 hrs 30 min");
		assertEquals(late.getId(), shown().getIntent().getLongExtra("entryId", -1));
		TrendsActivityGroup.trends_group.back();

		// The manual entry button opens the same screen with no entryId, for a new entry.
		page.findViewById(R.id.manualentry_btn).performClick();
		assertEquals(TrendsSleepingManualEntryActivity.class, shown().getClass());
		assertFalse(shown().getIntent().hasExtra("entryId"));
		TrendsActivityGroup.trends_group.back();

		page.findViewById(R.id.emailentry_btn).performClick();
		// This test never ticked don't-ask-again, so the confirmation shows and is accepted
		// without ticking.
		Intent mail = mail(true, false);
		// The expected subject ends in a space after the child's name.
		assertEquals("Sleeping trends for Mia ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The body lists both of today's sleeps: 150 minutes as 2 hrs 30 min and 45 minutes as 45
		// min.
		assertTrue(body, body.contains("2 hrs 30 min") && body.contains("45 min"));

		// The next-entry button leaves Trends: tab 1 is expected to show the sleep journal inside
		// JournalsActivityGroup.
		page.findViewById(R.id.nextentry_btn).performClick();
		assertEquals(1, BabyJournalTabActivity.tabHost.getCurrentTab());
		assertEquals(SleepingJournalActivity.class,
				JournalsActivityGroup.group.getLocalActivityManager().getCurrentActivity().getClass());
	}

	/**
	 * The only pumping entry is three days old, so the range the screen opens on has nothing to
	 * mail, but the week range holds the entry.
	 */
	@Test
	public void emailIsDisabledOnAnEmptyRange() throws Exception {
		startAsNewUser("Mia", 60);
		save(new PumpingEntry(child(0)), daysAgo(3), 600);
		openTrendsTab();
		View page = page(open(text(R.string.pumping)));
		assertFalse(page.findViewById(R.id.emailentry_btn).isEnabled());
		// Both email buttons are checked: the one under the graph and the one in the table layout.
		assertFalse(page.findViewById(R.id.table_manualemaillayout).findViewById(R.id.emailentry_btn).isEnabled());
		// Pumping shows the plain next-entry label; growth shows its own label instead.
		assertEquals(text(R.string.nextentry), ((TextView) page.findViewById(R.id.nextentry_btn)).getText());
		pickRange(page.findViewById(R.id.dropdown), 1);
		assertTrue(page.findViewById(R.id.emailentry_btn).isEnabled());
	}

	/**
	 * Back here is sent as key events through the tab activity, unlike the group's back() used in
	 * the other tests.
	 */
	@Test
	public void backReturnsThroughTheTrendsScreens() throws Exception {
		startAsNewUser("Mia", 60);
		SleepEntry nap = save(new SleepEntry(child(0)), today(0.5), 3600);
		Activity home = openTrendsTab();
		Activity sleep = open(text(R.string.sleeping));
		tapPoint(graph(page(sleep)), nap.getId());
		assertEquals(SleepingTrendsActivity.class, back().getClass());
		assertEquals(home, back());
		pressBack();
		// Back on the trends home screen leaves the tab and selects tab 0.
		assertEquals(0, BabyJournalTabActivity.tabHost.getCurrentTab());
	}
}
