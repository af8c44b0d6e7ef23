/*
 * Lets the user view and edit one breastfeeding journal entry through a table of tappable rows:
 * start time, duration, start side, fed on both sides, notes, and a next-feeding or "more" row.
 * onCreate picks the hosting activity group from the "parent_screen" extra and registers with it
 * for forwarded results. It then builds hidden spinners, the table and the delete button, and
 * either loads the entry named by "entryId" or creates a new one and saves it at once. Each picker
 * result and each spinner change after the first goes through saveBreastFeedingEntry, which turns
 * the display strings back into entry values and stores the entry, and then the table is rebuilt
 * from those strings.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.Date;

public class TrendsBreastFeedManualEntryActivity extends TrendsManualEntryActivity implements TrendsManulEntryInterface {
	/**
	 * Request code for the duration picker, matched in onActivityResultForManualEntry alongside
	 * the inherited start time and notes codes.
	 */
	public static final int RESULT_DURATION = 2;
	private BreastfeedEntry entry;
	/**
	 * Display text for the duration; right after a timer result it holds "hr:min|totalsecond"
	 * until saveBreastFeedingEntry rewrites it.
	 */
	private String duration;
	private String startside;
	private String feedonbothside;
	Spinner start_side_spinner;
	Spinner fedonboth_spinner;
	/**
	 * A Spinner reports its initial selection through onItemSelected; these flags make that first
	 * call only set the flag, so building the spinners does not trigger a save.
	 */
	boolean isStartSideClicked = false;
	boolean isFedOnBothSideClicked = false;
	private String next_feedtime = "";
	RelativeLayout main_layout;
	/**
	 * Stored duration in seconds, handed to the duration picker so it can open at the current
	 * value.
	 */
	float duration_in_seconds = 0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main_layout = (RelativeLayout)findViewById(R.id.main_layout);
		
		// Any value other than the journal type, including the -1 default, selects the trends
		// group.
		parent_screen_type = this.getIntent().getIntExtra("parent_screen", -1);
		
		
		if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
			parent_activity_group = JournalsActivityGroup.group;
		else
			parent_activity_group = TrendsActivityGroup.trends_group;
		
		// Pickers are started through parent_activity_group, so their results reach the group,
		// which forwards them to onActivityResultForManualEntry.
		if(parent_activity_group instanceof JournalsActivityGroup){
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		}
		else{
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);
		}
		
		
		BabyJournalUtils.setTitle(this,R.string.breastfeeding,child);
		
		// default value
		duration = getString(R.string.minzero);
		startside = getString(R.string.left);
		feedonbothside = getString(R.string.no);
	
		// The entry id is read here because the next-feeding calculation takes it.
		entryid = getIntent().getLongExtra("entryId", -1);
		//Calling Function to get the "Next Feeding Time" 
		next_feedtime = BabyJournalUtils.nextFeedingTimeCalculation(this, child, JournalEntry.JournalType.BREASTFEEDING, true, entryid);
		
		entryid = getIntent().getLongExtra("entryId", -1);
	
		// Spinners must exist before loadSaveDataIfAvaliable sets their selection, and the table
		// is drawn once with defaults before any loaded values replace them.
		setUpSpinner(main_layout);
		setUpUITable();
		setUpDeleteButton();
		loadSaveDataIfAvaliable();
		
		
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * An id of -1 means a new entry. For an existing entry the stored values are turned into
	 * display strings and spinner positions, and the table is redrawn. A new entry is saved
	 * straight away, so entryid holds the stored id before delete or More is used.
	 */
	private void loadSaveDataIfAvaliable(){
		entryid = this.getIntent().getLongExtra("entryId", -1);
		if(entryid != -1){
			DataController dataController = new DataController(this);
			entry = (BreastfeedEntry)dataController.getJournalEntry(entryid);
			entry.setChild(child);
			if(entry.getLastSavedTime() !=null)
				super.setUpLastSavedTimeLabel(BabyJournalUtils.stringFromDate(entry.getLastSavedTime()));
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			duration_in_seconds = entry.getDuration();
			duration = BabyJournalUtils.convertSecondsToHoursMinString(entry.getDuration(),this);
			// Any start side other than the left constant is shown as right; positions 0 and 1
			// assume the R.array.StartSide order is left, then right.
			if (entry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)) {
				startside = getString(R.string.left);
				if(start_side_spinner!=null)start_side_spinner.setSelection(0);
			} else {
				startside = getString(R.string.right);
				if(start_side_spinner!=null)start_side_spinner.setSelection(1);
			}
			boolean isFeedBothSide = entry.getDidFeedOnBothSides();
			if(isFeedBothSide){
				feedonbothside = getString(R.string.yes);
			}
			else{
				feedonbothside = getString(R.string.no);
			}
			if(fedonboth_spinner!=null){
				// Position 1 means yes and 0 means no, matching the order assumed in setUpSpinner.
				if(feedonbothside.equalsIgnoreCase(getString(R.string.yes))){
					fedonboth_spinner.setSelection(1);
				}
				else{
					fedonboth_spinner.setSelection(0);
				}
			}
			notes =entry.getNote();
			setUpUITable();
			
		}else{
			entry = new BreastfeedEntry(child);
			saveBreastFeedingEntry();
		}
		
	}
	private void setUpDeleteButton(){
		Button delete_entry = (Button) findViewById(R.id.deleteentry_btn);		
		delete_entry.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BabyJournalUtils.journalDeleteAlert(parent_activity_group, entryid, child, Constants.SCREEN_BREASTFEEDING);
			}			
		});
	}
	/**
	 * The spinners are never shown; they are added invisible to the layout so that table rows 2
	 * and 3 can open their dropdowns with performClick. Any spinner from an earlier call is
	 * removed first so repeated calls do not stack views. The spinners take the activity group as
	 * their context.
	 */
	private void setUpSpinner(RelativeLayout main){
		ArrayAdapter<CharSequence> start_side_adapter = ArrayAdapter.createFromResource(
				this, R.array.StartSide, android.R.layout.simple_spinner_item);
		start_side_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if(start_side_spinner !=null){
			main.removeView(start_side_spinner);
		}
		 start_side_spinner = new Spinner(parent_activity_group);
		start_side_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The chosen item text is stored as is; saveBreastFeedingEntry compares it with
				// R.string.left and R.string.yes, so the array entries must match those strings
				// exactly.
				startside = start_side_spinner.getItemAtPosition(position).toString();
				if(isStartSideClicked){
					saveBreastFeedingEntry();
					setUpUITable();

				}else{
					isStartSideClicked = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}			
		});		
		start_side_spinner.setAdapter(start_side_adapter);
		start_side_spinner.setPrompt(getString(R.string.startside));
		start_side_spinner.setVisibility(Spinner.INVISIBLE);
		main.addView(start_side_spinner);
		
		ArrayAdapter<CharSequence> fedonboth_adapter = ArrayAdapter.createFromResource(
				this, R.array.FedOnBothSides, android.R.layout.simple_spinner_item);
		fedonboth_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if(fedonboth_spinner !=null){
			main.removeView(fedonboth_spinner);
		}
		 fedonboth_spinner = new Spinner(parent_activity_group);
		if(feedonbothside.equalsIgnoreCase(getString(R.string.yes))){
			fedonboth_spinner.setSelection(1);
		}
		else{
			fedonboth_spinner.setSelection(0);
		}
		
		fedonboth_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				feedonbothside = fedonboth_spinner.getItemAtPosition(position).toString();
				if(isFedOnBothSideClicked){
					saveBreastFeedingEntry();
					setUpUITable();
					
				}else{
				
					isFedOnBothSideClicked = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}			
		});	
		
		
		fedonboth_spinner.setAdapter(fedonboth_adapter);
		fedonboth_spinner.setPrompt(getString(R.string.feedonbothside));
		fedonboth_spinner.setVisibility(Spinner.INVISIBLE);
		main.addView(fedonboth_spinner);
		
	}
	
	/**
	 * Rebuilds all six rows from the current display fields. Row order is what
	 * BreastFeedingManualEntryClickListener uses as the index (0 start time to 5 more), so the two
	 * must change together. The notes row always shows an empty value.
	 */
	private void setUpUITable(){
		UITableView uitable = (UITableView)this.findViewById(R.id.manual_entry_table_id);
		uitable.clear();
		uitable.addBasicItem(getString(R.string.starttime), R.drawable.chevron_orange, starttime,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.duration), R.drawable.chevron_orange, duration, 
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.startside), R.drawable.chevron_orange, startside, 
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.feedonbothside), R.drawable.chevron_orange, feedonbothside,		
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.notes), R.drawable.chevron_orange, "",
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		// With a suggested time, the last row shows it in the title beside "More"; with none, it
		// shows a blank title and the localized "more" label.
		if(next_feedtime.length() > 0)
			uitable.addBasicItem(getString(R.string.next_suggested_feeding_time)+"        "+next_feedtime, R.drawable.chevron_orange, "More", 
					R.drawable.table_background_top_selector,
					R.drawable.table_background_middle_selector,
					R.drawable.table_background_bottom_selector);
		else
			uitable.addBasicItem("", R.drawable.chevron_orange, getString(R.string.more), 
					R.drawable.table_background_top_selector,
					R.drawable.table_background_middle_selector,
					R.drawable.table_background_bottom_selector);
		uitable.setClickListener(new BreastFeedingManualEntryClickListener());
		uitable.commit();
	}
	
	@Override
	public void onActivityResultForManualEntry(int requestcode, Intent data){
		// A null intent, such as from a cancelled picker, leaves the entry unsaved and the table
		// unchanged.
		if(data != null){
			Bundle bundle = data.getExtras();
			 switch (requestcode) {
			 case RESULT_STARTIME: 
				 	starttime = bundle.getString("starttime");
				 	break;
			 case RESULT_NOTES: 
				 	notes = bundle.getString("notes");
				 	// An empty note is stored as null rather than an empty string.
				 	if(notes.length() <= 0)
				 		notes = null;
				 	break;
			 case RESULT_DURATION:
				 duration = bundle.getString("duration");
				 break;
			 }
			// Runs for every non-null result, including a request code not matched above.
			saveBreastFeedingEntry();

			 setUpUITable();
		}
	}

	
	/**
	 * Copies the display fields into the entry and stores it. If the start time fails to parse,
	 * the stack trace is printed and the start time is set to null.
	 */
	private void saveBreastFeedingEntry() {
		Date dt = null;
		try {
			dt = BabyJournalUtils.dateFromString(starttime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		entry.setStartTime(dt);
		
		// For example "0:05|312" gives seconds "312", so the stored duration becomes 312 seconds
		// and the display string becomes the hours and minutes form. Without a "|", an existing
		// entry keeps its stored duration.
		if(duration.indexOf("|") != -1){
			// returned from the timer
			// format will be "hr:min|totalsecond"
			String temp1 = duration.substring(0,duration.indexOf("|"));
			String seconds = duration.substring(duration.indexOf("|")+1,duration.length());
			duration = BabyJournalUtils.convertSecondsToHoursMinString(Float.parseFloat(seconds),this);
			entry.setDuration(Float.parseFloat(seconds));
		}else if(entryid > -1 ){
				entry.setDuration(entry.getDuration());
		}
		
		// Side and yes/no are derived by comparing text with the localized strings, so anything
		// other than left or yes saves as right or false.
		if(startside.equals(getString(R.string.left)))
			entry.setStartSide(Constants.BREASTFEEDING_STARTSIDE_LEFT);
		else
			entry.setStartSide(Constants.BREASTFEEDING_STARTSIDE_RIGHT);
		
		if(feedonbothside.equals(getString(R.string.yes)))
			entry.setDidFeedOnBothSides(true);
		else
			entry.setDidFeedOnBothSides(false);
		
		entry.setNote(notes);
		// Kept in step with the entry so the next duration picker opens at the saved value.
		duration_in_seconds = entry.getDuration();
		WelcomeActivity.howFeed = "";
		DataController dataController = new DataController(TrendsBreastFeedManualEntryActivity.this);
		dataController.saveJournalEntry(entry);
		// Later saves, delete and the More screen use the id taken from the entry after saving.
		entryid = entry.getId();
	}
	
	
	private class BreastFeedingManualEntryClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Cases follow the row order built in setUpUITable.
			switch(index){
				case 0:
					Intent intent_datetime = new Intent(parent_activity_group,TrendsDateTimePickerActivity.class);
					intent_datetime.putExtra("s_date", starttime);
					parent_activity_group.startActivityForResult(intent_datetime, RESULT_STARTIME);
					break;
				case 1:
					Intent intent_time = new Intent(TrendsBreastFeedManualEntryActivity.this,TrendsManualEntryPickerActivity.class);
					intent_time.putExtra("type", Constants.PICKER_DURATION);
					intent_time.putExtra("set_duration", duration);
					intent_time.putExtra("duration", duration_in_seconds);
					parent_activity_group.startActivityForResult(intent_time, RESULT_DURATION);
					break;
				case 2:
					// Rows 2 and 3 open the hidden spinners' dropdowns; the selection handlers do
					// the save and redraw.
					start_side_spinner.performClick();
					break;
				case 3:
					fedonboth_spinner.performClick();
					break;
				case 4:
					Intent intent_note = new Intent(TrendsBreastFeedManualEntryActivity.this,TrendsNotesActivity.class);
					intent_note.putExtra("set_note", notes);
					parent_activity_group.startActivityForResult(intent_note, RESULT_NOTES);
					break;
				case 5:
					Intent intent_more = new Intent(TrendsBreastFeedManualEntryActivity.this, TrendsBreastFeedMoreActivity.class);
					// Saves first so the More screen reads an up-to-date entry by its id.
					saveBreastFeedingEntry();
					intent_more.putExtra("parent_screen",parent_screen_type);
					intent_more.putExtra("entryId", entryid);
					startActivity(intent_more);
					break;
			}
		}
	}

}
