/*
 * Drives three longer journeys through the Trends tab: turning the sleep graph to landscape and
 * back, the manage-all screen with its sub-screens, and the pager page of a second child. Each
 * test starts as a new user through TrendsDriver, writes entries straight through DataController,
 * and then walks the screens by tapping rows. After each tap it reads the activity on top of
 * TrendsActivityGroup. The tab host, the trends group and the current child index are static, so
 * the steps must follow the order in which the screens open. The tests run under native graphics,
 * so drawing the graph gives real point positions to tap.
 */
package com.galrania.ca.babyjournal.trends;

import static com.galrania.ca.babyjournal.trends.TrendsDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.ManageAllEntriesTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsGraphViewLandscapActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsManageAllMainActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsNotesEntriesActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSelectDateEntriesActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The landscape graph, manage all, and two children. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendsFlowsTest {

	/**
	 * Expected labels come from the app's own string resources, so they follow the qualifiers that
	 * are set.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Turns the device. The resumed trends activity gets onConfigurationChanged when the manifest
	 * says it handles the change; the tab activity, which does not, is relaunched by the framework.
	 */
	private static void turn(String qualifiers) throws Exception {
		// The qualifiers are set first, so the configuration copied below already carries the new
		// orientation.
		RuntimeEnvironment.setQualifiers(qualifiers);
		Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// This is the activity that the tab activity's LocalActivityManager has as current, which
		// is not the tab activity itself.
		Activity resumed = tabs.get().getLocalActivityManager().getCurrentActivity();
		ActivityInfo info = resumed.getPackageManager().getActivityInfo(resumed.getComponentName(), 0);
		// Only the orientation bit of the manifest's configChanges decides whether this activity
		// gets the change directly.
		if ((info.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) {
			resumed.onConfigurationChanged(config);
		}
		// The controller relaunches the tab activity in every case, after the child activity has
		// seen the change.
		tabs.configurationChange(config);
		// Idling runs the posted work, such as starting the landscape screen.
		Launcher.idle();
	}

	/**
	 * Two sleeps today, of 150 and 45 minutes, and one of 60 minutes three days ago; on the week
	 * range all three show in landscape.
	 */
	@Test
	public void turningTheSleepGraphShowsItFullScreenAndAPointLeadsToItsEntry() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		SleepEntry nap = save(new SleepEntry(mia), today(0.6), 150 * 60);
		save(new SleepEntry(mia), today(0.2), 45 * 60);
		save(new SleepEntry(mia), daysAgo(3), 60 * 60);
		openTrendsTab();
		Activity sleep = open(text(R.string.sleeping));
		// Index 1 is the week range, and the landscape title is expected to keep it.
		pickRange(page(sleep).findViewById(R.id.dropdown), 1);
		// The sleep screen must ask for sensor orientation before the device is turned.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, sleep.getRequestedOrientation());

		turn("+land");
		// The turn is expected to start the landscape graph as a new activity, so its intent is
		// taken from the application's started list and launched by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TrendsGraphViewLandscapActivity.class.getName(), started.getComponent().getClassName());
		Activity landscape = Launcher.start(started);
		List<String> shown = Launcher.texts(landscape.getWindow().getDecorView());
		assertEquals(text(R.string.sleeping), shown.get(0));
		assertEquals(text(R.string.thisweek), shown.get(1));
		CustomGraphView graph = (CustomGraphView) landscape.findViewById(R.id.graphview_landscap);
		assertEquals(3, graph.getCirclepointarray().length);
		// The top label comes from the 150-minute nap, which is the longest of the three.
		assertEquals("2.8", graph.getVerticaly_text_string()[0]);
		Launcher.screenshot(landscape, "trends-landscape-sleep");

		// Tapping the nap's point finishes the landscape screen; its entry screen is checked only
		// after the device is turned back.
		tapPoint(graph, nap.getId());
		assertTrue(landscape.isFinishing());
		turn("+port");
		// The entry screen is read from the top of the trends group, so it must have been pushed
		// there rather than started on its own.
		Activity entry = shown();
		assertEquals(TrendsSleepingManualEntryActivity.class, entry.getClass());
		assertEquals(nap.getId(), entry.getIntent().getLongExtra("entryId", -1));
		// The group's back pops the entry screen without sending a key event.
		TrendsActivityGroup.trends_group.back();
		assertEquals(SleepingTrendsActivity.class, shown().getClass());
	}

	/**
	 * Three entries on three days, one of them a diaper change with a note, fill the dates table
	 * and the notes table.
	 */
	@Test
	public void manageAllListsTheManualEntryTheDatesAndTheNotesAndRefreshesOnBack() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		save(new SleepEntry(mia), today(0.5), 3600);
		DiaperEntry rash = new DiaperEntry(mia);
		rash.setNote("rash");
		save(rash, daysAgo(2), 0);
		save(new PumpingEntry(mia), daysAgo(10), 600);
		openTrendsTab();
		Activity manage = open(text(R.string.managealltrends));
		assertEquals(ManageAllEntriesTrendsActivity.class, manage.getClass());
		// The dates are expected newest first, in the MM/dd/yyyy form that the rows show.
		String[] days = { shortDate(today(0.5)), shortDate(daysAgo(2)), shortDate(daysAgo(10)) };
		assertArrayEquals(days, Launcher.texts(page(manage).findViewById(R.id.manageall_date_table)).toArray());
		assertEquals(text(R.string.manage_all_select_date_title),
				((TextView) page(manage).findViewById(R.id.managall_datelabel)).getText());
		Launcher.screenshot(manage, "trends-manage-all");

		// Each sub-screen is opened and then closed with back, so the manage-all screen stays
		// below it for the next row.
		assertEquals(TrendsManageAllMainActivity.class, open(text(R.string.manualentry)).getClass());
		back();
		assertEquals(TrendsNotesEntriesActivity.class, open(text(R.string.view_all_notes_title)).getClass());
		back();
		// Tapping a date row stores that date as the selected date in BabyJournalApp.
		assertEquals(TrendsSelectDateEntriesActivity.class, open(days[1]).getClass());
		assertEquals(days[1], BabyJournalApp.getSelectedDate());
		// The noted entry is deleted straight through DataController while the date screen is on
		// top, so going back must read the storage again.
		new DataController(manage).deleteJournalEntry(rash);
		// The page is looked up again after back instead of reusing the earlier view.
		View page = page(back());
		assertArrayEquals(new String[] { days[0], days[2] },
				Launcher.texts(page.findViewById(R.id.manageall_date_table)).toArray());
		// With the only noted entry gone, the notes table shows no text.
		assertTrue(Launcher.texts(page.findViewById(R.id.manageall_note_table)).isEmpty());
	}

	@Test
	public void theSecondChildsPageUsesItsOwnEntries() throws Exception {
		startAsNewUser("Mia", 60);
		// addChild returns the last child in the list, so Leo is at index 1 and Mia stays at 0.
		Child leo = addChild("Leo", 30);
		save(new SleepEntry(child(0)), today(0.5), 150 * 60);
		// Leo's 60-minute sleep is the earlier of his two today; Mia's single sleep is 150
		// minutes.
		SleepEntry hour = save(new SleepEntry(leo), today(0.3), 60 * 60);
		save(new SleepEntry(leo), today(0.6), 45 * 60);
		Activity home = openTrendsTab();
		ViewPager pager = (ViewPager) home.findViewById(R.id.childPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Paging to the second page is expected to move the app-wide current child index to 1, and
		// the screens below read that index.
		pager.setCurrentItem(1);
		Launcher.idle();
		assertEquals(1, BabyJournalApp.getCurrentChildIndex());
		clickRow(page(home), text(R.string.emaildailyreport));
		// Ticking don't-ask-again here is why the later mail needs no confirmation.
		String subject = mail(true, true).getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(subject, subject.startsWith("Leo" + text(R.string.email_daily_report_subject)));

		Activity sleep = open(text(R.string.sleeping));
		// With two children the page indicator is expected to show.
		assertEquals(View.VISIBLE, sleep.findViewById(R.id.indicator).getVisibility());
		View page = page(sleep);
		float[][] points = graph(page).getCirclepointarray();
		assertEquals(2, points.length);
		// The first point is Leo's 60-minute sleep, because it is the earlier of his two.
		assertEquals(60f, points[0][1], 0f);
		page.findViewById(R.id.tableradio_btn).performClick();
		// The 60-minute sleep reads 1 hr 0 min in the table, and its row opens that entry.
		clickRow(page.findViewById(R.id.feeddatatable), "1 hr 0 min");
		assertEquals(hour.getId(), shown().getIntent().getLongExtra("entryId", -1));
		TrendsActivityGroup.trends_group.back();
		// The email button is taken from inside the table layout, because the table view is the
		// one showing.
		page.findViewById(R.id.table_manualemaillayout).findViewById(R.id.emailentry_btn).performClick();
		Intent mail = mail(false, false);
		assertEquals("Sleeping trends for Leo ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("1 hr 0 min"));
		// Mia's 150-minute sleep, which reads 2 hrs 30 min, must not appear in Leo's mail.
		assertFalse(body, body.contains("2 hrs 30 min"));
	}
}
