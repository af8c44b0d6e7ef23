/*
 * Builds a menu page of four tables for manual entry: feeding types, sleeping, diaper change and
 * growth. setupView fills each table, attaches its click listener and commits it. Each listener
 * starts the matching manual-entry activity inside the static TrendsActivityGroup.trends_group. It
 * then swaps that activity's decor view into the group with replaceView, so the group must already
 * exist when a row is tapped.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

public class TrendsManageAllManualEntryAdapter extends ChildPagerAdapter {

	/**
	 * Chooses the trends layout for each page through the inherited layoutId field, after the base
	 * constructor has run.
	 */
	protected TrendsManageAllManualEntryAdapter(Context context) {
		super(context);
		layoutId=R.layout.bj_trends_activity;
	}

	@Override
	protected void setupView(View view, Child child) {
		BabyJournalUtils.setTitle(view, R.string.journalsentries,
				null);
		setupTrendsFeedingTypesTable(view, child);
		setupSleepingTable(view, child);
		setupDiaperChangeTable(view, child);
		setupGrowthTable(view, child);

	}
	
	/**
	 * Rows are added in the order breastfeeding, pumping, bottle feeding. That order is the index
	 * mapping used by TrendsFeedingTypesClickListener, so reordering the rows here means changing
	 * its switch. commit is called only after all rows and the listener are set.
	 */
	private void setupTrendsFeedingTypesTable(View view, Child child) {
		UITableView trendsTypesTableView = (UITableView) view
				.findViewById(R.id.journalTypesTableView);
		trendsTypesTableView.addBasicItem(context.getString(R.string.breastfeeding));
		trendsTypesTableView.addBasicItem(context.getString(R.string.pumping));
		trendsTypesTableView.addBasicItem(context.getString(R.string.bottlefeeding));
		trendsTypesTableView.setClickListener(new TrendsFeedingTypesClickListener());
		trendsTypesTableView.commit();
	}
	
	private void setupSleepingTable(View view, Child child) {
		UITableView SleepingTableView = (UITableView) view
				.findViewById(R.id.sleepingTableView);
		SleepingTableView.addBasicItem(context.getString(R.string.sleeping));
		SleepingTableView.setClickListener(new sleepingTableViewClickListener());
		SleepingTableView.commit();
	}
	
	private void setupDiaperChangeTable(View view, Child child) {
		UITableView DiaperChangeTableView = (UITableView) view
				.findViewById(R.id.diaperChangeTableView);
		DiaperChangeTableView.addBasicItem(context.getString(R.string.diaperchange));
		DiaperChangeTableView.setClickListener(new diaperChangeTableViewClickListener());
		DiaperChangeTableView.commit();
	}
	
	private void setupGrowthTable(View view, Child child) {
		UITableView GrowthTableView = (UITableView) view
				.findViewById(R.id.growthTableView);
		GrowthTableView.addBasicItem(context.getString(R.string.growth));
		GrowthTableView.setClickListener(new growthTableViewTableViewClickListener());
		GrowthTableView.commit();
	}
	
	/**
	 * Maps the tapped row index to an activity: 0 is breastfeeding, 1 is pumping, 2 is bottle
	 * feeding. Any other index leaves the variable null, so nothing is started. The instance is
	 * used only for its class; for example, index 1 starts TrendsPumpingManualEntryActivity.
	 */
	private class TrendsFeedingTypesClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			Activity selectedTrendsFeedingTypeActivity = null;
			switch (index) {
			
			case 0:
				selectedTrendsFeedingTypeActivity = new TrendsBreastFeedManualEntryActivity();
				break;
				
			case 1:
				selectedTrendsFeedingTypeActivity = new TrendsPumpingManualEntryActivity();
				break;
				
			case 2:
				selectedTrendsFeedingTypeActivity = new TrendsBottleFeedManualEntryActivity();
				break;
			}

			if(selectedTrendsFeedingTypeActivity!=null){				
				// The class name is used as the id in the group's LocalActivityManager, so each
				// entry kind keeps one slot there, and the intent carries FLAG_ACTIVITY_CLEAR_TOP.
				// replaceView then shows the returned decor view in place of the current one.
				Intent i = new Intent(TrendsActivityGroup.trends_group,selectedTrendsFeedingTypeActivity.getClass());
				View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(selectedTrendsFeedingTypeActivity.getClass().getName(),
				        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();	
				TrendsActivityGroup.trends_group.replaceView(view);
			}
			

		}
	}
	
	
	
	/**
	 * The diaper table has a single row, so the index is ignored and every tap opens the diaper
	 * change entry through the same group launch as the feeding rows.
	 */
	private class diaperChangeTableViewClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			Intent i = new Intent(TrendsActivityGroup.trends_group,TrendsDiaperChangeManualEntryActivity.class);
			View view = TrendsActivityGroup.trends_group
					.getLocalActivityManager()
					.startActivity(
							TrendsDiaperChangeManualEntryActivity.class.getName(),
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	/**
	 * Single-row table: any tap opens the growth entry inside the trends group.
	 */
	private class growthTableViewTableViewClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			Intent i = new Intent(TrendsActivityGroup.trends_group,TrendsGrowthManualEntryActivity.class);
			View view = TrendsActivityGroup.trends_group
					.getLocalActivityManager()
					.startActivity(
							TrendsGrowthManualEntryActivity.class.getName(),
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}
	
	
	/**
	 * Single-row table: any tap opens the sleeping entry inside the trends group.
	 */
	private class sleepingTableViewClickListener implements UITableView.ClickListener {
		public void onClick(int index) {
			Intent i = new Intent(TrendsActivityGroup.trends_group,TrendsSleepingManualEntryActivity.class);
			View view = TrendsActivityGroup.trends_group
					.getLocalActivityManager()
					.startActivity(
							TrendsSleepingManualEntryActivity.class.getName(),
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
		}
		
	}

}
