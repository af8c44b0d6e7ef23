/*
 * Builds two NumberPickers in code and sets them from the intent's current value for the given
 * "type". That type also indexes TITLES and RESULT_KEYS. Each picker change runs updateResult,
 * which rebuilds result and the text shown above the pickers; Done hands result back under
 * RESULT_KEYS[type] with RESULT_OK. The "measurement" preference picks the unit: "US" gives ounces
 * for amounts, pounds and ounces for weight and inches for length, anything else stays metric.
 * Head circumference ignores that preference.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

/**
 * Picks a duration, an amount or a growth value for a manual entry, in the unit set in My Profile.
 * Done without any change returns the text passed in, which the callers keep as it is.
 */
public class TrendsManualEntryPickerActivity extends Activity {

	/**
	 * Indexed by type in the same order as TITLES, so type must be 0 to 5.
	 */
	private static final String[] RESULT_KEYS = { "duration", "pumped", "feed", "weight", "length", "headcircum" };

	private static final int[] TITLES = { R.string.duration, R.string.amountpumped, R.string.amountfed,
			R.string.weight, R.string.length, R.string.headcircumference };

	private int type;

	private boolean us;

	/**
	 * Starts as the caller's text from the "set_..." extra and is replaced on the first picker
	 * change.
	 */
	private String result;

	private NumberPicker first;

