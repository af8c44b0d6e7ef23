/*
 * Drives the snapshot tab of a fresh install under Robolectric with native graphics, so bitmaps
 * and pixels can be read back. Each test resets the app's static state and walks the welcome
 * screen through Flow.firstChild. It then writes children, entries and a photo straight through
 * DataController and calls Flow.reopen so the page reloads them. Pages are read from the ViewPager
 * page laid out on screen, and taps are followed into the journals and trends activity groups of
 * the other tabs. Helpers at the end build sleep entries, a red photo file and the US measurement
 * choice, and sample the page indicator's pixels.
 */
package com.galrania.ca.babyjournal.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.activity.trends.BottleFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.BreastFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.DiaperChangeTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.host.Launcher;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Issue 4, jobs 3 to 5: the snapshot page of a child, its taps, and paging between two children. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotTest {
	@Before
	public void freshInstall() {
		// Must run before firstChild; otherwise the group fields asserted below could still hold
		// the groups of an earlier test in the same sandbox.
		Flow.reset();
	}

	@Test
	public void pageShowsStatsFeedsSleepAndDiapersOfTheChild() throws Exception {
		// Bottle feeding is picked at welcome and nothing is stored yet, so the first block checks
		// the empty page.
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_BottleFeed);
		View page = page();
		// With no growth entry the stats bar holds only the age and a prompt; months? and days?
		// accept singular and plural.
		assertTrue(text(page, R.id.snpshtChildInforBarChildStats).matches(" \\d+ months? \\d+ days? Enter growth stats"));
		assertEquals("Add first entry", text(page, R.id.snapshot_feedingbutton));
		TextView sleepButton = (TextView) page.findViewById(R.id.snapshot_sleepingbutton);
		// Index 0 of getCompoundDrawables is the left drawable; a bounds width above zero shows it
		// was given a size before drawing.
		assertTrue("the sleep button's + has a size", sleepButton.getCompoundDrawables()[0].getBounds().width() > 0);
		assertEquals("00", text(page, R.id.snapshot_changingnotextview));

		// children() re-reads storage, and index 0 is the child the welcome flow created; the
		// photo path only reaches the page after update and reopen.
		Child ann = Flow.children().get(0);
		ann.setPhoto(photo());
		Flow.update(ann);
		GrowthEntry growth = new GrowthEntry(ann);
		growth.setWeight(3.5f);
		growth.setLength(50);
		Flow.save(growth, 60);
		Date newest = null;
		// 26 bottle feeds one hour apart, starting 1530 down to 30 minutes ago, so newest ends as
		// the 30-minute one. Each feeds 120 - 30 = 90 ml.
		for (int hour = 25; hour >= 0; hour--) {
			BottleFeedingEntry bottle = new BottleFeedingEntry(ann);
			bottle.setFormulaStartAmount(120);
			bottle.setFormulaStopAmount(30);
			newest = Flow.save(bottle, 30 + hour * 60).getStartTime();
		}
		// A 60-minute day sleep and a 210-minute night sleep (12600 s); the asserts below expect
		// 03:30 in the longest-time colour.
		sleep(ann, 300, 3600, true);
		sleep(ann, 600, 12600, false);
		// Types 1, 2, 3 saved 150, 100 and 50 minutes ago, so type 3 is the newest.
		for (int type = 1; type <= 3; type++) {
			DiaperEntry diaper = new DiaperEntry(ann);
			diaper.setTypeNumber(type);
			Flow.save(diaper, 200 - type * 50);
		}
		// Switched before reopen so the reloaded page uses lbs, oz and inches.
		chooseUsMeasurement();
		// Entries were written behind the page's back; pausing, stopping and restarting the host
		// makes it load them again.
		Flow.reopen();

		page = page();
		assertEquals("Ann", text(page, R.id.snpshtChildInfoBarNameLabel).trim());
		// The growth entry converted: 3.5 kg is 7.72 lb, 7 lbs and 0.72 × 16 = 11 oz; 50 cm / 2.54
		// is 19.7 in.
		assertTrue(text(page, R.id.snpshtChildInforBarChildStats).matches(" 7 lbs 11 oz  19.7 in  \\d+ months? \\d+ days?"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.child_image)).getDrawable()).getBitmap();
		// A red pixel near the corner shows the photo file itself was decoded into the image view.
		assertEquals(Color.RED, shown.getPixel(2, 2));

		CustomGraphView feeds = (CustomGraphView) page.findViewById(R.id.snapshot_feedinggraph);
		// Only starts within 24 hours count: 30, 90 … 1410 minutes ago is 24 feeds; the 1470- and
		// 1530-minute ones fall out. Each point's 90 ml is about 3.0 oz.
		assertEquals("bottle feeds of the last 24 h", 24, feeds.getCirclepointarray().length);
		assertEquals(3.0f, feeds.getCirclepointarray()[0][1], 0.1f);
		assertTrue(feeds.getVertcalHeadertext().endsWith("oz"));
		// The stored feeds are exactly 60 minutes apart, and the next entry is expected one hour
		// after the newest start.
		assertEquals("01", text(page, R.id.snapshot_hoursvalue));
		assertEquals("00", text(page, R.id.snapshot_minvalue));
		Date next = new Date(newest.getTime() + 3600000);
		// Flow.save rounds starts down to the minute, so the formatted h:mm of newest + 1 h is
		// stable; the format uses the default locale.
		assertEquals("Add next entry " + new SimpleDateFormat("h:mm a").format(next), text(page, R.id.snapshot_feedingbutton));

		assertEquals("03", text(page, R.id.snapshot_hoursvaluesleeping));
		assertEquals("30", text(page, R.id.snapshot_minvaluesleeping));
		int night = tabs.getResources().getColor(R.color.snapshot_Longest_time_color);
		assertEquals(night, ((TextView) page.findViewById(R.id.snapshot_betweensleeping)).getCurrentTextColor());
		assertEquals(2, ((CustomGraphView) page.findViewById(R.id.snapshot_sleepinggraph)).getCirclepointarray().length);

		// The count shows two digits, so three entries read 03; each dot is checked by the
		// drawable resource it was created from.
		assertEquals("03", text(page, R.id.snapshot_changingnotextview));
		int[] dots = {R.id.snapshot_diaperdot_1, R.id.snapshot_diaperdot_5, R.id.snapshot_diaperdot_9, R.id.snapshot_diaperdot_13};
		int[] art = {R.drawable.snapshot_both_diaper_split, R.drawable.snapshot_dirty_diaper_brown,
				R.drawable.snapshot_wet_diaper_blue, R.drawable.snapshot_dirty_diaper};
		for (int i = 0; i < 4; i++) {
			ImageView dot = (ImageView) page.findViewById(dots[i]);
			assertEquals("dot " + i, art[i], shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
		Launcher.screenshot(tabs, "t4-snapshot");

		// Born on the 31st of a 31-day month: the borrowed month has 31 days, so the days are today's day of the month.
		Calendar born = Calendar.getInstance();
		// Step back from two months ago until a month whose actual maximum is 31 days, then set
		// day 31. Setting the day only after the loop keeps month arithmetic from clamping it.
		born.add(Calendar.MONTH, -2);
		while (born.getActualMaximum(Calendar.DAY_OF_MONTH) != 31) {
			born.add(Calendar.MONTH, -1);
		}
		born.set(Calendar.DAY_OF_MONTH, 31);
		ann.setBirthDate(born.getTime());
		Flow.update(ann);
		Flow.reopen();
		// Today the 15th gives 15 days; on the 31st, 31 % 31 expects 0 days.
		int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 31;
		String stats = text(page(), R.id.snpshtChildInforBarChildStats);
		assertTrue(stats, stats.matches(".* months? " + days + " days?"));
	}

	@Test
	public void diaperCountAndDotsStopAtSixteen() throws Exception {
		// 20 diapers, 100 down to 81 minutes ago, so i = 19 is the newest. Only i = 4 is type 1.
		Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		Child ann = Flow.children().get(0);
		for (int i = 0; i < 20; i++) {
			DiaperEntry diaper = new DiaperEntry(ann);
			diaper.setTypeNumber(i == 4 ? 1 : 2);
			Flow.save(diaper, 100 - i);
		}
		Flow.reopen();
		View page = page();
		assertEquals("16", text(page, R.id.snapshot_changingnotextview));
		ImageView last = (ImageView) page.findViewById(R.id.snapshot_diaperdot_16);
		// Newest first runs i = 19, 18 …, so the 16th newest is i = 19 - 15 = 4, the one type 1
		// diaper.
		assertEquals("the 16th newest of 20", R.drawable.snapshot_wet_diaper_blue, shadowOf(last.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void newestFeedingEntryPicksTheFeedingSection() throws Exception {
		// The Both answer with no feeds yet, so the header falls back to breastfeeding, in
		// minutes.
		Flow.firstChild("Ann", R.id.howFeedRadioButton_Both);
		assertTrue("no feeds yet: the welcome answer picks breastfeeding", header().endsWith("min"));
		Child ann = Flow.children().get(0);
		BottleFeedingEntry bottle = new BottleFeedingEntry(ann);
		bottle.setFormulaStartAmount(90);
		// With only a bottle feed stored, the newest feed sets the header unit to ml; the default
		// measurement is not US.
		Flow.save(bottle, 180);
		Flow.reopen();
		assertTrue(header().endsWith("ml"));

		BreastfeedEntry breast = new BreastfeedEntry(ann);
		breast.setDuration(1200);
		// A 20-minute breastfeed, 60 minutes ago, is now newer than the 180-minute bottle feed.
		Flow.save(breast, 60);
		Flow.reopen();
		assertEquals("23min", header());
		assertEquals("02", text(page(), R.id.snapshot_hoursvalue));
		// The feeding button follows the newest feed type into the journals group.
		page().findViewById(R.id.snapshot_feedingbuttonlayout).performClick();
		Flow.settle();
		assertTrue(Flow.shown(JournalsActivityGroup.group) instanceof BreastfeedingJournalActivity);
		// Returns to the snapshot tab first, since the previous tap left the journals tab in
		// front.
		Flow.tab(0);
		page().findViewById(R.id.snapshot_feedinggraph).performClick();
		Flow.settle();
		assertTrue(Flow.shown(TrendsActivityGroup.trends_group) instanceof BreastFeedingTrendsActivity);
	}

	@Test
	public void tapsOpenTheJournalsAndTrendsInTheirTabs() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_BottleFeed);
		int[] taps = {R.id.snpshtChildInfoBar, R.id.snapshot_feedingbuttonlayout, R.id.snapshot_feedinggraph,
				R.id.snapshot_sleepingbuttonlayout, R.id.snapshot_sleepinggraph, R.id.snapshotchanging_layout,
				R.id.snapshot_changingbuttonlayout};
		Class<?>[] opened = {GrowthJournalActivity.class, BottleFeedingJournalActivity.class,
				BottleFeedingTrendsActivity.class, SleepingJournalActivity.class, SleepingTrendsActivity.class,
				DiaperChangeTrendsActivity.class, DiaperJournalActivity.class};
		// Each tap starts from tab 0 again. A class whose simple name contains Journal must open
		// in the journals tab, any other in trends.
		for (int i = 0; i < taps.length; i++) {
			Flow.tab(0);
			page().findViewById(taps[i]).performClick();
			Flow.settle();
			boolean journal = opened[i].getSimpleName().contains("Journal");
			assertEquals(journal ? "journals" : "trends", tabs.getTabHost().getCurrentTabTag());
			Activity shown = Flow.shown(journal ? JournalsActivityGroup.group : TrendsActivityGroup.trends_group);
			assertEquals(opened[i], shown.getClass());
			// The shown activity's decor view must hang under the current tab's view, not just
			// exist in the group.
			assertTrue("on screen", onScreen(shown.getWindow().getDecorView()));
		}
	}

	@Test
	public void swipingMakesTheShownChildCurrentForJournalsAndTrends() throws Exception {
		BabyJournalTabActivity tabs = Flow.firstChild("Ann", R.id.howFeedRadioButton_Breastfeed);
		// With one child the page indicator is hidden.
		assertEquals(View.GONE, Flow.find(Flow.screen(), R.id.indicator).getVisibility());
		// Bea has no running timers (-1 everywhere) and becomes pager item 1 after the reopen.
		Flow.addChild("Bea", -1, -1, -1, -1);
		Flow.reopen();
		View indicator = Flow.find(Flow.screen(), R.id.indicator);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals("Ann", text(page(), R.id.snpshtChildInfoBarNameLabel).trim());
		assertTrue("first dot filled", filledDotX(indicator) < indicator.getWidth() / 2);

		// Without animation, so one settle finishes the page change and the current child index
		// update.
		Flow.pager().setCurrentItem(1, false);
		Flow.settle();
		assertEquals(1, BabyJournalApp.getCurrentChildIndex());
		assertEquals("Bea", text(page(), R.id.snpshtChildInfoBarNameLabel).trim());
		assertTrue("second dot filled", filledDotX(indicator) > indicator.getWidth() / 2);
		Launcher.screenshot(tabs, "t4-snapshot-two");

		// The journals and trends pagers must open on the child last shown, item 1. Starting a
		// timer there must touch only Bea's record.
		Flow.tab(1);
		assertEquals(1, Flow.pager().getCurrentItem());
		Flow.row(R.id.journalTypesTableView, 0);
		assertEquals(1, Flow.pager().getCurrentItem());
		Flow.shownPage(Flow.pager()).findViewById(R.id.breastfeedingStartButton).performClick();
		Launcher.idle();
		assertEquals(-1, Flow.children().get(0).getRunningBreastfeedEntryID());
		assertNotEquals(-1, Flow.children().get(1).getRunningBreastfeedEntryID());

		Flow.tab(2);
		assertEquals(1, Flow.pager().getCurrentItem());
		Flow.row(R.id.journalTypesTableView, 0);
		assertTrue(Flow.shown(TrendsActivityGroup.trends_group) instanceof BreastFeedingTrendsActivity);
		assertEquals(1, Flow.pager().getCurrentItem());
	}

	/** The snapshot page on screen. */
	private static View page() {
		// Always goes to tab 0 first, so callers get the snapshot page even while another tab is
		// in front.
		Flow.tab(0);
		return Flow.shownPage(Flow.pager());
	}

	/**
	 * Climbs parents until it reaches the tab's view or a parent that is not a View; true only if
	 * the tab's view was on the path.
	 */
	private static boolean onScreen(View view) {
		View screen = Flow.screen();
		while (view != screen && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		return view == screen;
	}

	private static String header() {
		return ((CustomGraphView) page().findViewById(R.id.snapshot_feedinggraph)).getVertcalHeadertext();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Duration is in seconds, so 3600 is one hour.
	 */
	private static void sleep(Child child, long minutesAgo, float seconds, boolean daytime) {
		SleepEntry sleep = new SleepEntry(child);
		sleep.setDuration(seconds);
		sleep.setIsDaytimeSleepType(daytime);
		Flow.save(sleep, minutesAgo);
	}

	/** My Profile tab: the measurement row, then US in its list. */
	private static void chooseUsMeasurement() {
		// Row 0 of the settings table opens a list dialog; item 0 must store US under measurement
		// in myPrefs, which the assert checks.
		Flow.tab(4);
		Flow.row(R.id.settingsTableView, 0);
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Flow.settle();
		assertEquals("US", RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getString("measurement", null));
	}

	/** A red picture the size of a small photo, as a file the child's photo path can name. */
	private static String photo() throws Exception {
		// PNG is lossless, so the 100 quality has no effect. The file lives in the app's files
		// dir, and its path is returned for the child's photo field.
		Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ann.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Draws the page indicator and returns the x of its filled (blue) dot. */
	private static int filledDotX(View indicator) {
		// Scans the middle row left to right for the first strongly blue, weakly red pixel.
		// Callers compare it with half the width to tell the first dot from the second.
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		int y = indicator.getHeight() / 2;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			int pixel = bitmap.getPixel(x, y);
			if (Color.blue(pixel) > 150 && Color.red(pixel) < 100) {
				return x;
			}
		}
		throw new AssertionError("no filled dot");
	}
}
