/*
 * Edits one growth record (entry time, weight, length, head circumference, notes) as a tappable
 * table and saves it after every change. onCreate picks the parent activity group from the
 * "parent_screen" extra and registers for results through it. It then chooses metric or US display
 * strings from the "measurement" preference, builds the table, and either loads the record named
 * by "entryId" or creates and saves a new one with default values. Rows 0 to 4 start a picker or
 * the notes editor through the parent group, and each result returns to
 * onActivityResultForManualEntry, which stores the returned string, calls saveGrowthEntry and
 * rebuilds the table; row 5 saves and opens the follow-up screen. The row display strings and the
 * float fields are the state these steps share.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.Date;

public class TrendsGrowthManualEntryActivity extends TrendsManualEntryActivity implements
		TrendsManulEntryInterface {
	/**
	 * Display text for the weight row. After a picker returns, it may carry a "|" followed by the
	 * numeric value, which saveGrowthEntry splits off.
	 */
	private String weight;
	/**
	 * Same role as weight, for the length and head circumference rows.
	 */
	private String length;
	private String headcircum;

	/**
	 * Request codes for the three pickers. onActivityResultForManualEntry matches them, together
	 * with the inherited RESULT_STARTIME and RESULT_NOTES, to decide which field receives the
	 * returned string.
	 */
	public final static int RESULT_WEIGHT = 5;
	public final static int RESULT_LENGTH = 6;
	public final static int RESULT_HEADCIRCUMFERENCE = 7;
	/**
	 * Unit system read from preferences. Only the exact value "US" selects imperial display; any
	 * other value is treated as metric.
	 */
	private String measurement;
	/**
	 * Numeric values in stored units. They are passed to the pickers as starting values and are
	 * refreshed from the entry on every save.
	 */
	float weight_in_kg;
	float length_in_cm;
	float head_in_cm;

	/**
	 * Record being edited. loadSaveDataIfAvaliable assigns it before any save, so every later save
	 * writes this same object.
	 */
	GrowthEntry entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BabyJournalUtils.setTitle(this, R.string.growth, super.child);
		// A missing extra yields -1, which is not the journal type, so the trends group is chosen.
		parent_screen_type = this.getIntent().getIntExtra("parent_screen", -1);

		if (parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
			parent_activity_group = JournalsActivityGroup.group;
		else
			parent_activity_group = TrendsActivityGroup.trends_group;
		// Registers this screen with the chosen group, so results of activities started through
		// that group are handed to onActivityResultForManualEntry.
		if (parent_activity_group instanceof JournalsActivityGroup) {
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		} else {
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);
		}

		SharedPreferences sp = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		measurement = sp.getString("measurement", "Metric");

		// These resource strings are the placeholders a new entry shows. They contain no "|", so
		// the first save writes the hard-coded defaults instead of parsing them.
		if(measurement.equals("US")) {
			weight = getString(R.string.lbsoz);
			length = getString(R.string.inch19);
			headcircum = getString(R.string.cm36);
		} else {
			weight = getString(R.string.kg35);
			length = getString(R.string.cm50);
			headcircum = getString(R.string.cm36);
		}

		// The table is built before loading so that a new entry also has rows. Loading an existing
		// entry rebuilds the table with the stored values.
		setUpUITable();
		setUpDeleteButton();

		loadSaveDataIfAvaliable();

	}

	protected void onResume() {
		super.onResume();
	};

	private void loadSaveDataIfAvaliable() {
		// If this is the new entry, entryid = -1.
		entryid = this.getIntent().getLongExtra("entryId", -1);

		// A new entry is created and saved at once in the else branch. Because the save sets
		// entryid to the stored id, later saves take the entryid > -1 branches.
		if (entryid != -1) {
			DataController dc = new DataController(this);
			entry = (GrowthEntry) dc.getJournalEntry(entryid);
			entry.setChild(child);

			// The last-saved label is set only when the record has a save time.
			if (entry.getLastSavedTime() != null)
				super.setUpLastSavedTimeLabel(BabyJournalUtils
						.stringFromDate(entry.getLastSavedTime()));
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			weight_in_kg = entry.getWeight();
			length_in_cm = entry.getLength();
			if(measurement.equals("US")) {
				weight_in_kg = entry.getWeight();
				Log.d("weight_in_kg", "" + weight_in_kg);
				// Worked example: 3.5 kg * 35.27396 = 123.46 oz, kept to one decimal as 123.5. That
				// gives 7 lbs and 11.5 oz.
				float weight_in_oz = Math.round(weight_in_kg * Constants.CONVERSION_FACTOR_OZ_IN_KG * 10) / 10f;
				// The cast binds before the division, so whole pounds come from integer division
				// of the truncated ounces, while the remainder keeps its decimal part.
				int weight_lbs = (int) (weight_in_oz) / 16;
				float weight_oz = weight_in_oz % 16;
				weight = weight_lbs + " "+ getString(R.string.lbs)+" "+BabyJournalUtils.decimalFormatString(this,weight_oz)+ " " + getString(R.string.ozsmall);

				// The conversion is for display only; length_in_cm keeps the stored centimetres
				// for the picker.
				float inches_length = entry.getLength() *Constants.CONVERSION_FACTOR_INCHES_IN_CM;
				Log.d("legth_in_cm", "" + inches_length);
				length = BabyJournalUtils.decimalFormatString(this,inches_length) + " " + getString(R.string.in);
				Log.d("after decial format length", "" + length);
			}else {
				weight = BabyJournalUtils.decimalFormatString(this,entry.getWeight())+ " " + getString(R.string.kg);
				length = entry.getLength() + " " + getString(R.string.cm);
			}
			// Head circumference is shown in centimetres in both unit systems.
			head_in_cm = entry.getHeadCircumference();
			headcircum = entry.getHeadCircumference()+ " "+ getString(R.string.cm);
			notes = entry.getNote();
			// Rebuilds the table so the rows show the loaded values instead of the placeholders.
			setUpUITable();
		} else {
			entry = new GrowthEntry(child);
			saveGrowthEntry();
		}

	}

	private void setUpDeleteButton() {
		Button delete_entry = (Button) findViewById(R.id.deleteentry_btn);
		delete_entry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion goes through the parent group with the current entryid. This is already
				// a stored id, because new entries are saved on creation.
				BabyJournalUtils.deleteAlert(
						TrendsGrowthManualEntryActivity.this.parent_activity_group,
						entryid);
			}
		});

	}

	private void setUpUITable() {

		UITableView uitable = (UITableView) findViewById(R.id.manual_entry_table_id);
		// Clearing first lets this method run again after each change without duplicating rows.
		uitable.clear();

		// Row order fixes the click index used in GrowthManualEntryClickListener: 0 time, 1
		// weight, 2 length, 3 head circumference, 4 notes, 5 more. The rows and the switch must
		// change together.
		uitable.addBasicItem(getString(R.string.entrytime),
				R.drawable.blue_disclosure_indicator_selector, starttime,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.addBasicItem(getString(R.string.weight),
				R.drawable.blue_disclosure_indicator_selector, weight,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.addBasicItem(getString(R.string.length),
				R.drawable.blue_disclosure_indicator_selector, length,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.addBasicItem(getString(R.string.headcircumference),
				R.drawable.blue_disclosure_indicator_selector, headcircum,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		// The notes row always shows empty text; the note itself is passed only to the notes
		// editor.
		uitable.addBasicItem(getString(R.string.notes),
				R.drawable.blue_disclosure_indicator_selector, "",
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.addBasicItem("", R.drawable.blue_disclosure_indicator_selector,
				getString(R.string.more), R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.setClickListener(new GrowthManualEntryClickListener());
		uitable.commit();
	}

	private class GrowthManualEntryClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {

			switch (index) {
			// For start time
			case 0: {
				Intent d_intent = new Intent(
						TrendsGrowthManualEntryActivity.this.parent_activity_group,
						TrendsDateTimePickerActivity.class);
				// The picker gets the current time string, and its result is read back under
				// "starttime".
				d_intent.putExtra("s_date", starttime);
				TrendsGrowthManualEntryActivity.this.parent_activity_group.startActivityForResult(
						d_intent, RESULT_STARTIME);
			}
				break;
			// For weight
			case 1:
				Intent i_weight = new Intent(
						TrendsGrowthManualEntryActivity.this,
						TrendsManualEntryPickerActivity.class);
				// The picker receives both the display string and the stored kilogram value, plus
				// the picker type that selects its mode.
				i_weight.putExtra("set_weight", weight);
				i_weight.putExtra("weight", weight_in_kg);
				i_weight.putExtra("type", Constants.PICKER_WEIGHT);

				TrendsGrowthManualEntryActivity.this.parent_activity_group.startActivityForResult(
						i_weight, RESULT_WEIGHT);
				break;
			// For length
			case 2:
				Intent i_length = new Intent(
						TrendsGrowthManualEntryActivity.this,
						TrendsManualEntryPickerActivity.class);
				i_length.putExtra("set_length", length);
				i_length.putExtra("length", length_in_cm);
				i_length.putExtra("type", Constants.PICKER_LENGTH);

				TrendsGrowthManualEntryActivity.this.parent_activity_group.startActivityForResult(
						i_length, RESULT_LENGTH);
				break;

			// For head circumference
			case 3:
				Intent i_headcircum = new Intent(
						TrendsGrowthManualEntryActivity.this,
						TrendsManualEntryPickerActivity.class);
				i_headcircum.putExtra("set_circum", headcircum);
				i_headcircum.putExtra("head", head_in_cm);

				i_headcircum.putExtra("type", Constants.PICKER_HEADCIRCUM);

				TrendsGrowthManualEntryActivity.this.parent_activity_group.startActivityForResult(
						i_headcircum, RESULT_HEADCIRCUMFERENCE);
				break;
			// For notes
			case 4:
				Intent i_note = new Intent(
						TrendsGrowthManualEntryActivity.this,
						TrendsNotesActivity.class);
				i_note.putExtra("set_note", notes);
				TrendsGrowthManualEntryActivity.this.parent_activity_group.startActivityForResult(
						i_note, RESULT_NOTES);
				break;

			// For more
			case 5:
				Intent i_more = new Intent(
						TrendsGrowthManualEntryActivity.this,
						TrendsGrowthMoreActivity.class);
				// save the entry before moving on
				saveGrowthEntry();
				// The follow-up screen reloads the record by this id, so the save just above must
				// come first for it to see current values. The screen is started from this
				// activity, not the parent group, so no result comes back here.
				i_more.putExtra("parent_screen", parent_screen_type);
				i_more.putExtra("entryId", entryid);
				TrendsGrowthManualEntryActivity.this.startActivity(i_more);
				break;
			}
		}
	}

	@Override
	public void onActivityResultForManualEntry(int requestcode, Intent data) {
		// A null result changes nothing and skips the save.
		if (data != null) {
			Bundle b = data.getExtras();

			switch (requestcode) {
			case RESULT_STARTIME:
				starttime = b.getString("starttime");
				break;

			case RESULT_NOTES:
				notes = b.getString("notes");

				// An empty note is stored as null rather than as an empty string.
				if (notes.length() <= 0) {
					notes = null;
				}

				break;

			case RESULT_WEIGHT:
				weight = b.getString("weight");
				break;
			case RESULT_LENGTH:
				length = b.getString("length");
				break;
			case RESULT_HEADCIRCUMFERENCE:
				headcircum = b.getString("headcircum");
				break;
			}

			// Each accepted result is saved at once, and the table is then rebuilt so the row
			// shows the new display string.
			saveGrowthEntry();
			setUpUITable();

		}
	}

	private void saveGrowthEntry() {

		// A start time that fails to parse only prints the stack trace and leaves dt null, which
		// is then written to the entry.
		java.util.Date dt = null;
		try {
			dt = BabyJournalUtils.dateFromString(starttime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		entry.setStartTime(dt);

		// Each measurement follows three cases. A "text|number" string is split at the first "|",
		// with the text kept for display and the number stored; otherwise a saved record keeps its
		// stored value; otherwise a brand-new entry gets a default. Example: "5 kg|5.0" leaves
		// weight as "5 kg" and stores 5.0.
		if (weight.indexOf("|") != -1) {

			String weight_temp1 = weight.substring(0, weight.indexOf("|"));
			String weight_temp2 = weight.substring(weight.indexOf("|") + 1,
					weight.length());
			weight = weight_temp1;
			// Float.parseFloat throws NumberFormatException if the text after "|" is not a number,
			// and nothing here catches it.
			entry.setWeight(Float.parseFloat(weight_temp2));
			weight_in_kg = entry.getWeight();


		} else if (entryid > -1) {
			entry.setWeight(entry.getWeight());
			weight_in_kg = entry.getWeight();
		} else {
			if(measurement.equals("US")){
				// default of 123 oz, stored in kg
				entry.setWeight(123.0f / Constants.CONVERSION_FACTOR_OZ_IN_KG);
				weight_in_kg = entry.getWeight();
			}else {
				entry.setWeight(3.5f);
				weight_in_kg = 3.5f;
			}

		}
		// Re-reads the value so weight_in_kg matches whatever the branch above set.
		weight_in_kg = entry.getWeight();

		if (length.indexOf("|") != -1) {

			String length_temp1 = length.substring(0, length.indexOf("|"));
			String length_temp2 = length.substring(length.indexOf("|") + 1,
					length.length());
			length = length_temp1;
			entry.setLength(Float.parseFloat(length_temp2));
			length_in_cm = entry.getLength();

		} else if (entryid > -1) {

			entry.setLength(entry.getLength());
			length_in_cm = entry.getLength();

		} else {
			if(measurement.equals("US")) {
				// 49.53 cm is exactly 19.5 in. The display string is left as it was.
				entry.setLength(49.53f);
				length_in_cm = entry.getLength();
			}else {
				entry.setLength(50f);
				length_in_cm = 50f;
			}
		}

		if (headcircum.indexOf("|") != -1) {

			String circum_temp1 = headcircum.substring(0,
					headcircum.indexOf("|"));
			String circum_temp2 = headcircum.substring(
					headcircum.indexOf("|") + 1, headcircum.length());

			headcircum = circum_temp1;

			entry.setHeadCircumference(Float.parseFloat(circum_temp2));
			head_in_cm = entry.getHeadCircumference();

		} else if (entryid > -1) {

			entry.setHeadCircumference(entry.getHeadCircumference());
			head_in_cm = entry.getHeadCircumference();

		} else {
			// The head circumference default is the same in both unit systems.
			entry.setHeadCircumference(36.0f);
			head_in_cm = 36;
		}

		entry.setNote(notes);

		DataController dc = new DataController(this);
		dc.saveJournalEntry(entry);
		// After the first save of a new entry, this turns -1 into the stored id. Later saves then
		// keep stored values, and delete and the follow-up screen receive a real id.
		entryid = entry.getId(); // refresh entryid
	}

}
