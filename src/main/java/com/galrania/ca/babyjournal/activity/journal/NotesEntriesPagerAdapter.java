/*
 * Builds each child's page of journal entries that carry notes, in six tables: breastfeeding,
 * pumping, bottle feeding, sleep, diaper and growth. setupView fills every table from a
 * DataController query for that type, sorted by BabyJournalUtils.getSortedList. Each table's click
 * listener runs the same query again and uses the tapped row index to pick the entry. It then
 * loads that type's manual-entry activity into JournalsActivityGroup.group. Deleting an entry
 * there calls back into onDeleteEntry, which asks the pager to rebuild its pages.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsDeleteEntryListener;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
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
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

/**
 * Also acts as the delete listener so the notes page can refresh after an entry is removed from
 * one of the edit screens it opens.
 */
public class NotesEntriesPagerAdapter extends ChildPagerAdapter implements TrendsDeleteEntryListener {

	/**
	 * Depends on JournalsActivityGroup.group already existing, since it registers itself on that
	 * shared static group during construction.
	 */
	protected NotesEntriesPagerAdapter(Context context) {
		super(context);
		this.layoutId = R.layout.bj_notesentries_activity;
		
		// Registering here means a deletion made in any opened entry screen reaches onDeleteEntry
		// without a separate wiring step.
		JournalsActivityGroup.group.setOnDeleteEntryListener(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		// Titles the page with the all-notes string and the child, then fills the six tables in a
		// fixed order.
		BabyJournalUtils.setTitle(view, R.string.all_notes, child);
		
		setupBreastfeedingEntriesWithNotesTableView(view, child);
		setupPumpingEntriesWithNotesTableView(view, child);
		setupBottlefeedingEntriesWithNotesTableView(view, child);
		setupSleepEntriesWithNotesTableView(view, child);
		setupDiaperEntriesWithNotesTableView(view, child);
		setupGrowthEntriesWithNotesTableView(view, child);
		
	}

	private void setupBreastfeedingEntriesWithNotesTableView(View view, Child child) {
		// Table and title views are looked up in the page view passed in, so each child's page
		// gets its own tables.
		UITableView breastfeedingEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesBreastfeedingTableView);
		TextView breastfeedingEntriesTitle = (TextView) view.findViewById(R.id.breastfeedingTitle);
		
		// A fresh DataController is created per table; nothing is cached between the six setup
		// calls or the later clicks.
		DataController dataController = new DataController(context);
		// The click listener repeats this exact query and sort flag, which is what lets a row
		// index map back to the same entry.
		ArrayList<JournalEntry> breastfeedingEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BREASTFEEDING), true);
		
		// Only the non-empty case changes visibility. With no entries, the table and title keep
		// whatever visibility the layout gave them.
		if (!breastfeedingEntriesWithNotes.isEmpty()) {
			breastfeedingEntriesTable.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setText(context.getString(R.string.breastfeeding));
		}
		
		// Breastfeeding rows show the start date and the duration formatted by getDurationString.
		for (JournalEntry entry : breastfeedingEntriesWithNotes) {
			breastfeedingEntriesTable.addBasicItem(R.drawable.note_icon,
					BabyJournalUtils.stringFromDate(entry.getStartTime()),
					getDurationString(entry.getDuration()));
		}
		
		// The listener and commit run even when the list is empty, so commit is always called on
		// every table.
		breastfeedingEntriesTable.setClickListener(new BreastfeedingEntriesTableClickListener());
		breastfeedingEntriesTable.commit();
	}

	private void setupPumpingEntriesWithNotesTableView(View view, Child child) {
		UITableView pumpingEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesPumpingTableView);
		TextView pumpingEntriesTitle = (TextView) view.findViewById(R.id.pumpingTitle);
		
		DataController dataController = new DataController(context);
		// A query for PUMPING must return PumpingEntry objects, because the row text below casts
		// each entry to that type.
		ArrayList<JournalEntry> pumpingEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.PUMPING), true);
		
		if (!pumpingEntriesWithNotes.isEmpty()) {
			pumpingEntriesTable.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setText(context.getText(R.string.pumping));
		}
		
		// Each pumping row shows the start date plus the amount description that the entry formats
		// with the context.
		for (JournalEntry entry : pumpingEntriesWithNotes) {
			pumpingEntriesTable.addBasicItem(R.drawable.note_icon,
												 BabyJournalUtils.stringFromDate(entry.getStartTime()),
												 ((PumpingEntry)entry).amountPumpedDescription(context));
		}
		
		pumpingEntriesTable.setClickListener(new PumpingEntriesTableClickListener());
		pumpingEntriesTable.commit();
	}
	
	private void setupBottlefeedingEntriesWithNotesTableView(View view, Child child) {
		UITableView bottlefeedingEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesBottlefeedingTableView);
		TextView bottlefeedingEntriesTitle = (TextView) view.findViewById(R.id.bottlefeedingTitle);
		
		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> bottlefeedingEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BOTTLEFEEDING), true);
		
		if (!bottlefeedingEntriesWithNotes.isEmpty()) {
			bottlefeedingEntriesTable.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setText(context.getText(R.string.bottlefeeding));
		}
		
		for (JournalEntry entry : bottlefeedingEntriesWithNotes) {
			// The cast to BottleFeedingEntry relies on the BOTTLEFEEDING query returning only that
			// subclass; another type would throw ClassCastException here.
			bottlefeedingEntriesTable.addBasicItem(R.drawable.note_icon,
												 BabyJournalUtils.stringFromDate(entry.getStartTime()),
												 BabyJournalUtils.formulaAmountFedDescription(context, (BottleFeedingEntry)entry));
		}
		
		bottlefeedingEntriesTable.setClickListener(new BottlefeedingEntriesTableClickListener());
		bottlefeedingEntriesTable.commit();
	}
	
	private void setupSleepEntriesWithNotesTableView(View view, Child child) {
		UITableView sleepEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesSleepTableView);
		TextView sleepEntriesTitle = (TextView) view.findViewById(R.id.sleepTitle);
		
		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> sleepEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.SLEEP), true);
		
		if (!sleepEntriesWithNotes.isEmpty()) {
			sleepEntriesTable.setVisibility(View.VISIBLE);
			sleepEntriesTitle.setVisibility(View.VISIBLE);
			sleepEntriesTitle.setText(context.getText(R.string.sleeping));
		}
		
		// Sleep rows reuse the duration formatting from breastfeeding rows.
		for (JournalEntry entry : sleepEntriesWithNotes) {
			sleepEntriesTable.addBasicItem(R.drawable.note_icon,
					BabyJournalUtils.stringFromDate(entry.getStartTime()),
					getDurationString(entry.getDuration()));
		}
		
		sleepEntriesTable.setClickListener(new SleepingEntriesTableClickListener());
		sleepEntriesTable.commit();
	}
	
	private void setupDiaperEntriesWithNotesTableView(View view, Child child) {
		UITableView diaperEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesDiaperChangeTableView);
		TextView diaperEntriesTitle = (TextView) view.findViewById(R.id.diaperChangeTitle);
		
		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> diaperEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.DIAPER), true);
		
		if (!diaperEntriesWithNotes.isEmpty()) {
			diaperEntriesTable.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setText(context.getText(R.string.diaperchange));
		}
		
		for (JournalEntry entry : diaperEntriesWithNotes) {
			// Diaper rows pass null for the detail text, so only the date is supplied.
			diaperEntriesTable.addBasicItem(R.drawable.note_icon,
					BabyJournalUtils.stringFromDate(entry.getStartTime()),
					null);
		}
		
		diaperEntriesTable.setClickListener(new DiaperEntriesTableClickListener());
		diaperEntriesTable.commit();
	}
	
	private void setupGrowthEntriesWithNotesTableView(View view, Child child) {
		UITableView growthEntriesTable = (UITableView) view.findViewById(R.id.viewWithNotesGrowthTableView);
		TextView growthEntriesTitle = (TextView) view.findViewById(R.id.growthTitle);
		
		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> growthEntriesWithNotes = BabyJournalUtils.getSortedList(
					dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.GROWTH), true);
		
		if (!growthEntriesWithNotes.isEmpty()) {
			growthEntriesTable.setVisibility(View.VISIBLE);
			growthEntriesTitle.setVisibility(View.VISIBLE);
			growthEntriesTitle.setText(context.getText(R.string.growth));
		}
		
		for (JournalEntry entry : growthEntriesWithNotes) {
			// Growth rows, like diaper rows, pass null for the detail text.
			growthEntriesTable.addBasicItem(R.drawable.note_icon,
					BabyJournalUtils.stringFromDate(entry.getStartTime()),
					null);
		}
		
		growthEntriesTable.setClickListener(new GrowthEntriesTableClickListener());
		growthEntriesTable.commit();
	}
	
	// Formats a duration in seconds as hours and minutes, showing at least one minute
	private String getDurationString(float seconds) {
		// Parts are appended in order, hours first and then minutes, so a result with hours ends
		// with a space before the minutes.
		String timeString = "";

		// The float is truncated toward zero, so fractions of a second are dropped.
		int durationSeconds = (int) seconds;
		// Example: 3725 seconds gives 1 hour, with 125 seconds left, which is 2 minutes, so the
		// text is "1 <hour_abbrev> 2 <minutes_abbrev>".
		int hours = durationSeconds / 3600;
		durationSeconds = durationSeconds % 3600;
		int minutes = durationSeconds / 60;
		int secs = durationSeconds % 60;

		// Singular and plural abbreviations are chosen by count. Example: 7200 seconds gives 2
		// hours, which takes hours_abbrev.
		if (hours == 1) {
			timeString += hours + " " + context.getText(R.string.hour_abbrev) + " ";
		} else if (hours > 1) {
			timeString += hours + " " + context.getText(R.string.hours_abbrev) + " ";
		}
		
		// Exactly 3600 seconds gives 1 hour and 0 minutes. No branch below matches, so the result
		// is the hour part alone with its trailing space.
		if (minutes == 1) {
			timeString += minutes + " " + context.getText(R.string.minute_abbrev);
		} else if (minutes > 1) {
			timeString += minutes + " " + context.getText(R.string.minutes_abbrev);
		} else if (hours == 0) {
			// Minutes below one, including zero and negative input, print as one minute when there
			// are no hours.
			timeString += "1 " + context.getText(R.string.minute_abbrev);
		}

		return timeString;
	}
	
	/*************************
	 * Table view click listeners
	 *************************/
	private class BreastfeedingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// The child comes from the app's current child index, not from the page that was
			// tapped. It is correct only while that index names the visible page's child.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			// This rebuilds the same sorted list the table was filled from, so the row index
			// selects the matching entry.
			ArrayList<JournalEntry> breastfeedingEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BREASTFEEDING), true);
			// A row index outside the re-queried list throws IndexOutOfBoundsException.
			JournalEntry clickedEntry = breastfeedingEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsBreastFeedManualEntryActivity.class);
			// The edit screen gets the entry's id, not the entry object, and is expected to load
			// it from storage itself.
			intent.putExtra("entryId", ((BreastfeedEntry)clickedEntry).getId());
			// Marks the journal as the parent screen, which the opened entry activity can use to
			// decide where to return.
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			// The activity is started inside the group's LocalActivityManager under its class name
			// as the id, so repeated taps reuse one slot. CLEAR_TOP has it take the new intent.
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			// The group then swaps in the started activity's decor view in place of the current
			// content.
			JournalsActivityGroup.group.replaceView(view);
		}
	}
	
	private class PumpingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// Same flow as the breastfeeding listener: re-query PUMPING for the current child and
			// open the pumping edit screen.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> pumpingEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.PUMPING), true);
			JournalEntry clickedEntry = pumpingEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsPumpingManualEntryActivity.class);
			// The cast to PumpingEntry matches the cast used when the rows were built.
			intent.putExtra("entryId", ((PumpingEntry)clickedEntry).getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsPumpingManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
		}
	}
	
	private class BottlefeedingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> bottlefeedingEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.BOTTLEFEEDING), true);
			// Bottle feeding rows are re-queried with the same sort flag, so the index lines up
			// with the rows shown.
			JournalEntry clickedEntry = bottlefeedingEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsBottleFeedManualEntryActivity.class);
			intent.putExtra("entryId", ((BottleFeedingEntry)clickedEntry).getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
		}
	}
	
	private class SleepingEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sleepEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.SLEEP), true);
			JournalEntry clickedEntry = sleepEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsSleepingManualEntryActivity.class);
			// Sleep entries open TrendsSleepingManualEntryActivity with the same extras and flags
			// as the other types.
			intent.putExtra("entryId", ((SleepEntry)clickedEntry).getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsSleepingManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
		}
	}
	
	private class DiaperEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> diapersEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.DIAPER), true);
			JournalEntry clickedEntry = diapersEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
			// Diaper entries are cast to DiaperEntry to get the id passed to the diaper change
			// edit screen.
			intent.putExtra("entryId", ((DiaperEntry)clickedEntry).getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
		}
	}
	
	private class GrowthEntriesTableClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> growthEntriesWithNotes = BabyJournalUtils.getSortedList(
						dataController.getJournalEntriesWithNotesForType(child, JournalEntry.JournalType.GROWTH), true);
			JournalEntry clickedEntry = growthEntriesWithNotes.get(index);
			
			Intent intent = new Intent(context, TrendsGrowthManualEntryActivity.class);
			// Growth entries are cast to GrowthEntry for the id handed to the growth edit screen.
			intent.putExtra("entryId", ((GrowthEntry)clickedEntry).getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			
			View view = JournalsActivityGroup.group
																.getLocalActivityManager()
																.startActivity(TrendsGrowthManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
																.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds each page
		// through setupView instead of keeping the stale tables.
		return POSITION_NONE;
	}

	@Override
	public void onDeleteEntry() {
		// After a deletion the pages are rebuilt, which re-queries every table and drops the
		// removed entry.
		notifyDataSetChanged();
	}
}
