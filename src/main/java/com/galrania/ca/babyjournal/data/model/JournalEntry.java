/*
 * Base for every journal entry kind; all kinds share one JournalEntry table. The constants give
 * each column's name and its fixed position in a full-row cursor, including columns that only one
 * subtype uses. getInstance reads entrydescription, builds the matching subtype (whose constructor
 * reads its own columns), then fills in the shared id, pause, child id, duration, date, note and
 * time fields. toContentValues works the other way: subclasses call it first and add their own
 * columns, and it stamps the row with the JournalType string that getInstance later matches.
 */
package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

import java.text.ParseException;
import java.util.Date;

public abstract class JournalEntry {

    public static final String TABLE_NAME = "JournalEntry";

    public static final String ID_COLUMN_NAME = "id";
    public static final int    ID_COLUMN_INDEX = 0;
    public static final String IS_PAUSED_COLUMN_NAME = "ispaused"; //0 = false, 1 = true
    public static final int   IS_PAUSED_COLUMN_INDEX = 1;
    public static final String CHILD_ID_COLUMN_NAME = "child_id";
    public static final int CHILD_ID_COLUMN_INDEX = 2;
    /**
     * The child guid position has an index constant but no name constant. getInstance does not
     * read it, so childGuid is set only through setChildGuid.
     */
    public static final int CHILD_GUID_COLUMN_INDEX = 3;

    /**
     * Subtype-specific columns start here. Each is written only by the subtype that owns it, so
     * rows of other kinds get no value for it from toContentValues.
     */
    public static final int DID_FEED_ON_BOTH_SIDES_COLUMN_INDEX = 4;
    public static final String DID_FEED_ON_BOTH_SIDES_COLUMN_NAME = "didfeedonbothsides"; //0 = false, 1 = true

    public static final int DIAPER_DID_LEAK_COLUMN_INDEX = 5;
    public static final String DIAPER_DID_LEAK_COLUMN_NAME = "diaperdidleak";

    public static final int TYPE_NUMBER_COLUMN_INDEX = 6;
    public static final String TYPE_NUMBER_COLUMN_NAME = "typenumber";
    public static final int COLOR_ID_COLUMN_INDEX = 7;
    public static final String COLOR_ID_COLUMN_NAME = "color_id";

    public static final int DID_LAY_DOWN_AWAKE_COLUMN_INDEX = 8;
    public static final String DID_LAY_DOWN_AWAKE_COLUMN_NAME = "didlaydownwhileawake";

    public static final int IS_DAYTIME_SLEEP_TYPE_COLUMN_INDEX = 9;
    public static final String IS_DAYTIME_SLEEP_TYPE_COLUMN_NAME = "isdaytimesleeptype";

    /**
     * Positions 10 to 14 hold the timing values shared by every kind, and getInstance reads them
     * by index.
     */
    public static final int DURATION_COLUMN_INDEX = 10;
    public static final String DURATION_COLUMN_NAME = "duration";
    public static final int LAST_SAVED_TIME_COLUMN_INDEX = 11;
    public static final String LAST_SAVED_TIME_COLUMN_NAME = "lastsavedtime";
    public static final int SECONDS_SPENT_PAUSED_COLUMN_INDEX = 12;
    public static final String SECONDS_SPENT_PAUSED_COLUMN_NAME = "secondsspentpaused";
    public static final int START_TIME_COLUMN_INDEX = 13;
    public static final String START_TIME_COLUMN_NAME = "starttime";
    public static final int TIME_PAUSED_COLUMN_INDEX = 14;
    public static final String TIME_PAUSED_COLUMN_NAME = "timepaused";


    public static final int START_AMOUNT_COLUMN_INDEX = 15;
    public static final String START_AMOUNT_COLUMN_NAME = "formulastartamount";
    public static final int STOP_AMOUNT_COLUMN_INDEX = 16;
    public static final String STOP_AMOUNT_COLUMN_NAME = "formulastopamount";

    public static final int HEAD_CIRCUMFERENCE_COLUMN_INDEX = 17;
    public static final String HEAD_CIRCUMFERENCE_COLUMN_NAME = "headcircumference";

    public static final int LENGTH_COLUMN_INDEX = 18;
    public static final String LENGTH_COLUMN_NAME = "zlength";

