/*
 * Builds one journals menu page per child and sends taps on its rows to the matching journal
 * screen inside the journals activity group. setupView fills five tables in a fixed order: the
 * three feeding types, then sleeping, diaper change, growth and manage all. Each table gets its
 * own click listener. Every table listener sets the app-wide manage-all flag (true only for the
 * manage-all row), builds an intent with FLAG_ACTIVITY_CLEAR_TOP, starts the target through the
 * group's LocalActivityManager, and swaps the returned window's decor view into the group with
 * replaceView. The static JournalsActivityGroup.group must be set before any row is tapped.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

public class JournalsPagerAdapter extends ChildPagerAdapter{
    /**
     * The constructor is protected, so only this package can create the adapter. The inherited
     * context field is used later to read strings and build intents.
     */
    protected JournalsPagerAdapter(Context context) {
        super(context);

        // Picks the layout for each page. It must contain every table id looked up in the setup
        // methods below, or findViewById returns null and the cast table calls fail.
        layoutId = R.layout.bj_journals_activity;

    }

    @Override
    protected void setupView(View view, Child child) {
        // The page title combines the journals string with the page's child, so each page is
        // labelled for its own child.
        BabyJournalUtils.setTitle(view, R.string.journals, child);
        // All five table setups only look up views in this page's view. Their order matters only
        // for the order in which the tables are filled.
        setupJournalTypesTable(view);
        setupSleepingTable(view);
        setupDiaperChangeTable(view);
        setupGrowthTable(view);
        setupManageAllTable(view);

    }

    /**
     * The rows are added in a fixed order: breastfeeding, pumping, bottle feeding.
     * JournalTypesClickListener depends on this order, because its switch maps row index 0, 1 and
     * 2 to those three activities.
     */
    private void setupJournalTypesTable(View view) {
        UITableView journalTypesTableView =
                (UITableView) view.findViewById(R.id.journalTypesTableView);
        journalTypesTableView.addBasicItem(context.getString(R.string.breastfeeding));
        journalTypesTableView.addBasicItem(context.getString(R.string.pumping));
        journalTypesTableView.addBasicItem(context.getString(R.string.bottlefeeding));

        journalTypesTableView.setClickListener(new JournalTypesClickListener());
        // Rows and the listener are all set before commit, which every table setup here calls
        // last.
        journalTypesTableView.commit();
    }

    // R.id.sleepingTableView
    private void setupSleepingTable(View view) {
        UITableView SleepingTableView =
                (UITableView) view.findViewById(R.id.sleepingTableView);
        // A single row, so the listener below ignores the index and always opens the sleeping
        // journal.
        SleepingTableView.addBasicItem(context.getString(R.string.sleeping));
        SleepingTableView.setClickListener(new sleepingTableViewClickListener());
        SleepingTableView.commit();
    }

    // R.id.diaperChangeTableView
    private void setupDiaperChangeTable(View view) {
        UITableView DiaperChangeTableView =
                (UITableView) view.findViewById(R.id.diaperChangeTableView);
        DiaperChangeTableView.addBasicItem(context.getString(R.string.diaperchange));
        DiaperChangeTableView.setClickListener(new diaperChangeTableViewClickListener());

        DiaperChangeTableView.commit();
    }

    // R.id.growthTableView
    private void setupGrowthTable(View view) {
        UITableView GrowthTableView =
                (UITableView) view.findViewById(R.id.growthTableView);
        GrowthTableView.addBasicItem(context.getString(R.string.growth));
        GrowthTableView.setClickListener(new growthTableViewTableViewClickListener());

        GrowthTableView.commit();
    }

    // R.id.manageAllTableView
    private void setupManageAllTable(View view) {
        UITableView ManageAllView =
                (UITableView) view.findViewById(R.id.manageAllTableView);
        ManageAllView.addBasicItem(context.getString(R.string.manageall));
        ManageAllView.setClickListener(new manageAllViewTableViewTableViewClickListener());

        ManageAllView.commit();
    }

    /**
     * Turns a feeding-row index into a journal activity and shows it inside the group instead of
     * starting it as a separate task.
     */
    private class JournalTypesClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {
            // The activity instance is created only so that its class can be read for the intent
            // and its class name used as the local activity id.
            Activity selectedJournalTypeActivity = null;
            // Worked case: tapping the second row gives index 1, which picks
            // PumpingJournalActivity; index 5 matches no case.
            switch (index) {
               case 0:
                    selectedJournalTypeActivity =
                            new BreastfeedingJournalActivity();
                    break;
                case 1:
                    selectedJournalTypeActivity =
                            new PumpingJournalActivity();
                    break;
                case 2:
                    selectedJournalTypeActivity =
                            new BottleFeedingJournalActivity();
                    break;
            }
            // An index with no matching case leaves the value null, so the tap does nothing and
            // the flag is left unchanged.
            if (selectedJournalTypeActivity != null) {
                // Cleared before launch so the opened journal sees that it was not reached through
                // Manage All.
                BabyJournalApp.setManageAllJournal(false);
                Intent i = new Intent(
                        context,
                        selectedJournalTypeActivity.getClass());
                // The class's full name is the id under which the group's LocalActivityManager
                // tracks this activity. CLEAR_TOP makes it replace an existing activity under that
                // id with a fresh one rather than resume the old one.
                Window w =
                        JournalsActivityGroup.group
                                .getLocalActivityManager()
                                .startActivity(
                                        selectedJournalTypeActivity.getClass().getName(),
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                // The started activity's whole window content becomes the group's visible view, so
                // the journal appears in place of this menu.
                View view = w.getDecorView();
                JournalsActivityGroup.group.replaceView(view);
            }
        }
    }

    /**
     * Its onClick only attaches a call handler to the feedingCallIcon inside the clicked view. The
     * expert-call alert therefore shows on a later tap of that icon, not on this click.
     */
    private class CallOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final ImageView call_button =
                    (ImageView) v.findViewById(R.id.feedingCallIcon);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyJournalUtils.feedingExpertCallAlert(context);
                }
            });
        }
    }

    private class diaperChangeTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The index is only logged, since the table has one row.
            Log.v("diaperChangeTableViewClickListener", "index clicked: " + index);

            BabyJournalApp.setManageAllJournal(false);

            Intent i = new Intent(
                    context,
                    DiaperJournalActivity.class);

            // A plain simple-name literal serves as the local activity id here, unlike the full
            // class names used by the feeding and manage-all listeners. The same id string reaches
            // the same tracked activity.
            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    "DiaperJournalActivity",
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    private class growthTableViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            Log.v("growthTableViewTableViewClickListener", "index clicked: " + index);

            BabyJournalApp.setManageAllJournal(false);

            Intent i = new Intent(
                    context,
                    GrowthJournalActivity.class);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    "GrowthJournalActivity",
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    /**
     * Opens the Manage All screen inside the group and sets the manage-all flag to true, the only
     * listener here that does so.
     */
    private class manageAllViewTableViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            Activity selectedJournalsTypeActivity = null;

            // Only row 0 exists in the manage-all table, so only case 0 picks an activity.
            switch (index) {

                case 0:
                    selectedJournalsTypeActivity = new ManageAllActivity();
                break;

            }

            if (selectedJournalsTypeActivity != null) {

                // Set before the launch so that screens opened from Manage All can tell that they
                // came from there.
                BabyJournalApp.setManageAllJournal(true);

                Intent i = new Intent(
                        context,
                        selectedJournalsTypeActivity.getClass());

                Window w =
                        JournalsActivityGroup.group
                                .getLocalActivityManager()
                                .startActivity(
                                        selectedJournalsTypeActivity.getClass().getName(),
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                View view = w.getDecorView();
                JournalsActivityGroup.group.replaceView(view);

            }

        }

    }

    private class sleepingTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The sleeping screen is launched with the flag false, like every single-journal row.
            BabyJournalApp.setManageAllJournal(false);

            Intent i = new Intent(
                    context,
                    SleepingJournalActivity.class);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    "SleepingJournalActivity",
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

}
