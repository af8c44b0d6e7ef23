/*
 * Holds one child's profile. For each timed entry kind (breastfeeding, pumping, bottle feeding and
 * sleep) it also holds the id of the entry currently running for that child. The table and column
 * constants give each Child column's name and its position in a full-row cursor, so any code that
 * reads by index depends on the columns staying in this order. The class only stores values and
 * does no database work itself.
 */
package com.galrania.ca.babyjournal.data.model;

import java.util.Date;

/**
 * A Child represents a child in the Baby Journal App. This class will be persisted as rows in an SQLite Database
 */
public class Child{
    /**
     * Gender has a third value, UNDETERMINED, besides MALE and FEMALE; toString prints the enum
     * constant's name.
     */
    public enum Gender { MALE, FEMALE, UNDETERMINED }

    public static final String TABLE_NAME = "Child";

    /**
     * Each NAME/INDEX pair must agree with the Child table's column order. The indices run from 0
     * to 10 without gaps, ending with the four running-entry ids.
     */
    public static final String ID_COLUMN_NAME = "id";
    public static final int    ID_COLUMN_INDEX = 0;
    public static final String GUID_COLUMN_NAME = "guid";
    public static final int    GUID_COLUMN_INDEX = 1;
    public static final String BIRTHDATE_COLUMN_NAME = "birthdate";
    public static final int    BIRTHDATE_COLUMN_INDEX = 2;
    public static final String FIRSTNAME_COLUMN_NAME = "firstname";
    public static final int    FIRSTNAME_COLUMN_INDEX = 3;
    public static final String GENDER_COLUMN_NAME = "gender";
    public static final int    GENDER_COLUMN_INDEX = 4;
    public static final String LASTNAME_COLUMN_NAME = "lastname";
    public static final int    LASTNAME_COLUMN_INDEX = 5;
    public static final String PROFILETIME_COLUMN_NAME = "profiletime";
    public static final int    PROFILETIME_COLUMN_INDEX = 6;
    public static final String RUNNING_BREASTFEEDING_ID_COLUMN_NAME = "runningbreastfeedid";
    public static final int    RUNNING_BREASTFEEDING_ID_COLUMN_INDEX = 7;
    public static final String RUNNING_PUMPING_ID_COLUMN_NAME = "runningpumpingid";
    public static final int    RUNNING_PUMPING_ID_COLUMN_INDEX = 8;
    public static final String RUNNING_BOTTLE_ID_COLUMN_NAME = "runningbottleid";
    public static final int    RUNNING_BOTTLE_ID_COLUMN_INDEX = 9;
    public static final String RUNNING_SLEEP_ID_COLUMN_NAME = "runningsleepid";
    public static final int    RUNNING_SLEEP_ID_COLUMN_INDEX = 10;

    /**
     * The child carries both a string guid and a numeric id. JournalEntry keeps its own copies of
     * these as childGuid and childId, and writes the numeric id when it saves.
     */
    private String guid;
    private int id;
    private Date birthDate;
    private String firstname;
    private String lastname;
    private Gender gender;
    /**
     * The photo is held as a string; the separate Photo table keys its rows by child id and guid
     * with a filePath column.
     */
    private String photo;
    private Date profiletime;

    /**
     * Each running id starts at -1 and keeps that value until its setter stores an entry id.
     * Nothing in this class resets it to -1.
     */
    private long runningBreastfeedEntryID = -1;
    private long runningPumpingEntryID = -1;
    private long runningBottleFeedingEntryID = -1;
    private long runningSleepEntryID = -1;

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstName) {
        this.firstname = firstName;
    }

    public String getLastname() { return lastname;}

    public void setLastname(String lastname) { this.lastname = lastname;}

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() { return guid; }

    public void setGuid(String guid) { this.guid = guid; }

    public Date getProfiletime() { return profiletime; }

    public void setProfiletime(Date profiletime) { this.profiletime = profiletime; }

    public void setRunningBreastfeedEntryID(long id){
        runningBreastfeedEntryID = id;
    }

    public long getRunningBreastfeedEntryID(){
        return runningBreastfeedEntryID;
    }

    public long getRunningPumpingEntryID(){
        return runningPumpingEntryID;
    }

    public void setRunningPumpingEntryID(long id){
        runningPumpingEntryID = id;
    }

    public long getRunningBottleFeedingEntryID(){
        return runningBottleFeedingEntryID;
    }

    public void setRunningBottleFeedingEntryID(long id){
        runningBottleFeedingEntryID = id;
    }

    public long getRunningSleepEntryID(){
        return runningSleepEntryID;
    }

    public void setRunningSleepEntryID(long id){
        runningSleepEntryID = id;
    }

    /**
     * Short form that reads only the first name, so it can be used while birth date, profile time
     * or gender are still unset.
     */
    public String toStringNoProfileTime(){
        return " First Name: " + getFirstname();
    }

    /**
     * Calls toString on the birth date, profile time and gender, so all three must be set before
     * this is used. The running breastfeeding id is not part of the output, while the other three
     * running ids are.
     */
    @Override
    public String toString() {

        return "Birthdate: " + getBirthDate().toString() + " ProfileTime: " + getProfiletime().toString() +  " First Name: " + getFirstname()  + " Last Name: " + getLastname() + " Gender: " + getGender().toString() + " Photo: " + getPhoto() + " GUID: " + getGuid() + " ID: " + getId() +
                " PumpingID: " + getRunningPumpingEntryID() + " BottleID: " + getRunningBottleFeedingEntryID() + " SleepID: " + getRunningSleepEntryID();
    }
}
