package com.galrania.ca.babyjournal.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

/*************************************** PumpingJournalEntry *******************************************/
public class PumpingEntry extends JournalEntry {
	
	// CLASS MEMBER VARIABLES
	private double endAmountPumped;						// Ending breast-milk amount pumped within entry
	private double startAmountPumped;					// Starting breast-milk amount pumped within entry
	
	
	// CONSTRUCTORS AND OVERRIDES AND DELEGATE METHODS
	/**
	 * Constructor that extracts database values from passed-in cursor record, and stores locally
	 * 
	 * @param pCursor
	 */
	public PumpingEntry(Cursor pCursor){
		super();
		// Columns 20 and 21 are read by position, so the query's column order must keep the end
		// amount at 20 and the start amount at 21.
		setEndAmountPumped(pCursor.getFloat(END_AMOUNT_PUMP_COLUMN_INDEX));
		setStartAmountPumped(pCursor.getFloat(START_AMOUNT_PUMP_COLUMN_INDEX));
	}
	
	/**
	 * Constructor that initializes object, and stores locally
	 * 
	 * @param pChild
	 */
	public PumpingEntry(Child pChild){
		super();
		setChild(pChild);
		setDuration(0);
		setLastSavedTime(Constants.ENTRY_DEFAULT_LAST_SAVED_TIME);
		setStartTime(Constants.ENTRY_DEFAULT_START_TIME);
		// New entries start with both amounts at zero, so the pumped amount shown is 0 until one
		// is set.
		setEndAmountPumped(0);
		setStartAmountPumped(0);
	}
	
	/**	
	 * Adds the pumped amounts to the base entry's database values
	 */
	@Override
	public ContentValues toContentValues(){
		
		ContentValues contentValues = super.toContentValues();
		contentValues.put(END_AMOUNT_PUMP_COLUMN_NAME,this.getEndAmountPumped());
		contentValues.put(START_AMOUNT_PUMP_COLUMN_NAME,this.getStartAmountPumped());
		return contentValues;
	}
	
	/**
	 * Returns JournalType based on derived class
	 */
	@Override
	public JournalType getJournalType(){ return JournalType.PUMPING; }
	
	
	// GETTER/SETTER METHODS
	public double getEndAmountPumped(){return this.endAmountPumped;}
	public void setEndAmountPumped(double pEndAmountPumped){this.endAmountPumped = pEndAmountPumped;}
	
		
	public double getStartAmountPumped(){return this.startAmountPumped;}
	public void setStartAmountPumped(double pStartAmountPumped){this.startAmountPumped = pStartAmountPumped;}
	
	
	
	public String amountPumpedDescription(Context pContext){
		SharedPreferences settings = pContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitsOfMeasurement = settings.getString("measurement", "Metric");

		// Pumped amount is end minus start; for example, end 120 and start 30 gives 90. Nothing
		// stops it going negative if start exceeds end.
		double amount = getEndAmountPumped() - getStartAmountPumped();
		String amountPumped = "";
		
		// The "measurement" setting defaults to "Metric" and is compared ignoring case; any other
		// stored value shows ounces.
		if(unitsOfMeasurement.equalsIgnoreCase("metric")){
			// Rounded to whole millilitres, so 89.6 shows as "90 mL".
			amountPumped = Math.round(amount) + " mL";	
		} else {
			// Amounts are held in millilitres and converted only for display.
			double amountInOunces = BabyJournalUtils.convertMillilitersToOunces(amount);
			amountPumped = BabyJournalUtils.decimalFormatString(pContext, amountInOunces) + " oz.";
		}
		
		return amountPumped;
	}
}
