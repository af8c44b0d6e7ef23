/*
 * Collects shared constants: preference file and key names, int and string codes used like enums
 * for screens, pickers, feeding and diaper types, default values for new entries, and unit
 * conversion factors. Some keys are built by joining a prefix with a suffix, and several code
 * groups reuse the same small numbers, so a value means something only together with the field it
 * is compared against.
 */
package com.galrania.ca.babyjournal.utils;

import java.util.Date;

/**
 * Constants for values used in whole application
 */

public class Constants {

	public static final String PREF = "myPrefs";

	public static final String PREF_EULA = "eula";
	public static final String PREF_PARENT = "parent";

	public static final String PREF_REGISTER = "registration";

	public static final String PREF_IS_REGISTER = "isregister";
	/**
	 * Resolves to "eula.accepted"; the two lines below resolve to "parent_name" and
	 * "registration_state".
	 */
	public static final String PREF_EULA_ACCEPTED = PREF_EULA + ".accepted";
	public static final String PREF_PARENT_NAME = PREF_PARENT + "_name";
	public static final String PREF_REGISTRATION_STATE = PREF_REGISTER + "_state";
	public static final String PREF_MEASUREMENT = "measurement";
	public static final String PREF_EMAIL_ALERT = "email_alert";
	
	public static final String PREF_HOURS = "Hours";
	public static final String PREF_MINUTES = "Minutes";
	public static final String PREF_SECONDS = "Seconds";
	
	public static final String PREF_DAY_START_TIME_HOUR = "dayStartTimeHour";
	public static final String PREF_DAY_START_TIME_MIN = "dayStartTimeMin";
	public static final String PREF_NIGHT_START_TIME_HOUR = "nightStartTimeHour";
	public static final String PREF_NIGHT_START_TIME_MIN = "nightStartTimeMin";

	public static final int REGISTRATION_STATE_FIRSTTIME = 0;
	public static final int REGISTRATION_STATE_DONE = 1;
	public static final int REGISTRATION_STATE_REMIND_ME_LETTER = 2;

	public static final String MEASUREMENTS_US = "US";
	public static final String MEASUREMENTS_METRIC = "Metric";

	public static final int PARENT_SCREEN_TYPE_TRENDS = 100;
	public static final int PARENT_SCREEN_TYPE_JOURNAL = 101;

	/**
	 * New installs fall back to metric units unless another measurement is stored.
	 */
	public static final String DEFAULT_MEASUREMENTS_PARAM = MEASUREMENTS_METRIC;

	public static final boolean IS_FACEBOOKADS_ADD = false;
	public static final int NEXT_FEEDING_TIME_MAX_ENTRY = 25;
	public static final int ENTRY_DEFAULT_DURATION = 0;

	public static final int BOTTLEFEEDING_ENTRY_DEFAULT_FORMULA_START_AMOUNT = 0;
	public static final int BOTTLEFEEDING_ENTRY_DEFAULT_FORMULA_END_AMOUNT = 0;
	public static final int PUMPING_ENTRY_DEFAULT_FORMULA_START_AMOUNT = 0;
	public static final int PUMPING_ENTRY_DEFAULT_FORMULA_END_AMOUNT = 0;

	public static final boolean BREASTFEEDING_ENTRY_DEFAULT_DID_FEED_ON_BOTH_SIDES = false;

	// enum BreastfeedingStartSide

	public static final String BREASTFEEDING_STARTSIDE_LEFT = "left";
	public static final String BREASTFEEDING_STARTSIDE_RIGHT = "right";
	public static final String BREASTFEEDING_ENTRY_DEFAULT_START_SIDE = BREASTFEEDING_STARTSIDE_LEFT;

	public static final boolean DIAPER_DID_LEAK_DEFAULT = false;

	/**
	 * Evaluated once when the class is initialised, so both hold that moment, not the time at
	 * which they are read.
	 */
	public static final Date ENTRY_DEFAULT_START_TIME = new Date();
	public static final Date ENTRY_DEFAULT_LAST_SAVED_TIME = new Date();

