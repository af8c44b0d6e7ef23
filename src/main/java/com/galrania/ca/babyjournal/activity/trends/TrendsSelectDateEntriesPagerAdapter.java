/*
 * Builds each child's trends page for one selected date, filling six tables of journal entries:
 * breastfeeding, pumping, bottle feeding, sleep, diaper changes and growth. setupView receives a
 * page view and a child, sets the title, then runs one setup method per entry type. Each setup
 * method queries DataController for that type, child and the date held in BabyJournalApp, sorts
 * the result, fills a UITableView and attaches a click listener. Each listener repeats the same
 * query when tapped, picks the entry by row index and opens the matching manual entry activity
 * inside TrendsActivityGroup.trends_group by swapping in its decor view. After a delete the group
 * calls onDeleteEntry, and because getItemPosition returns POSITION_NONE, every page is rebuilt
 * from fresh data.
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

/**
 * Serves as the pager adapter for the trends date screen and as the listener the trends activity
 * group notifies after an entry is deleted.
 */
public class TrendsSelectDateEntriesPagerAdapter extends ChildPagerAdapter implements TrendsDeleteEntryListener{
	
	/**
	 * TrendsActivityGroup.trends_group is read as a static field here, so it must be set before
	 * this constructor runs; otherwise the listener registration throws a NullPointerException.
	 */
	protected TrendsSelectDateEntriesPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_selectdateentries_activity;
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		
		// The title uses the same BabyJournalApp date that every table below queries, so the
		// heading and the rows come from one date.
		BabyJournalUtils.setTitle(view, BabyJournalApp.getSelectedDate(), child);		
		
