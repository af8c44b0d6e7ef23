/*
 * Records a child's head circumference, length and weight as floats on top of the shared journal
 * fields. These values are read by fixed column index from a cursor and written back by column
 * name. A new entry takes its defaults from Constants, with duration 0.
 */
package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrania.ca.babyjournal.utils.Constants;

public class GrowthEntry extends JournalEntry {

    private float headCircumference;
    private float length;
    private float weight;

    /**
     * Relies on the cursor having the full JournalEntry column layout, since positions 17 to 19
     * are read directly.
     */
    public GrowthEntry(Cursor cur){
        setHeadCircumference(cur.getFloat(HEAD_CIRCUMFERENCE_COLUMN_INDEX));
        setLength(cur.getFloat(LENGTH_COLUMN_INDEX));
        setWeight(cur.getFloat(WEIGHT_COLUMN_INDEX));
    }

    public GrowthEntry(Child child){
        setChild(child);
        setDuration(0);
        setLastSavedTime(Constants.ENTRY_DEFAULT_LAST_SAVED_TIME);
        setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
        setHeadCircumference(Constants.GROWTH_ENTRY_DEFAULT_HEAD_CIRCUMFERENCE);
        setLength(Constants.GROWTH_ENTRY_DEFAULT_LENGTH);
        setWeight(Constants.GROWTH_ENTRY_DEFAULT_WEIGHT);
    }

    public ContentValues toContentValues(){
        ContentValues cvs =  super.toContentValues();
        cvs.put(HEAD_CIRCUMFERENCE_COLUMN_NAME, getHeadCircumference());
        // Length is written under the column name zlength, which is the name paired with index 18.
        cvs.put(LENGTH_COLUMN_NAME, getLength());
        cvs.put(WEIGHT_COLUMN_NAME, getWeight());
        return cvs;
    }

    @Override
    public JournalType getJournalType() {
        return JournalType.GROWTH;
    }

    public float getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(float headCircumference) {
        this.headCircumference = headCircumference;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
