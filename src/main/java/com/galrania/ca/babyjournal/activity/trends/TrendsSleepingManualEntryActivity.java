/*
 * Edits one sleep journal entry through a six-row table of start time, duration, time of day, laid
 * down while awake, notes and a More row. onCreate sets default display strings, builds two hidden
 * spinners, the table and the delete button, then either loads the entry named by the "entryId"
 * extra or creates and saves a new one. Picker screens are started through the parent activity
 * group, and their results come back in onActivityResultForManualEntry. Both picker results and
 * spinner selections call saveSleepEntry and then rebuild the table, so each change is written to
 * the database at once. The string fields hold display text, which saveSleepEntry converts into
 * the entry's values.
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
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.Date;

/**
 * This activity has been used to add, update sleeping data
 * 
 *
 */
public class TrendsSleepingManualEntryActivity extends TrendsManualEntryActivity implements TrendsManulEntryInterface {

	/**
	 * Display text for the duration row; straight after the duration picker returns it may hold
	 * "<text>|<seconds>" until saveSleepEntry splits it.
	 */
	private String duration;
	private String timeofday;
	private String laythebabydown;
	Spinner timeofday_spinner, laythebabydown_spinner;
	public static final int RESULT_DURATION = 2;
	/**
	 * Mirrors the entry's stored duration so the duration picker can open at the current value.
	 */
	float duration_in_seconds = 0;
	/**
	 * Both flags stay false until each spinner's first onItemSelected call, so that call only sets
	 * the flag and saves nothing.
	 */
	boolean isTimeOfDayClicked;
	boolean isBabyDownClicked;
	/**
	 * The entry being edited. It is set in loadSaveDataIfAvaliable and must be non-null before
	 * saveSleepEntry runs.
	 */
	SleepEntry entry;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		
		//set title for the activity
		BabyJournalUtils.setTitle(this, R.string.sleeping, child);
		
		// A missing extra gives -1, and any value other than the journal type puts this screen in
		// the trends group.
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
		if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
			parent_activity_group = JournalsActivityGroup.group;
		else
			parent_activity_group = TrendsActivityGroup.trends_group;

