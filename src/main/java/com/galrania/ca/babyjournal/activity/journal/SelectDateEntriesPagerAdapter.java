/*
 * Builds one page per child listing that child's journal entries for the selected date, split into
 * six tables: breastfeeding, pumping, bottle feeding, sleep, diaper and growth. setupView runs one
 * DataController query per type, sorts the result with getSortedList and adds one row per entry
 * showing the start time and a type-specific detail. Tapping a row runs the same query again for
 * the current child, picks the entry at the tapped index and opens its edit activity inside
 * JournalsActivityGroup. The constructor registers the adapter for delete callbacks.
 * getItemPosition returning POSITION_NONE then makes every page rebuild after a deletion.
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
 * This pager provides entries in the view for date for each child
 *
 */
public class SelectDateEntriesPagerAdapter extends ChildPagerAdapter implements
		TrendsDeleteEntryListener {

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	protected SelectDateEntriesPagerAdapter(Context context) {
		// JournalsActivityGroup.group is dereferenced right after this, so the group's static
		// instance must already be set when the adapter is built, or the constructor throws a
		// NullPointerException.
		super(context);

		// layoutId is an inherited field naming the page layout; that layout must contain all six
		// table and title ids looked up in the setup methods below, since their results are used
		// without null checks.
		this.layoutId = R.layout.bj_selectdateentries_activity;

		// notify the adapter when entry is deleted
		JournalsActivityGroup.group.setOnDeleteEntryListener(this);
	}

	/**
	 * Sets the title, then fills the six tables independently. Each table gets its own fresh
	 * DataController and query, so one page costs six queries.
	 */
	@Override
	protected void setupView(View view, Child child) {

		BabyJournalUtils.setTitle(view, R.string.journalsentries, child);
		setupBreastfeedingEntriesForDateTable(view, child);
		setupPumpingEntriesForDateTable(view, child);
		setupBottlefeedingEntriesForDateTableView(view, child);
		setupSleepingEntriesForDateTableView(view, child);
		setupDiaperEntriesForDateTableView(view, child);
		setupGrowthEntriesForDateTableView(view, child);
	}

	/**
	 * setup the breastfeeding entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupBreastfeedingEntriesForDateTable(View view, Child child) {

		// Every setup method follows the same pattern: look up the table and its title, query this
		// child's entries of one type for BabyJournalApp.getSelectedDate(), add rows, attach the
		// click listener, then commit.
		UITableView breastfeedingEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDateBreastfeedingTableView);
		TextView breastfeedingEntriesTitle = (TextView) view
				.findViewById(R.id.breastfeedingTitle);

		// get breastfeeding entries only for this type and date
		DataController dataController = new DataController(context);
		// The click listener for this table repeats this exact query and sort to map a row index
		// back to an entry. The type, date and sort flag here must stay identical to the
		// listener's, or a tap opens the wrong entry.
		ArrayList<JournalEntry> breastfeedingEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.BREASTFEEDING,
								BabyJournalApp.getSelectedDate())), true);

		// Visibility is only ever turned on here. When the list is empty, nothing in this method
		// hides the table or title, so their state comes from the layout.
		if (!breastfeedingEntries.isEmpty()) {
			breastfeedingEntriesTable.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setVisibility(View.VISIBLE);
			breastfeedingEntriesTitle.setText(context
					.getText(R.string.breastfeeding));
		}
		for (JournalEntry entry : breastfeedingEntries) {
			// Only a null note gives the plain row; any non-null note, even an empty one, gets the
			// note icon.
			if (entry.getNote() == null) {
				// The detail column is the entry duration in seconds, formatted by
				// getDurationString, e.g. 5430 seconds shows as "1 <hour abbrev> 30 <minutes
				// abbrev>".
				breastfeedingEntriesTable.addBasicItem(BabyJournalUtils
						.timeStringFromDate(entry.getStartTime()),
						getDurationString(entry.getDuration()));
			} else {
				breastfeedingEntriesTable.addBasicItem(R.drawable.note_icon,
						BabyJournalUtils.timeStringFromDate(entry
								.getStartTime()),
						getDurationString(entry.getDuration()));
			}
		}

		// The listener is attached even when there are no rows, and commit is the last call on the
		// table, after all rows and the listener are in place.
		breastfeedingEntriesTable
				.setClickListener(new BreastfeedingEntriesTableClickListener());
		breastfeedingEntriesTable.commit();
	}

	/**
	 * setup the pumping entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupPumpingEntriesForDateTable(View view, Child child) {
		UITableView pumpingEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDatePumpingTableView);
		TextView pumpingEntriesTitle = (TextView) view
				.findViewById(R.id.pumpingTitle);

		// get pumping entries only for this type and date
		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> pumpingEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.PUMPING,
								BabyJournalApp.getSelectedDate())), true);

		if (!pumpingEntries.isEmpty()) {
			pumpingEntriesTable.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setVisibility(View.VISIBLE);
			pumpingEntriesTitle.setText(context.getText(R.string.pumping));
		}
		for (JournalEntry entry : pumpingEntries) {
			if (entry.getNote() == null) {
				// The cast assumes every entry returned for the PUMPING type is a PumpingEntry;
				// any other subclass here would throw ClassCastException.
				pumpingEntriesTable.addBasicItem(BabyJournalUtils
						.timeStringFromDate(entry.getStartTime()),
						((PumpingEntry) entry).amountPumpedDescription(context));
			} else {
				pumpingEntriesTable
						.addBasicItem(R.drawable.note_icon,
								BabyJournalUtils.timeStringFromDate(entry
										.getStartTime()),
								((PumpingEntry) entry)
										.amountPumpedDescription(context));
			}
		}

		pumpingEntriesTable.setClickListener(new PumpingEntriesTableClickListener());
		pumpingEntriesTable.commit();
	}

	/**
	 * setup the bottlefeeding entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupBottlefeedingEntriesForDateTableView(View view,
			Child child) {
		UITableView bottlefeedingEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDateBottlefeedingTableView);
		TextView bottlefeedingEntriesTitle = (TextView) view
				.findViewById(R.id.bottlefeedingTitle);

		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> bottlefeedingEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.BOTTLEFEEDING,
								BabyJournalApp.getSelectedDate())), true);

		// Same visibility rule as the other tables: shown only when this type has entries on the
		// selected date.
		if (!bottlefeedingEntries.isEmpty()) {
			bottlefeedingEntriesTable.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setVisibility(View.VISIBLE);
			bottlefeedingEntriesTitle.setText(context
					.getText(R.string.bottlefeeding));
		}
		for (JournalEntry entry : bottlefeedingEntries) {
			if (entry.getNote() == null) {
				// The detail text comes from formulaAmountFedDescription, which needs the entry
				// cast to BottleFeedingEntry, so the BOTTLEFEEDING query must return only that
				// subclass.
				bottlefeedingEntriesTable
						.addBasicItem(BabyJournalUtils
								.timeStringFromDate(entry.getStartTime()),
								BabyJournalUtils.formulaAmountFedDescription(
										context,
										(BottleFeedingEntry) entry));
			} else {
				bottlefeedingEntriesTable
						.addBasicItem(R.drawable.note_icon,
								BabyJournalUtils.timeStringFromDate(entry
										.getStartTime()),
								BabyJournalUtils.formulaAmountFedDescription(
										context,
										(BottleFeedingEntry) entry));
			}
		}

		bottlefeedingEntriesTable
				.setClickListener(new BottlefeedingEntriesTableClickListener());
		bottlefeedingEntriesTable.commit();
	}

	/**
	 * setup the sleeping entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupSleepingEntriesForDateTableView(View view, Child child) {
		UITableView sleepingEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDateSleepTableView);
		TextView sleepingEntriesTitle = (TextView) view
				.findViewById(R.id.sleepTitle);

		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> sleepingEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.SLEEP,
								BabyJournalApp.getSelectedDate())), true);

		if (!sleepingEntries.isEmpty()) {
			sleepingEntriesTable.setVisibility(View.VISIBLE);
			sleepingEntriesTitle.setVisibility(View.VISIBLE);
			sleepingEntriesTitle.setText(context.getText(R.string.sleeping));
		}
		for (JournalEntry entry : sleepingEntries) {
			if (entry.getNote() == null) {
				// Sleep rows use the same duration formatting as breastfeeding rows, so sleeps
				// under a minute also show as one minute.
				sleepingEntriesTable.addBasicItem(BabyJournalUtils
						.timeStringFromDate(entry.getStartTime()),
						getDurationString(entry.getDuration()));
			} else {
				sleepingEntriesTable.addBasicItem(R.drawable.note_icon,
						BabyJournalUtils.timeStringFromDate(entry
								.getStartTime()),
						getDurationString(entry.getDuration()));
			}
		}

		sleepingEntriesTable
				.setClickListener(new SleepingEntriesTableClickListener());
		sleepingEntriesTable.commit();
	}

	/**
	 * setup the diaper entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupDiaperEntriesForDateTableView(View view, Child child) {
		UITableView diaperEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDateDiaperChangeTableView);
		TextView diaperEntriesTitle = (TextView) view
				.findViewById(R.id.diaperChangeTitle);

		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> diaperEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.DIAPER,
								BabyJournalApp.getSelectedDate())), true);

		if (!diaperEntries.isEmpty()) {
			diaperEntriesTable.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setVisibility(View.VISIBLE);
			diaperEntriesTitle.setText(context.getText(R.string.diaperchange));
		}
		for (JournalEntry entry : diaperEntries) {
			if (entry.getNote() == null) {
				// Diaper rows have no detail column: the plain row uses the one-argument
				// addBasicItem, and the note branch passes null as the detail.
				diaperEntriesTable.addBasicItem(BabyJournalUtils
						.timeStringFromDate(entry.getStartTime()));
			} else {
				diaperEntriesTable.addBasicItem(R.drawable.note_icon,
						BabyJournalUtils
								.timeStringFromDate(entry.getStartTime()), null);
			}
		}

		diaperEntriesTable.setClickListener(new DiaperEntriesTableClickListener());
		diaperEntriesTable.commit();
	}

	/**
	 * setup the growth entries for the child
	 * 
	 * @param view
	 * @param child
	 */
	private void setupGrowthEntriesForDateTableView(View view, Child child) {
		UITableView growthEntriesTable = (UITableView) view
				.findViewById(R.id.viewForDateGrowthTableView);
		TextView growthEntriesTitle = (TextView) view
				.findViewById(R.id.growthTitle);

		DataController dataController = new DataController(context);
		ArrayList<JournalEntry> growthEntries = BabyJournalUtils
				.getSortedList((dataController
						.getJournalEntriesWithSelectedDate(child,
								JournalEntry.JournalType.GROWTH,
								BabyJournalApp.getSelectedDate())), true);

		if (!growthEntries.isEmpty()) {
			growthEntriesTable.setVisibility(View.VISIBLE);
			growthEntriesTitle.setVisibility(View.VISIBLE);
			growthEntriesTitle.setText(context.getText(R.string.growth));
		}
		for (JournalEntry entry : growthEntries) {
			if (entry.getNote() == null) {
				// Growth rows, like diaper rows, show only the start time; no measurement appears
				// in the list.
				growthEntriesTable.addBasicItem(BabyJournalUtils
						.timeStringFromDate(entry.getStartTime()));
			} else {
				growthEntriesTable.addBasicItem(R.drawable.note_icon,
						BabyJournalUtils
								.timeStringFromDate(entry.getStartTime()), null);
			}
		}

		growthEntriesTable.setClickListener(new GrowthEntriesTableClickListener());
		growthEntriesTable.commit();
	}

	/**
	 * Note: the argument of this method is in seconds.
	 * 
	 * @return the duration string: less than 1 minute gives 1 minute; 1
	 *         minute to an hour gives the minutes; longer durations give the
	 *         hours followed by the minutes
	 * 
	 * @param duration
	 */
	private String getDurationString(float duration) {

		// The float is truncated to whole seconds. The seconds remainder never reaches the result,
		// so 119 seconds gives "1 <minute abbrev>".
		String durationString = "";
		int durationSeconds = (int) duration;

		// Worked example for 7260 seconds: hours = 2, remainder 60, minutes = 1, giving "2 <hours
		// abbrev> 1 <minute abbrev>".
		int hours = durationSeconds / 3600;
		int remainderSeconds = durationSeconds % 3600;

		int minutes = remainderSeconds / 60;

		// ignore the seconds for now
		remainderSeconds = remainderSeconds % 60;

		int seconds = remainderSeconds;

		// Singular and plural abbreviations are chosen by count. The hour part ends with a space
		// so a following minute part stays separated, which leaves a trailing space when no
		// minutes follow, e.g. 7200 seconds gives "2 <hours abbrev> ".
		if (hours == 1) {
			durationString += (hours + " " + context
					.getText(R.string.hour_abbrev) + " ");
		} else if (hours > 1) {
			durationString += (hours + " " + context
					.getText(R.string.hours_abbrev) + " ");
		}

		// Exactly one of three minute cases applies. With whole hours and zero minutes, as in 3600
		// seconds, none adds text and the result is only the hour part.
		if (minutes == 1) {
			durationString += (minutes + " " + context
					.getText(R.string.minute_abbrev));
		} else if (minutes > 1) {
			durationString += (minutes + " " + context
					.getText(R.string.minutes_abbrev));
		} else if (hours == 0) {
			// Under one minute with no hours, including zero, the text is rounded up to one minute
			// so no row shows an empty duration, e.g. 45 seconds gives "1 <minute abbrev>".
			durationString += ("1" + " " + context
					.getText(R.string.minute_abbrev));
		}

		return durationString;
	}

	/**
	 * Returning POSITION_NONE makes the pager recreate the views whenever
	 * notifyDataSetChanged is called, so that changed entries are shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		// Because of this, every notifyDataSetChanged tears down and rebuilds each page, running
		// setupView and its six queries again for every child.
		return POSITION_NONE;
	}

	/**
	 * Refreshes the views when an entry has been deleted.
	 */
	@Override
	public void onDeleteEntry() {
		// Reached through the registration made in the constructor, so any deletion reported by
		// JournalsActivityGroup refreshes all child pages.
		notifyDataSetChanged();
	}

	/**
	 * Opens the breastfeeding edit screen for a tapped row. It re-queries instead of keeping the
	 * list built in setup, and it takes the child from BabyJournalApp.getCurrentChildIndex()
	 * rather than from the page that owns the table.
	 */
	private class BreastfeedingEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			// children is the inherited per-page child list; the current child index must lie
			// within its bounds.
			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.BREASTFEEDING,
											BabyJournalApp.getSelectedDate())),
							true);
			// The index from the table is used directly as a list position, which relies on the
			// re-query returning the same entries in the same order as when the rows were added.
			BreastfeedEntry breastFeed = (BreastfeedEntry) sortedEntries
					.get(index);

			Intent intent = new Intent(context,
					TrendsBreastFeedManualEntryActivity.class);
			// The edit activity gets the entry id and the journal parent-screen marker under these
			// two extra keys.
			intent.putExtra("entryId", breastFeed.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			// LocalActivityManager restarts an embedded activity with this id when the intent
			// carries FLAG_ACTIVITY_CLEAR_TOP, so a second tap loads the newly chosen entry
			// instead of reusing the earlier instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			// The class name serves as the embedded activity id, and the started activity's decor
			// view is handed to the group to show in place of the current view.
			View view = parentActivity
					.getLocalActivityManager()
					.startActivity(
							TrendsBreastFeedManualEntryActivity.class.getName(),
							intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

	/**
	 * Same lookup and launch as the breastfeeding listener, but for PUMPING entries and the
	 * pumping edit activity.
	 */
	private class PumpingEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.PUMPING,
											BabyJournalApp.getSelectedDate())),
							true);
			// The row index maps into a list sorted the same way as in
			// setupPumpingEntriesForDateTable.
			PumpingEntry pumpingEntry = (PumpingEntry) sortedEntries.get(index);

			Intent intent = new Intent(context,
					TrendsPumpingManualEntryActivity.class);
			intent.putExtra("entryId", pumpingEntry.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			View view = parentActivity.getLocalActivityManager()
					.startActivity(
							TrendsPumpingManualEntryActivity.class.getName(),
							intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

	/**
	 * Same lookup and launch, for BOTTLEFEEDING entries and the bottle-feed edit activity.
	 */
	private class BottlefeedingEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.BOTTLEFEEDING,
											BabyJournalApp.getSelectedDate())),
							true);
			BottleFeedingEntry bottlefeed = (BottleFeedingEntry) sortedEntries
					.get(index);

			Intent intent = new Intent(context,
					TrendsBottleFeedManualEntryActivity.class);
			intent.putExtra("entryId", bottlefeed.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			View view = parentActivity
					.getLocalActivityManager()
					.startActivity(
							TrendsBottleFeedManualEntryActivity.class.getName(),
							intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

	/**
	 * Same lookup and launch, for SLEEP entries and the sleeping edit activity.
	 */
	private class SleepingEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.SLEEP,
											BabyJournalApp.getSelectedDate())),
							true);
			SleepEntry sleep = (SleepEntry) sortedEntries.get(index);

			Intent intent = new Intent(context,
					TrendsSleepingManualEntryActivity.class);
			intent.putExtra("entryId", sleep.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			View view = parentActivity.getLocalActivityManager()
					.startActivity(
							TrendsSleepingManualEntryActivity.class.getName(),
							intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

	/**
	 * Same lookup and launch, for DIAPER entries and the diaper-change edit activity.
	 */
	private class DiaperEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.DIAPER,
											BabyJournalApp.getSelectedDate())),
							true);

			DiaperEntry diaperEntry = (DiaperEntry) sortedEntries.get(index);

			Intent intent = new Intent(context,
					TrendsDiaperChangeManualEntryActivity.class);
			intent.putExtra("entryId", diaperEntry.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			View view = parentActivity
					.getLocalActivityManager()
					.startActivity(
							TrendsDiaperChangeManualEntryActivity.class
									.getName(), intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

	/**
	 * Same lookup and launch, for GROWTH entries and the growth edit activity.
	 */
	private class GrowthEntriesTableClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			Child currentChild = children.get(BabyJournalApp
					.getCurrentChildIndex());

			DataController dataController = new DataController(context);
			ArrayList<JournalEntry> sortedEntries = BabyJournalUtils
					.getSortedList(
							(dataController
									.getJournalEntriesWithSelectedDate(
											currentChild,
											JournalEntry.JournalType.GROWTH,
											BabyJournalApp.getSelectedDate())),
							true);

			// The cast requires the GROWTH query to return GrowthEntry instances only.
			GrowthEntry growthEntry = (GrowthEntry) sortedEntries.get(index);

			Intent intent = new Intent(context,
					TrendsGrowthManualEntryActivity.class);
			intent.putExtra("entryId", growthEntry.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			JournalsActivityGroup parentActivity = JournalsActivityGroup.group;

			View view = parentActivity.getLocalActivityManager()
					.startActivity(
							TrendsGrowthManualEntryActivity.class.getName(),
							intent).getDecorView();

			// replace the view
			parentActivity.replaceView(view);
		}
	}

}
