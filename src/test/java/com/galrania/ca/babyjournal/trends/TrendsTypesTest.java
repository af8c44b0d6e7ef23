/*
 * Checks the screens for each entry type: pumping and bottle feeding in both unit systems,
 * breastfeeding sides, diaper types, growth measures, and the projections screen. Entries are
 * built with amounts, sides, diaper types or growth measures and saved with DataController. They
 * are read back from the graph's point values and axis labels and from the summary rows under the
 * graph. Units are switched through My Profile between screens, and every screen opened afterwards
 * must follow the stored choice. The projections test places feeds at fixed hour offsets from now,
 * so the expected times come from the same clock.
 */
package com.galrania.ca.babyjournal.trends;

import static com.galrania.ca.babyjournal.trends.TrendsDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsProjectionsActivity;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The feeding, diaper and growth trends screens, units from My Profile, and the projections. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendsTypesTest {

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * In view order each summary value comes just before its label, so the value is the text one
	 * place ahead; a missing label gives index -1 and get(-2) throws.
	 */
	private static String summary(View page, int label) {
		List<String> rows = Launcher.texts(page.findViewById(R.id.feedingentries));
		return rows.get(rows.indexOf(text(label)) - 1);
	}

	/**
	 * Formats times the way the projections table shows them, in the default locale and time zone.
	 */
	private static String hour(long millis) {
		return new SimpleDateFormat("h:mm a").format(new Date(millis));
	}

	/**
	 * Keeps only each point's y value and rounds it to two decimals, so the expected arrays can be
	 * compared with zero tolerance; 120 ml is about 4.058 oz and becomes 4.06.
	 */
	private static float[] values(CustomGraphView graph) {
		float[][] points = graph.getCirclepointarray();
		float[] y = new float[points.length];
		for (int i = 0; i < y.length; i++) {
			y[i] = Math.round(points[i][1] * 100) / 100f;
		}
		return y;
	}

	@Test
	public void pumpingAndBottleScreensFollowTheUnitsOfMyProfile() throws Exception {
		// The entries are 120 ml pumped today, a bottle started at 150 ml with 30 ml left (120 ml
		// taken) today, and 90 ml pumped ten days ago.
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		PumpingEntry pumped = new PumpingEntry(mia);
		pumped.setEndAmountPumped(120);
		save(pumped, today(0.3), 600);
		BottleFeedingEntry bottle = new BottleFeedingEntry(mia);
		bottle.setFormulaStartAmount(150);
		bottle.setFormulaStopAmount(30);
		save(bottle, today(0.4), 900);
		PumpingEntry older = new PumpingEntry(mia);
		older.setEndAmountPumped(90);
		save(older, daysAgo(10), 600);
		openTrendsTab();
		View page = page(open(text(R.string.pumping)));
		assertEquals(text(R.string.ml), graph(page).getVertcalHeadertext());
		// The opening range holds only today's 120 ml of pumping, in millilitres.
		assertArrayEquals(new float[] { 120f }, values(graph(page)), 0f);
		TrendsActivityGroup.trends_group.back();

		// Choosing US in My Profile is stored as measurement=US in myPrefs, and the helper returns
		// to the Trends tab.
		setUnits(text(R.string.mes_us));
		assertEquals("US", RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getString("measurement", ""));
		Activity pumping = open(text(R.string.pumping));
		page = page(pumping);
		assertEquals(text(R.string.oz), graph(page).getVertcalHeadertext());
		// The same 120 ml shown in ounces rounds to 4.06.
		assertArrayEquals(new float[] { 4.06f }, values(graph(page)), 0f);
		assertTrue(Launcher.texts(page.findViewById(R.id.feedingentries)).contains(text(R.string.totalouncespumped)));
		// Deleting an entry rebuilds the page on the range chosen before.
		pickRange(page.findViewById(R.id.dropdown), 2);
		// The page is looked up again after the range change instead of reusing the old view.
		page = page(pumping);
		page.findViewById(R.id.tableradio_btn).performClick();
		// Month table rows show both date and time, so the older pumping entry is found by its
		// start time.
		clickRow(page.findViewById(R.id.feeddatatable), new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(older.getStartTime()));
		shown().findViewById(R.id.deleteentry_btn).performClick();
		// The delete is confirmed in the dialog before the pumping screen is read again.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		page = page(pumping);
		assertEquals(text(R.string.thismonth), ((TextView) page.findViewById(R.id.graphviewinput)).getText().toString());
		// Only today's 120 ml remains on the month range, still in ounces.
		assertArrayEquals(new float[] { 4.06f }, values(graph(page)), 0f);
		TrendsActivityGroup.trends_group.back();
		Activity screen = open(text(R.string.bottlefeeding));
		page = page(screen);
		assertEquals(text(R.string.oz), graph(page).getVertcalHeadertext());
		// 150 ml less the 30 ml left gives 120 ml, the same 4.06 oz as the pumping.
		assertArrayEquals(new float[] { 4.06f }, values(graph(page)), 0f);
		// The single bottle entry is the only one counted.
		assertEquals("1", summary(page, R.string.totalbotles));
		Launcher.screenshot(screen, "trends-bottle-us");
	}

	@Test
	public void breastfeedingMarksSidesAndDiaperPlotsEveryChangeByType() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		BreastfeedEntry left = new BreastfeedEntry(mia);
		// This entry is given no side, and the test expects it to be marked left.
		save(left, today(0.2), 20 * 60);
		BreastfeedEntry right = new BreastfeedEntry(mia);
		right.setStartSide("right");
		save(right, today(0.5), 10 * 60);
		// Types 1 and 2 are saved today at 0.1 and 0.3 of the day so far; types 3 and 1 are saved
		// four days ago.
		int[] types = { 1, 2, 3, 1 };
		int[] daysAgo = { 0, 0, 4, 4 };
		for (int i = 0; i < types.length; i++) {
			DiaperEntry diaper = new DiaperEntry(mia);
			diaper.setTypeNumber(types[i]);
			save(diaper, daysAgo[i] == 0 ? today(0.1 + i * 0.2) : daysAgo(daysAgo[i]), 0);
		}
		openTrendsTab();
		Activity breast = open(text(R.string.breastfeeding));
		View page = page(breast);
		assertArrayEquals(new float[] { 20f, 10f }, values(graph(page)), 0f);
		assertArrayEquals(new String[] { text(R.string.graphpointleft), text(R.string.graphpointright) },
				graph(page).getCircle_word_string());
		assertEquals(text(R.string.minutes), graph(page).getVertcalHeadertext());
		// Each side gets one feed, so each side-only count is 1.
		assertEquals("1", summary(page, R.string.feedonleftonly));
		assertEquals("1", summary(page, R.string.feedonrightonly));
		// (20 + 10) / 2 gives 15 minutes, shown as 0 hr 15 min.
		assertEquals("0 hr 15 min", summary(page, R.string.avgduration));
		Launcher.screenshot(breast, "trends-breastfeeding");
		TrendsActivityGroup.trends_group.back();

		page = page(open(text(R.string.diaperchange)));
		// From the top, the axis labels are 2, 1&2, 1 and 0.
		assertArrayEquals(new String[] { "2", "1&2", "1", "0" }, graph(page).getVerticaly_text_string());
		// The today range puts type 1 at 10 and type 2 at 30.
		assertArrayEquals(new float[] { 10f, 30f }, values(graph(page)), 0f);
		pickRange(page.findViewById(R.id.dropdown), 2);
		// The month range adds the older pair first: type 3 at 20 and type 1 at 10.
		assertArrayEquals(new float[] { 20f, 10f, 10f, 30f }, values(graph(page)), 0f);
		assertEquals("4", summary(page, R.string.totaldiapers));
		// The one type 3 change is the only one counted under the both12 label.
		assertEquals("1", summary(page, R.string.both12));
	}

	@Test
	public void growthOpensOnThisMonthAndKeepsTheChosenMeasure() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		// Weight, length and head for two entries, saved 20 and 5 days ago.
		float[][] measures = { { 4.2f, 55f, 37f }, { 4.6f, 58f, 38f } };
		int[] daysAgo = { 20, 5 };
		for (int i = 0; i < 2; i++) {
			GrowthEntry growth = new GrowthEntry(mia);
			growth.setWeight(measures[i][0]);
			growth.setLength(measures[i][1]);
			growth.setHeadCircumference(measures[i][2]);
			save(growth, daysAgo(daysAgo[i]), 0);
		}
		openTrendsTab();
		Activity screen = open(text(R.string.growth));
		View page = page(screen);
		// Growth opens on the month range, so both entries show without picking a range.
		assertEquals(text(R.string.thismonth), ((TextView) page.findViewById(R.id.graphviewinput)).getText());
		assertTrue(((RadioButton) page.findViewById(R.id.weight_btn)).isChecked());
		// Weights of 4.2 and 4.6 are expected as 4 and 5 on the graph.
		assertArrayEquals(new float[] { 4f, 5f }, values(graph(page)), 0f);
		// 4.6 less 4.2 gives the 0.4 kg increase.
		assertEquals("0.4" + text(R.string.kg), summary(page, R.string.growthincrease));
		page.findViewById(R.id.head_btn).performClick();
		assertArrayEquals(new float[] { 37f, 38f }, values(graph(page)), 0f);
		// The head grew 1 cm over the 15 days between entries, about 0.07 cm a day, which is
		// expected as 0.1.
		assertEquals("0.1" + text(R.string.cm), summary(page, R.string.gainperday));
		page.findViewById(R.id.length_btn).performClick();
		assertArrayEquals(new float[] { 55f, 58f }, values(graph(page)), 0f);
		assertEquals(text(R.string.entergrowth), ((TextView) page.findViewById(R.id.nextentry_btn)).getText());
		Launcher.screenshot(screen, "trends-growth-length");

		page.findViewById(R.id.tableradio_btn).performClick();
		// Growth table rows show only the date, so the newer entry is found by its short date.
		clickRow(page.findViewById(R.id.feeddatatable),
				shortDate(daysAgo(5)));
		assertEquals(TrendsGrowthManualEntryActivity.class, shown().getClass());
		page = page(back());
		// Coming back keeps length selected, and the graph still shows the length values.
		assertTrue(((RadioButton) page.findViewById(R.id.length_btn)).isChecked());
		assertArrayEquals(new float[] { 55f, 58f }, values(graph(page)), 0f);
	}

	@Test
	public void projectionsUseTheHistoryAfter25FeedsAndTypicalValuesBefore() throws Exception {
		startAsNewUser("Mia", 60);
		Child mia = child(0);
		long now = System.currentTimeMillis();
		// 26 breastfeeds pass the 25-feed mark, so projections are expected to come from the feed
		// history.
		for (int i = 26; i > 0; i--) {
			BreastfeedEntry feed = new BreastfeedEntry(mia);
			feed.setStartSide(i == 1 ? "right" : "left");
			// The offsets are 3i-2 hours: i=1 gives one hour ago on the right side, i=2 gives four
			// hours ago, and so on back to 76 hours.
			save(feed, new Date(now - (i * 3 - 2) * 3600 * 1000L), 900);
		}
		// A single bottle feed four hours ago keeps the bottle projections on typical values for
		// now.
		save(new BottleFeedingEntry(mia), new Date(now - 4 * 3600 * 1000L), 600);
		save(new SleepEntry(mia), today(0.5), 3600);
		openTrendsTab();
		View page = page(open(text(R.string.breastfeeding)));
		page.findViewById(R.id.projection_btn).performClick();
		Activity projections = shown();
		assertEquals(TrendsProjectionsActivity.class, projections.getClass());
		assertEquals(text(R.string.trends_next_24_hours), ((TextView) projections.findViewById(R.id.next_hour_details)).getText());
		// The table holds 8 rows of two texts each: a time and a side.
		assertEquals(8 * 2, Launcher.texts(projections.findViewById(R.id.projections_table_id)).size());
		List<String> table = Launcher.texts(projections.findViewById(R.id.projections_table_id));
		// The first projected time is expected five hours from now, on the right side, with the
		// next row on the left.
		assertEquals(hour(now + 5 * 3600 * 1000L), table.get(0));
		assertEquals(text(R.string.right), table.get(1));
		assertEquals(text(R.string.left), table.get(3));
		Launcher.screenshot(projections, "trends-projections");
		// Two backs are needed: one closes the projections screen and one closes the breastfeeding
		// screen.
		TrendsActivityGroup.trends_group.back();
		TrendsActivityGroup.trends_group.back();

		page = page(open(text(R.string.bottlefeeding)));
		page.findViewById(R.id.projection_btn).performClick();
		assertEquals(text(R.string.trends_projections_typical_feeding),
				((TextView) shown().findViewById(R.id.next_hour_details)).getText());
		// Mia is 60 days old, so the typical table is expected to open on the 1 - 3 month row.
		assertEquals("1 - 3 " + text(R.string.month_old),
				Launcher.texts(shown().findViewById(R.id.projections_table_id)).get(0));
		TrendsActivityGroup.trends_group.back();
		TrendsActivityGroup.trends_group.back();
		for (int i = 25; i > 0; i--) {
			// The offsets are 3i+4 hours, from 7 to 79 hours ago; with the feed at four hours this
			// makes 26 bottles, three hours apart.
			save(new BottleFeedingEntry(mia), new Date(now - (i * 3 + 4) * 3600 * 1000L), 600);
		}
		page = page(open(text(R.string.bottlefeeding)));
		long before = System.currentTimeMillis();
		page.findViewById(R.id.projection_btn).performClick();
		String first = Launcher.texts(shown().findViewById(R.id.projections_table_id)).get(0);
		// The clock can pass a minute between the click and the check, so the time read before or
		// after the click is accepted.
		assertTrue(first, first.equals(hour(before + 3 * 3600 * 1000L)) || first.equals(hour(System.currentTimeMillis() + 3 * 3600 * 1000L)));
		TrendsActivityGroup.trends_group.back();
		TrendsActivityGroup.trends_group.back();
		// A bottle one hour ago becomes the newest feed, and the first projection is expected to
		// move to five hours from now.
		save(new BottleFeedingEntry(mia), new Date(now - 3600 * 1000L), 600);
		page = page(open(text(R.string.bottlefeeding)));
		page.findViewById(R.id.projection_btn).performClick();
		assertEquals(hour(now + 5 * 3600 * 1000L), Launcher.texts(shown().findViewById(R.id.projections_table_id)).get(0));
		TrendsActivityGroup.trends_group.back();
		TrendsActivityGroup.trends_group.back();

		page = page(open(text(R.string.sleeping)));
		page.findViewById(R.id.projection_btn).performClick();
		// At 60 days old the sleep projections are expected to show the 2 to 4 month age group
		// text.
		assertEquals(text(R.string.trends_sleep_age_group_2_4_month),
				((TextView) shown().findViewById(R.id.next_hour_details_2)).getText());
	}
}
