/*
 * Drives the diaper and growth journal screens by touch and checks what each save writes. The
 * touch helpers turn screen sizes into drag paths: whole wheel rows, a fraction of the texture
 * bar's height, or a pixel distance on a ruler. The Journey helpers open and read screens. Each
 * save is found again with latest(), which relies on newer entries having larger ids. The growth
 * test runs once in metric and once after measurement(0), which the assertions show switches the
 * rulers to pounds and ounces and to inches.
 */
package com.galrania.ca.babyjournal.journal;

import static com.galrania.ca.babyjournal.journal.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.ColorConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;


/** Journal jobs 6 and 7: diaper change with the colour wheel and texture slider, growth with the rulers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalPickersTest {
	@Test
	public void diaperChangeSavesTypeColourAndTexture() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.diaperChangeTableView, 0);
		View page = page();
		click(page, R.id.diaperSelectButton);
		// Pressing select before a type is picked must not save anything.
		assertEquals(0, entries(0, JournalEntry.JournalType.DIAPER).size());
		click(page, R.id.diaperRadioButton_No1);
		// A wet-only change hides the colour and texture picker, so the saved entry keeps a clear
		// colour and an empty consistency.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.diaperColorTextureSelectionLayout).getVisibility());
		click(page, R.id.diaperSelectButton);
		DiaperEntry wet = (DiaperEntry) latest(JournalEntry.JournalType.DIAPER);
		assertEquals(1, wet.getTypeNumber());
		assertEquals("", wet.getConsistency());
		assertEquals(ColorConstant.DIAPER_COLOR_CLEAR, wet.getColorId());
		assertReview(TrendsDiaperChangeManualEntryActivity.class, wet.getId());

		back();
		tapRow(R.id.diaperChangeTableView, 0);
		page = page();
		click(page, R.id.diaperRadioButton_Both);
		assertEquals(View.VISIBLE, page.findViewById(R.id.diaperColorTextureSelectionLayout).getVisibility());
		// Three rows up from the starting colour lands on bright green, as the later assertion
		// checks.
		wheel(page, 3);
		// A touch a quarter of the way down the bar selects "chunky" and hides the "sticky" label.
		texture(page, 0.25f);
		assertEquals(View.VISIBLE, page.findViewById(R.id.chunkyTextView).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.stickyTextView).getVisibility());
		shot("t5-diaper");
		click(page, R.id.diaperSelectButton);
		DiaperEntry both = (DiaperEntry) latest(JournalEntry.JournalType.DIAPER);
		assertEquals(3, both.getTypeNumber());
		assertEquals(ColorConstant.DIAPER_COLOR_BRIGHTGREEN, both.getColorId());
		assertEquals("chunky", both.getConsistency());

		back();
		tapRow(R.id.diaperChangeTableView, 0);
		page = page();
		click(page, R.id.diaperRadioButton_No2);
		// Four rows down lands on black, and a touch near the bottom of the bar gives "loose".
		wheel(page, -4);
		texture(page, 0.95f);
		click(page, R.id.diaperSelectButton);
		DiaperEntry dirty = (DiaperEntry) latest(JournalEntry.JournalType.DIAPER);
		assertEquals(2, dirty.getTypeNumber());
		assertEquals(ColorConstant.DIAPER_COLOR_BLACK, dirty.getColorId());
		assertEquals("loose", dirty.getConsistency());
		// Each of the three presses of select saved exactly one entry for the first child.
		assertEquals(3, entries(0, JournalEntry.JournalType.DIAPER).size());
	}

	@Test
	public void growthSavesTheRulerReadingsInKgAndCm() throws Exception {
		newUserAtJournals("Mia");
		tapRow(R.id.growthTableView, 0);
		View page = page();
		// These are the starting readings of a fresh metric growth screen, before any ruler moves.
		assertEquals("3.6 kg", text(page, R.id.weight_value));
		assertEquals("50.0 cm", text(page, R.id.length_value));
		assertEquals("36.1 cm", text(page, R.id.head_value));
		HorizontalScrollView weight = (HorizontalScrollView) page.findViewById(R.id.weight_scrollview);
		// The finger is held at x 84 without lifting, so the scroll position can be read before
		// the snap.
		press(weight, 200, 20, 180, 20, 150, 20, 100, 20, 84, 20);
		int released = weight.getScrollX();
		// On the weight ruler one mark is 6 px, or 0.1 kg. A remainder above 3 means the position
		// is past the halfway point between two marks.
		assertTrue("lifted past half a step", released % 6 > 3);
		lift(weight, 84, 20);
		settle();
		settle();
		// Past halfway, the ruler snaps forward to the next mark. For example, released 118 is 19
		// marks plus 4 px, so it rests at (19 + 1) * 6 = 120.
		assertEquals("the ruler rests on the nearest mark", (released / 6 + 1) * 6, weight.getScrollX());
		// The label reads the mark count in tenths of a kilogram: 20 marks gives "2.0 kg".
		assertEquals((released / 6 + 1) / 10 + "." + (released / 6 + 1) % 10 + " kg", text(page, R.id.weight_value));
		ruler(page, R.id.length_scrollview, 60);
		ruler(page, R.id.head_scrollview, -40);
		shot("t5-growth");
		// The labels are kept before saving so the stored values can be compared with exactly what
		// the user saw.
		String[] shown = { text(page, R.id.weight_value), text(page, R.id.length_value), text(page, R.id.head_value) };
		click(page, R.id.growthournal_select_btn);
		GrowthEntry metric = (GrowthEntry) latest(JournalEntry.JournalType.GROWTH);
		assertEquals(number(shown[0], 0), metric.getWeight(), 0.001);
		assertEquals(number(shown[1], 0), metric.getLength(), 0.001);
		assertEquals(number(shown[2], 0), metric.getHeadCircumference(), 0.001);
		assertReview(TrendsGrowthManualEntryActivity.class, metric.getId());

		// measurement(0) switches the growth screen to imperial units, as the "7 lbs 12 oz" label
		// that follows shows.
		measurement(0);
		tapRow(R.id.growthTableView, 0);
		page = page();
		assertEquals("7 lbs 12 oz", text(page, R.id.weight_value));
		ruler(page, R.id.weight_scrollview, 50);
		HorizontalScrollView length = (HorizontalScrollView) page.findViewById(R.id.length_scrollview);
		press(length, 200, 20, 180, 20, 160, 20, 140, 20);
		int inches = length.getScrollX();
		lift(length, 140, 20);
		settle();
		settle();
		// Unlike the weight check above, this one allows a snap in either direction, to whichever
		// mark is nearest.
		assertEquals("the inch ruler rests on the nearest 0.1 in mark", Math.round(inches / 6f) * 6, length.getScrollX());
		shown = new String[] { text(page, R.id.weight_value), text(page, R.id.length_value) };
		View head = page.findViewById(R.id.head_scrollview);
		click(page, R.id.growthournal_select_btn);
		settle();
		// The head ruler was never touched. Its polling timer is read by reflection to prove that
		// leaving the screen cancelled it.
		Timer polling = ReflectionHelpers.getField(head, "ntimer");
		try {
			polling.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so reaching this line means the timer is still running.
			fail("the untouched head ruler still polls after its screen has left");
		} catch (IllegalStateException cancelled) {
		}
		GrowthEntry us = (GrowthEntry) latest(JournalEntry.JournalType.GROWTH);
		// Pounds and ounces become total ounces and then kilograms: "7 lbs 12 oz" is 124 oz, and
		// 124 / 35.27396 is about 3.515 kg.
		assertEquals((number(shown[0], 0) * 16 + number(shown[0], 2)) / 35.27396, us.getWeight(), 0.001);
		assertEquals(number(shown[1], 0) * 2.54, us.getLength(), 0.001);
		assertEquals(2, entries(0, JournalEntry.JournalType.GROWTH).size());
	}

	/**
	 * Picks the entry with the highest id, because ids grow with each save. Returns null when the
	 * child has no entry of that type.
	 */
	private static JournalEntry latest(JournalEntry.JournalType type) {
		JournalEntry latest = null;
		for (JournalEntry entry : entries(0, type)) {
			if (latest == null || entry.getId() > latest.getId()) {
				latest = entry;
			}
		}
		return latest;
	}

	/** Drags the colour wheel by whole rows (positive: up, to later colours). */
	private static void wheel(View page, int rows) {
		View wheel = page.findViewById(R.id.poopPickerWheel);
		// The height of one row is taken from the wheel's first child, so rows are assumed to
		// share that height.
		float row = ((android.view.ViewGroup) wheel).getChildAt(0).getHeight();
		float middle = wheel.getHeight() / 2f;
		// The finger starts at the middle of the wheel, passes a halfway point, and ends rows *
		// row above it. A negative count moves it down instead.
		drag(wheel, 50, middle, 50, middle - rows * row / 2, 50, middle - rows * row);
	}

	/** Touches the texture slider at a fraction of its height from the top. */
	private static void texture(View page, float fromTop) {
		View bar = page.findViewById(R.id.textureSeekBar);
		// A single point makes the drag a tap at x 10, at that depth in the bar.
		drag(bar, 10, bar.getHeight() * fromTop);
	}

	/** Drags a ruler to the left by the given pixels (negative: right) and lets it snap. */
	private static void ruler(View page, int id, int pixels) throws InterruptedException {
		// The first step of 10 px in the drag's direction starts the scroll before the long move.
		// For pixels 60 the path is x 160, 150, 100; for -40 it is 160, 170, 200.
		drag(page.findViewById(id), 160, 20, 160 - 10 * Integer.signum(pixels), 20, 160 - pixels, 20);
		settle();
	}

	/** The number at a word position of a ruler label such as "7 lbs 12 oz" or "50.0 cm". */
	private static float number(String label, int word) {
		// Words are split on single spaces: "7 lbs 12 oz" gives 7 at word 0 and 12 at word 2, and
		// "50.0 cm" gives 50.0 at word 0. A word that is not a number throws
		// NumberFormatException.
		return Float.parseFloat(label.split(" ")[word]);
	}
}
