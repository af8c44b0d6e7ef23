/*
 * Edits one bottle-feeding journal entry by hand. On creation it loads the entry named by the
 * "entryId" extra; when that extra is absent, it creates a new entry and saves it at once, so
 * later changes update a stored row. A four-row table shows start time, amount fed, notes, and a
 * next-feeding or More row. Tapping a row starts a picker through the parent activity group, and
 * its result returns to onActivityResultForManualEntry. There each value is copied into the
 * fields, the entry is saved through DataController and the table is rebuilt.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.Date;

public class TrendsBottleFeedManualEntryActivity extends TrendsManualEntryActivity implements TrendsManulEntryInterface
{
	/**
	 * Request code for the amount picker, matched in onActivityResultForManualEntry.
	 */
	public static final int RESULT_AMOUNTFEED = 4;
	public static final int RESULT_DURATION = 2;
	private String measurement;
	/**
	 * Amount text without a unit suffix. It starts as "0.0" so that a new entry parses to 0 on its
	 * first save.
	 */
	private String amountfed = "0.0";
	/**
	 * Set only in US mode when an existing entry is loaded; otherwise it stays null, so the
	 * equality check in saveBottleFeedEntry is false.
	 */
	private String loaded_amountfed;
	/**
	 * Empty means no suggestion, which makes setUpUITable show a plain More row as the fourth row.
	 */
	private String next_feedtime = "";
	/**
	 * Assigned in loadSaveDataIfAvaliable before any save, and reused by every later save so they
	 * all update the same entry.
	 */
	BottleFeedingEntry entry;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BabyJournalUtils.setTitle(this, R.string.bottlefeeding, child);

		SharedPreferences appSharedPrefs = getSharedPreferences("myPrefs",Activity.MODE_PRIVATE);
		measurement=appSharedPrefs.getString("measurement","Metric");

		// The default -1 never matches the journal type, so a missing extra falls back to the
		// trends group.
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
		// 101 means the screen was opened from the journal tab
		if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
			parent_activity_group = JournalsActivityGroup.group;
		else
			parent_activity_group = TrendsActivityGroup.trends_group;

		// Registers this activity with the same group that the row click handlers launch pickers
		// from.
		if(parent_activity_group instanceof JournalsActivityGroup)
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		else
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);

		entryid = getIntent().getLongExtra("entryId", -1);
		
		// Computed before the table is built because the fourth row depends on it; entryid is the
		// existing id or -1 here.
		next_feedtime = BabyJournalUtils.nextFeedingTimeCalculation(TrendsBottleFeedManualEntryActivity.this, child, JournalEntry.JournalType.BOTTLEFEEDING, true, entryid);
		
		// The first build shows the default values; loadSaveDataIfAvaliable rebuilds the table
		// once an existing entry is loaded.
		setUpUITable();
		setUpDeleteButton();
		loadSaveDataIfAvaliable();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	/**
	 * Fills the fields from the stored entry, or creates and persists a fresh entry when no id was
	 * passed.
	 */
	private void loadSaveDataIfAvaliable()
	{
		// Get an instance of the entry corresponding to the entryid
		entryid = getIntent().getLongExtra("entryId", -1);
		if(entryid != -1)
		{
		    // The cast requires the stored entry with this id to be a bottle-feeding entry.
		    entry = (BottleFeedingEntry)(new DataController(this)).getJournalEntry(entryid);
			// Initialize the need values with the ones from the data controller
			//Passing the child argument for time since saved
			entry.setChild(child);
			if(entry.getLastSavedTime() != null)
				super.setUpLastSavedTimeLabel(BabyJournalUtils.stringFromDate(entry.getLastSavedTime()));
			
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			if(measurement.equals("US"))
			{
				// The fed amount is start minus stop. Entries saved by this screen keep stop at 0,
				// so start 120 with stop 0 shows 120.
				float bottle_value = (float) (entry.getFormulaStartAmount()-entry.getFormulaStopAmount());
				amountfed = ""+BabyJournalUtils.decimalFormatString(this, (float) BabyJournalUtils.convertMillilitersToOunces(bottle_value));
				// Keeps the formatted ounce text so that an unchanged amount can be recognised
				// when saving.
				loaded_amountfed = amountfed;
			}
			else
			{
				float bottle_value = (float) (entry.getFormulaStartAmount()-entry.getFormulaStopAmount());
				amountfed = ""+BabyJournalUtils.decimalFormatString(this, bottle_value);
			}
			notes = entry.getNote();
			setUpUITable();
		}
		else
		{
		    //Save data
		    entry = new BottleFeedingEntry(child);
		    
            // Saving here sets entryid to the new entry's id, so later saves, the delete button
            // and the More screen all use it.
            saveBottleFeedEntry();
		    
		}
	}
	
	
	
	private void setUpDeleteButton()
	{
		Button delete_entry =(Button) findViewById(R.id.deleteentry_btn);
		delete_entry.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) 
			{
		    	BabyJournalUtils.journalDeleteAlert(parent_activity_group,entryid,child,Constants.SCREEN_BOTTLEFEEDING);
			}
		});
	}

	private void setUpUITable()
	{
		UITableView uitable = (UITableView)findViewById(R.id.manual_entry_table_id);
		// Clearing first lets repeated calls replace the rows instead of appending to them.
		uitable.clear();
		String feeddisplay;
		if(measurement.equals("US"))
		{
			feeddisplay =amountfed+" "+getString(R.string.ozzero);
		}
		else
		{
			feeddisplay =amountfed+" "+getString(R.string.mlzero);
		}
		uitable.addBasicItem(getString(R.string.starttime),R.drawable.chevron_orange,starttime,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.amountfed),R.drawable.chevron_orange,feeddisplay,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.notes),R.drawable.chevron_orange,"",R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		
		// The row order must match the indices 0 to 3 handled in
		// BottleFeedManualEntryClickListener.
		if (next_feedtime.length() > 0)
		{
				uitable.addBasicItem((getString(R.string.next_suggested_feeding_time)+"        "+next_feedtime), R.drawable.chevron_orange, "More",R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		}
		else
		{
			 uitable.addBasicItem("",R.drawable.chevron_orange,getString(R.string.more),R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		}
			
		uitable.setClickListener(new BottleFeedManualEntryClickListener());
		uitable.commit();
	}

	public void onActivityResultForManualEntry(int requestcode, Intent data)
	{
		// Null data, such as a cancelled picker, leaves the fields and the stored entry untouched.
		if (data != null)
		{		
			Bundle bundle = data.getExtras();
			switch (requestcode)
			{
			case RESULT_STARTIME:
				starttime = bundle.getString("starttime");
				break;
			case RESULT_NOTES:
				notes = bundle.getString("notes");
				// An empty note is stored as null rather than as an empty string.
				if(notes.length() <= 0)
					notes = null;
				break;
			case RESULT_AMOUNTFEED:
				amountfed = bundle.getString("feed");
				break;
			default:
				break;	
			}
			//Save data			
			saveBottleFeedEntry();
			setUpUITable();
		}

	}
	
	/**
	 * Copies the screen fields into entry and persists it through DataController.
	 */
	private void saveBottleFeedEntry() {
		Date dt=null;
        try {
            // If parsing throws, the trace is printed and dt stays null when it is set on the
            // entry.
            dt = BabyJournalUtils.dateFromString(starttime);
         } catch (ParseException e) {
            e.printStackTrace();
        }
        entry.setStartTime(dt);
        Double double_amount=0.0;
        if(measurement.equals("US"))
        {
        	amountfed = amountfed.replace(" oz", "");
        	// Ounces are converted so that the stored amount is always in millilitres. An amount
        	// still as loaded keeps its stored millilitres, so the rounded ounces do not drift it.
        	double_amount=amountfed.equals(loaded_amountfed) ? entry.getFormulaStartAmount()-entry.getFormulaStopAmount() : BabyJournalUtils.convertOuncesToMilliliters(Double.parseDouble(amountfed));
        }
        else
        {
        	// Strips a unit suffix in case the amount text still carries one before it is parsed.
        	amountfed = amountfed.replace(" ml", "");
        	double_amount=Double.parseDouble(amountfed);
        }
		// The fed amount goes into the start field with a zero stop, so start 150 and stop 0
		// reload as 150.
		entry.setFormulaStartAmount((double_amount));
		entry.setFormulaStopAmount(0.0);
        entry.setNote(notes);
        WelcomeActivity.howFeed="";
        (new DataController(this)).saveJournalEntry(entry);

		// Reset entryid
		entryid = entry.getId();

	}


	/**
	 * Maps a tapped table row index to the screen that edits that value.
	 */
	private class BottleFeedManualEntryClickListener implements UITableView.ClickListener
	{
		public void onClick(int index)
		{
			Intent intent_note;
			switch(index)
			{
			case 0:
				 Intent intent = new Intent(parent_activity_group,
				 TrendsDateTimePickerActivity.class);
				 intent.putExtra("s_date", starttime);
				 // Launched through the parent group so that the result goes back through the
				 // group's registered listener.
				 parent_activity_group.startActivityForResult(intent,
				 RESULT_STARTIME);
				break;
			case 1: 
				Intent intent_amountfed = new Intent(TrendsBottleFeedManualEntryActivity.this, TrendsManualEntryPickerActivity.class);
				intent_amountfed.putExtra("type", Constants.PICKER_AMOUNTFED);
				// Passes the current amount text so the picker can open at the existing value.
				intent_amountfed.putExtra("set_amount", amountfed);
				parent_activity_group.startActivityForResult(intent_amountfed, RESULT_AMOUNTFEED);
				break;
			case 2:
				intent_note = new Intent(TrendsBottleFeedManualEntryActivity.this, TrendsNotesActivity.class);
				intent_note.putExtra("set_note", notes);
				parent_activity_group.startActivityForResult(intent_note, RESULT_NOTES);
				break;
			case 3:
				Intent intent_more = new Intent(TrendsBottleFeedManualEntryActivity.this, TrendsBottleFeedingMoreActivity.class);
				// Saves first, so the More screen, which reloads the entry by id, sees the current
				// values and a valid id.
				saveBottleFeedEntry();
				intent_more.putExtra("entryId", entryid);
				intent_more.putExtra("parent_screen", parent_screen_type);
				startActivity(intent_more);
				break;
			}
		}
	}
}
