/*
 * Builds each child's page of notes. For six kinds of journal entry, it queries the entries that
 * have notes, sorts them, and fills a table with one row per entry. Each row shows the start time
 * plus a duration, an amount description or nothing. Tapping a row re-queries the same sorted
 * list, takes the entry at the tapped index and opens its edit screen inside the shared trends
 * activity group. The adapter registers with that group for deletions, and on each deletion it
 * forces the pages to be rebuilt from fresh queries.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

import java.util.ArrayList;

public class TrendsNotesEntriesPagerAdapter extends ChildPagerAdapter implements TrendsDeleteEntryListener {
	/**
	 * Sets the inherited layoutId to the notes layout, whose table and title ids setupView looks
	 * up. It also registers this adapter with the shared static trends_group, so a deletion
	 * reported there reaches onDeleteEntry.
	 */
	protected TrendsNotesEntriesPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_notesentries_activity;
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		BabyJournalUtils.setTitle(view,	R.string.all_notes, child);
		
		setupBreastfeedingEntriesWithNotesTableView(view, child);
		setupPumpingEntriesWithNotesTableView(view, child);
		setupBottlefeedingEntriesWithNotesTableVieW(view, child);
		setupSleepEntriesWithNotesTableView(view, child);
		setupDiaperEntriesWithNotesTableView(view, child);
		setupGrowthEntriesWithNotesTableView(view, child);
	}
	
	
	/**
	 * Breastfeeding rows show the formatted start time and the duration from getDurationString.
	 * The row order must match the list the click listener rebuilds, because a tap is resolved
	 * only by its index.
	 */
	private void setupBreastfeedingEntriesWithNotesTableView(View view, Child child) {
		UITableView breastfeedingEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesBreastfeedingTableView);
		TextView breastfeedingEntriesTitle		= (TextView)view.findViewById(R.id.breastfeedingTitle);
		
		ArrayList<JournalEntry> breastfeedingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BREASTFEEDING), true);
		// Table and title are only ever switched to VISIBLE here, and the title text is set only
		// in this branch. With no entries, both keep whatever visibility the layout gives them.
		if(!breastfeedingEntriesWithNotes.isEmpty()) {
			breastfeedingEntriesTable.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setText(context.getString(R.string.breastfeeding));
		}
				
		for(JournalEntry entry : breastfeedingEntriesWithNotes) {		
				breastfeedingEntriesTable.addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(entry.getStartTime()), getDurationString(entry.getDuration()));				
		}
		// The click listener is attached even to an empty table, and commit is called only after
		// every row and the listener are in place.
		breastfeedingEntriesTable.setClickListener(new BreastfeedingEntriesTableClickListener());
		breastfeedingEntriesTable.commit();
	}
	
	private void setupPumpingEntriesWithNotesTableView(View view, Child child) {
		UITableView pumpingEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesPumpingTableView);
		TextView pumpingEntriesTitle	= (TextView)view.findViewById(R.id.pumpingTitle);
		
		ArrayList<JournalEntry> pumpingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.PUMPING), true);
		
		if(!pumpingEntriesWithNotes.isEmpty()) {
			pumpingEntriesTable.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setText(context.getText(R.string.pumping));
		}
		for(JournalEntry entry : pumpingEntriesWithNotes) {			
			// Each entry is cast to PumpingEntry, so the PUMPING query must return only that
			// class. The detail text is an amount description rather than a duration.
			pumpingEntriesTable.addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(entry.getStartTime()), BabyJournalUtils.amountPumpedDescription(context, (PumpingEntry)entry));				
		}
		
		pumpingEntriesTable.setClickListener(new PumpingEntriesTableClickListener());
		pumpingEntriesTable.commit();
	}
	
	private void setupBottlefeedingEntriesWithNotesTableVieW(View view, Child child) {
		UITableView bottlefeedingEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesBottlefeedingTableView);
		TextView bottlefeedingEntriesTitle		= (TextView)view.findViewById(R.id.bottlefeedingTitle);
		
		ArrayList<JournalEntry> bottlefeedingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BOTTLEFEEDING), true);
				
		if(!bottlefeedingEntriesWithNotes.isEmpty()) {
			bottlefeedingEntriesTitle.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTable.setVisibility(View.VISIBLE);			
			bottlefeedingEntriesTitle.setText(context.getText(R.string.bottlefeeding));
		}
		
		for(JournalEntry entry : bottlefeedingEntriesWithNotes) {
			// Bottle-feeding rows cast to BottleFeedingEntry and show the formula amount
			// description as detail text.
			bottlefeedingEntriesTable.addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(entry.getStartTime()),
					BabyJournalUtils.formulaAmountFedDescription(context, (BottleFeedingEntry)entry));
		}
		bottlefeedingEntriesTable.setClickListener(new BottlefeedingEntriesTableClickListener());
		bottlefeedingEntriesTable.commit();
	}
	
	private void setupSleepEntriesWithNotesTableView(View view, Child child) {
		UITableView sleepEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesSleepTableView);
		TextView sleepEntriesTitle		= (TextView)view.findViewById(R.id.sleepTitle);
		
		ArrayList<JournalEntry> sleepEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.SLEEP), true);
		
		if(!sleepEntriesWithNotes.isEmpty()) {
			sleepEntriesTable.setVisibility(View.VISIBLE);
			sleepEntriesTitle.setVisibility(View.VISIBLE);
			
			sleepEntriesTitle.setText(context.getText(R.string.sleeping));
		}
		
		for(JournalEntry entry : sleepEntriesWithNotes) {
			// Sleep rows reuse the same duration formatting as breastfeeding rows.
			sleepEntriesTable.addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(entry.getStartTime()), getDurationString(entry.getDuration()));				
		}
		sleepEntriesTable.setClickListener(new SleepingEntriesTableClickListener());
		sleepEntriesTable.commit();
	}

	private void setupDiaperEntriesWithNotesTableView(View view, Child child) {
		UITableView diaperEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesDiaperChangeTableView);
		TextView diaperEntriesTitle		= (TextView)view.findViewById(R.id.diaperChangeTitle);
		
		ArrayList<JournalEntry> diaperEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.DIAPER), true);
		
		if(!diaperEntriesWithNotes.isEmpty()) {
			diaperEntriesTable.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setVisibility(View.VISIBLE);			
			diaperEntriesTitle.setText(context.getText(R.string.diaperchange));
		}
		
		for(JournalEntry entry : diaperEntriesWithNotes) {
			// Diaper rows pass null as the detail, so only the start time appears.
			diaperEntriesTable.addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(entry.getStartTime()),	null);
		}
		diaperEntriesTable.setClickListener(new DiaperEntriesTableClickListener());
		diaperEntriesTable.commit();
	}
	
	private void setupGrowthEntriesWithNotesTableView(View view, Child child) {
		UITableView growthEntriesTable	= (UITableView)view.findViewById(R.id.viewWithNotesGrowthTableView);
		TextView growthEntriesTitle		= (TextView)view.findViewById(R.id.growthTitle);
		
		ArrayList<JournalEntry> growthEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.GROWTH), true);
		
		if(!growthEntriesWithNotes.isEmpty()) {
			growthEntriesTable.setVisibility(View.VISIBLE);
			growthEntriesTitle.setVisibility(View.VISIBLE);			
			growthEntriesTitle.setText(context.getText(R.string.growth));
		}
				
		for(JournalEntry entry : growthEntriesWithNotes) {						
			// Growth rows, like diaper rows, carry no detail text.
			growthEntriesTable.addBasicItem(R.drawable.note_icon,  BabyJournalUtils.stringFromDate(entry.getStartTime()), null);
		}
		growthEntriesTable.setClickListener(new GrowthEntriesTableClickListener());
		growthEntriesTable.commit();
	}
		
	/**
	 * Splits a float count of seconds into whole hours and minutes. The int cast drops the
	 * fraction, and leftover seconds are never shown. Example: 3725.9 becomes 3725, giving 1 hour
	 * with remainder 125, then 2 minutes with 5 seconds dropped. The result is "1", the singular
	 * hour text and a space, followed by "2" and the plural minute text.
	 */
	private String getDurationString(float nseconds) {
		String durationString = "";
		
		int seconds = (int)nseconds;
		int hours = seconds / 3600;
		seconds = seconds % 3600;
		int minutes = seconds/60;
		seconds = seconds % 60;
				
		// The singular and plural abbreviations come from string resources. Zero hours adds
		// nothing, so the string then starts with the minutes.
		if(hours == 1) {
			durationString += hours + " " + context.getText(R.string.hour_abbrev) + " ";			
		} else if(hours > 1) {
			durationString += hours + " " + context.getText(R.string.hours_abbrev) + " ";
		} 
		
		// With nonzero hours and zero minutes, no minute part is added, and the result ends with
		// the space after the hour text; for example, 3600 gives only "1" and the hour text. Input
		// of 45 seconds leaves both parts at zero and reaches the last branch.
		if(minutes == 1) {
			durationString += minutes + " " + context.getText(R.string.minute_abbrev);
		} else if(minutes > 1) {
			durationString += minutes + " " + context.getText(R.string.minutes_abbrev);
		} else if(hours == 0) {
			// the minute part is shown as one minute when there are no hours
			durationString += 1 + " " + context.getText(R.string.minute_abbrev);
		}
		return durationString;				 
	}
	
	/**
	 * Returning POSITION_NONE makes ViewPager treat every page as changed. Each
	 * notifyDataSetChanged then destroys and recreates the pages, rerunning setupView with fresh
	 * queries.
	 */
	@Override
	public int getItemPosition(Object object) {		
		return POSITION_NONE;
	}
	
	/**
	 * Each click listener is an inner class, so it can read the adapter's children list and
	 * context. It does not keep the rows it was built with; it repeats the same query and sort.
	 * The tapped index therefore selects the right entry only if the data has not changed since
	 * the page was built.
	 */
	private class BreastfeedingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// The child comes from the app-wide current child index, not from the page that owns
			// this table. This relies on that index matching the page being shown.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> breastfeedingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BREASTFEEDING), true);
			BreastfeedEntry selectedEntry =(BreastfeedEntry)breastfeedingEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsBreastFeedManualEntryActivity.class);
			// The edit activity receives only the entry's id, under the key entryId.
			intent.putExtra("entryId", selectedEntry.getId());
			
			// The activity is started inside the group's LocalActivityManager, using its class
			// name as the id and FLAG_ACTIVITY_CLEAR_TOP. Its decor view is then swapped into the
			// group with replaceView, so the edit screen shows inside the trends group.
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Same steps as the breastfeeding listener, for PUMPING entries cast to PumpingEntry and
	 * opened in the pumping edit activity.
	 */
	private class PumpingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> pumpingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.PUMPING), true);
			PumpingEntry selectedEntry =(PumpingEntry)pumpingEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsPumpingManualEntryActivity.class);
			intent.putExtra("entryId", selectedEntry.getId());
			
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsPumpingManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Same steps for BOTTLEFEEDING entries, which must be BottleFeedingEntry instances for the
	 * cast to hold.
	 */
	private class BottlefeedingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> bottlefeedingEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BOTTLEFEEDING), true);
			BottleFeedingEntry selectedEntry =(BottleFeedingEntry)bottlefeedingEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsBottleFeedManualEntryActivity.class);
			intent.putExtra("entryId", selectedEntry.getId());
			
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Same steps for SLEEP entries, opened in the sleeping edit activity.
	 */
	private class SleepingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> sleepEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.SLEEP), true);
			SleepEntry selectedEntry =(SleepEntry)sleepEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsSleepingManualEntryActivity.class);
			intent.putExtra("entryId", selectedEntry.getId());
			
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsSleepingManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Same steps for DIAPER entries, opened in the diaper change edit activity.
	 */
	private class DiaperEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> diaperEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.DIAPER), true);
			DiaperEntry selectedEntry =(DiaperEntry)diaperEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
			intent.putExtra("entryId", selectedEntry.getId());
			
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Same steps for GROWTH entries, opened in the growth edit activity.
	 */
	private class GrowthEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<JournalEntry> growthEntriesWithNotes = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.GROWTH), true);
			GrowthEntry selectedEntry =(GrowthEntry)growthEntriesWithNotes.get(index);
					
			Intent intent = new Intent(context, TrendsGrowthManualEntryActivity.class);
			intent.putExtra("entryId", selectedEntry.getId());
			
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsGrowthManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			
			TrendsActivityGroup.trends_group.replaceView(view);
		}		
	}

	@Override
	public void onDeleteEntry() {
		// Reached through the registration made in the constructor. Together with POSITION_NONE,
		// this rebuilds every page, so a deleted entry leaves its table and the remaining row
		// indexes again agree with the listeners' fresh queries.
		notifyDataSetChanged();
	}

}
