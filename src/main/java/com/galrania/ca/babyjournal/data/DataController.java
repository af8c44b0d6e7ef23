/*
 * Stores and loads children, their photo file paths and their journal entries in the SQLite
 * database that SQLiteHelper opens. Most public methods get a database from the helper, run one
 * insert, update, delete or query, turn the rows into Child or JournalEntry objects, and then
 * close the helper, so no connection is kept between calls. A child gets a random GUID on insert,
 * and that GUID links it to its Photo row. Journal entries link to a child through its numeric id.
 * Dates are passed around as strings formatted by BabyJournalUtils, and gender is stored as an
 * integer code.
 */
package com.galrania.ca.babyjournal.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.Child.Gender;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

public class DataController {

    /**
     * Shared by every method; after close() the next getReadableDatabase or getWritableDatabase
     * call opens the database again, so calls can run in any order.
     */
    private SQLiteHelper sqlHelper;
	
	public DataController(Context context) {
		sqlHelper = new SQLiteHelper(context);
		
	}
	
	/**
	 * Sets a new random GUID on the caller's Child before the insert, so the object carries it
	 * afterwards; the numeric id is not set from the insert result. The Photo row is then added
	 * under that GUID by addPhoto, which also closes the helper.
	 */
	public void addChild(Child child) {
		ContentValues cv = new ContentValues();
		UUID uuid = UUID.randomUUID();
		child.setGuid(uuid.toString());
		cv.put("firstname", child.getFirstname());
		cv.put("guid", child.getGuid());
		cv.put("lastname", child.getLastname());
		cv.put("gender", genderToValue(child.getGender()));
		cv.put("birthdate", BabyJournalUtils.stringFromDate(child.getBirthDate()));
		// profiletime is written only here; updateChild never changes it.
		cv.put("profiletime", BabyJournalUtils.stringFromDate(child.getProfiletime()));
		cv.put("runningbreastfeedid", child.getRunningBreastfeedEntryID());
		cv.put("runningpumpingid", child.getRunningPumpingEntryID());
		cv.put("runningbottleid", child.getRunningBottleFeedingEntryID());
		cv.put("runningsleepid", child.getRunningSleepEntryID());
		sqlHelper.getWritableDatabase().insert("Child", null, cv);
		this.addPhoto(child);
	}
	
	public void deleteChild(Child child) {
		// Matches the row by numeric id only; nothing here touches the Photo or JournalEntry
		// tables.
		sqlHelper.getWritableDatabase().delete("Child", "id=?", new String[] {child.getId() + ""});
		sqlHelper.close();
	}
	
