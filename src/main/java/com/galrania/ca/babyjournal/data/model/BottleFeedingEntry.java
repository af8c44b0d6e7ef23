/*
 * Holds a bottle feeding's formula amounts on top of the shared journal fields. It loads them from
 * a cursor row, or starts them at zero for a new entry, and adds them to the parent's
 * ContentValues when saving. The amount fed is derived rather than stored.
 */
package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.galrania.ca.babyjournal.utils.Constants;

/**
 * An {@link JournalEntry} that represents a bottle feeding.
 */
public class BottleFeedingEntry extends JournalEntry{
    private double formulaStartAmount;
    private double formulaStopAmount;

    /**
     * Columns are looked up by name here, not by index. Values are read as float and widened to
     * double. The shared fields are filled in afterwards by JournalEntry.getInstance.
     */
    public BottleFeedingEntry(Cursor cur){
        setFormulaStartAmount(cur.getFloat(cur.getColumnIndex(START_AMOUNT_COLUMN_NAME)));
        setFormulaStopAmount(cur.getFloat(cur.getColumnIndex(STOP_AMOUNT_COLUMN_NAME)));
    }

    public BottleFeedingEntry(Parcel in){

    }

    public BottleFeedingEntry(Child child) {
        setChild(child);
        setFormulaStartAmount(0);
        setFormulaStopAmount(0);
        setDuration(0);
        setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
        setLastSavedTime(Constants.ENTRY_DEFAULT_LAST_SAVED_TIME);
    }

    public ContentValues toContentValues(){
        ContentValues cvs =  super.toContentValues();
        cvs.put(START_AMOUNT_COLUMN_NAME, getFormulaStartAmount());
        cvs.put(STOP_AMOUNT_COLUMN_NAME, getFormulaStopAmount());
        return cvs;
    }

    @Override
    public JournalType getJournalType() {
        return JournalType.BOTTLEFEEDING;
    }


    public double getFormulaStartAmount() {
        return formulaStartAmount;
    }

    public void setFormulaStartAmount(double formulaStartAmount) {
        this.formulaStartAmount = formulaStartAmount;
    }

    public double getFormulaStopAmount() {
        return formulaStopAmount;
    }

    public void setFormulaStopAmount(double formulaStopAmount) {
        this.formulaStopAmount = formulaStopAmount;
    }

    /**
     * Start amount less stop amount. For example, 120 at the start and 30 at the stop gives 90; a
     * stop larger than the start gives a negative result.
     */
    public double getFormulaAmountFed(){
        return getFormulaStartAmount() - getFormulaStopAmount();
    }

}
