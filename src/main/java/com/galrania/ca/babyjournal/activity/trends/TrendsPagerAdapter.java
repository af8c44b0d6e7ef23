/*
 * Builds a child's Trends page from a series of UITableView sections. Each section gets its rows,
 * then a click listener, then a commit call. The section listeners map the tapped row index to an
 * Activity class, set the app-wide manage-all flag, start that class inside the shared
 * TrendsActivityGroup and swap the group's content to the new window's decor view. The email row
 * instead collects the current child's entries for today and passes a subject and body to a shared
 * send helper.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.view.View;
import android.view.Window;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

import java.util.ArrayList;
import java.util.Date;

public class TrendsPagerAdapter extends ChildPagerAdapter {
	/**
	 * The constructor only stores the layout id in the inherited layoutId field; every
	 * findViewById in the setup methods needs its id to exist in that layout.
	 */
	protected TrendsPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_trends_activity;
	}

	/**
	 * Sets the title, builds the five tables, then locks the screen to portrait. The context is
	 * cast to Activity, so this adapter must be built with an Activity context.
	 */
	@Override
	protected void setupView(View view, Child c) {
		BabyJournalUtils.setTitle(view, R.string.trends, c);
		setupTrendsEmailEntry(view);
		setupTrendsFeedingTypesTable(view);
		setupSleepingTable(view);
		setupDiaperChangeTable(view);
		setupGrowthTable(view);
		setupManageAllTable(view);
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * A single-row table whose only action is sending today's report, so its listener ignores the
	 * index.
	 */
	private void setupTrendsEmailEntry(View v) {
		UITableView trendsEmailTypesTableView = (UITableView) v
				.findViewById(R.id.emailreportTypesTableView);
		trendsEmailTypesTableView.addBasicItem(context
				.getString(R.string.emaildailyreport));
		trendsEmailTypesTableView
				.setClickListener(new EmailEntryTypesClickListener());
		trendsEmailTypesTableView.commit();
	}

	private class EmailEntryTypesClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// The child comes from the app-wide current index into the inherited children list,
			// not from the Child passed to setupView, so it follows whichever child is current
			// when tapped.
			Child child = (Child) children.get(BabyJournalApp.getCurrentChildIndex());
			Date date = new Date();
			// The short date string is the lookup key for today's entries; it must be used for the
			// query before today is overwritten with a display format below.
			String today = BabyJournalUtils.shortStringFromDate(date);
			DataController datacontrol = new DataController(context);
			ArrayList<JournalEntry> todaysentries = datacontrol
					.getAllJournalEntriesWithGivenDate(child, today);
			Spanned text = BabyJournalUtils.getEmailText(context,
					todaysentries);
			// The subject date follows the locale resource: "FR", compared ignoring case, selects
			// the French format, and any other value selects the medium format.
			if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
				today = BabyJournalUtils.frenchDateFormatForEmailReport(date);
			} else {
				today = BabyJournalUtils.mediumStringFromDate(date);
			}
			String subject = createSubjectLineForDailyEmailReport(child, today);
			BabyJournalUtils.verifyAndSendEmail(TrendsActivityGroup.trends_group,
					subject, text);
		}
	}

	/**
	 * The French subject reads "<subject> <first name> <du string> <date>", each part separated by
	 * one space. Otherwise it reads "<first name><subject> <date>" with nothing added between name
	 * and subject, so any space there must come from the subject resource itself.
	 */
	private String createSubjectLineForDailyEmailReport(Child child,
			String currentDate) {
		StringBuilder builder = new StringBuilder();
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
			builder.append(context.getString(R.string.email_daily_report_subject));
			builder.append(" ");
			builder.append(child.getFirstname());
			builder.append(" ");
			builder.append(context.getString(R.string.du));
			builder.append(" ");
			builder.append(currentDate);
		} else {
			builder.append(child.getFirstname());
			builder.append(context.getString(R.string.email_daily_report_subject));
			builder.append(" ");
			builder.append(currentDate);
		}
		return builder.toString();
	}

	private void setupTrendsFeedingTypesTable(View v) {
		UITableView trendsTypesTableView = (UITableView) v
				.findViewById(R.id.journalTypesTableView);
		trendsTypesTableView
				.addBasicItem(context.getString(R.string.breastfeeding));
		trendsTypesTableView.addBasicItem(context.getString(R.string.pumping));
		trendsTypesTableView.addBasicItem(context
				.getString(R.string.bottlefeeding));
		trendsTypesTableView
				.setClickListener(new TrendsFeedingTypesClickListener());
		trendsTypesTableView.commit();
	}

	private class TrendsFeedingTypesClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Indexes follow the order rows were added in setupTrendsFeedingTypesTable: 0
			// breastfeeding, 1 pumping, 2 bottle feeding. Any other index leaves this null and the
			// tap does nothing.
			Activity selectedTrendsFeedingTypeActivity = null;
			switch (index) {
			case 0:
				// The instance is created only so its class can be read for the Intent and the
				// activity id.
				selectedTrendsFeedingTypeActivity = new BreastFeedingTrendsActivity();
				break;
			case 1:
				selectedTrendsFeedingTypeActivity = new PumpingTrendsActivity();
				break;
			case 2:
				selectedTrendsFeedingTypeActivity = new BottleFeedingTrendsActivity();
				break;
			default:
				break;
			}
			if (selectedTrendsFeedingTypeActivity != null) {
				// The flag is cleared here and set only by the manage-all listener, so it shows
				// which kind of entry opened the trends screen.
				BabyJournalApp.setManageAllTrends(false);
				final Intent i = new Intent(context,
						selectedTrendsFeedingTypeActivity.getClass());
				// The class name is the id within the group's LocalActivityManager, so each trend
				// type has one slot; FLAG_ACTIVITY_CLEAR_TOP goes on the Intent before it is
				// started.
				final Window w = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(
								selectedTrendsFeedingTypeActivity.getClass()
										.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				// The started activity's decor view becomes the group's visible content; without
				// replaceView the Trends page would stay on screen.
				final View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		}
	}

	private void setupSleepingTable(View v) {
		UITableView SleepingTableView = (UITableView) v
				.findViewById(R.id.sleepingTableView);
		SleepingTableView.addBasicItem(context.getString(R.string.sleeping));
		SleepingTableView.setClickListener(new sleepingTableViewClickListener());
		SleepingTableView.commit();
	}

	private class sleepingTableViewClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// The sleeping table has one row, so only index 0 opens SleepingTrendsActivity.
			Activity selectedTrendsTypeActivity = null;
			switch (index) {
			case 0:
				selectedTrendsTypeActivity = new SleepingTrendsActivity();
				break;
			default:
				break;
			}
			if (selectedTrendsTypeActivity != null) {
				// Same launch path as the feeding listener, with the manage-all flag cleared.
				BabyJournalApp.setManageAllTrends(false);
				final Intent i = new Intent(context,
						selectedTrendsTypeActivity.getClass());
				final Window w = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(
								selectedTrendsTypeActivity.getClass().getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				final View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		}
	}

	private void setupDiaperChangeTable(View v) {
		UITableView DiaperChangeTableView = (UITableView) v
				.findViewById(R.id.diaperChangeTableView);
		DiaperChangeTableView.addBasicItem(context
				.getString(R.string.diaperchange));
		DiaperChangeTableView
				.setClickListener(new diaperChangeTableViewClickListener());
		DiaperChangeTableView.commit();
	}

	private class diaperChangeTableViewClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Only the single diaper-change row at index 0 maps to an activity.
			Activity selectedTrendsTypeActivity = null;
			switch (index) {
			case 0:
				selectedTrendsTypeActivity = new DiaperChangeTrendsActivity();
				break;
			default:
				break;
			}
			if (selectedTrendsTypeActivity != null) {
				BabyJournalApp.setManageAllTrends(false);
				final Intent i = new Intent(context,
						selectedTrendsTypeActivity.getClass());
				final Window w = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(
								selectedTrendsTypeActivity.getClass().getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				final View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		}
	}

	private void setupGrowthTable(View v) {
		UITableView GrowthTableView = (UITableView) v
				.findViewById(R.id.growthTableView);
		GrowthTableView.addBasicItem(context.getString(R.string.growth));
		GrowthTableView
				.setClickListener(new growthTableViewTableViewClickListener());
		GrowthTableView.commit();
	}

	private class growthTableViewTableViewClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Only the single growth row at index 0 maps to GrowthTrendsActivity.
			Activity selectedTrendsTypeActivity = null;
			switch (index) {
			case 0:
				selectedTrendsTypeActivity = new GrowthTrendsActivity();
				break;
			default:
				break;
			}
			if (selectedTrendsTypeActivity != null) {
				BabyJournalApp.setManageAllTrends(false);
				final Intent i = new Intent(context,
						selectedTrendsTypeActivity.getClass());
				final Window w = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(
								selectedTrendsTypeActivity.getClass().getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				final View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		}
	}

	private void setupManageAllTable(View v) {
		UITableView ManageAllView = (UITableView) v
				.findViewById(R.id.manageAllTableView);
		ManageAllView.addBasicItem(context.getString(R.string.managealltrends));
		ManageAllView
				.setClickListener(new manageAllViewTableViewTableViewClickListener());
		ManageAllView.commit();
	}

	private class manageAllViewTableViewTableViewClickListener implements
			UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Only index 0 opens ManageAllEntriesTrendsActivity.
			Activity selectedTrendsTypeActivity = null;
			switch (index) {
			case 0:
				selectedTrendsTypeActivity = new ManageAllEntriesTrendsActivity();
				break;
			default:
				break;
			}
			if (selectedTrendsTypeActivity != null) {
				// This is the one launch that sets the manage-all flag to true, before the
				// activity is started.
				BabyJournalApp.setManageAllTrends(true);
				final Intent i = new Intent(context,
						selectedTrendsTypeActivity.getClass());
				final Window w = TrendsActivityGroup.trends_group.getLocalActivityManager()
						.startActivity(
								selectedTrendsTypeActivity.getClass().getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				final View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		}
	}
}
