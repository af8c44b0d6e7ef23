/*
 * Shows the "more" trends screen with its title. It loads every child from DataController into the
 * children field for subclasses. parent_screen_type and entryid keep Java's default 0 here.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.os.Bundle;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

import java.util.ArrayList;

public class TrendsMoreActivity extends Activity {

	protected ArrayList<Child> children;


	// following two variables may be used in subclasses.
	protected int parent_screen_type;
	
	protected long entryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_more_layout);
		
		BabyJournalUtils.setTitle(this, R.string.more, null);
		
		DataController dc = new DataController(this);
		children = dc.getChildren();
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
