/*
 * Builds the per-child Manage All page: a manual-entry row, a list of dates that have journal
 * entries, and a notes row shown only when the child has a note. Tapping a row launches the
 * matching screen inside JournalsActivityGroup. A tapped date is first stored as the app-wide
 * selected date for the next screen to read. The adapter registers itself with the group as its
 * update listener. onUpdateManageAll calls notifyDataSetChanged, and getItemPosition returns
 * POSITION_NONE, so every page is rebuilt and the dates and notes row are read again.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class ManageAllPagerAdapter extends ChildPagerAdapter implements UpdateManageAllListener {

    protected ManageAllPagerAdapter(Context context) {
        super(context);
        layoutId = R.layout.bj_manage_all;
        // Registration happens in the constructor, so JournalsActivityGroup.group must already be
        // set when ManageAllActivity creates this adapter.
        JournalsActivityGroup.group.setUpdateManageAllListener(this);

    }

    @Override
    protected void setupView(View view, Child child) {
        BabyJournalUtils.setTitle(view, R.string.manageall, child);
        setUpManualEntryTable(view);
        // The date and notes tables take the page's child because their contents come from that
        // child's stored entries.
        setUpSelectDateTable(view, child);
        setUpViewAllNotesTable(view, child);

    }

    // R.id.manualEntryTableView
    private void setUpManualEntryTable(View view) {

        UITableView manualEntryView =
                (UITableView) view.findViewById(R.id.manualEntryTableView);
        manualEntryView.addBasicItem(context.getString(R.string.manual_entry_title));
        manualEntryView.setClickListener(new manualEntryViewTableViewClickListener());
        manualEntryView.commit();

    }

    // R.id.dateToEditTableView
    private void setUpSelectDateTable(View view, Child child) {

        UITableView selectDateTableView =
                (UITableView) view.findViewById(R.id.dateToEditTableView);
        TextView selectDateTitle = (TextView) view.findViewById(R.id.selectDateTextTitle);

        // The false flag is passed to getSortedStringList. The date listener below repeats this
        // exact call to map a row index back to a date string, so the two calls must stay
        // identical.
        ArrayList<String> dateStrings = BabyJournalUtils.getSortedStringList(
                new DataController(context).getJournalEntryDates(child), false);

        // An empty date list switches the heading to the no-entries text and leaves the table with
        // no rows.
        if (!dateStrings.isEmpty()) {
            selectDateTitle.setText(context.getText(R.string.manage_all_select_date_title));
        } else {
            selectDateTitle.setText(context.getText(R.string.manage_all_no_entries_title));
        }

        for (String dateString : dateStrings) {
            selectDateTableView.addBasicItem(dateString);
        }

        selectDateTableView.setClickListener(new selectDateTableViewTableViewClickListener());
        selectDateTableView.commit();

    }

    // R.id.viewAllNotesTableView
    private void setUpViewAllNotesTable(View view, Child child) {

        UITableView notesTableView =
                (UITableView) view.findViewById(R.id.viewAllNotesTableView);

        // Add notes button only if notes are present
        if (new DataController(context).hasJournalEntryWithNote(child)) {
            notesTableView.addBasicItem(context.getString(R.string.view_all_notes_title));
        }

        notesTableView.setClickListener(new notesEntryViewTableViewClickListener());
        notesTableView.commit();
    }

    private class manualEntryViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // No extra is added here, unlike the notes launch below.
            Intent i = new Intent(
                    context,
                    ManualEntriesActivity.class);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    ManualEntriesActivity.class.getName(),
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);


        }

    }

    /**
     * Maps the tapped date row back to its date string and opens the entries screen for that date.
     */
    private class selectDateTableViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            // The child comes from the app's current child index, not from the page the row
            // belongs to.
            Child child = children.get(BabyJournalApp.getCurrentChildIndex());
            // Rebuilds the same sorted list used to create the rows and takes the tapped position.
            // For example, rows ["d1","d2","d3"] and index 2 store "d3". The index stays valid
            // only while the stored dates match the rows on screen.
            BabyJournalApp.setSelectedDate(
                    BabyJournalUtils.getSortedStringList(
                            new DataController(context).getJournalEntryDates(child), false).get(index));

            Intent intent =
                    new Intent(context, SelectDateEntriesActivity.class);

            Window w = JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    SelectDateEntriesActivity.class.getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    private class notesEntryViewTableViewClickListener implements UITableView.ClickListener {

        @Override
        public void onClick(int index) {

            Intent intent = new Intent(context, NotesEntriesActivity.class);
            // Tags the intent with the journal parent-screen constant so the notes screen can read
            // which section opened it.
            intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

            Window w =
                    JournalsActivityGroup.group
                            .getLocalActivityManager()
                            .startActivity(
                                    NotesEntriesActivity.class.getName(),
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            View view = w.getDecorView();
            JournalsActivityGroup.group.replaceView(view);

        }

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // which forces setupView to run again with fresh data.
        return POSITION_NONE;
    }

    @Override
    public void onUpdateManageAll() {

        // Called through the listener registered in the constructor to refresh all pages.
        notifyDataSetChanged();

    }

}
