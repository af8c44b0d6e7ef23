/*
 * Builds each child's page of the trends "manage all" screen as three tables: one manual-entry
 * row, one row per journal entry date in sorted order, and a view-all-notes row when the child has
 * a note. Each row's click listener starts its activity inside the trends activity group and shows
 * that activity's decor view through replaceView, which also pushes the view onto the group's back
 * history. The constructor registers the adapter as the group's update listener. A back press in
 * the group then calls onUpdateManageAll, and because getItemPosition returns POSITION_NONE, every
 * page is rebuilt with fresh data.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.UpdateManageAllListener;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

import java.util.ArrayList;

public class ManageAllEntriesTrendsPagerAdapter extends ChildPagerAdapter implements UpdateManageAllListener {

	/**
	 * Needs TrendsActivityGroup.trends_group to be assigned already, since it is dereferenced
	 * here. Registering replaces whatever update listener the group held before, and the selected
	 * date is reset to an empty string.
	 */
	protected ManageAllEntriesTrendsPagerAdapter(Context ctx) {
		super(ctx);
		layoutId = R.layout.trends_manage_all_adapter_layout;
		BabyJournalApp.setSelectedDate("");
		TrendsActivityGroup.trends_group.setUpdateManageAllListener(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		BabyJournalUtils.setTitle(view, R.string.managealltrends , child);		
		setupManageAllManualEntry(view);
		setupManageAllDateEntry(view, child);
		setUpViewAllNotesTable(view, child);
	}
	
	private void setupManageAllManualEntry(View view){		
		UITableView manualEntryTableView = (UITableView) view.findViewById(R.id.managall_manualentry);		
		manualEntryTableView.addBasicItem(context.getString(R.string.manualentry));
		manualEntryTableView.setClickListener(new ManageAllManualEntrClickListener());
		manualEntryTableView.commit();		
	}
	
	private void setupManageAllDateEntry(View view, Child child){
		UITableView selectDateTableView = (UITableView) view.findViewById(R.id.manageall_date_table);
		TextView selectDateTitle = (TextView) view.findViewById(R.id.managall_datelabel);
		// The dates are queried and sorted here with the same call and arguments as in
		// ManageAllDateEntryClickListener, so a clicked row index maps to the same date string
		// there.
		ArrayList<String> dateStrings = BabyJournalUtils.getSortedStringList(new DataController(context).getJournalEntryDates(child), false);
		// With no dates, the title switches to the no-entries text and the table is still
		// committed with zero rows.
		if (dateStrings.isEmpty()) {
			selectDateTitle.setText(context.getText(R.string.manage_all_no_entries_title));			
		} else {
			selectDateTitle.setText(context.getText(R.string.manage_all_select_date_title));
		}
		for (String dateString : dateStrings) {
			selectDateTableView.addBasicItem(dateString);
		}
		selectDateTableView.setClickListener(new ManageAllDateEntryClickListener());
		selectDateTableView.commit();		
	}
	private void setUpViewAllNotesTable(View view, Child child){
		UITableView notesTableView = (UITableView) view.findViewById(R.id.manageall_note_table);
		// The notes row exists only when the child has at least one entry with a note, but the
		// click listener is attached either way.
		if(new DataController(context).hasJournalEntryWithNote(child)){
		notesTableView.addBasicItem(context.getString(R.string.view_all_notes_title));
		}
		notesTableView.setClickListener(new notesEntryViewTableViewClickListener());
		notesTableView.commit();
		
		
	}
	private class ManageAllDateEntryClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
    		// The child comes from the app-wide current child index, not from the page this table
    		// was built on, and the date list is rebuilt to turn the row index into a date.
    		Child child = (Child) children.get(BabyJournalApp.getCurrentChildIndex());
    		BabyJournalApp.setSelectedDate(BabyJournalUtils.getSortedStringList(new DataController(context).getJournalEntryDates(child), false).get(index));
			Intent i = new Intent(context, TrendsSelectDateEntriesActivity.class);
			// The local activity id is the class name, so each start reuses that id; CLEAR_TOP is
			// added to the intent before the start.
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsSelectDateEntriesActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    		TrendsActivityGroup.trends_group.replaceView(view);
		}
	}
	private class ManageAllManualEntrClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Intent i = new Intent(context, TrendsManageAllMainActivity.class);
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsManageAllMainActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    		TrendsActivityGroup.trends_group.replaceView(view);
		}
	}	
	
	
	private class notesEntryViewTableViewClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Intent i = new Intent(context, TrendsNotesEntriesActivity.class);
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsNotesEntriesActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    		TrendsActivityGroup.trends_group.replaceView(view);
		}
	}
		@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager that no existing page keeps its position, so
		// notifyDataSetChanged recreates all pages through setupView.
		return POSITION_NONE;
	}

	@Override
	public void onUpdateManageAll() {		
		notifyDataSetChanged();
	}
}
