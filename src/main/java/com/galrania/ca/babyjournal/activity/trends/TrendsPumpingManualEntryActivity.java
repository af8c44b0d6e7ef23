/*
 * Lets the user edit one pumping journal entry through a five-row table: start time, duration,
 * amount pumped, notes and "more". On create it picks the parent activity group from the
 * "parent_screen" extra and registers for results there, reads the unit preference, and then loads
 * the entry given by "entryId" or creates and saves a new one. Each row starts a picker through
 * the parent group. Its result comes back in onActivityResultForManualEntry, which updates the
 * matching display string, saves and redraws the table. The fields hold display strings, and
 * savePumpingEntry turns them back into stored values (seconds, millilitres) and writes them
 * through DataController.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.Date;

public class TrendsPumpingManualEntryActivity extends  TrendsManualEntryActivity implements TrendsManulEntryInterface {
	
	/**
	 * Request code for the duration picker, matched in the switch of
	 * onActivityResultForManualEntry.
	 */
	public static final int RESULT_DURATION = 2;
	/**
	 * Duration as shown in the table; right after a picker result it may hold the "text|seconds"
	 * form that savePumpingEntry splits and replaces.
	 */
	private String duration;
	/**
	 * Request code for the amount-pumped picker, matched in onActivityResultForManualEntry.
	 */
	public static final int RESULT_AMOUNTPUMPED = 3;
	/**
	 * Amount in the user's unit as shown; starts at "0" so a brand-new entry still parses in
	 * savePumpingEntry.
	 */
	private String amountpumped="0";
	/**
	 * Ounce string as first loaded (US only); savePumpingEntry compares against it to keep the
	 * stored millilitres when the amount is unchanged.
	 */
	private String loaded_amountpumped;
	/**
	 * "US" selects ounces; any other value, including the "Metric" default, selects millilitres.
	 */
	private String measurement;
	/**
	 * Duration of the last saved entry in seconds, handed to the duration picker.
	 */
	float duration_in_seconds = 0;
	PumpingEntry entry;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BabyJournalUtils.setTitle(this, R.string.pumping, child);
		// A missing extra gives -1, which falls to the trends group below.
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
		if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL){
			parent_activity_group = JournalsActivityGroup.group;
			
		}else{
			parent_activity_group = TrendsActivityGroup.trends_group;
		}
		// Picker results started through parent_activity_group reach this activity only through
		// this listener registration.
		if(parent_activity_group instanceof JournalsActivityGroup){
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		}else{
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);
		}
		duration =getString(R.string.minzero);

		SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Must be read before setUpUITable and loadSaveDataIfAvaliable, both of which branch on
		// it.
		measurement = settings.getString("measurement", "Metric");
		setUpDeleteButton();
		setUpUITable();
		// The table is first drawn with defaults; loading an existing entry redraws it with stored
		// values.
		loadSaveDataIfAvaliable();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	 private void loadSaveDataIfAvaliable() {

		 // -1 marks a new entry.
		 entryid = getIntent().getLongExtra("entryId",-1);
		 if(entryid !=-1){
			 DataController controller = new DataController(this);
			 entry = (PumpingEntry)controller.getJournalEntry(entryid);
			 entry.setChild(child);
			 if(entry.getLastSavedTime()!=null)
			 {
				 super.setUpLastSavedTimeLabel(BabyJournalUtils.stringFromDate(entry.getLastSavedTime()));
			 }
			 
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			// The raw seconds are kept separately for the picker, since the display string can't
			// be fed back to it.
			duration =  BabyJournalUtils.convertSecondsToHoursMinString(entry.getDuration(),this);
			duration_in_seconds = entry.getDuration();
			double end_amount =entry.getEndAmountPumped();
			// Stored millilitres become a formatted ounce string for US users; metric users see
			// whole millilitres, e.g. 62.6 ml shows as "63".
			if(measurement.equals("US")){
				end_amount = BabyJournalUtils.convertMillilitersToOunces(end_amount);
				amountpumped =""+BabyJournalUtils.decimalFormatString(this,end_amount);
				loaded_amountpumped = amountpumped;
			}else {
				amountpumped =""+Math.round(end_amount);
			}
			notes = entry.getNote();
			setUpUITable();
			
		 }else{
			 // A new entry is saved at once so entryid holds a stored id for the delete button and
			 // the "more" screen.
			 entry = new PumpingEntry(child);
			 savePumpingEntry();
		 }
		
	}
	 private void setUpDeleteButton() {
		 Button delete_entry = (Button)findViewById(R.id.deleteentry_btn);
		 delete_entry.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BabyJournalUtils.journalDeleteAlert(parent_activity_group,entryid, child,Constants.SCREEN_PUMPING);
				
			}
			 
		 });
	}
	 private void setUpUITable(){
		 UITableView uitable = (UITableView)findViewById(R.id.manual_entry_table_id);
		    // Clearing first keeps repeated calls from stacking duplicate rows.
		    uitable.clear();
		    
		    String pumpdisplay = "";
		    if(measurement.equals("US")){
		    	pumpdisplay = amountpumped+" "+getString(R.string.ozzero);
			}else{
				pumpdisplay = amountpumped+" "+getString(R.string.mlzero);
			}
		    
		    // Row order must match the indexes in PumpingManualEntryClickListener: 0 start time, 1
		    // duration, 2 amount, 3 notes, 4 more.
		    uitable.addBasicItem(getString(R.string.starttime),R.drawable.chevron_orange,starttime,R.drawable.table_background_top_selector, 
		    		R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		    uitable.addBasicItem(getString(R.string.duration),R.drawable.chevron_orange,duration,R.drawable.table_background_top_selector, 
		    		R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		    uitable.addBasicItem(getString(R.string.amountpumped),R.drawable.chevron_orange,pumpdisplay,R.drawable.table_background_top_selector, 
		    		R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		    uitable.addBasicItem(getString(R.string.notes),R.drawable.chevron_orange,"",R.drawable.table_background_top_selector, 
		    		R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		    uitable.addBasicItem("",R.drawable.chevron_orange,getString(R.string.more),R.drawable.table_background_top_selector, 
		    		R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		    uitable.setClickListener(new PumpingManualEntryClickListener());
		    uitable.commit();
	    
		 
	 }
	 /* In the event that you need to perform different functionality
	  * based on activity results from another activity
	  */

		  @Override
		  public void onActivityResultForManualEntry(int requestcode, Intent data) {
			 // With no data returned, nothing is changed or saved.
			 if(data !=null){
						 Bundle bundle = data.getExtras();
						 switch(requestcode){
						 case RESULT_STARTIME:
							 starttime = bundle.getString("starttime");
							 break;
						 case RESULT_NOTES:
							 notes =  bundle.getString("notes");
							 // An empty note is stored as null rather than "".
							 if(notes.length()<=0){
								 notes = null;
							 }
							 break;
						 case RESULT_DURATION:
							 duration = bundle.getString("duration");
							 break;
						 case RESULT_AMOUNTPUMPED:
							 amountpumped = bundle.getString("pumped");
							 break;
							default:
								break;
						 }
						 // Saving before redrawing turns a "text|seconds" duration back into
						 // display text before the table shows it.
						 savePumpingEntry();
						 setUpUITable();
						
					 }
				
			
			
		}
		 /**
		  * Dispatches on the row index set by the order of addBasicItem calls in setUpUITable.
		  */
		 private class PumpingManualEntryClickListener implements UITableView.ClickListener {
				@Override
				public void onClick(int index) {
					Intent intent;
					switch(index){
					case 0://date - starttime
						intent = new Intent(TrendsPumpingManualEntryActivity.this, TrendsDateTimePickerActivity.class);
						intent.putExtra("s_date", starttime);
						parent_activity_group.startActivityForResult(intent,RESULT_STARTIME);
						break;
					case 1://duration
						Intent intent_time = new Intent(TrendsPumpingManualEntryActivity.this, TrendsManualEntryPickerActivity.class);
						intent_time.putExtra("type", Constants.PICKER_DURATION);
						// The picker gets both the seconds and the current display string.
						intent_time.putExtra("duration", duration_in_seconds);
						intent_time.putExtra("set_duration", duration);
						parent_activity_group.startActivityForResult(intent_time,RESULT_DURATION);
						break;
					case 2:
						
							 Intent intent_amountpumped = new Intent(TrendsPumpingManualEntryActivity.this, TrendsManualEntryPickerActivity.class);
							 intent_amountpumped.putExtra("type", Constants.PICKER_AMOUNTPUMPED);
							 intent_amountpumped.putExtra("set_amount", amountpumped);
							 parent_activity_group.startActivityForResult(intent_amountpumped,RESULT_AMOUNTPUMPED);
						
						break;
					case 3: //notes	
						Intent intent_note = new Intent(TrendsPumpingManualEntryActivity.this, TrendsNotesActivity.class);
						intent_note.putExtra("set_note", notes);
						parent_activity_group.startActivityForResult(intent_note,RESULT_NOTES);
						break;
					case 4://more
						Intent intent_more = new Intent(TrendsPumpingManualEntryActivity.this, TrendsPumpingMoreActivity.class);
						// Saving first lets the "more" screen, which reloads by entryId, see the
						// current values.
						savePumpingEntry();
						intent_more.putExtra("parent_screen", parent_screen_type);
						intent_more.putExtra("entryId", entryid);
						// Started on this activity rather than the parent group, and no result is
						// expected back.
						startActivity(intent_more);
						break;
						default:
							break;
					}
					
				}
		 }
		 private void savePumpingEntry(){
			 // If parsing fails, dt stays null and the start time is set to null.
			 Date dt = null;
			 try {
				 dt = BabyJournalUtils.dateFromString(starttime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			

			entry.setStartTime(dt);
			// A picker result such as "x|5400" yields 5400 seconds, which becomes both the stored
			// duration and a freshly formatted display string.
			if(duration.indexOf("|")!=-1){
				String temp1 = duration.substring(0,duration.indexOf("|"));
				String seconds = duration.substring(duration.indexOf("|")+1,duration.length());
				duration = BabyJournalUtils.convertSecondsToHoursMinString(Float.parseFloat(seconds),this);
				entry.setDuration(Float.parseFloat(seconds));
			}else if(entryid >-1){
				entry.setDuration(entry.getDuration());
			}
			Double double_amount = 0.0;
			if(measurement.equals("US")){
				// The unit suffix is stripped before parsing. US amounts are converted to
				// millilitres, so storage is always in millilitres. An amount still as loaded
				// keeps its stored millilitres, so the rounded ounces do not drift it.
				amountpumped = amountpumped.replace(" oz","");
				double_amount = amountpumped.equals(loaded_amountpumped) ? entry.getEndAmountPumped() : BabyJournalUtils.convertOuncesToMilliliters(Double.valueOf(Double.parseDouble(amountpumped)));
			}else {
				// Metric amounts are taken as millilitres directly, e.g. "120 ml" becomes 120.0.
				amountpumped = amountpumped.replace(" ml","");
				double_amount = Double.parseDouble(amountpumped);
			}
			entry.setEndAmountPumped(double_amount.floatValue());
			entry.setNote(notes);

			
			// Keeps the value sent to the duration picker in step with what was saved.
			duration_in_seconds = entry.getDuration();
			DataController controller = new DataController(this);
			controller.saveJournalEntry(entry);
			// entryid is read back from the entry after each save.
			entryid = entry.getId();
		 } 
}