	public static final float GROWTH_ENTRY_DEFAULT_HEAD_CIRCUMFERENCE = 6.2f;
	public static final float GROWTH_ENTRY_DEFAULT_LENGTH = 54.5f;
	public static final float GROWTH_ENTRY_DEFAULT_WEIGHT = 39.0f;

	public static final boolean SLEEPING_ENTRY_DEFAULT_DID_LAY_DOWN_AWAKE = false;
	public static final boolean SLEEPING_ENTRY_DEFAULT_IS_DAYTIME_SLEEP_TYPE = true;

	// Screen IDs
	public static final int SCREEN_BREASTFEEDING = 1;
	/**
	 * Screen IDs 1 to 6 overlap the projection IDs 1 to 3 below, so the two sets must not be
	 * compared with each other.
	 */
	public static final int SCREEN_PUMPING = 2;
	public static final int SCREEN_BOTTLEFEEDING = 3;
	public static final int SCREEN_SLEEPING = 4;
	public static final int SCREEN_DIAPER = 5;
	public static final int SCREEN_GROWTH = 6;

	// Pickers used in View Entry
	public static final int PICKER_DURATION = 0;
	/**
	 * Picker codes run from 0 to 5, so PICKER_DURATION is the zero value.
	 */
	public static final int PICKER_AMOUNTPUMPED = 1;
	public static final int PICKER_AMOUNTFED = 2;
	public static final int PICKER_WEIGHT = 3;
	public static final int PICKER_LENGTH = 4;
	public static final int PICKER_HEADCIRCUM = 5;

	// Projections screen ID
	public static final int SCREEN_PROJECTIONS_BREASTFEED = 1;
	public static final int SCREEN_PROJECTIONS_BOTTLEFEED = 2;
	public static final int SCREEN_PROJECTIONS_SLEEPING = 3;

	// Conversion factors
	public static final float CONVERSION_FACTOR_INCHES_IN_CM = 0.39370078f;
	/**
	 * Ounces per pound: 39 oz / 16 = 2.4375 lb. Beside it, inches per centimetre: 54.5 cm ×
	 * 0.39370078 ≈ 21.46 in.
	 */
	public static final float CONVERSION_FACTOR_OZ_IN_LBS = 16f;
	/**
	 * Ounces per kilogram: 2.5 kg × 35.27396 ≈ 88.18 oz.
	 */
	public static final float CONVERSION_FACTOR_OZ_IN_KG = 35.27396f;

	// Enum. Used to define which of the 2 types of feed is selected
	public static final int FEEDING_TYPE_PUMP = 1;
	/**
	 * BottleTickMarkView compares against these two values to choose the tick that carries its
	 * instruction text.
	 */
	public static final int FEEDING_TYPE_BOTTLE = 2;
    
    public static final int DIAPER_TYPE_1 = 1;
	public static final int DIAPER_TYPE_2 = 2;
    /**
     * Numerically equal to DIAPER_TYPE_1 | DIAPER_TYPE_2.
     */
    public static final int DIAPER_TYPE_BOTH = 3;
    
    public static final String DIAPER_CONSISTENCY_NA = "na";
	/**
	 * Stored as lower-case strings, so comparisons must match case exactly.
	 */
	public static final String DIAPER_CONSISTENCY_THICK = "thick";
	public static final String DIAPER_CONSISTENCY_SEEDY = "seedy";
	public static final String DIAPER_CONSISTENCY_CHUNKY = "chunky";
	public static final String DIAPER_CONSISTENCY_STICKY = "sticky";
	public static final String DIAPER_CONSISTENCY_LOOSE = "loose";
	public static final String DIAPER_CONSISTENCY_HARD = "hard";
	
	public static final String HOW_FEED_BREASTFEED = "breastfeed";
	public static final String HOW_FEED_BOTTLEFEED = "bottlefeed";
	public static final String HOW_FEED_BOTH = "both";
	
	public static final int GRAPH_INPUT_TODAY = 0;
	public static final int GRAPH_INPUT_THISWEEK = 1;
	public static final int GRAPH_INPUT_THISMONTH = 2;
	/**
	 * Graph ranges go from 0 for today to 3 for the past three months.
	 */
	public static final int GRAPH_INPUT_PAST3MONTH = 3;

}