		//add this activity to activity group class to handle onActivityResult call
		if(parent_activity_group instanceof JournalsActivityGroup)
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		else
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);

		//Default values for the table view
		duration = getString(R.string.minzero);				
		// These defaults match position 0 of each spinner, which is the position
		// loadSaveDataIfAvaliable selects for daytime and for no.
		timeofday = getString(R.string.daytime);
		laythebabydown = getString(R.string.no);
		// Must run after parent_activity_group is chosen, because the spinners are built with it.
		// It must also run before loadSaveDataIfAvaliable, which calls setSelection on
		// laythebabydown_spinner without a null check.
		setUpSpinner(main_layout);
		// First drawn with the defaults, then rebuilt if a stored entry is loaded.
		setUpUITable();

		setUpDeleteButton();
		// After this call entryid holds a database id in both branches, which the delete button
		// and the More row rely on.
		loadSaveDataIfAvaliable();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * If activity is called from Edit screen then fill all values from selected db entry.
	 * Otherwise a new entry is created and saved.
	 */
	private void loadSaveDataIfAvaliable() {
		// -1 means no entry was passed, so a new one is created.
		entryid = getIntent().getLongExtra("entryId", -1);
		if(entryid != -1){
			// The cast assumes the stored entry with this id is a SleepEntry.
			entry = (SleepEntry)new DataController(this).getJournalEntry(entryid);
			entry.setChild(child);
			
			
			if(entry.getLastSavedTime()!=null)
			{
				super.setUpLastSavedTimeLabel(BabyJournalUtils.stringFromDate(entry.getLastSavedTime()));
			}
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			// This display string has no "|", so saveSleepEntry keeps the entry's stored duration
			// instead of parsing it.
			duration = BabyJournalUtils.convertSecondsToHoursMinString(entry.getDuration(),this);
			duration_in_seconds = entry.getDuration();
			boolean isDayTimeSleep = entry.getIsDaytimeSleepType();
			boolean isLayDown = entry.getDidLayDownWhileAwake();
			if(isDayTimeSleep){
				timeofday = getString(R.string.daytime);
				if(timeofday_spinner!=null)
					timeofday_spinner.setSelection(0);
			}
			else{
				timeofday = getString(R.string.nighttime);
				if(timeofday_spinner!=null)
					timeofday_spinner.setSelection(1);
			}
			if(isLayDown){
				laythebabydown = getString(R.string.yes);
				laythebabydown_spinner.setSelection(1);
			}else{
				laythebabydown = getString(R.string.no);
				laythebabydown_spinner.setSelection(0);
			}
			notes = entry.getNote();
			// Redraws the rows with the loaded values instead of the defaults.
			setUpUITable();
		}else{
			entry = new SleepEntry(child);
			// Saving at once gives the new entry a database id, which saveSleepEntry copies into
			// entryid.
			saveSleepEntry();
		}
	}
	
	/**
	 * Action on click on the delete button
	 */
	private void setUpDeleteButton() {
		Button delete_entry = (Button) findViewById(R.id.deleteentry_btn);
		delete_entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the id of the entry being edited, which is always a saved id by the time
				// the screen is shown.
				BabyJournalUtils.journalDeleteAlert(parent_activity_group, entryid, child, Constants.SCREEN_SLEEPING);
			}
		});
	}

	/**
	 * Creates the hidden time of day and lay-down spinners and adds them to the layout.
	 */
	private void setUpSpinner(RelativeLayout main) {

		ArrayAdapter<CharSequence> timeofday_adapter = ArrayAdapter.createFromResource(this,R.array.timeofdayarray, android.R.layout.simple_spinner_item);
		timeofday_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeofday_spinner = new Spinner(parent_activity_group);
		timeofday_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				// the first call comes from the initial selection, not from the user
				if(isTimeOfDayClicked){
					timeofday = timeofday_spinner.getItemAtPosition(pos).toString();
					saveSleepEntry();
					setUpUITable();
				}else{
					isTimeOfDayClicked = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		timeofday_spinner.setAdapter(timeofday_adapter);
		timeofday_spinner.setPrompt(getString(R.string.timeofday));
		// Never shown directly; table rows 2 and 3 open the spinners with performClick.
		timeofday_spinner.setVisibility(View.INVISIBLE);
		main.addView(timeofday_spinner);
		
		// The selected item's text goes into laythebabydown, and saveSleepEntry counts it as yes
		// only if it equals R.string.yes, ignoring case.
		ArrayAdapter<CharSequence> laythebabydown_adapter = ArrayAdapter.createFromResource(this,	R.array.FedOnBothSides, android.R.layout.simple_spinner_item);
		laythebabydown_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		laythebabydown_spinner = new Spinner(parent_activity_group);
		laythebabydown_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				
				// Skips the first callback in the same way as the time of day spinner.
				if(isBabyDownClicked){
					laythebabydown = laythebabydown_spinner.getItemAtPosition(pos).toString();
					saveSleepEntry();
					setUpUITable();
				}else{
					isBabyDownClicked = true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		laythebabydown_spinner.setAdapter(laythebabydown_adapter);
		laythebabydown_spinner.setPrompt(getString(R.string.laiddownawake));
		laythebabydown_spinner.setVisibility(View.INVISIBLE);
		main.addView(laythebabydown_spinner);
	}
	
	/**
	 * This listener handles clicks on the rows of the table view.
	 */
	private class SleepingManualEntryClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			// The indexes follow the order in which setUpUITable adds rows, so reordering rows
			// there changes which action each row runs.
			switch (index) {
			case 0:
				// Start Time
				Intent intent = new Intent(parent_activity_group,TrendsDateTimePickerActivity.class);				
				intent.putExtra("s_date", starttime);
				parent_activity_group.startActivityForResult(intent, RESULT_STARTIME);
				break;
	
			case 1:
				// Duration
				Intent intent_time = new Intent(TrendsSleepingManualEntryActivity.this,TrendsManualEntryPickerActivity.class);
				intent_time.putExtra("type", Constants.PICKER_DURATION);
				// Sends both the display text and the seconds, so the picker gets the current
				// value in both forms.
				intent_time.putExtra("set_duration", duration);
				intent_time.putExtra("duration", duration_in_seconds);
				parent_activity_group.startActivityForResult(intent_time, RESULT_DURATION);
				break;
	
			case 2:
				// Time of day
				timeofday_spinner.performClick();
				break;
				
			case 3:
				// Laid down while awake
				laythebabydown_spinner.performClick();
				break;
	
			case 4:
				// Note
				Intent intent_note = new Intent(TrendsSleepingManualEntryActivity.this,TrendsNotesActivity.class);
				intent_note.putExtra("set_note", notes);

				parent_activity_group.startActivityForResult(intent_note, RESULT_NOTES);
				break;
			case 5:
				// MORE
				Intent intent_more = new Intent(TrendsSleepingManualEntryActivity.this,TrendsSleepingMoreActivity.class);
				// Saving before opening More lets that screen read the current values when it
				// reloads the entry by entryId.
				saveSleepEntry();
				intent_more.putExtra("parent_screen", parent_screen_type);
				intent_more.putExtra("entryId", entryid);
				// Started from this activity with startActivity, not through parent_activity_group
				// like the other rows.
				startActivity(intent_more);
			}
		}
	}
	
	/**
	 * Populates the table view rows for the sleep entry.
	 */
	private void setUpUITable() {
		UITableView uitable = (UITableView)findViewById(R.id.manual_entry_table_id);
		// Clearing first stops repeated rebuilds from piling up duplicate rows.
		uitable.clear();
		uitable.addBasicItem(getString(R.string.starttime), R.drawable.green_disclosure_indicator_selector,	starttime,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.duration), R.drawable.green_disclosure_indicator_selector,	duration,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.timeofday), R.drawable.green_disclosure_indicator_selector,			timeofday,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.addBasicItem(getString(R.string.didyoulaythebabydownwheenstillawake), R.drawable.green_disclosure_indicator_selector,			laythebabydown,R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		// The notes row always shows an empty value, even when a note is set.
		uitable.addBasicItem(getString(R.string.notes), R.drawable.green_disclosure_indicator_selector, "",R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		// The More row has an empty title and shows its label in the value column.
		uitable.addBasicItem("", R.drawable.green_disclosure_indicator_selector ,getString(R.string.more), R.drawable.table_background_top_selector,R.drawable.table_background_middle_selector,R.drawable.table_background_bottom_selector);
		uitable.setClickListener(new SleepingManualEntryClickListener());
		uitable.commit();
	}

	/**
	 * This method is responsible for setting values after returning from the start time, notes or duration screens.
	 */
	@Override
	public void onActivityResultForManualEntry(int requestcode, Intent data) {
		
		// A null result changes nothing and saves nothing.
		if(data != null){
			Bundle bundle = data.getExtras();
			switch (requestcode) {
			case RESULT_STARTIME:
				starttime = bundle.getString("starttime");
				break;
			case RESULT_NOTES:
				notes = bundle.getString("notes");
				// An empty note is stored as null rather than as an empty string.
				if(notes.length()<=0)
					notes = null;
				break;
			case RESULT_DURATION:
				// The picker's value may carry the "|<seconds>" suffix, which saveSleepEntry
				// handles.
				duration = bundle.getString("duration");
				break;
			default:
				break;
			}
			// Runs for every request code, including unknown ones, so the entry is rewritten even
			// when no field changed.
			saveSleepEntry();
			setUpUITable();
		}
	}
	
	/**
	 * Sets all values into the SleepEntry object and saves that object into database.
	 */
	private void saveSleepEntry() {
		// Stays null if starttime fails to parse, and then the entry is saved with a null start
		// time.
		Date dt = null;
		try {
			dt = BabyJournalUtils.dateFromString(starttime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		entry.setStartTime(dt);
		
		// a duration returned by the picker has the form "<text>|<seconds>"
		if(duration.indexOf("|")!=-1){
			String temp = duration.substring(0, duration.indexOf("|"));
			String seconds = duration.substring(duration.indexOf("|")+1,duration.length());
			// For example, "<text>|5400" gives seconds "5400": the entry's duration becomes 5400,
			// and duration is replaced by the display text for 5400. Later saves then find no "|".
			duration = BabyJournalUtils.convertSecondsToHoursMinString(Float.parseFloat(seconds),this);
			entry.setDuration(Float.parseFloat(seconds));
		}
		else{
			// With no new duration the entry keeps the duration it already has.
			if(entryid>-1){
				entry.setDuration(entry.getDuration());
			}
		}
		// Any text other than the daytime string, ignoring case, is saved as night-time sleep.
		if(timeofday.equalsIgnoreCase(getString(R.string.daytime)))	entry.setIsDaytimeSleepType(true);
		else entry.setIsDaytimeSleepType(false);
		
		if(laythebabydown.equalsIgnoreCase(getString(R.string.yes)))	entry.setDidLayDownWhileAwake(true);
		else entry.setDidLayDownWhileAwake(false);
		
		entry.setNote(notes);
		// Keeps the next duration picker in step with the value just saved.
		duration_in_seconds = entry.getDuration();
		
		new DataController(this).saveJournalEntry(entry);
		// After the first save of a new entry, this is where entryid stops being -1.
		entryid = entry.getId();
	}

}
