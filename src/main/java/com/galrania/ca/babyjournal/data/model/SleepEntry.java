package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.galrania.ca.babyjournal.utils.Constants;

/**************************************** SleepJournalEntry ********************************************/
public class SleepEntry extends JournalEntry {
	
	// CLASS MEMBER VARIABLES
	private boolean didLayDownWhileAwake;				// Did baby lay down while they were awake (true/false)
	private boolean isDaytimeSleepType;					// Day-time or night-time nap type (true = day, false = night)
	
	
	// CONSTRUCTORS AND OVERRIDES AND DELEGATE METHODS
	/**
	 * Constructor that extracts database values from passed-in cursor record, and stores locally
	 * 
	 * @param pCursor
	 */
	public SleepEntry(Cursor pCursor){
		super();
		// Columns 8 and 9 are read by position. Only exactly 1 counts as true; 0 or any other
		// value reads as false.
		setDidLayDownWhileAwake(pCursor.getInt(DID_LAY_DOWN_AWAKE_COLUMN_INDEX) == 1);
		setIsDaytimeSleepType(pCursor.getInt(IS_DAYTIME_SLEEP_TYPE_COLUMN_INDEX) == 1);
	}
	
	/**
	 * Constructor that initializes object, and stores locally
	 * 
	 * @param pChild
	 */
	public SleepEntry(Child pChild){
		super();
		setChild(pChild);
		setDuration(0);
		setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
		setLastSavedTime(Constants.ENTRY_DEFAULT_LAST_SAVED_TIME);
		setDidLayDownWhileAwake(false);
		// New sleep entries default to day-time sleep, laid down not awake.
		setIsDaytimeSleepType(true);
	}
	
	/**	
	 * Adds the sleep flags to the base entry's database values
	 */
	@Override
	public ContentValues toContentValues(){
		ContentValues contentValues = super.toContentValues();
		// Flags are written as booleans; the cursor constructor reads them back expecting 1 for
		// true.
		contentValues.put(DID_LAY_DOWN_AWAKE_COLUMN_NAME,this.getDidLayDownWhileAwake());
		contentValues.put(IS_DAYTIME_SLEEP_TYPE_COLUMN_NAME,this.getIsDaytimeSleepType());
		return contentValues;
	}
	
	/**
	 * Returns JournalType based on derived class
	 */
	@Override
	public JournalType getJournalType(){ return JournalType.SLEEP; }
	
	
	// GETTER/SETTER METHODS
	public boolean getDidLayDownWhileAwake(){return this.didLayDownWhileAwake;}
	public void setDidLayDownWhileAwake(boolean pDidLayDownWhileAwake){this.didLayDownWhileAwake = pDidLayDownWhileAwake;}
	
		
	public boolean getIsDaytimeSleepType(){return this.isDaytimeSleepType;}
	public void setIsDaytimeSleepType(boolean pIsDaytimeSleepType){this.isDaytimeSleepType = pIsDaytimeSleepType;}
}