	public ArrayList<Child> getChildren() {
		ArrayList<Child> children = new ArrayList<Child>();
		// Columns are read by the fixed index constants on Child, so their order must match the
		// Child table's column order.
		Cursor childCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM Child", new String[] {});
		while(childCursor.moveToNext())
		{
			Child tempChild = new Child();
			tempChild.setId(childCursor.getInt(Child.ID_COLUMN_INDEX));
			tempChild.setGuid(childCursor.getString(Child.GUID_COLUMN_INDEX));
			// Runs one Photo query for each child row; an empty string comes back when the child
			// has no photo.
			tempChild.setPhoto(this.getPhoto(tempChild.getGuid()));
			// If the birth date fails to parse, the profile time is not read either. The child is
			// still added with its remaining fields.
			try {
				tempChild.setBirthDate(BabyJournalUtils.dateFromString(childCursor.getString(Child.BIRTHDATE_COLUMN_INDEX)));
				tempChild.setProfiletime(BabyJournalUtils.dateFromString(childCursor.getString(Child.PROFILETIME_COLUMN_INDEX)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tempChild.setFirstname(childCursor.getString(Child.FIRSTNAME_COLUMN_INDEX));
			// An unknown code gives a null gender.
			tempChild.setGender(valueToGender(childCursor.getInt(Child.GENDER_COLUMN_INDEX)));
			tempChild.setLastname(childCursor.getString(Child.LASTNAME_COLUMN_INDEX));
			tempChild.setRunningBreastfeedEntryID(childCursor.getLong(Child.RUNNING_BREASTFEEDING_ID_COLUMN_INDEX));
			tempChild.setRunningPumpingEntryID(childCursor.getLong(Child.RUNNING_PUMPING_ID_COLUMN_INDEX));
			tempChild.setRunningBottleFeedingEntryID(childCursor.getLong(Child.RUNNING_BOTTLE_ID_COLUMN_INDEX));
			tempChild.setRunningSleepEntryID(childCursor.getLong(Child.RUNNING_SLEEP_ID_COLUMN_INDEX));
			children.add(tempChild);
			
		}
		childCursor.close();
		sqlHelper.close();
		return children;
	}
	
	public boolean hasJournalEntryWithNote(Child child) {
		// Loads every entry that has a note only to test whether the list is empty.
		return !this.getJournalEntriesWithNotes(child).isEmpty();
	}

	public Child getChild(int childId) {
		ArrayList<Child> children = this.getChildren();
		Child retChild = null;
		// Scans all children without stopping early, so if ids repeat the last match wins. If
		// nothing matches, null is returned.
		for(Child child:children) {
			if(child.getId() == childId) {
				retChild = child;
			}
		}
		return retChild;
	}
	
	public ArrayList<String> getJournalEntryDates(Child child) {
		ArrayList<JournalEntry> entries = this.getJournalEntries(child);
		return this.getUniqueDatesFromJournalEntries(entries);
	}
	
	public ArrayList<String> getUniqueDatesFromJournalEntries(ArrayList<JournalEntry> entries) {
		ArrayList<String> uniqueDateList = new ArrayList<String>();
		// Entries are reduced to their day string, so several entries on one day give one element.
		// The days keep the order in which each was first seen.
		for(JournalEntry entry : entries) {
			String date = BabyJournalUtils.shortStringFromDate(entry.getStartTime());
			if(!uniqueDateList.contains(date))
				uniqueDateList.add(date);
		}
		return uniqueDateList;
	}
	
	public void updateChild(Child child) {
		ContentValues cv = new ContentValues();
		cv.put("firstname", child.getFirstname());
		cv.put("lastname", child.getLastname());
		cv.put("gender", genderToValue(child.getGender()));
		cv.put("birthdate", BabyJournalUtils.stringFromDate(child.getBirthDate()));
		cv.put("runningbreastfeedid", child.getRunningBreastfeedEntryID());
		cv.put("runningpumpingid", child.getRunningPumpingEntryID());
		cv.put("runningbottleid", child.getRunningBottleFeedingEntryID());
		cv.put("runningsleepid", child.getRunningSleepEntryID());
		// GUID and profile time are left unchanged; the row is matched by id.
		sqlHelper.getWritableDatabase().update("Child", cv, "id=?", new String[] {child.getId() + ""});
		this.sqlHelper.close();
		// The Photo row is updated by GUID, so a child with no Photo row keeps none.
		this.updatePhoto(child);
	}
	
	
	public String getPhoto(String childGuid) {
		Cursor cursor = sqlHelper.getReadableDatabase().rawQuery("SELECT filePath FROM Photo WHERE child_guid=?", new String[] {childGuid + ""});
		String filepath = "";
		// If several Photo rows share the GUID, the path from the last row read is returned.
		while(cursor.moveToNext())
		{
			filepath = cursor.getString(0);
		}
		cursor.close();
		sqlHelper.close();
		return filepath;
	}
	
	public void addPhoto(Child child) {
		ContentValues cv = new ContentValues();
		cv.put("child_guid", child.getGuid());
		cv.put("filePath", child.getPhoto());
		sqlHelper.getWritableDatabase().insert("Photo", null, cv);
		sqlHelper.close();
	}
	
	public void updatePhoto(Child child) {
		ContentValues cv = new ContentValues();
		cv.put("filePath", child.getPhoto());
		sqlHelper.getWritableDatabase().update("Photo", cv, "child_guid=?", new String[] {child.getGuid() + ""});
		sqlHelper.close();
	}
	
	
	
	public void saveJournalEntry(JournalEntry journalEntry) {
		// An id above zero means the entry is already stored. Such an entry goes to
		// updateJournalEntry, which also stamps the last-saved time.
		if(journalEntry.getId() > 0) {
			this.updateJournalEntry(journalEntry);			
		}
		else
		{
			// insert returns the new row id, or -1 on failure. A -1 is stored as the id, so the
			// next save inserts again.
			long inserts = sqlHelper.getWritableDatabase().insert("JournalEntry", null, journalEntry.toContentValues());
			journalEntry.setId((int)inserts);
			sqlHelper.close();
		}
	}
	
	public void deleteJournalEntry(JournalEntry journalEntry) {
		sqlHelper.getWritableDatabase().delete("JournalEntry", "id=?", new String[] {journalEntry.getId() + ""});
		sqlHelper.close();
	}
	
	public void deleteJournalEntry(long entryid) {
		sqlHelper.getWritableDatabase().delete("JournalEntry", "id=?", new String[] {entryid + ""});
		sqlHelper.close();
	}
	
	public void updateJournalEntry(JournalEntry journalEntry) {
		// The time is set before toContentValues so the new value is part of the update.
		journalEntry.setLastSavedTime(new Date());
		sqlHelper.getWritableDatabase().update("JournalEntry", journalEntry.toContentValues(), "id=?", new String[] { journalEntry.getId() + ""});
		sqlHelper.close();
	}
	
	public ArrayList<JournalEntry> getJournalEntries(Child child) {
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=?", new String[] {child.getId() + ""});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}
	
	public ArrayList<JournalEntry> getJournalEntries(Child child, JournalType type) {
		// The type is matched through its toString text in entrydescription.
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND entrydescription=?", new String[] {child.getId() + "", type.toString()});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}
	
	public ArrayList<JournalEntry> getJournalEntries(Child child, JournalType type,  String startDate, String endDate,int pastdaterange) {
		Log.d("getJournalEntries-->", "callled------------------------");
		
		
		// An end date longer than ten characters is treated as a full date-time string. It is
		// moved one day forward and written back with stringFromDate, and the four range codes
		// below parse and advance it again.
		if(endDate.length()>10){
			Date enddate = new Date(endDate);
			Calendar c = GregorianCalendar.getInstance();
			c.setTime(enddate);
			c.add(Calendar.DAY_OF_YEAR, +1);
			enddate = c.getTime();
			BabyJournalUtils.stringFromDate(enddate);
			endDate =  BabyJournalUtils.stringFromDate(enddate);;
		}
		
		
		
		// If startDate cannot be parsed, the current time stays in datetemp, so the query starts
		// from today.
		Date datetemp = new Date();
		try {
			datetemp = BabyJournalUtils.dateFromStringSqliteFormat(startDate);
			
		} catch (ParseException e1) {			
			e1.printStackTrace();
		}
		// The query's lower bound is only the start day, so BETWEEN returns the whole day. The
		// loop below then drops entries at or before the exact start time. For example, a 10:30
		// start lets the query return a 09:00 entry on that day, which the loop then removes.
		String startDate_short = BabyJournalUtils.shortStringFromDateSqliteFormat(datetemp);
		
		Cursor entryCursor = null;
		
		Log.d("startDate_short-->", ""+startDate_short);
		
		
		// Any other range code leaves the cursor null, and the method then returns an empty list.
		switch(pastdaterange){
		case Constants.GRAPH_INPUT_TODAY:
		case Constants.GRAPH_INPUT_THISWEEK:
		case Constants.GRAPH_INPUT_THISMONTH:
		case Constants.GRAPH_INPUT_PAST3MONTH:
		Date enddate = new Date(endDate);
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(enddate);
		c.add(Calendar.DAY_OF_YEAR, +1);
		endDate = BabyJournalUtils.stringFromDateSqliteFormat(c.getTime());
		Log.d("getJournalEntries startDate_short-->", ""+startDate_short);	
		Log.d("getJournalEntries endDate-->", ""+endDate);	
			
				// BETWEEN compares strings and includes both bounds. The end bound was moved one
				// day forward, so entries on the end day itself fall inside the range.
				entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND starttime BETWEEN '"+startDate_short+"' AND '"+endDate+"' AND entrydescription=?", new String[] {child.getId() + "", type.toString()});
			break;
		default:
			break;
		
		}	
		
	
		ArrayList<JournalEntry> entries = entryCursor != null ? this.entriesFromCursor(entryCursor, child) : new ArrayList<JournalEntry>();
		
		// Keep only entries that start after the given start date
		ArrayList<JournalEntry> entriesAfterRemoval = new ArrayList<JournalEntry>();
		for (JournalEntry journalEntry : entries) {
			
			try {
				Log.d("DataController", "getJournalEntriesvalue :: "+BabyJournalUtils.dateFromStringSqliteFormat(startDate));
				Log.d("DataController", "getJournalEntriesvalue :: "+journalEntry.getStartTime());
				// before() is strict, so an entry starting exactly at startDate is left out. If
				// startDate cannot be parsed, every entry throws here and the result is empty.
				boolean value = BabyJournalUtils.dateFromStringSqliteFormat(startDate).before(journalEntry.getStartTime());
				Log.d("DataController", "getJournalEntriesvalue :: "+value);
			
				if (value) {
				entriesAfterRemoval.add(journalEntry);
				}
			} catch (ParseException e) {			
				e.printStackTrace();
			}			
		}
		
		if(entryCursor!=null)
		entryCursor.close();
		sqlHelper.close();
		return entriesAfterRemoval;
		
	}
	
	
	
	public ArrayList<JournalEntry> getJournalEntriesWithSelectedDate(Child child, JournalType type, String datestr) {
		
		try{
			// A day string in display format is turned into the SQLite day format and used as a
			// LIKE prefix. If parsing fails, the original string becomes the prefix.
			Date date = BabyJournalUtils.shortDateFromString(datestr);
			datestr = BabyJournalUtils.shortStringFromDateSqliteFormat(date);
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		
	    Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND starttime LIKE ? AND entrydescription=?", new String[] {child.getId() + "", datestr + "%", type.toString()});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}
	
	
	public ArrayList<JournalEntry> getAllJournalEntriesWithGivenDate(Child child, String datestr) {
		
		try{
			Date date = BabyJournalUtils.shortDateFromString(datestr);
			datestr = BabyJournalUtils.shortStringFromDateSqliteFormat(date);
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		
	    // Like the method above but for all types, sorted by their description text so entries of
	    // one type come together.
	    Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND starttime LIKE ? ORDER BY entrydescription ASC", new String[] {child.getId() + "", datestr + "%"});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}
	
	public ArrayList<JournalEntry> getJournalEntries(Child child, JournalType type, Date date1, Date date2) {
		// Both bounds are inclusive and are compared as text in the stringFromDate format.
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND entrydescription=? AND starttime>=? AND starttime<=?", new String[] {child.getId() + "", type.toString(), BabyJournalUtils.stringFromDate(date1), BabyJournalUtils.stringFromDate(date2)});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		return entries;
	}
	
	public ArrayList<JournalEntry> getJournalEntriesWithNotes(Child child) {
		// Only SQL NULL is excluded, so an empty-string note still counts as a note.
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND note is not null", new String[] {child.getId() + ""});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}
	
	public ArrayList<JournalEntry> getJournalEntriesWithNotesForType(Child child, JournalType type) {
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE child_id=? AND note is not null AND entrydescription=?", new String[] {child.getId() + "", type.toString()});
		ArrayList<JournalEntry> entries = this.entriesFromCursor(entryCursor, child);
		entryCursor.close();
		sqlHelper.close();
		return entries;
	}	
	
	/**
	 * Returns null if there is no such row or its dates fail to parse.
	 */
	public JournalEntry getJournalEntry(long entryId) {
		// Only the first row is read, and the returned entry has no Child set, unlike the list
		// queries.
		Cursor entryCursor = this.sqlHelper.getReadableDatabase().rawQuery("SELECT * FROM JournalEntry WHERE id=?", new String[] {entryId + ""});
		JournalEntry entry = null;
		try {
			if (entryCursor.moveToFirst())
				entry = JournalEntry.getInstance(entryCursor);
		} catch (ParseException e) {			
		}
		entryCursor.close();
		sqlHelper.close();
		return entry;
	}
	
	public ArrayList<JournalEntry> getRunningJournalEntries(Child child) {
		return null;
	}

	/**
	 * A null gender, or one not listed here, is stored as 2, the same code as UNDETERMINED. These
	 * codes must stay in step with valueToGender.
	 */
	private int genderToValue(Gender gender) {
		int retVal = 2;
		if(gender != null) {
			switch(gender) {
			case MALE: retVal = 0; break;
			case FEMALE: retVal = 1; break;
			case UNDETERMINED: retVal = 2; break;
			default: break;
			}
		}
		return retVal;
	}
	
	/**
	 * Reverses genderToValue; any code other than 0, 1 or 2 gives null.
	 */
	private Gender valueToGender(int value) {
		Gender retVal = null;
		switch(value) {
		case 0: retVal = Gender.MALE; break;
		case 1: retVal = Gender.FEMALE; break;
		case 2: retVal = Gender.UNDETERMINED; break;
		default: break;
		}
		return retVal;
	}
	
	
	/**
	 * Reads from the cursor's current position to its end, so callers pass fresh cursors. Rows
	 * whose dates fail to parse are logged and skipped, so the list can be shorter than the row
	 * count. Each entry gets the given child.
	 */
	private ArrayList<JournalEntry> entriesFromCursor(Cursor cursor, Child child) {
		ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
		while(cursor.moveToNext()) {
			try {
				JournalEntry tempEntry = JournalEntry.getInstance(cursor);
				tempEntry.setChild(child);
				entries.add(tempEntry);
			} catch (ParseException e) {
				Log.e("Date parse error", "Error parsing date");
				e.printStackTrace();
			}
		}
		return entries;
	}
	
	
}