    public static final int WEIGHT_COLUMN_INDEX = 19;
    public static final String WEIGHT_COLUMN_NAME = "weight";

    public static final int END_AMOUNT_PUMP_COLUMN_INDEX = 20;
    public static final String END_AMOUNT_PUMP_COLUMN_NAME = "endamountpumped";

    public static final int START_AMOUNT_PUMP_COLUMN_INDEX = 21;
    public static final String START_AMOUNT_PUMP_COLUMN_NAME = "startamountpumped";

    public static final int JOURNAL_DATE_COLUMN_INDEX = 22;
    public static final String JOURNAL_DATE_COLUMN_NAME = "journaldate";


    public static final int ENTRY_DESCRIPTION_INDEX = 23;
    public static final String ENTRY_DESCRIPTION_COLUMN_NAME = "entrydescription";

    public static final int NOTE_INDEX = 24;
    public static final String NOTE_COLUMN_NAME = "note";

    public static final int START_SIDE_COLUMN_INDEX = 25;
    public static final String START_SIDE_COLUMN_NAME = "startside";

    public static final int CONSISTENCY_COLUMN_INDEX = 26;
    public static final String CONSISTENCY_COLUMN_NAME = "consistency";


    /**
     * Each constant's string is what toContentValues stores in entrydescription and what
     * getInstance compares against. Changing a string stops existing rows of that kind from being
     * matched.
     */
    public enum JournalType {
        BREASTFEEDING("breastfeeding"),
        BOTTLEFEEDING("bottlefeeding"),
        PUMPING("pumping"),
        SLEEP("sleep"),
        DIAPER("diaper"),
        GROWTH("growth");

        private String typeString;

        JournalType(String typeString){
            this.typeString = typeString;
        }

        public String toString(){
            return typeString;
        }
    }

    /**
     * Stays -1 until setId is called, as getInstance does with the row's id.
     */
    private long id = -1;
    private boolean isPaused;
    /** the child this JournalEntry is associated with **/
    private Child child;
    /**
     * getInstance fills this from the child_id column. toContentValues writes the id of the
     * attached Child instead, so an entry loaded through getInstance needs setChild before it is
     * saved.
     */
    private int childId;
    private String childGuid;

    /** total amount of seconds this journal entry lasted for **/
    private float duration;

    /** the last time the entry was saved **/
    private Date lastSavedTime;
    /** total amount of time this journal entry was paused **/
    private float secondsSpentPaused;
    /** the real start time when this entry was started **/
    private Date startTime;
    /** the time this entry was paused **/
    private Date timePaused;

    /**
     * Stored and read back as plain text with no date conversion.
     */
    private String journalDate;

    private String note;

    // Builds the subtype named by the entry description, then sets the id and the shared values
    public static JournalEntry getInstance(Cursor cur) throws ParseException{
        // Only this column is looked up by name; the shared columns below are read by fixed index.
        String entryDescription = cur.getString(cur.getColumnIndex(JournalEntry.ENTRY_DESCRIPTION_COLUMN_NAME));
        JournalEntry entry = null;
       // The description must equal one of the six JournalType strings. The chosen subtype
       // constructor runs first and reads its own columns from the same cursor row.
       if(entryDescription.equals(JournalType.BREASTFEEDING.toString())){
            entry = new BreastfeedEntry(cur);
        } else if (entryDescription.equals(JournalType.BOTTLEFEEDING.toString())){
            entry = new BottleFeedingEntry(cur);
        } else if (entryDescription.equals(JournalType.PUMPING.toString())){
            entry = new PumpingEntry(cur);
        } else if (entryDescription.equals(JournalType.SLEEP.toString())){
            entry = new SleepEntry(cur);
        } else if (entryDescription.equals(JournalType.DIAPER.toString())){
            entry = new DiaperEntry(cur);
        } else if (entryDescription.equals(JournalType.GROWTH.toString())){
           entry = new GrowthEntry(cur);
        }

        // Shared fields are applied after the subtype constructor. The pause flag is true only
        // when the stored value is 1.
        entry.setId(cur.getLong(ID_COLUMN_INDEX));
        entry.setPaused(cur.getInt(IS_PAUSED_COLUMN_INDEX) == 1);
        entry.setChildId(cur.getInt(CHILD_ID_COLUMN_INDEX));
        entry.setDuration(cur.getFloat(DURATION_COLUMN_INDEX));
        entry.setSecondsSpentPaused(cur.getFloat(SECONDS_SPENT_PAUSED_COLUMN_INDEX));
        entry.setJournalDate(cur.getString(JOURNAL_DATE_COLUMN_INDEX));
        entry.setNote(cur.getString(NOTE_INDEX));

        // Each time column may be null, and a null leaves that field unchanged. A non-null string
        // is parsed by the BabyJournalUtils reader paired by name with the writer toContentValues
        // uses for that column; a string that fails to parse can end in the declared
        // ParseException.
        String lastSavedTimeString = cur.getString(LAST_SAVED_TIME_COLUMN_INDEX);
        if(lastSavedTimeString != null){
            entry.setLastSavedTime(BabyJournalUtils.dateFromString(lastSavedTimeString));
        }
        String startTimeString = cur.getString(START_TIME_COLUMN_INDEX);
        if(startTimeString != null ){
            entry.setStartTime(BabyJournalUtils.dateFromStringPausedSqliteFormat(startTimeString)) ;
        }
        String timePausedString = cur.getString(TIME_PAUSED_COLUMN_INDEX);
        if(timePausedString != null){
            entry.setTimePaused(BabyJournalUtils.dateFromStringPaused(timePausedString));
        }
        return entry;
    }