		// Each call fills its own table and heading, found by id, so their order does not change
		// the result. A table with no entries keeps the visibility it already had.
		setupBreastfeedingEntriesForDateTable(view, child);
		setupPumpingEntriesForDateTable(view, child);
		setupBottlefeedingEntriesForDateTableView(view, child);
		setupSleepingEntriesForDateTableView(view, child);
		setupDiaperEntriesForDateTableView(view, child);
		setupGrowthEntriesForDateTableView(view, child);
		
	}	


	/**
	 * Fills the breastfeeding table with one row per entry of that type on the selected date. Each
	 * row shows the start time and the duration text from getDurationString, and entries with a
	 * note also get the note icon.
	 */
	private void setupBreastfeedingEntriesForDateTable(View view, Child child){
		final UITableView breastfeedingEntriesTable = (UITableView)view.findViewById(R.id.viewForDateBreastfeedingTableView);
		TextView breastfeedingEntriesTitle = (TextView) view.findViewById(R.id.breastfeedingTitle);
		ArrayList<JournalEntry> breastfeedingEntriesList;
		// A fresh DataController is built for each query. The order of this sorted list matters
		// beyond display: the click listener repeats this exact call to map a tapped row index
		// back to an entry.
		breastfeedingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.BREASTFEEDING, BabyJournalApp.getSelectedDate()),true);
		
		// Only a non-empty list makes the table and its heading visible and sets the heading text.
		// With zero entries, neither view is touched.
		if ( !breastfeedingEntriesList.isEmpty() ){
			
			breastfeedingEntriesTable.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setText(context.getText(R.string.breastfeeding));
			
		}

		
		// Rows are added in list order, so row n of the table stands for element n of the sorted
		// list.
		for (JournalEntry entry : breastfeedingEntriesList) {

			// A null note selects the plain row overload. Any non-null note selects the overload
			// that takes an icon resource first.
			if(entry.getNote()== null)			{
				breastfeedingEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	getDurationString(entry.getDuration())
				);				
			}
			
			else
			{
				breastfeedingEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	getDurationString(entry.getDuration())
				);				
			}

		}
		
		breastfeedingEntriesTable.setClickListener(new BreastfeedingEntriesTableClickListener());
		
		breastfeedingEntriesTable.commit();
	}
	

	/**
	 * Opens the breastfeeding editor for a tapped row, re-fetching the list on each tap instead of
	 * holding the list used to build the table.
	 */
	private class BreastfeedingEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			// The child is taken from the current child index rather than from the page the table
			// was built for. A tap therefore resolves against whichever child BabyJournalApp
			// currently holds.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> breastfeedingEntriesList;
			breastfeedingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.BREASTFEEDING, BabyJournalApp.getSelectedDate()),true);

			// The index is used directly, so it points at the tapped entry only while the repeated
			// query returns the same entries in the same order as when the rows were added. The
			// cast requires every BREASTFEEDING entry to be a BreastfeedEntry.
			BreastfeedEntry selectedEntry = (BreastfeedEntry)breastfeedingEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsBreastFeedManualEntryActivity.class);
        	
        	// Only the id travels to the editor, under the key entryId. The editor activity has to
        	// read it back with that same key.
        	intent.putExtra("entryId", selectedEntry.getId());      	

        	// The editor is started inside the group's LocalActivityManager under its class name,
        	// so every tap on this table reuses one id. Its window's decor view is then handed to
        	// the group to show in place of the current content.
        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsBreastFeedManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}

	/**
	 * Follows the same steps as the breastfeeding table, but the detail text is the pumped amount.
	 * Each entry is cast to PumpingEntry for that text, so a PUMPING query yielding another type
	 * would throw ClassCastException.
	 */
	private void setupPumpingEntriesForDateTable(View view, Child child){
		final UITableView pumpingEntriesTable = (UITableView)view.findViewById(R.id.viewForDatePumpingTableView);
		TextView pumpingEntriesTitle = (TextView) view.findViewById(R.id.pumpingTitle);
		 ArrayList<JournalEntry> pumpingEntriesList;
		 pumpingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.PUMPING, BabyJournalApp.getSelectedDate()),true);


		if ( !pumpingEntriesList.isEmpty() ){
			
			pumpingEntriesTable.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setText(context.getText(R.string.pumping));
			
		}

		
		for (JournalEntry entry : pumpingEntriesList) {
			
			if(entry.getNote()== null)			{
				pumpingEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	BabyJournalUtils.amountPumpedDescription(context, (PumpingEntry) entry)
				);
				

			}
			
			else
			{
				pumpingEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	BabyJournalUtils.amountPumpedDescription(context, (PumpingEntry) entry)

				);				
			}

		}

		pumpingEntriesTable.setClickListener(new PumpingEntriesTableClickListener());
		
		pumpingEntriesTable.commit();
	}
	
	/**
	 * Same lookup as the breastfeeding listener: it re-queries PUMPING entries for the current
	 * child and date, then opens the pumping editor with the tapped entry's id.
	 */
	private class PumpingEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> pumpingEntriesList;
			pumpingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.PUMPING, BabyJournalApp.getSelectedDate()),true);

			PumpingEntry selectedEntry = (PumpingEntry)pumpingEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsPumpingManualEntryActivity.class);
        	
        	intent.putExtra("entryId", selectedEntry.getId());     	

        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsPumpingManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}
	
	/**
	 * Follows the same steps as the breastfeeding table, with the formula amount as the detail
	 * text. Entries must be BottleFeedingEntry for that cast to succeed.
	 */
	private void setupBottlefeedingEntriesForDateTableView(View view, Child child){
		final UITableView bottlefeedingEntriesTable = (UITableView)view.findViewById(R.id.viewForDateBottlefeedingTableView);
		TextView bottlefeedingEntriesTitle = (TextView) view.findViewById(R.id.bottlefeedingTitle);
		 ArrayList<JournalEntry> bottlefeedingEntriesList;
		bottlefeedingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.BOTTLEFEEDING, BabyJournalApp.getSelectedDate()),true);


		if ( !bottlefeedingEntriesList.isEmpty() ){
			
			bottlefeedingEntriesTable.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setText(context.getText(R.string.bottlefeeding));
			
		}

		
		for (JournalEntry entry : bottlefeedingEntriesList) {
			
			if(entry.getNote()== null)			{
				bottlefeedingEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	BabyJournalUtils.formulaAmountFedDescription(context, (BottleFeedingEntry) entry)
				);
				

			}
			
			else
			{
				bottlefeedingEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	BabyJournalUtils.formulaAmountFedDescription(context, (BottleFeedingEntry) entry)

				);				
			}

		}

		bottlefeedingEntriesTable.setClickListener(new BottlefeedingEntriesTableClickListener());
		
		bottlefeedingEntriesTable.commit();
		
	}
	

	/**
	 * Re-queries BOTTLEFEEDING entries the same way the table was filled, then opens the bottle
	 * feeding editor for the tapped index.
	 */
	private class BottlefeedingEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> bottlefeedingEntriesList;
			bottlefeedingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.BOTTLEFEEDING, BabyJournalApp.getSelectedDate()),true);

			BottleFeedingEntry selectedEntry = (BottleFeedingEntry)bottlefeedingEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsBottleFeedManualEntryActivity.class);
        	
        	intent.putExtra("entryId", selectedEntry.getId());     	

        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsBottleFeedManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}
	
	/**
	 * Follows the same steps as the breastfeeding table. Sleep rows also show their duration
	 * through getDurationString.
	 */
	private void setupSleepingEntriesForDateTableView(View view, Child child){
		final UITableView sleepingEntriesTable = (UITableView)view.findViewById(R.id.viewForDateSleepTableView);
		TextView sleepingEntriesTitle = (TextView) view.findViewById(R.id.sleepTitle);
		 ArrayList<JournalEntry> sleepingEntriesList;
		 sleepingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.SLEEP, BabyJournalApp.getSelectedDate()),true);

		if ( !sleepingEntriesList.isEmpty() ){
			
			sleepingEntriesTable.setVisibility(View.VISIBLE);
			sleepingEntriesTitle.setVisibility(View.VISIBLE);
			sleepingEntriesTitle.setText(context.getText(R.string.sleeping));
			
		}

		
		for (JournalEntry entry : sleepingEntriesList) {
			
			if(entry.getNote()== null)			{
				sleepingEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	getDurationString(entry.getDuration())
				);
				

			}
			
			else
			{
				sleepingEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	getDurationString(entry.getDuration())

				);				
			}

		}

		sleepingEntriesTable.setClickListener(new SleepingEntriesTableClickListener());
		
		sleepingEntriesTable.commit();
	
	}
	
	
	/**
	 * Re-queries SLEEP entries for the current child and date, then opens the sleeping editor for
	 * the tapped index.
	 */
	private class SleepingEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> sleepingEntriesList;
			sleepingEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.SLEEP, BabyJournalApp.getSelectedDate()),true);

			SleepEntry selectedEntry = (SleepEntry)sleepingEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsSleepingManualEntryActivity.class);
        	
        	intent.putExtra("entryId", selectedEntry.getId());      	

        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsSleepingManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}
	
	/**
	 * Diaper rows show only the start time. The noted variant passes null as the second text
	 * because the icon overload takes a detail argument.
	 */
	private void setupDiaperEntriesForDateTableView(View view, Child child){
		
		final UITableView diaperEntriesTable = (UITableView)view.findViewById(R.id.viewForDateDiaperChangeTableView);
		TextView diaperEntriesTitle = (TextView) view.findViewById(R.id.diaperChangeTitle);
		 ArrayList<JournalEntry> diaperEntriesList;
		 diaperEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.DIAPER, BabyJournalApp.getSelectedDate()),true);

		if ( !diaperEntriesList.isEmpty() ){
			
			diaperEntriesTable.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setText(context.getText(R.string.diaperchange));
			
		}

		
		for (JournalEntry entry : diaperEntriesList) {
			
			if(entry.getNote()== null)			{
				diaperEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime())
				);

			}
			
			else
			{
				diaperEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	null

				);				
			}

		}

		diaperEntriesTable.setClickListener(new DiaperEntriesTableClickListener());	
		diaperEntriesTable.commit();
		
	}
	

	/**
	 * Re-queries DIAPER entries for the current child and date, then opens the diaper change
	 * editor for the tapped index.
	 */
	private class DiaperEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> diaperEntriesList;
			diaperEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.DIAPER, BabyJournalApp.getSelectedDate()),true);

			DiaperEntry selectedEntry = (DiaperEntry)diaperEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
        	
        	intent.putExtra("entryId", selectedEntry.getId());      	

        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}
	
	/**
	 * Growth rows, like diaper rows, show only the start time, with null as the detail when the
	 * icon overload is used for a noted entry.
	 */
	private void setupGrowthEntriesForDateTableView(View view, Child child){
		
		final UITableView growthEntriesTable = (UITableView)view.findViewById(R.id.viewForDateGrowthTableView);
		TextView growthEntriesTitle = (TextView) view.findViewById(R.id.growthTitle);
		 ArrayList<JournalEntry> growthEntriesList;
		 growthEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.GROWTH, BabyJournalApp.getSelectedDate()),true);

		if ( !growthEntriesList.isEmpty() ){
			
			growthEntriesTable.setVisibility(View.VISIBLE);
			growthEntriesTitle.setVisibility(View.VISIBLE);
			growthEntriesTitle.setText(context.getText(R.string.growth));
			
		}

		
		for (JournalEntry entry : growthEntriesList) {
			
			if(entry.getNote()== null)			{
				growthEntriesTable.addBasicItem	
				(
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime())
				);
				

			}
			
			else
			{
				growthEntriesTable.addBasicItem	
				(
			        	R.drawable.note_icon,
			        	BabyJournalUtils.timeStringFromDate(entry.getStartTime()),
			        	null

				);				
			}

		}

		growthEntriesTable.setClickListener(new GrowthEntriesTableClickListener());	
		growthEntriesTable.commit();
		
	}
	

	/**
	 * Re-queries GROWTH entries for the current child and date, then opens the growth editor for
	 * the tapped index.
	 */
	private class GrowthEntriesTableClickListener implements UITableView.ClickListener {

		public void onClick(int index) {
			
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());	
			ArrayList<JournalEntry> growthEntriesList;
			growthEntriesList = BabyJournalUtils.getSortedList(new DataController(context).getJournalEntriesWithSelectedDate(child, JournalEntry.JournalType.GROWTH, BabyJournalApp.getSelectedDate()),true);

			GrowthEntry selectedEntry = (GrowthEntry)growthEntriesList.get(index);			
			
        	Intent intent = new Intent(context, TrendsGrowthManualEntryActivity.class);
        	
        	intent.putExtra("entryId", selectedEntry.getId());      	

        	View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
            .startActivity(TrendsGrowthManualEntryActivity.class.getName(),
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                   .getDecorView();

        	TrendsActivityGroup.trends_group.replaceView(view);				
	
		}
		
	}
	
	//Formats a duration in seconds as hours and minutes, showing one minute when there are no hours
	private String getDurationString(float duration) {
		 // The text is built by appending parts. An hour-only value keeps the trailing space after
		 // the hour part: 3600 gives hours 1, remainder 0 and minutes 0, and since hours is not 0
		 // no minute part follows.
		 String durationText = "";

	    	// The cast truncates fractional seconds, so 90.9 becomes 90 before splitting, giving
	    	// minutes 1.
	    	int durationInt = (int)duration;
	        // Worked example: 5430 gives hours 1 and a remainder of 1830, then minutes 30, so the
	        // text is the hour count with hour_abbrev followed by 30 with minutes_abbrev.
	        int hours = durationInt / 3600;
	        durationInt = durationInt % 3600;
	        int minutes = durationInt / 60;
	        int seconds = durationInt%60;
	        
	        // Exactly one hour takes the singular abbreviation and more than one takes the plural.
	        // Zero hours adds nothing here.
	        if(hours == 1){
	        	durationText += hours + " " + context.getText(R.string.hour_abbrev) + " ";
	        } else if ( hours > 1 ){
	    		durationText += hours + " " + context.getText(R.string.hours_abbrev) + " "; 
	        }

	        // Zero minutes with at least one hour adds nothing, so 7200 reads as two hours alone.
	        // Zero total also falls through to the last branch and reads as one minute.
	        if(minutes == 1) {
	        	durationText += minutes + " " + context.getText(R.string.minute_abbrev);
	        } else if(minutes > 1) {
	        	durationText += minutes + " " + context.getText(R.string.minutes_abbrev);
	        } else if(hours == 0) {
	        	// A remainder under 60 seconds, such as 45, is shown as one minute when there are
	        	// no hours.
	        	durationText += "1" + " " + context.getText(R.string.minute_abbrev);
	        }
		    
		    return durationText;
		}

	@Override
	public int getItemPosition(Object object) {		
		// POSITION_NONE tells the ViewPager that no existing page keeps its place.
		// notifyDataSetChanged then destroys and re-creates every page, re-running setupView and
		// its queries.
		return POSITION_NONE;
	}

	/**
	 * Called by the trends group after an entry is deleted. It relies on getItemPosition returning
	 * POSITION_NONE; without that, notifyDataSetChanged would leave the existing pages, and their
	 * stale rows, in place.
	 */
	public void onDeleteEntry()
	{	
		notifyDataSetChanged();
	}
}
