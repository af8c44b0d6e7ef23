/*
 * Stores one diaper change on top of the shared journal fields: whether it leaked, a type number,
 * a color id and a consistency string. A cursor row fills these by fixed column index, and the
 * child-based constructor gives defaults from Constants and ColorConstant. toContentValues writes
 * them after the parent's shared columns.
 */
package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

public class DiaperEntry extends JournalEntry{
    private boolean diaperDidLeak;
    private int typeNumber;
    private int colorId;
    private String consistency;

    /**
     * Reads by fixed index, so the cursor must carry the full JournalEntry column layout
     * (positions 5, 6, 7 and 26). The leak flag is true only when the stored value is 1.
     */
    public DiaperEntry(Cursor cur){
        setDiaperDidLeak(cur.getInt(DIAPER_DID_LEAK_COLUMN_INDEX) == 1);
        setTypeNumber(cur.getInt(TYPE_NUMBER_COLUMN_INDEX));
        setColorId(cur.getInt(COLOR_ID_COLUMN_INDEX));
        setConsistency(cur.getString(CONSISTENCY_COLUMN_INDEX));
    }

    /**
     * Unlike the other entry kinds, this leaves duration at its default of 0 and lastSavedTime
     * null. As a result, toContentValues leaves out the last-saved column for a new diaper entry.
     */
    public DiaperEntry(Child child){
        setChild(child);
        setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
        setDiaperDidLeak(false);
        setTypeNumber(Constants.DIAPER_TYPE_1);
        setColorId(ColorConstant.DIAPER_COLOR_CLEAR);
        setConsistency(Constants.DIAPER_CONSISTENCY_NA);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        // The leak flag is written as 1 or 0 so that the == 1 test in the cursor constructor reads
        // it back.
        contentValues.put(DIAPER_DID_LEAK_COLUMN_NAME, (getDiaperDidLeak() ? 1 : 0));
        contentValues.put(TYPE_NUMBER_COLUMN_NAME, getTypeNumber());
        contentValues.put(COLOR_ID_COLUMN_NAME, getColorId());
        contentValues.put(CONSISTENCY_COLUMN_NAME, getConsistency());
        return contentValues;
    }

    @Override
    public JournalType getJournalType() {
        return JournalType.DIAPER;
    }

    public boolean getDiaperDidLeak() {
        return diaperDidLeak;
    }

    public void setDiaperDidLeak(boolean diaperDidLeak) {
        this.diaperDidLeak = diaperDidLeak;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getConsistency() {
        return consistency;
    }

    public void setConsistency(String consistency) {
        this.consistency = consistency;
    }


}