    /**
     * Each subclass returns its own constant, and that constant's string is what toContentValues
     * writes as the entry description.
     */
    public abstract JournalType getJournalType();

    /**
     * Converts this JournalEntry to a ContentValues object which is used when saving/updating the database
     * @return the ContentValues object
     */
    public ContentValues toContentValues(){
        ContentValues cvs = new ContentValues();
        // Put as a boolean, while getInstance reads the column back as an int compared with 1.
        cvs.put(IS_PAUSED_COLUMN_NAME, isPaused());
        // The child id comes from the attached Child, so getChild() must be non-null here; the
        // childId field is not used when saving.
        cvs.put(CHILD_ID_COLUMN_NAME, getChild().getId());
        cvs.put(DURATION_COLUMN_NAME, getDuration());
        cvs.put(SECONDS_SPENT_PAUSED_COLUMN_NAME, getSecondsSpentPaused());
        cvs.put(JOURNAL_DATE_COLUMN_NAME, getJournalDate());
        cvs.put(NOTE_COLUMN_NAME, getNote());
        cvs.put(ENTRY_DESCRIPTION_COLUMN_NAME, getJournalType().toString());

        // if the date is null don't put it in the content values
        if(getLastSavedTime() != null)
            cvs.put(LAST_SAVED_TIME_COLUMN_NAME,BabyJournalUtils.stringFromDate(getLastSavedTime()));
        // A time is written only when set. A null time therefore leaves that column's stored value
        // as it was on an update instead of clearing it.
        if(getStartTime() != null)
            cvs.put(START_TIME_COLUMN_NAME, BabyJournalUtils.stringFromDatePausedSqliteFormat(getStartTime()));
        Log.e("toContentValues this.getTimePaused()", "" + this.getTimePaused());
        if(getTimePaused() != null)
            cvs.put(TIME_PAUSED_COLUMN_NAME, BabyJournalUtils.stringFromDatePaused(getTimePaused()));
        return cvs;
    }


    public String getChildGuid() {
        return childGuid;
    }

    public void setChildGuid(String childGuid) {
        this.childGuid = childGuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public Child getChild() {
        return child;
    }

    /**
     * setChild and setChildId are independent, and neither one updates the other.
     */
    public void setChild(Child child) {
        this.child = child;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public Date getLastSavedTime() {
        return lastSavedTime;
    }

    public void setLastSavedTime(Date mLastSavedTime) {
        this.lastSavedTime = mLastSavedTime;
    }

    public float getSecondsSpentPaused() {
        return secondsSpentPaused;
    }

    public void setSecondsSpentPaused(float mSecondsSpentPaused) {
        this.secondsSpentPaused = mSecondsSpentPaused;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date mStartTime) {
        this.startTime = mStartTime;
    }

    public Date getTimePaused() {
        return timePaused;
    }

    public void setTimePaused(Date mTimePaused) {
        this.timePaused = mTimePaused;
    }

    public String getJournalDate() {
        return journalDate;
    }

    public void setJournalDate(String journalDate) {
        this.journalDate = journalDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
