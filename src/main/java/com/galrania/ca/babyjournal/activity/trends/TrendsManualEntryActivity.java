/*
 * Base screen for trends manual entries. On create it shows the entry layout, stamps starttime
 * with the current time and shows it in the last-saved label. It then loads the current child,
 * using the index kept by BabyJournalApp into the list from DataController. The protected fields
 * hold the entry's id, times, notes and parent group for subclasses to use.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrendsManualEntryActivity extends Activity {

	protected long entryid = -1;

	protected String starttime;

	protected String notes;

	protected Child child;

	// following two variables may be used in subclasses.
	protected ActivityGroup parent_activity_group = null;

	protected int parent_screen_type = 0;
	
	public static final int RESULT_STARTIME = 0;
	
	public static final int RESULT_NOTES = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_manual_entry_layout);
		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateFormat));
		Date date = new Date();
		// The same formatted string is stored as the entry's start time and shown in the label, so
		// both match.
		starttime = BabyJournalUtils.stringFromDate(date);
		setUpLastSavedTimeLabel(starttime);
		DataController dc = new DataController(this);
		ArrayList<Child> children = dc.getChildren();
		// ArrayList.get throws IndexOutOfBoundsException when the stored index is outside the
		// list, for example when there are no children.
		child = children.get(BabyJournalApp.getCurrentChildIndex());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows the text as "<lastsaved>: <setdate>" in the lastsavetimelabel view.
	 */
	protected void setUpLastSavedTimeLabel(String setdate) {
		TextView lastSavedTimeView = (TextView) findViewById(R.id.lastsavetimelabel);
		lastSavedTimeView.setText(getString(R.string.lastsaved) + ": " + setdate);
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
