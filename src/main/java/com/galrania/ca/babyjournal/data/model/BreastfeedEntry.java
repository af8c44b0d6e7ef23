package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrania.ca.babyjournal.utils.Constants;

public class BreastfeedEntry extends JournalEntry {
    private String startSide;
    private boolean didFeedOnBothSides;
    /**
     * Static, so one value is shared by every instance, and toContentValues never writes it.
     */
    private static String lastFedSide;

    /**
     * Reads by fixed column index. Any stored value other than 1 reads back as not feeding on both
     * sides.
     */
    public BreastfeedEntry(Cursor cur){
        setDidFeedOnBothSides(cur.getInt(DID_FEED_ON_BOTH_SIDES_COLUMN_INDEX) == 1);
        setStartSide(cur.getString(START_SIDE_COLUMN_INDEX));
    }

    public BreastfeedEntry(Child child){
        setChild(child);
        setDuration(0);
        setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
        setLastSavedTime(Constants.ENTRY_DEFAULT_LAST_SAVED_TIME);
        // The side is a free string; new entries start on "left".
        setStartSide(Constants.BREASTFEEDING_ENTRY_DEFAULT_START_SIDE);
        setDidFeedOnBothSides(false);
    }

    public ContentValues toContentValues(){
        ContentValues cvs =  super.toContentValues();
        // Stored as 1 or 0 to match the == 1 check in the cursor constructor.
        cvs.put(DID_FEED_ON_BOTH_SIDES_COLUMN_NAME, (getDidFeedOnBothSides() ? 1 : 0));
        cvs.put(BreastfeedEntry.START_SIDE_COLUMN_NAME, getStartSide());
        return cvs;
    }

    @Override
    public JournalType getJournalType() {
        return JournalType.BREASTFEEDING;
    }

    /**
     * Get the side that was started on
     *
     * @return the side that was started on
     */
    public String getStartSide() {
        return startSide;
    }


    /**
     * Sets the starting side
     *
     * @param mStartSide the side that was started on
     */
    public void setStartSide(String mStartSide) {
        this.startSide = mStartSide;
    }

    /**
     * Did the breastfeeding session also involve a switch from one side to the other.
     * @return true if both sides were fed on
     */
    public boolean getDidFeedOnBothSides() {
        return didFeedOnBothSides;
    }

    public void setDidFeedOnBothSides(boolean didFeedOnBothSides) {
        this.didFeedOnBothSides = didFeedOnBothSides;
    }


    public static String getLastFedSide() {
        return lastFedSide;
    }

    public static void setLastFedSide(String newLastFedSide) {
        lastFedSide = newLastFedSide;
    }
}
