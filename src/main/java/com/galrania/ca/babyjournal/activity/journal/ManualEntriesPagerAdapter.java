/*
 * Builds the per-child manual-entry menu, with tables for the three feeding types, sleeping,
 * diaper change and growth. Each tap launches a manual-entry activity from the trends package
 * inside JournalsActivityGroup. Every launch tags its intent with a parent_screen extra set to the
 * journal constant, so the entry screen can read that it was opened from the journal section.
 * Unlike JournalsPagerAdapter, these listeners leave the manage-all flag untouched. Each launch
 * uses the target's full class name as the LocalActivityManager id, together with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.Date;

public class ManualEntriesPagerAdapter extends ChildPagerAdapter {

    /**
     * Initialised once when the class loads, so it holds the class-load time rather than the time
     * of any later use.
     */
    private static final Date DEFAULT_LAST_SAVED_TIME = new Date();

    protected ManualEntriesPagerAdapter(Context context) {
        super(context);

        // The layout must contain the four table ids looked up below, or the casts and table calls
        // fail on a null view.
        layoutId = R.layout.bj_manualentries_activity;

    }

    @Override
    protected void setupView(View view, Child child) {
        // The title uses the journal-entries string with the page's child.
        BabyJournalUtils.setTitle(view, R.string.journalsentries, child);
        setupFeedingTypesTable(view);
        setupSleepingTable(view);
        setupDiaperChangeTable(view);
        setupGrowthTable(view);

    }

    /**
     * The rows go in the order breastfeeding, pumping, bottle feeding. FeedingTypesClickListener's
     * switch maps indices 0, 1 and 2 to the matching manual-entry activities in that same order.
     */
    private void setupFeedingTypesTable(View view) {
        UITableView journalTypesTableView =
                (UITableView) view.findViewById(R.id.feedingTypesTableView);
        journalTypesTableView.addBasicItem(context.getString(R.string.breastfeeding));
        journalTypesTableView.addBasicItem(context.getString(R.string.pumping));
        journalTypesTableView.addBasicItem(context.getString(R.string.bottlefeeding));

        journalTypesTableView.setClickListener(new FeedingTypesClickListener());
        journalTypesTableView.commit();
    }

    // R.id.sleepTypeTableView
    private void setupSleepingTable(View view) {
        UITableView SleepingTableView =
                (UITableView) view.findViewById(R.id.sleepTypeTableView);
        // One row, so the sleeping listener ignores the index.
        SleepingTableView.addBasicItem(context.getString(R.string.sleeping));
        SleepingTableView.setClickListener(new sleepingTableViewClickListener());
        SleepingTableView.commit();
    }

    // R.id.diaperTypeTableView
    private void setupDiaperChangeTable(View view) {
        UITableView DiaperChangeTableView =
                (UITableView) view.findViewById(R.id.diaperTypeTableView);
        DiaperChangeTableView.addBasicItem(context.getString(R.string.diaperchange));
        DiaperChangeTableView.setClickListener(new diaperChangeTableViewClickListener());

        DiaperChangeTableView.commit();
    }

    // R.id.growthTypeTableView
    private void setupGrowthTable(View view) {
        UITableView GrowthTableView =
                (UITableView) view.findViewById(R.id.growthTypeTableView);
        GrowthTableView.addBasicItem(context.getString(R.string.growth));
        GrowthTableView.setClickListener(new growthTableViewTableViewClickListener());

        GrowthTableView.commit();
    }

    /**
     * Turns a feeding-row index into a trends manual-entry activity and shows it inside the group.
     */
    private class FeedingTypesClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {
            // The instance is made only so that its class and class name can be read for the
            // intent and the local activity id.
            Activity selectedTrendsFeedingTypeActivity = null;
            // Worked case: index 2 picks TrendsBottleFeedManualEntryActivity. Any index above 2
            // leaves the value null.
            switch (index) {
                case 0:
                    selectedTrendsFeedingTypeActivity =
                            new TrendsBreastFeedManualEntryActivity();
                    break;
                case 1:
                    selectedTrendsFeedingTypeActivity =
                            new TrendsPumpingManualEntryActivity();
                    break;
                case 2:
                    selectedTrendsFeedingTypeActivity =
                            new TrendsBottleFeedManualEntryActivity();
                    break;
            }
            // A null selection means the index matched no row, so nothing is launched.
            if (selectedTrendsFeedingTypeActivity != null) {

                Intent intent =
                        new Intent(context, selectedTrendsFeedingTypeActivity.getClass());
                // Marks the launch as coming from the journal section. The other three listeners
                // do the same.
                intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

                // CLEAR_TOP makes the LocalActivityManager replace any activity already tracked
                // under this class-name id with a fresh one.
                Window w = JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    selectedTrendsFeedingTypeActivity.getClass().getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // The new activity's decor view replaces the group's current view, so the entry
                // form shows in place of this menu.
                View view = w.getDecorView();
                JournalsActivityGroup.group.replaceView(view);

            }
        }
    }

    private class diaperChangeTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The diaper table has one row, so every tap opens the diaper manual entry.
            Intent intent =
                    new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
            intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    TrendsDiaperChangeManualEntryActivity.class.getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    private class growthTableViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The growth table has one row, so the index is not used.
            Intent intent =
                    new Intent(context, TrendsGrowthManualEntryActivity.class);
            intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    TrendsGrowthManualEntryActivity.class.getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    private class sleepingTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The sleeping table has one row, so the index is not used.
            Intent intent =
                    new Intent(context, TrendsSleepingManualEntryActivity.class);
            intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    TrendsSleepingManualEntryActivity.class.getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            // The view swaps into the group the same way as in the other listeners.
            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

}