	private NumberPicker second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_hours_mins_picker_layout);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", Constants.PICKER_DURATION);
		// Any stored value other than "US", a missing one included, falls to "Metric" units.
		us = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("measurement", "Metric").equals("US");
		BabyJournalUtils.setTitle(this, TITLES[type], null);

		LinearLayout pickers = (LinearLayout) findViewById(R.id.hours_min_rel);
		first = new NumberPicker(this);
		second = new NumberPicker(this);
		pickers.addView(first);
		pickers.addView(second);

		String shown;
		long tenths;
		switch (type) {
		case Constants.PICKER_DURATION:
			result = intent.getStringExtra("set_duration");
			shown = result;
			// The duration in seconds is split into hours and minutes: first picker 0 to 23 hours,
			// second 0 to 59 minutes.
			int[] hours_min = BabyJournalUtils.convertSecondsToHrMinArray(intent.getFloatExtra("duration", 0));
			setUpPickers(23, hours_min[0], 59, hours_min[1]);
			break;
		case Constants.PICKER_AMOUNTPUMPED:
		case Constants.PICKER_AMOUNTFED:
			result = intent.getStringExtra("set_amount");
			shown = result + " " + getString(us ? R.string.ozzero : R.string.mlzero);
			// The amount text must parse as a double, or parseDouble throws. In US units "4.3"
			// gives 43 tenths, shown as 4 and 3. In metric "120.6" rounds to 121 on the first
			// picker, and -1 hides the second.
			double amount = Double.parseDouble(result);
			if (us) {
				tenths = Math.round(amount * 10);
				setUpPickers(30, (int) (tenths / 10), 9, (int) (tenths % 10));
			} else {
				setUpPickers(999, (int) Math.round(amount), -1, 0);
			}
			break;
		case Constants.PICKER_WEIGHT:
			result = intent.getStringExtra("set_weight");
			shown = result;
			float kg = intent.getFloatExtra("weight", 0);
			if (us) {
				// Kilograms become whole ounces, then pounds (0 to 40) and ounces (0 to 15). For
				// example, 100 ounces shows as 6 and 4.
				int oz = Math.round(kg * Constants.CONVERSION_FACTOR_OZ_IN_KG);
				setUpPickers(40, oz / 16, 15, oz % 16);
			} else {
				// Metric weight in tenths of a kilogram: 3.47 kg rounds to 35 tenths, shown as 3
				// and 5.
				tenths = Math.round(kg * 10);
				setUpPickers(20, (int) (tenths / 10), 9, (int) (tenths % 10));
			}
			break;
		case Constants.PICKER_LENGTH:
			result = intent.getStringExtra("set_length");
			shown = result;
			float cm = intent.getFloatExtra("length", 0);
			if (us) {
				// Centimetres are converted to inches and kept to tenths, then split into whole
				// inches (0 to 50) and tenths.
				tenths = Math.round(cm * Constants.CONVERSION_FACTOR_INCHES_IN_CM * 10);
				setUpPickers(50, (int) (tenths / 10), 9, (int) (tenths % 10));
			} else {
				tenths = Math.round(cm * 10);
				setUpPickers(120, (int) (tenths / 10), 9, (int) (tenths % 10));
			}
			break;
		default:
			result = intent.getStringExtra("set_circum");
			shown = result;
			// Head size is read straight from "head" in tenths, with no unit switch, up to 70.9.
			tenths = Math.round(intent.getFloatExtra("head", 0) * 10);
			setUpPickers(70, (int) (tenths / 10), 9, (int) (tenths % 10));
			break;
		}
		((TextView) findViewById(R.id.hoursminstext)).setText(shown);

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateResult();
			}
		};
		first.setOnValueChangedListener(listener);
		second.setOnValueChangedListener(listener);

		Button donebtn = (Button) findViewById(R.id.done_hours_btn);
		donebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(RESULT_KEYS[type], result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * Both pickers start at 0. A negative secondMax hides the second picker; only the metric
	 * amount uses this, and its updateResult branch then ignores b.
	 */
	private void setUpPickers(int firstMax, int firstValue, int secondMax, int secondValue) {
		first.setMinValue(0);
		first.setMaxValue(firstMax);
		first.setValue(firstValue);
		if (secondMax < 0) {
			second.setVisibility(View.GONE);
		} else {
			second.setMinValue(0);
			second.setMaxValue(secondMax);
			second.setValue(secondValue);
		}
	}

	/**
	 * Builds the result from the pickers: "text|seconds" for a duration, "text|kg" or "text|cm" for
	 * growth, and a bare number with a "." decimal point for an amount.
	 */
	private void updateResult() {
		int a = first.getValue();
		int b = second.getValue();
		String shown;
		switch (type) {
		case Constants.PICKER_DURATION:
			// For example, 2 and 30 gives 9000 seconds, so result is the formatted text followed
			// by "|9000".
			int seconds = a * 3600 + b * 60;
			shown = BabyJournalUtils.convertSecondsToHoursMinString(seconds, this);
			result = shown + "|" + seconds;
			break;
		case Constants.PICKER_AMOUNTPUMPED:
		case Constants.PICKER_AMOUNTFED:
			// US joins the pickers as "a.b", so 4 and 3 gives "4.3". Metric gives the whole number
			// alone.
			result = us ? a + "." + b : "" + a;
			shown = result + " " + getString(us ? R.string.ozzero : R.string.mlzero);
			break;
		case Constants.PICKER_WEIGHT:
			// US turns pounds and ounces back into total ounces, then kilograms: 6 and 4 is 100
			// ounces divided by the factor. Metric 3 and 5 gives 3.5.
			float kg = us ? (a * 16 + b) / Constants.CONVERSION_FACTOR_OZ_IN_KG : a + b / 10f;
			shown = BabyJournalUtils.formatWeightAsString(this, kg);
			result = shown + "|" + kg;
			break;
		case Constants.PICKER_LENGTH:
			// US inches with tenths are divided back into centimetres, so the stored value is
			// always in centimetres.
			float cm = us ? (a + b / 10f) / Constants.CONVERSION_FACTOR_INCHES_IN_CM : a + b / 10f;
			shown = BabyJournalUtils.formatLengthAsString(this, cm);
			result = shown + "|" + cm;
			break;
		default:
			// Whole and tenth parts are joined with no conversion, matching how onCreate read
			// "head".
			float head = a + b / 10f;
			shown = BabyJournalUtils.formatHeadSizeAsString(this, head);
			result = shown + "|" + head;
			break;
		}
		((TextView) findViewById(R.id.hoursminstext)).setText(shown);
	}

}
