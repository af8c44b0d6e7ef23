package com.galrania.ca.babyjournal.utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.tableview.widget.BadgeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class BabyJournalUtils{
	/**
	 * Last decoded child photo, filled by getThumbnail and reused by every setTitle call until the
	 * path changes or resetBabyBitmap clears it.
	 */
	public static Bitmap baby_bitmap = null;
	/**
	 * File path the cached bitmap was decoded from; getThumbnail compares it to the requested
	 * path, ignoring case, to decide whether to decode again.
	 */
	public static String baby_bitmap_path = null;
	private BabyJournalUtils(){}
	/**
	 * Millilitres per US fluid ounce, used in both directions: 4 oz times 29.5735 gives 118.294
	 * ml, and 118.294 ml divided by it gives back 4 oz.
	 */
	private static double conversionFactor = 29.5735; 
	
	/**
	 * Clearing both fields makes the next getThumbnail call read the file again, even when the
	 * path is the same as before.
	 */
	public static void resetBabyBitmap() {
		baby_bitmap = null;
		baby_bitmap_path = null;
	}
	
	/**
	 * return date from string format to date format for 
	 * diary screen
	 * @param dateString
	 * @return Date
	 * @throws ParseException
	 */
	public static Date dateFromString(String dateString) throws ParseException {
		// Each call builds its own formatter, so no formatter state is shared between callers;
		// "hh" with "a" is a 12-hour clock, so the text must carry the AM/PM marker in the default
		// locale or parse throws ParseException.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    	return formatter.parse(dateString);
    }
	
	/**
	 * Year-first counterpart of dateFromString, the inverse of stringFromDateSqliteFormat;
	 * getCirclePointArray uses the pair to drop the seconds from an entry's start time.
	 */
	public static Date dateFromStringSqliteFormat(String dateString) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
    	return formatter.parse(dateString);
    }

	
	/**
	 * Same as dateFromString but with seconds, the inverse of stringFromDatePaused.
	 */
	public static Date dateFromStringPaused(String dateString) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		return formatter.parse(dateString);
	}
	
	/**
	 * Year-first form with seconds, the inverse of stringFromDatePausedSqliteFormat.
	 */
	public static Date dateFromStringPausedSqliteFormat(String dateString) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
		return formatter.parse(dateString);
	}
	
	/**
	 * Keeps seconds, unlike stringFromDate, so a paused time read back through
	 * dateFromStringPaused loses nothing below one second.
	 */
	public static String stringFromDatePaused(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
		return formatter.format(date);
	}
	
	/**
	 * Year-first form with seconds; round-trips with dateFromStringPausedSqliteFormat.
	 */
	public static String stringFromDatePausedSqliteFormat(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
		return formatter.format(date);
	}
	
	/**
	 * Month-first 12-hour text without seconds; getJournalEntryForSelectedDates reparses this
	 * output with the date-only pattern to find an entry's day.
	 */
	public static String stringFromDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		return formatter.format(date);
	}
	
	/**
	 * Year-first minute-precision text; getPastDateString returns this form and
	 * getCirclePointArray expects its window start in it.
	 */
	public static String stringFromDateSqliteFormat(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
		return formatter.format(date);
	}
	/**
	 * return string from date format (yyyy/MM/dd/ hh:mm a)
	 * @param date
	 * @return
	 */
	public static String stringFromDateYY(Date date) {
		// The pattern has a slash after the day, so the output reads year/month/day/ followed by a
		// space and the 12-hour time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ hh:mm a");
		return formatter.format(date);
	}
	/**
	 * return date dd from date format to string format for 
	 * diary screen
	 * @param date
	 * @return
	 */
	public static String dayMonthStringFromDate(Date date) {
		// Two-digit day of month, zero-padded; getPastDateFromToday puts it before the month
		// abbreviation in axis labels.
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		return formatter.format(date);
	}
	/**
	 * return time h:mm a from date format to string format for 
	 * diary screen
	 * @param date
	 * @return
	 */
	public static String timeAmPmStringFromDate(Date date) {
		// "h" is not padded, so times before ten show one hour digit (9:05 AM) while later hours
		// show two (12:30 PM).
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		return formatter.format(date);
	}
	
	/**
	 * return string from date format (MMM dd, yyyy) for 
	 * diary screen
	 * @param date
	 * @return String
	 */
	public static String mediumStringFromDate(Date date) {
		// The month abbreviation follows the device's default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
		return formatter.format(date);
	}
	/**
	 * This function formats date format for email report
	 * @param date
	 * @return
	 */
	public static String frenchDateFormatForEmailReport(Date date) {
		// Date only, year first, with no time part.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	/**
	 * This function formats date format for email message
	 * @param date
	 * @return
	 */
	public static String frenchDateFormatForEmailMessage(Date date) {
		// Two-digit year followed by the 12-hour time; addEntryTimeRow and addStartTimeRow use it
		// when the app's locale resource is FR.
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd hh:mm a");
		return formatter.format(date);
	}
	
	/**
	 * return string from date format (MM/dd/yyyy) for
	 * diary screen
	 * @param date
	 * @return
	 */
	public static String shortStringFromDate(Date date) {
		// Date-only month-first text; getEmailTextForTrendsGraph uses it as the day label of each
		// total row.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		return formatter.format(date);
	}
	
	/**
	 * Date-only year-first text; no counterpart in the time-bearing formats drops the time this
	 * way.
	 */
	public static String shortStringFromDateSqliteFormat(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	/**
	 * This function returns the date from a MM/dd/yyyy string
	 * @param date
	 * @return
	 * @throws ParseException
	 */
	public static Date shortDateFromString(String date) throws ParseException {
		// Parsing without a time yields midnight in the default time zone, which is how whole days
		// are compared in getJournalEntryForSelectedDates and getSortedStringList.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		return formatter.parse(date);
	}
	
	/**
	 * Year-first date-only parse; the result is midnight in the default time zone.
	 */
	public static Date shortDateFromStringSqliteFormat(String date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.parse(date);
	}

	/**
	 * This function converts oz to ml
	 * @param ounces
	 * @return
	 */
	public static double convertOuncesToMilliliters(double ounces) {
		// Plain multiplication, with no rounding; callers round or format the result themselves.
		return ounces * conversionFactor;
	}
	/**
	 * This function returns the short time format
	 * @param date
	 * @return
	 */
	public static String timeStringFromDate(Date date) {
        // The SHORT style follows the device locale, so the result may be 12-hour or 24-hour.
        DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
        return df.format(date);
    }
	/**
	 * This function returns 1 decimal point
	 * @param stringtoformat
	 * @return
	 */
	public static String decimalFormatString ( Context context ,float  stringtoformat) {
	    // "#.#" keeps at most one decimal and drops a trailing zero, so 3.0 gives "3" and 3.46
	    // gives "3.5"; the decimal separator comes from the default locale.
	    String formated_str = new DecimalFormat("#.#").format(stringtoformat);
		// When the app's locale resource is FR the text is formatted again and any comma becomes a
		// dot, so a value shown as "2,5" under a comma locale comes out as "2.5".
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
			formated_str = new DecimalFormat("#.#").format(stringtoformat).replaceAll(",", ".");	
		}
		
		return formated_str;
	}
	
	/**
	 * This function returns 1 decimal point
	 * @param stringtoformat
	 * @return
	 */
	public static String decimalFormatString ( Context context ,double  stringtoformat) {
	    // Double overload with the same formatting rules as the float one above.
	    String formated_str = new DecimalFormat("#.#").format(stringtoformat);
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
			formated_str = new DecimalFormat("#.#").format(stringtoformat).replaceAll(",", ".");	
		}
		
		return formated_str;
	}
	/**
	 * This function converts ml to oz
	 * @param milliliters
	 * @return
	 */
	public static double convertMillilitersToOunces(double milliliters) {
		// Inverse of convertOuncesToMilliliters: 120 ml divided by 29.5735 is about 4.06 oz.
		return milliliters / conversionFactor;
	}
	/**
	 * This function is used to send email from graph and table screen
	 * @param context
	 * @param child
	 * @param type
	 * @param journalentry
	 * @param startdate
	 * @param subjectid
	 */
	public static void sendEmailFromGraphTableScreen(Context context,Child child,JournalEntry.JournalType type, ArrayList<JournalEntry> journalentry, String startdate,int subjectid) {
		
		// Passing true selects the trend wording for the subject, so the subject reads as a trend
		// rather than a single entry.
		String s =createSubject(context, child, subjectid, true);
		// The body is built from the entries passed in, grouped by day, with startdate shown as
		// the start of the reporting window.
		Spanned sp = getEmailTextForTrendsGraph(context, child, type, journalentry, startdate);
		// The static trends group, not the context argument, hosts the dialog and the chooser, so
		// TrendsActivityGroup.trends_group must already be set when this runs.
		verifyAndSendEmail(TrendsActivityGroup.trends_group, ""+s, sp);
		
	}
	/**
	 * This function creates subject for email
	 * @param context
	 * @param child
	 * @param subjectid
	 * @param isTrendsEmail
	 * @return
	 */
	public static String createSubject(Context context,Child child,int subjectid,boolean isTrendsEmail) {
		
		// Builds the subject in two shapes. In French it is the localized phrase plus the name
		// prefix; otherwise it is the type label plus "trends for" or "entry for". Both then add
		// the first name and last name. English example: the sleeping label, a space, the trends
		// phrase, a space, the first name, a space, the last name.
		StringBuilder subject=new StringBuilder();
		
		// The language is read from the app's own locale resource, not from the device settings.
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
			
			if(isTrendsEmail)
			{
				subject.append(createFrenchSubjectLineTrends(context, subjectid));
			}
			else
			{
				subject.append(createFrenchSubjectLineForEntry(context, subjectid));
			}
			
			subject.append(" ");
			// Adds the article chosen from the child's first letter; the name itself follows after
			// the shared space added below.
			subject.append(BabyJournalUtils.checkChildNamePrefixForFrench(context,child.getFirstname()));
		}
		else
		{			
			subject.append(context.getString(subjectid));
			subject.append(" ");
			if(isTrendsEmail)
			{
				subject.append(context.getString(R.string.email_trends_for));
			}
			else
			{
				subject.append(context.getString(R.string.email_entry_for));
			}
		}
		subject.append(" ");
		subject.append(child.getFirstname());
		subject.append(" ");
		// A null last name is skipped, but the space added before it stays, so the subject then
		// ends with a space.
		if(child.getLastname() != null)
		{
			subject.append(child.getLastname());
		}
		
		return subject.toString();
	}
	
	/**
	 * This function creates the subject line of trends and summary for French language
	 * @param context
	 * @param subjectid
	 * @return
	 */
	private static String createFrenchSubjectLineTrends(Context context,int subjectid)
	{
		// Matches the text of subjectid against each activity label rather than comparing resource
		// ids, so any id whose text equals a label selects that phrase; a text that matches no
		// label gives an empty string.
		StringBuilder subject=new StringBuilder();
		
		if(context.getString(subjectid).equals(context.getString(R.string.breastfeeding))){
			subject.append(context.getString(R.string.breastfeeding_trend_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.pumping))){
			subject.append(context.getString(R.string.pumping_trend_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.bottlefeeding))){
			subject.append(context.getString(R.string.bottle_feeding_trend_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.sleeping))){
			subject.append(context.getString(R.string.sleeping_trend_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.diaperchange))){
			subject.append(context.getString(R.string.diaper_change_trend_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.growth))){
			subject.append(context.getString(R.string.growth_trend_for));
		}
	
		return subject.toString();
	}
	
	/**
	 * This function creates the subject line of journal for French language
	 * @param context
	 * @param subjectid
	 * @return
	 */
	private static String createFrenchSubjectLineForEntry(Context context,int subjectid)
	{
		// Same label matching as createFrenchSubjectLineTrends, but picks the single-entry
		// phrases; no match gives an empty string.
		StringBuilder subject=new StringBuilder();
		
		if(context.getString(subjectid).equals(context.getString(R.string.breastfeeding))){
			subject.append(context.getString(R.string.breastfeeding_entry_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.pumping))){
			subject.append(context.getString(R.string.pumping_entry_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.bottlefeeding))){
			subject.append(context.getString(R.string.bottle_feeding_entry_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.sleeping))){
			subject.append(context.getString(R.string.sleeping_entry_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.diaperchange))){
			subject.append(context.getString(R.string.diaper_change_entry_for));
		}
		else if(context.getString(subjectid).equals(context.getString(R.string.growth))){
			subject.append(context.getString(R.string.growth_entry_for));
		}
	
		return subject.toString();
	}
	/**
	 * This function is used to check prefix of French Child name
	 * @param context
	 * @param name
	 * @return
	 */
	private static String checkChildNamePrefixForFrench(Context context,String name )
	{
		// Starts with R.string.du and switches to R.string.ddash when the name begins with one of
		// the listed characters or a vowel; name must be non-null, since startsWith is called on
		// it directly.
		String prefix= context.getString(R.string.du);
		
		// A name that begins with any of the escaped characters listed here takes the
		// R.string.ddash prefix.
		if(name.startsWith("\u2021")||name.startsWith("\u00bf")||name.startsWith("\u201a")||name.startsWith("\u00ac")||
				name.startsWith("\u00bf")||name.startsWith("\u2030")||name.startsWith("\u0192")||name.startsWith("\u00ca")||
				name.startsWith("\u2206")||name.startsWith("\u00c1")||name.startsWith("\u00ab")||name.startsWith("\u00c8")||
				name.startsWith("\u2026")||name.startsWith("\u00cb")||name.startsWith("\u00bb")||name.startsWith("\u00cd")||
				name.startsWith("\u00a0")||name.startsWith("\u00ce")||name.startsWith("\u00c0")||name.startsWith("\u00d3")||
				name.startsWith("\u0152")||name.startsWith("\u00d4")||name.startsWith("\u0153")||name.startsWith("\u00d9")||
				name.startsWith("\u2018")||name.startsWith("\u00fa")||name.startsWith("\u00e5")||name.startsWith("\u02d8")||
				name.startsWith("\u0178")||name.startsWith("\u02da")||name.startsWith("\u20ac")||name.startsWith("\u00b8")||
				name.startsWith("\u2039")
				){
			prefix = context.getString(R.string.ddash);
		}
		else if(name.startsWith("a")||name.startsWith("A")||name.startsWith("e")||name.startsWith("E")||name.startsWith("i")||name.startsWith("I")||name.startsWith("o")||name.startsWith("O")||name.startsWith("u")||name.startsWith("U")||name.startsWith("y")||name.startsWith("Y")){
			prefix = context.getString(R.string.ddash);
		}
		
		return  prefix;
		
	}
	
	/**
	 * This function is used to get the sorted arraylist
	 * @param entries
	 * @param ascending
	 * @return Sorted Array List
	 */
	public static ArrayList<String> getSortedStringList(ArrayList<String> entries, final boolean ascending){
		
		// Sorts the caller's list in place and returns the same object. Each string is parsed as
		// MM/dd/yyyy, and a pair where either value is null or fails to parse compares as equal
		// after the stack trace is printed.
		Collections.sort(entries, new Comparator<String>(){
			public int compare(String o1, String o2) {
				int i=0;
				if((o1 != null) && (o2 != null)){
					try {
					
						Date d1=BabyJournalUtils.shortDateFromString(o1);
						Date d2=BabyJournalUtils.shortDateFromString(o2);
						if((d1 != null) && (d2 != null) ) {
							// With ascending false the operands are swapped, so the newest date
							// comes first; getEmailTextForTrendsGraph relies on this to list days
							// newest first.
							if (ascending) {
								i=d1.compareTo(d2); 
							} 
							else
							{
								i=d2.compareTo(d1);
							}
						}
					} catch (ParseException e) { 
						e.printStackTrace();
					}
				}
				return i;
			}});
		
		return entries;
	}
	
	/**
	 * This function returns sorted arraylist
	 * @param entries
	 * @param ascending
	 * @return Sorted List
	 */
	public static ArrayList<JournalEntry> getSortedList(ArrayList<JournalEntry> entries, final boolean ascending) {
		
			// Sorts in place by start time and returns the same list; an entry with a null start
			// time compares as equal to anything.
			Collections.sort(entries, new Comparator<JournalEntry>() {
					public int compare ( JournalEntry o1, JournalEntry o2) {
						int i=0;
						if((o1.getStartTime() != null) && (o2.getStartTime() != null)){
							
							if (ascending) {
								i= o1.getStartTime().compareTo(o2.getStartTime());
							} else {
								i= o2.getStartTime().compareTo(o1.getStartTime());
							}
						}
						
						return i;
					}
			});
		return entries;
	}
	/**
	 * This function returns sorted arraylist for child
	 * @param entries
	 * @param ascending
	 * @return Sorted List
	 */
	public static ArrayList<Child> getSortedChildList(ArrayList<Child> entries, final boolean ascending) {
		
			// Sorts children in place by birth date; a null birth date compares as equal, so such
			// children keep no fixed position.
			Collections.sort(entries, new Comparator<Child>() {
					public int compare ( Child o1, Child o2) {
						int i=0;
						if((o1.getBirthDate() != null) && (o2.getBirthDate() != null)){
							
							if (ascending) {
								i= o1.getBirthDate().compareTo(o2.getBirthDate());
							} else {
								i= o2.getBirthDate().compareTo(o1.getBirthDate());
							}
						}
						
						return i;
					}
			});
		return entries;
	}
	/**
	 * This function is used to calculate avg time between feed
	 * @param context
	 * @return avgtimebetfeed
	 */
	public static String getAvgTimeBetweenFeed(Context context, ArrayList<JournalEntry> journal_array) {
		// Sorts the caller's list ascending in place, takes the minutes from the first start to
		// the last, and divides by the number of gaps. Example: 4 entries from 9:00 to 15:00 give
		// 360 / 3 = 120 minutes, which prints as 2 hours and 0 minutes. Fewer than two entries, or
		// an average under one minute, gives "".
		String avgtimebetfeed = "";
		// These defaults are only used for an empty list, where the two "now" values make the span
		// about zero.
		Date firststarttime = new Date();
		Date recentstarttime = new Date();
		journal_array = getSortedList(journal_array, true);
		if(journal_array.size() >= 1) {
			firststarttime = journal_array.get(0).getStartTime();
			recentstarttime = journal_array.get(journal_array.size()-1).getStartTime();
		}
		Log.d("** firststarttime------>",""+firststarttime);
		Log.d("**recentstarttime---->",""+recentstarttime);
		long minute = getDateDiff(firststarttime, recentstarttime);
		Log.e("minute getAvgTimeBetweenFeed" ,""+minute);
		int totalentry = journal_array.size();
		// Long division truncates, so an average of 119.9 minutes counts as 119.
		if(totalentry > 1) {
			minute = minute/(totalentry-1);
			if(minute > 0) {
				int hours = (int) (minute / 60);
				minute = (int) (minute % 60);				
				String str_hours = "";
				// Only counts above one use the plural label, so 0 and 1 hour both take
				// hour_abbrev.
				if(hours>1) {
					str_hours = hours+" "+context.getString(R.string.hrs);
				} else {
					str_hours = hours+" "+context.getString(R.string.hour_abbrev);//hr							
				}			
				avgtimebetfeed = str_hours + " " +minute +" "+ context.getString(R.string.minute_abbrev);//min
			}
		}
		
		return avgtimebetfeed;
	}
	/**
	 * returns array of hours and min
	 * @param context
	 * @param journal_array
	 * @return
	 */
	public static String[] getAvgTimeBetweenFeedInHoursAndMin(Context context, ArrayList<JournalEntry> journal_array, long totalentry) {
		// Like getAvgTimeBetweenFeed, but divides by the totalentry argument rather than the list
		// size and returns the hours and minutes as text. Example: a 300-minute span with
		// totalentry 4 gives 100 minutes, returned as {"1","40"}. It returns {"0","0"} when
		// totalentry is 1 or less or the average is under a minute.
		String[] avgtimebetfeed = { "0", "0" };
		Date firststarttime = new Date();
		Date recentstarttime = new Date();
		journal_array = getSortedList(journal_array, true);
		if(journal_array.size() >= 1) {
			firststarttime = journal_array.get(0).getStartTime();
			recentstarttime = journal_array.get(journal_array.size()-1).getStartTime();
		}
		Log.d("** firststarttime------>",""+firststarttime);
		Log.d("**recentstarttime---->",""+recentstarttime);
		long minute = getDateDiff(firststarttime, recentstarttime);
		if(totalentry > 1) {
			minute = minute/(totalentry-1);
			Log.e("minute getAvgTimeBetweenFeedInHoursAndMin->" ,""+minute);
			if(minute > 0) {
				Log.e("totalentry->" ,""+totalentry);
				Log.e("minute totalentry->" ,""+minute);
				int hours = (int) (minute / 60);
				Log.e("hours->" ,""+hours);
				minute = (int) (minute % 60);
				Log.e("minute->" ,""+minute);
				avgtimebetfeed[0] = ""+hours;
				avgtimebetfeed[1] = ""+minute;
			}
		}
		
		return avgtimebetfeed;
	}
	
	/**
	 * returns avg time in sec
	 * @param context
	 * @param journal_array
	 * @param totalentry
	 * @return seconds
	 */
	public static long getAvgTimeForNextFeedingInterval(Context context, ArrayList<JournalEntry> journal_array, long totalentry) {
		// Returns the average gap in seconds: the span from the first to the last start, divided
		// by totalentry minus 1. Example: a 3-hour span (10800 s) with 4 entries gives 3600.
		// Callers pass totalentry above 1; nextFeedingTimeCalculation passes the list size, which
		// there already exceeds its threshold.
		Date firststarttime = new Date();
		Date recentstarttime = new Date();
		journal_array = getSortedList(journal_array, true);
		// With one entry or none the two "now" dates are kept, so the span is about zero seconds.
		if(journal_array.size() > 1) {
			firststarttime = journal_array.get(0).getStartTime();
			recentstarttime = journal_array.get(journal_array.size()-1).getStartTime();
		}
		Log.d("** firststarttime------>",""+firststarttime);
		Log.d("**recentstarttime---->",""+recentstarttime);
		long seconds = getDateDiffInSeconds(firststarttime, recentstarttime);
		seconds = seconds/(totalentry-1);
		Log.e("minute getAvgTimeBetweenFeedInHoursAndMin->" ,""+seconds);
		return seconds;
	}
	
	
	/**
	 * set active activity badge
	 */
	public static void setRunningActivityBadge(Context context) {
		// Counts running entries across all children and shows the count on the shared tab badge,
		// or hides the badge when the count is zero. At exactly 10 the badge is rebuilt on tab
		// index 1 with a smaller text size and a different background. The positive branch expects
		// BabyJournalTabActivity.badge to exist already.
		int running_journal_count = getRunningJournalActivityCount(context);
		Log.e("running_journal_count", ""+running_journal_count);
		if(running_journal_count> 0) {

			
				String count_str = ""+running_journal_count;
				BabyJournalTabActivity.badge.setText(count_str);
				// Only the count of exactly 10 triggers the rebuild; higher counts reuse the badge
				// as it was last configured.
				if(running_journal_count == 10 ) {
					BabyJournalTabActivity.badge.removeContainer();
					TabWidget tabs = BabyJournalTabActivity.tabHost.getTabWidget();
					BabyJournalTabActivity.badge = new BadgeView(context, tabs,1);
					BabyJournalTabActivity.badge.setSingleLine(true); 
					BabyJournalTabActivity.badge.setBackgroundResource(R.drawable.badge_ifaux);
			        float density = context.getResources().getDisplayMetrics().density;
			        // COMPLEX_UNIT_PX skips system scaling, so the size is multiplied by density
			        // by hand: at density 2.0 the text is 16 px.
			        BabyJournalTabActivity.badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8 * density);		        
					BabyJournalTabActivity.badge.setText(count_str);
					BabyJournalTabActivity.badge.show();			
				}
				BabyJournalTabActivity.badge.show();
		} else {
			// The zero branch checks for null because the badge may never have been created.
			Log.e("badge", ""+BabyJournalTabActivity.badge);
			if(BabyJournalTabActivity.badge != null) {
				Log.e("badge", ""+BabyJournalTabActivity.badge.isShown());
				BabyJournalTabActivity.badge.hide();
			}
		}
	}
	/**
	 * calculates running journal activity count for all children 
	 * @param context
	 * @return
	 */
	private static int getRunningJournalActivityCount(Context context) {
		// Each child can add up to four, one per running bottle, breastfeed, pumping and sleep
		// entry, and -1 marks that none is running. Example: one child sleeping and pumping plus
		// another breastfeeding gives 3.
		int count = 0;
		// Reads the saved children, so a change made to a Child object counts only after it has
		// been saved through DataController.
		ArrayList<Child> children = new DataController(context).getChildren();
		for(Child child: children) {
			if(child.getRunningBottleFeedingEntryID() != -1) {
				count++;	
			}
			if(child.getRunningBreastfeedEntryID() != -1) {
				count++;	
			}
			if(child.getRunningPumpingEntryID() != -1) {
				count++;	
			}
			if(child.getRunningSleepEntryID() != -1) {
				count++;	
			}
		}
		
		return count;
	}
	
	
	/**
	 * returns hours and mins from sec
	 * @param context
	 * @param seconds
	 * @return hours min string
	 */
	public static String getHoursMinStringFromSeconds(Context context, float seconds ) {
		// Truncates to whole minutes. Example: 5400 s is 90 minutes, so 1 hour and 30 minutes; 1
		// hour uses hour_abbrev and more than 1 uses hrs. Hours and minutes are always both shown,
		// even when zero.
		String str_hours = "";
		String str_minutes = "";
		float min = seconds/60;
		int hours = (int) (min/60);	
		// Float remainder of the minutes over 60, cast down, so 62.9 minutes leaves 2 minutes.
		int minute = (int) (min%60);
		if(hours>1) {
			str_hours = hours+" "+context.getString(R.string.hrs);
		} else {
			str_hours = hours+" "+context.getString(R.string.hour_abbrev);//hr							
		}
		str_minutes = minute+" "+context.getString(R.string.minute_abbrev);
		return str_hours+" "+str_minutes;
	}
	
	/**
	 * returns hours and mins from sec into an array
	 * @param context
	 * @param seconds
	 * @return hours min string
	 */
	public static String[] getHoursMinStringArrayFromSeconds(Context context, float seconds ) {
		// Splits the seconds into whole hours and leftover whole minutes as text. Example: 3725 s
		// is 62.08 minutes, so the result is {"1","2"}; both branches below produce the same
		// digits, because minute is already whole.
		String[] hourmins = { "0", "0" };
		float min = seconds/60;
		int hours = (int) (min/60);	
		int minute = (int) (min%60);
		hourmins[0]=""+hours;
		if(minute != 0) {
			hourmins[1]=""+Math.round(minute);
		} else {
			hourmins[1]=""+minute;

		}
		
		return hourmins;
	}
	
	/**
	 * Predicts the next feeding time as the latest start plus the average gap between starts. If
	 * that time has already passed, it reports the current time instead, as h:mm a text. Nothing
	 * is computed, and "" is returned, unless the number of entries is above the threshold: 24
	 * when isTwentysixEntry is true, or Constants.NEXT_FEEDING_TIME_MAX_ENTRY otherwise.
	 */
	public static String nextFeedingTimeCalculation(Context context, Child child, JournalEntry.JournalType type, boolean isTwentysixEntry, long entryid) {
		String next_feeding = "";
		Date recent_entry = new Date();
		ArrayList<JournalEntry> journalentry = new DataController(context).getJournalEntries(child, type);
		int nextentry=Constants.NEXT_FEEDING_TIME_MAX_ENTRY;
		if(isTwentysixEntry){
			nextentry=24;
		}else{
			nextentry=Constants.NEXT_FEEDING_TIME_MAX_ENTRY;
		}
		if(journalentry.size() > nextentry) {
			Log.e("entryid-----", ""+entryid);
			Log.e("journalentry.size()----", ""+journalentry.size());
			// With an entryid other than -1, nothing is computed when the list holds exactly
			// NEXT_FEEDING_TIME_MAX_ENTRY entries.
			if( entryid == -1 || (journalentry.size() != Constants.NEXT_FEEDING_TIME_MAX_ENTRY) ) {
				journalentry = getSortedList(journalentry, true);
				// After the ascending sort the last element holds the latest start time, which the
				// average gap is added to.
				recent_entry = journalentry.get(journalentry.size()-1).getStartTime();
				long seconds= getAvgTimeForNextFeedingInterval(context, journalentry, journalentry.size());
				Calendar cal = GregorianCalendar.getInstance();
				cal.setTime(recent_entry);
				// The average is cast to int before adding; the averages of hours or days seen
				// here fit well within that range.
				cal.add(Calendar.SECOND, (int)seconds);
				Date time1 = cal.getTime();
				Log.e("time1-->", ""+time1);
				cal.setTime(time1);
				// Clamping to now means a late feeding shows the current time rather than a time
				// in the past.
				if(time1.before(new Date())) {
					cal.setTime(new Date());
				}
				Date time = cal.getTime();
				next_feeding = timeAmPmStringFromDate(time);
				Log.e("next_feeding--nextFeedingTimeCalculation->", ""+next_feeding);
			}
		}
		
		return next_feeding;
	}
	
	/**
	 * sets horizontal date array 
	 * @param pastdate
	 * @return
	 */
	public static int[]  getHorizentalArray(int pastdate) {
		// Returns five x-axis tick positions in minutes, the same unit as the x values from
		// getCirclePointArray. Today steps 360 (6 hours) up to 1440; this week steps 2520 up to
		// 10080 (7 days); this month steps 10800 up to 43200 (30 days); past 3 months steps 32400
		// up to 129600 (90 days). Any other code gives the one-day values.
		int[] horizentalx_text = { 0, 360, 720, 1080, 1440 };
		switch (pastdate) {
		case Constants.GRAPH_INPUT_TODAY:
			int[] horizentalx_text_temp_day = { 0, 360, 720, 1080, 1440 };
			horizentalx_text = horizentalx_text_temp_day;
			break;
		case Constants.GRAPH_INPUT_THISWEEK:
			int[] horizentalx_text_temp_week = {  0, (360*7), (360*7)*2 , (360*7)*3,  (360*7)*4};
			horizentalx_text = horizentalx_text_temp_week;
			break;

		case Constants.GRAPH_INPUT_THISMONTH:
			int[] horizentalx_text_temp_month = {  0, (360*30), (360*30)*2, (360*30)*3, (360*30)*4  };
			horizentalx_text = horizentalx_text_temp_month;
			break;

		case Constants.GRAPH_INPUT_PAST3MONTH:
			int[] horizentalx_text_temp_months = {  0, (360*30*3), (360*30*3)*2, (360*30*3)*3, (360*30*3)*4  };
			horizentalx_text = horizentalx_text_temp_months;
			break;
			
		default:
			break;
		}
		
		return horizentalx_text;
	}
	
	/**
	 * sets graph y label values
	 * @param journalEntryList
	 * @param child
	 * @param type
	 * @param measurement
	 * @param growthtype
	 * @param datetype
	 * @return
	 */
	public static int[] getGraphYLabel(ArrayList<JournalEntry> journalEntryList, Child child, JournalEntry.JournalType type, String measurement, int growthtype, int datetype){
		// Finds the largest value for the type, converts it to display units with about 10%
		// headroom, and splits 0 to that top into four labels ordered top first. Example: for
		// breastfeeding a longest entry of 1800 s gives 0.5 + 30 * 1.1 = 33.5, ratio 11.17,
		// rounded labels 0, 11, 22, 34, returned as {34, 22, 11, 0}.
		int[] duration_array = { 0, 0, 0, 0 };
		int[] temp_array = { 0, 0, 0, 0 };
		float longestentry = 0;
		// minentry starts far above any real amount so the first stop amount always replaces it.
		float maxentry = 0, minentry= 100000000;
		Log.e("longestentry JournalEntryList", ""+journalEntryList.size());
		for(JournalEntry entry:journalEntryList){
			if(type.equals(JournalEntry.JournalType.PUMPING)){
				PumpingEntry pumpentry = (PumpingEntry) entry;
				if(pumpentry.getEndAmountPumped() > maxentry){
					maxentry= (float) pumpentry.getEndAmountPumped(); 
					Log.e("longestentry maxentry", ""+maxentry);
				}
				// Reassigned on every pumping entry, so after the loop it holds the largest end
				// amount pumped in ml.
				longestentry = maxentry;
			}else if(type.equals(JournalEntry.JournalType.BOTTLEFEEDING)){
				BottleFeedingEntry bottlefeedentry = (BottleFeedingEntry) entry;
				if(bottlefeedentry.getFormulaStartAmount() > maxentry){
					maxentry = (float) bottlefeedentry.getFormulaStartAmount() ;
				}if(bottlefeedentry.getFormulaStopAmount() < minentry){
					minentry = (float) bottlefeedentry.getFormulaStopAmount() ;
				}
				// Uses the largest start amount and the smallest stop amount across all entries,
				// which may come from different entries.
				longestentry = maxentry-minentry;
			}else if(type.equals(JournalEntry.JournalType.GROWTH)){ 
				GrowthEntry growth = (GrowthEntry) entry;
				// growthtype 3, 4 and 5 select weight, length and head circumference; any other
				// code leaves longestentry at 0.
				switch (growthtype) {
				case 3:
					Log.e("growth.getWeight()", ""+growth.getWeight());
					if(growth.getWeight() > longestentry){
						longestentry = growth.getWeight();
					}
					break;
				case 4:
					if(growth.getLength() > longestentry){
						longestentry = growth.getLength();
					}
					break;
				case 5:
					if(growth.getHeadCircumference() > longestentry){
						longestentry = growth.getHeadCircumference();
					}
					break;
				default:
					break;
				}
				Log.e("longestentry maxentry", ""+longestentry);
			}else{
				// Duration is in seconds for every other type, matching the division by 60 below
				// that turns it into minutes.
				if(entry.getDuration() > longestentry){
					longestentry = entry.getDuration();
				}
			}
			
		}
		if(type.equals(JournalEntry.JournalType.BREASTFEEDING)){
			// Seconds become minutes with 10% headroom plus half a minute, capped at 1380 (23
			// hours) on the one-day graph.
			longestentry = 0.5f +(longestentry/60.0f)*1.1f;	
			if(longestentry>23.0f*60 && datetype==Constants.GRAPH_INPUT_TODAY){
				longestentry=23.0f*60f;
			}
		}else if(type.equals(JournalEntry.JournalType.SLEEP)){
			// An empty or zero sleep list uses 180 s, which becomes 3.3 after conversion to
			// minutes with headroom.
			if(longestentry<=0){
				longestentry=180.0f;
			}
			longestentry = (longestentry/60f) *1.1f;
		}else if(type.equals(JournalEntry.JournalType.PUMPING) || type.equals(JournalEntry.JournalType.BOTTLEFEEDING)){
			if(longestentry<=0){
				// 354.882 ml is 12 oz times 29.5735, used when no amount was found.
				longestentry=354.882f;
			}
			// US scale: ounces rounded plus one. Example: 240 ml is 8.12 oz, which rounds to 8 and
			// gives 9; the one-day graph caps this at 17.
			if(measurement.equals("US")){
				double pumpedoz = BabyJournalUtils.convertMillilitersToOunces(longestentry);
				longestentry = ((float)(Math.round(pumpedoz) + 1));
				if(longestentry>17.0f && datetype==Constants.GRAPH_INPUT_TODAY){
					longestentry=17.0f;
				}
			}else{
				// Metric scale: the one-day graph caps the amount at 17 oz in ml (about 502.7)
				// before the 10% headroom, so the top can reach about 553.
				if(longestentry>BabyJournalUtils.convertOuncesToMilliliters(17.0f) && datetype==Constants.GRAPH_INPUT_TODAY){
					longestentry = (float) BabyJournalUtils.convertOuncesToMilliliters(17.0f);
				}
				longestentry = longestentry*1.1f;
			}
		
		}else if(type.equals(JournalEntry.JournalType.GROWTH)) {
			Log.e("longestentry GROWTH", ""+longestentry);
			switch (growthtype) {
			case 3:
				if(longestentry<=0){
					// 4.53592 kg is 10 lb, used as the weight default when no weight was found.
					longestentry=4.53592f;
				}
				if(measurement.equals("US")){
					// Kilograms become ounces through the shared constant, then whole pounds plus
					// the leftover ounces over 16; with headroom added, the result is rounded to
					// whole pounds.
					float weight_in_oz = (longestentry * Constants.CONVERSION_FACTOR_OZ_IN_KG);
					int lbs = (int)weight_in_oz / 16;
					float oz = weight_in_oz % 16;
					float weight_in_pound = lbs+oz/16f;
					longestentry = (float)Math.round(weight_in_pound*1.1f);
				}else{
					longestentry = (float)Math.round(longestentry*1.1f);
				}
				break;
			case 4:
				if(longestentry<=0){
					// 76.2 cm is 30 inches, used as the length default.
					longestentry=76.2f;
				}
				if(measurement.equals("US")){
					// Centimetres become inches through the shared constant, then 10% headroom,
					// then rounding to a whole inch.
					float length_in_inch = longestentry * Constants.CONVERSION_FACTOR_INCHES_IN_CM;
					
					longestentry = length_in_inch*1.1f;
					longestentry = (float)Math.round(longestentry);
				}else{
					longestentry = (float)Math.round(longestentry*1.1f);
				}
				break;
				
			case 5:
				if(longestentry<=0){
					// Head circumference stays in centimetres in both unit systems; 20 cm is used
					// when none was found.
					longestentry=20.0f ;
				}
				longestentry = (float)Math.round(longestentry*1.1f);
				
				break;
				
			default:
				break;
			}
		}
		Log.e("longestentry", ""+longestentry);
		// Dividing the top by three gives four evenly spaced labels, including 0.
		float ratio = longestentry/3.0f;
		for(int i = 0; i<duration_array.length; i++){
			temp_array[i] = Math.round(i*ratio);
			
		} 
		for(int i = 0; i<duration_array.length; i++){
			// Copies in reverse so index 0 holds the top label and the last index holds 0.
			duration_array[i] = temp_array[duration_array.length-(i+1)];
			Log.e("duration_array["+i+"]", ""+duration_array[i]);
		}
		// An empty breastfeeding list yields all-zero labels instead of the 0.5-minute scale
		// computed above.
		if(journalEntryList.size()==0 && type.equals(JournalEntry.JournalType.BREASTFEEDING)){
			for(int i = 0; i<duration_array.length; i++){
				duration_array[i] = 0;
			}
		}
		
		return duration_array;
	}
	/**
	 * gets circle line point array
	 * @param journal_arraylist
	 * @param pastdate
	 * @return
	 */
	public static float[][] getCirclePointArray(ArrayList<JournalEntry> journal_arraylist, String pastdate, JournalEntry.JournalType journaltype, String measurement, int growthtype) {
		Log.e("journal_arraylist->", ""+journal_arraylist.size());
        // Builds one [x, y] row per entry, in list order. x is the whole number of minutes from
        // the window start pastdate to the entry's start; y is the entry's value in display units.
        // pastdate must use the year-first minute format produced by getPastDateString, otherwise
        // every row stays {0, 0}.
        float[][] circlepoints = new float[journal_arraylist.size()][2];
        for(int i=0; i<journal_arraylist.size(); i++) {
				JournalEntry entry = journal_arraylist.get(i);
            try {
				Date startdate = dateFromStringSqliteFormat(pastdate);
				// Formatting and reparsing drops the seconds, so x counts whole minutes between
				// two minute-precision times.
				String enddate_str = stringFromDateSqliteFormat(entry.getStartTime());
				Date enddate = dateFromStringSqliteFormat(enddate_str);
				circlepoints[i][0] = getDateDiff(startdate, enddate);
				if(journaltype.equals(JournalEntry.JournalType.BREASTFEEDING)) {
					// Breastfeeding and sleep durations are stored in seconds and plotted in
					// minutes.
					circlepoints[i][1] = entry.getDuration()/60.0f;
				}else if( journaltype.equals(JournalEntry.JournalType.PUMPING) ) {
					PumpingEntry pumpentry = (PumpingEntry) entry;
					if(measurement.equals("US")){
						circlepoints[i][1] = (float) BabyJournalUtils.convertMillilitersToOunces(pumpentry.getEndAmountPumped());
					}else{
						circlepoints[i][1] = (float) pumpentry.getEndAmountPumped();
						Log.e("journal_arraylist-getEndAmountPumped>", ""+(float)pumpentry.getEndAmountPumped());
					}
				}else if( journaltype.equals(JournalEntry.JournalType.BOTTLEFEEDING) ) {
					BottleFeedingEntry bottleentry = (BottleFeedingEntry) entry;
					if(measurement.equals("US")){
						// Amount fed is start amount minus stop amount, plotted in ounces for US
						// and in ml otherwise.
						circlepoints[i][1] = (float) BabyJournalUtils.convertMillilitersToOunces((bottleentry.getFormulaStartAmount()-bottleentry.getFormulaStopAmount()));
					}else{
						circlepoints[i][1] = (float) (bottleentry.getFormulaStartAmount()-bottleentry.getFormulaStopAmount());
					}
				}else if(journaltype.equals(JournalEntry.JournalType.SLEEP)){
					circlepoints[i][1] = entry.getDuration()/60.0f;
				}else if(journaltype.equals(JournalEntry.JournalType.DIAPER)){
					DiaperEntry diaperentry = (DiaperEntry) entry;
					// Diaper types are plotted at fixed heights: 10 for type 1, 20 for both, 30
					// for type 2; any other type number stays at 0.
					if(diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_1 ){
						circlepoints[i][1] = 10;
					}else if(diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_BOTH){
						circlepoints[i][1] = 20;
					}else if(diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_2){
						circlepoints[i][1] = 30;
					}
					
				}else if(journaltype.equals(JournalEntry.JournalType.GROWTH)){
					GrowthEntry growthentry = (GrowthEntry) entry;
					
					switch (growthtype) {
					case 3:
						if(measurement.equals("US")){
							// Converts to ounces, then to whole plus fractional pounds, then
							// rounds. Example: 123.46 oz gives 7 lb plus 11.46 / 16, that is 7.72,
							// rounded to 8.
							circlepoints[i][1] = growthentry.getWeight()*Constants.CONVERSION_FACTOR_OZ_IN_KG;
							int lbs = (int)circlepoints[i][1] / 16;
							float oz = circlepoints[i][1] % 16;
							float weight_in_pound = lbs+oz/16f;
							circlepoints[i][1] = weight_in_pound;
							circlepoints[i][1] = (float)Math.round(circlepoints[i][1]);
							Log.e("getWeight circlepoints["+i+"][1]-->", ""+circlepoints[i][1]);
						}else{
							circlepoints[i][1] = (float)Math.round(growthentry.getWeight());
						}
						
						break;
					case 4:
						if(measurement.equals("US")){
							// Length is rounded to a whole inch for US or a whole centimetre
							// otherwise.
							float length_in_inch = growthentry.getLength() * Constants.CONVERSION_FACTOR_INCHES_IN_CM;
							circlepoints[i][1] = (float)Math.round(length_in_inch);
						}else{
							circlepoints[i][1] = (float)Math.round(growthentry.getLength());
						}
						break;
						
					case 5:
						// Head circumference is rounded in centimetres whatever the unit setting.
						circlepoints[i][1] = (float)Math.round(growthentry.getHeadCircumference());
						
						break;
						
					default:
						break;
					}
					
				}
				
				Log.e("circlepoints["+i+"][0]-->", ""+circlepoints[i][0]);
				Log.e("circlepoints["+i+"][1]-->", ""+circlepoints[i][1]);
            } catch ( ParseException e ){
                e.printStackTrace();
            }             
        }
        
        return circlepoints;
	}
	
	/**
	 * gets the entryid of for particular graph points 
	 * @param journal_arraylist
	 * @return
	 */
	public static long[] getEntryIdArray(ArrayList<JournalEntry> journal_arraylist){
		// Index i holds the id of the entry behind row i of getCirclePointArray for the same list,
		// so a point can be traced back to its entry.
		long[] circlepointsentryId = new long[journal_arraylist.size()];
		for (int i = 0; i < journal_arraylist.size(); i++) {

			JournalEntry entry = journal_arraylist.get(i);
			circlepointsentryId[i]= entry.getId();
		}
		
		return circlepointsentryId;
		
	}
	/**
	 * gets the date diff in minutes
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	public static long getDateDiff( Date startdate, Date enddate) {
		// Long division truncates toward zero, so 90 s counts as 1 minute and an end before the
		// start gives a negative result.
		long minutes = ((enddate.getTime()-startdate.getTime())/ (1000*60));
		Log.e("minutes-getDateDiff->", "" + minutes);
		return minutes ;
	}
	/**
	 * gets the date diff in seconds
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	public static long getDateDiffInSeconds( Date startdate, Date enddate) {
		// Same as getDateDiff but in whole seconds, truncating the milliseconds.
		long sec = ((enddate.getTime()-startdate.getTime())/ (1000));
		Log.e("sec-getDateDiff->", "" + sec);
		return sec ;
	}
	
	/**
	 * get past date string to query from sqlite db
	 * @param pastdate
	 * @return
	 */
	public static String getPastDateString(int pastdate) {
		// Returns the start of the graph window in year-first text: one day back for today, seven
		// days for the week, one month less one day for the month, and three months back plus two
		// days for the quarter. Any other code gives the current time.
		Date date = new Date();
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(new Date());
		switch ( pastdate ) {
		case Constants.GRAPH_INPUT_TODAY:
			cal.add(Calendar.DAY_OF_YEAR, -1);
			date = cal.getTime();
			break;
			
		case Constants.GRAPH_INPUT_THISWEEK:
			cal.add(Calendar.DAY_OF_YEAR, -7);
			date = cal.getTime();
			break;
			
		case Constants.GRAPH_INPUT_THISMONTH:
			cal.add(Calendar.MONTH, -1);
			cal.add(Calendar.DAY_OF_YEAR, 1);
			date = cal.getTime();
			break;
			
		case Constants.GRAPH_INPUT_PAST3MONTH:
			cal.add(Calendar.MONTH, -3);
			// Together with the next line the net change is plus two days after going back three
			// months.
			cal.add(Calendar.DAY_OF_YEAR, -1);
			cal.add(Calendar.DAY_OF_YEAR, 3);
			date = cal.getTime();
			break;
			
		default:
			break;
		}
		
		return stringFromDateSqliteFormat(date);
	}
	/**
	 * this function returns past date string to get the day,weekly,monthly and 3monthly data
	 * @param pastdate
	 * @return
	 */
	public static String[] getPastDateFromToday(int pastdate) {
		// Returns five axis labels for the window. For today they are times 6 hours apart from 24
		// hours ago. For the week they are weekday abbreviations at 7, 6, 4 and 2 days ago and
		// today. For the month and quarter they are "dd MMM" labels stepped 7, 8, 7, 8 days and
		// 22, 23, 22, 23 days. An unknown code leaves all five entries null.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(new Date());
		String[] str_array = new String[5];
		switch (pastdate) {
		case Constants.GRAPH_INPUT_TODAY:
			cal.add(Calendar.DAY_OF_YEAR, -1);
			str_array[0] = BabyJournalUtils.timeAmPmStringFromDate(cal.getTime());
			for ( int i = 1; i < str_array.length; i++ ) {
				// Four 6-hour steps cover the full 24 hours, so the last label shows the current
				// time.
				cal.add(Calendar.HOUR_OF_DAY, 6);
				Date time = cal.getTime();
				str_array[i] = BabyJournalUtils.timeAmPmStringFromDate(time);
			}
			break;
		case Constants.GRAPH_INPUT_THISWEEK:
			SimpleDateFormat sdf = new SimpleDateFormat("EEE");
			cal.add(Calendar.DAY_OF_YEAR, -7);
			Date day1 = cal.getTime();
			str_array[0] = sdf.format(day1);
			
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Date day2 = cal.getTime();
			str_array[1] = sdf.format(day2);
			cal.add(Calendar.DAY_OF_YEAR, 2);
			Date day3 = cal.getTime();
			str_array[2] = sdf.format(day3);
			
			cal.add(Calendar.DAY_OF_YEAR, 2);
			Date day4 = cal.getTime();
			str_array[3] = sdf.format(day4);
			cal.add(Calendar.DAY_OF_YEAR, 2);
			Date day5 = cal.getTime();
			str_array[4] = sdf.format(day5);
			break;

		case Constants.GRAPH_INPUT_THISMONTH:
			SimpleDateFormat monthstr = new SimpleDateFormat("MMM");
			cal.add(Calendar.MONTH, -1);
			// Starts one day after the same date last month, the same start getPastDateString
			// uses, and the later steps add 30 days in total.
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Date date1 = cal.getTime();
			String month_str1 = monthstr.format(date1);
			String day_str = BabyJournalUtils.dayMonthStringFromDate(date1);
			str_array[0] = day_str;
			str_array[0] += " "+month_str1;
			
			cal.add(Calendar.DAY_OF_YEAR, 7);
			Date date2 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(date2);
			str_array[1] = day_str;
			String month_str2 = monthstr.format(date2);
			str_array[1] += " "+month_str2;
			
			cal.add(Calendar.DAY_OF_YEAR, 8);
			Date date3 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(date3);
			str_array[2] = day_str;
			String month_str3 = monthstr.format(date3);
			str_array[2] += " "+month_str3;
			
			cal.add(Calendar.DAY_OF_YEAR, 7);
			Date date4 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(date4);
			str_array[3] = day_str;
			String month_str4 = monthstr.format(date4);
			str_array[3] += " "+month_str4;
			
			cal.add(Calendar.DAY_OF_YEAR, 8);
			Date date5 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(date5);
			str_array[4] = day_str;
			String month_str5 = monthstr.format(date5);
			str_array[4] += " "+month_str5;
			
			
			break;

		case Constants.GRAPH_INPUT_PAST3MONTH:
			SimpleDateFormat month_date = new SimpleDateFormat("MMM");
			cal.add(Calendar.MONTH, -3);
			cal.add(Calendar.DAY_OF_YEAR, -1);
			cal.add(Calendar.DAY_OF_YEAR, 3);
			Date pastdate1 = cal.getTime();
			String month_name1 = month_date.format(pastdate1);
			// day_str was declared in the THISMONTH case; switch cases share one scope, so this
			// case reuses the variable after assigning it.
			day_str = BabyJournalUtils.dayMonthStringFromDate(pastdate1);
			str_array[0] = day_str;
			str_array[0] += " "+month_name1;
			
			// Steps of 22, 23, 22 and 23 days add up to 90 days from the quarter's start.
			cal.add(Calendar.DAY_OF_YEAR, 22);
			Date pastdate2 = cal.getTime();
			String month_name2 = month_date.format(pastdate2);
			day_str = BabyJournalUtils.dayMonthStringFromDate(pastdate2);
			str_array[1] = day_str;
			str_array[1] += " "+month_name2;
			
			cal.add(Calendar.DAY_OF_YEAR, 23);
			Date pastdate3 = cal.getTime();
			String month_name3 = month_date.format(pastdate3);
			day_str = BabyJournalUtils.dayMonthStringFromDate(pastdate3);
			str_array[2] = day_str;
			str_array[2] += " "+month_name3;
			
			cal.add(Calendar.DAY_OF_YEAR, 22);
			Date pastdate4 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(pastdate4);
			str_array[3] = day_str;
			String month_name4 = month_date.format(pastdate4);
			str_array[3] += " "+month_name4;
			
			cal.add(Calendar.DAY_OF_YEAR, 23);
			Date pastdate5 = cal.getTime();
			day_str = BabyJournalUtils.dayMonthStringFromDate(pastdate5);
			str_array[4] = day_str;
			String month_name5 = month_date.format(pastdate5);
			str_array[4] += " "+month_name5;

			break;
			
		default:
			break;
		}
		
		return str_array;
	}
	
	/**
	 * this function create email intent and sends to send email screen
	 * @param context
	 * @param subject
	 * @param data
	 */
	public static void sendEmailJournalEntry(Context context,String subject,Spanned data) {
		// Opens the system chooser with a send intent carrying the subject and the styled body. A
		// missing handler, ActivityNotFoundException, is caught and ignored, so nothing is shown
		// to the user in that case.
		final Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("message/rfc822");
		// The second setType replaces the first, so the intent goes out as text/html.
		i.setType("text/html");
		// The recipient list holds one empty address, leaving the user to enter one in the mail
		// app.
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" }); 
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, data);
		try {
			context.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
		}
		

		
	}
	
	/**
	 * This function verifies the email alert and send email without confirmation for the second time
	 * @param context
	 * @param subject
	 * @param sp
	 */
	public static void verifyAndSendEmail(Context context,String subject,Spanned sp) {
		// The "email_alert" flag in "myPrefs" becomes true only when the user ticks the checkbox
		// in setUpEmailAlert; until then every send shows the confirmation first.
		final SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		final boolean isAlertDone = prefs.getBoolean("email_alert", false);
		if(isAlertDone) {
			sendEmailJournalEntry(context,subject,sp);
		} else {
			setUpEmailAlert(context,subject,sp);
		}

	}
	/**
	 * this function create the alert dialog for email confirmation
	 * @param context
	 * @param subject
	 * @param text
	 */
	public static void setUpEmailAlert(final Context context,final String subject,final Spanned text) {
		// Shows the confirmation dialog, with the email section of the custom layout made visible.
		// Accepting stores the "do not ask again" choice if ticked, then sends; cancelling, or
		// leaving the cancelable dialog with back, sends nothing.
		final View customDialogView = View.inflate(context, R.layout.custom_dialog, null);
		LinearLayout email = (LinearLayout) customDialogView.findViewById(R.id.email_linear);
		email.setVisibility(View.VISIBLE);
		TextView customTextView = (TextView) customDialogView.findViewById(R.id.customDialogText);
		customTextView.setText(context.getString(R.string.email_alert_body));
		// LinkMovementMethod lets links in the alert text respond to taps.
		customTextView.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setView(customDialogView);
		builder.setTitle(context.getString(R.string.eula_title));
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(context.getString(R.string.eula_accept),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The checkbox is read when the button is clicked, from the view inflated
						// above that the listener keeps hold of.
						CheckBox checkbox = (CheckBox) customDialogView.findViewById(R.id.checkbox_email);
						if(checkbox.isChecked()) {
							final SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
							SharedPreferences.Editor edit = prefs.edit();
							edit.putBoolean("email_alert", true);
							// commit writes synchronously, so the flag is saved before the chooser
							// opens.
							edit.commit();
						}
						sendEmailJournalEntry(context,subject,text);

						dialog.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.email_alert_button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
	}
	
	/**
	 * show delete alert to user on tableview screen
	 * @param parent_activity_group
	 * @param entryid
	 */
	public static void deleteAlert(final ActivityGroup parent_activity_group, final long entryid) {
		// Asks for confirmation, then deletes the entry by id. It pops the screen through the
		// static group that matches the caller's type: JournalsActivityGroup.group when the caller
		// is a JournalsActivityGroup, otherwise TrendsActivityGroup.trends_group. Finally it
		// notifies that group's delete listener if one is set.
		AlertDialog.Builder builder = new AlertDialog.Builder(parent_activity_group);
		builder.setCancelable(true);
		builder.setTitle(parent_activity_group.getString(R.string.journal_review_are_you_sure_delete));
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(parent_activity_group.getString(R.string.journal_review_button_delete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						new DataController(parent_activity_group).deleteJournalEntry(entryid);
						if (parent_activity_group instanceof JournalsActivityGroup) {
							JournalsActivityGroup.group.back();
							if(JournalsActivityGroup.group.mDeleteEntryListener != null) {
								JournalsActivityGroup.group.mDeleteEntryListener.onDeleteEntry();
							}
						} else {

							TrendsActivityGroup.trends_group.back();
							if(TrendsActivityGroup.trends_group.mDeleteEntryListener != null) {
								TrendsActivityGroup.trends_group.mDeleteEntryListener.onDeleteEntry();
							}
						}
						
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(parent_activity_group.getString(R.string.journal_review_button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
	} 
	
	/**
	 * shows delete alert to user on  active activity screen
	 * @param parent_activity_group
	 * @param entryid
	 * @param child
	 * @param from_screen
	 */
	public static void journalDeleteAlert(final ActivityGroup parent_activity_group, final long entryid, final Child child, final int from_screen) {
		// Like deleteAlert, but also clears the child's running-entry id when the deleted entry
		// was the one running on the calling screen. It then saves the child and refreshes the tab
		// badge before navigating back.
		AlertDialog.Builder builder = new AlertDialog.Builder(parent_activity_group);
		builder.setCancelable(true);
		builder.setTitle(parent_activity_group.getString(R.string.journal_review_are_you_sure_delete));
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(parent_activity_group.getString(R.string.journal_review_button_delete),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						new DataController(parent_activity_group).deleteJournalEntry(entryid);
						// The running id is cleared only when both the screen matches and the ids
						// are equal, so deleting a finished entry leaves a running one alone.
						if(from_screen == Constants.SCREEN_SLEEPING && child.getRunningSleepEntryID() == entryid){
							child.setRunningSleepEntryID(-1);
						}else if(from_screen == Constants.SCREEN_BOTTLEFEEDING && child.getRunningBottleFeedingEntryID() == entryid){
							child.setRunningBottleFeedingEntryID(-1);
						}else if(from_screen == Constants.SCREEN_PUMPING && child.getRunningPumpingEntryID() == entryid){
							child.setRunningPumpingEntryID(-1);
						}else if(from_screen == Constants.SCREEN_BREASTFEEDING && child.getRunningBreastfeedEntryID() == entryid){
							child.setRunningBreastfeedEntryID(-1);
						}
						
						// Saving comes before the badge refresh because setRunningActivityBadge
						// counts from the stored children, not from this object.
						new DataController(parent_activity_group).updateChild(child);
						BabyJournalUtils.setRunningActivityBadge(parent_activity_group);
						if (parent_activity_group instanceof JournalsActivityGroup) {
							JournalsActivityGroup.group.back();
							if(JournalsActivityGroup.group.mDeleteEntryListener != null) {
								JournalsActivityGroup.group.mDeleteEntryListener.onDeleteEntry();
							}
							
						} else {
							TrendsActivityGroup.trends_group.back();
							if(TrendsActivityGroup.trends_group.mDeleteEntryListener != null) {
								TrendsActivityGroup.trends_group.mDeleteEntryListener.onDeleteEntry();
							}
						}
						
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(parent_activity_group.getString(R.string.journal_review_button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
	}
	/**
	 * shows the alert dialog for calling the feeding expert line
	 */
	public static void feedingExpertCallAlert(final Context context) {
		// Shows the call dialog; accepting dismisses it and starts a direct call with ACTION_CALL,
		// which on Android needs the CALL_PHONE permission.
		View customDialogView = View.inflate(context, R.layout.custom_dialog, null);
		TextView customTextView = (TextView) customDialogView.findViewById(R.id.customDialogText);
		customTextView.setText(context.getString(R.string.advice_feeding_expert_alert_text));
		customTextView.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setView(customDialogView);
		builder.setTitle(context.getString(R.string.advice_feeding_expert_title));
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(context.getString(R.string.advice_feeding_expert_accept_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:1-800-555-0199")));
					}
				});
		builder.setNegativeButton(context.getString(R.string.advice_feeding_expert_cancel_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
	}
	
	/**
	 * this function returns the journal entries for particular date.
	 * @param dateStr
	 * @param journalentry
	 * @return
	 */
	public static  ArrayList<JournalEntry> getJournalEntryForSelectedDates(String dateStr,ArrayList<JournalEntry> journalentry){
		// Keeps the entries whose start falls on the same calendar day as dateStr, given as
		// MM/dd/yyyy. A parse failure stops the loop, and only the entries gathered before it are
		// returned.
		ArrayList<JournalEntry> selectedDateJournalEntry =  new ArrayList<JournalEntry>();
		
		try {
			Date selectedDate= BabyJournalUtils.shortDateFromString(dateStr);
			for(JournalEntry entry: journalentry)
			{
				String entryDateString=BabyJournalUtils.stringFromDate(entry.getStartTime());
				// parse reads only the leading date and ignores the time text after it, so this is
				// the entry's day at midnight, comparable with selectedDate.
				Date entryDate=BabyJournalUtils.shortDateFromString(entryDateString);
				
				if(entryDate.compareTo(selectedDate)==0)
				{
					selectedDateJournalEntry.add(entry);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.d("getJournalEntryForSelectedDates", "getJournalEntryForSelectedDates"+selectedDateJournalEntry.size());
		return selectedDateJournalEntry;
		
	}
	
	
	/**
	 * this function Get Text for Email in the form of HTML
	 * @param context
	 * @param child
	 * @param journal_type
	 * @param commonjournalentry
	 * @param startdate
	 * @return
	 */
	public static Spanned getEmailTextForTrendsGraph(Context context,Child child,JournalEntry.JournalType journal_type, ArrayList<JournalEntry> commonjournalentry, String startdate)
	{
		// Builds the trend email as HTML and converts it with Html.fromHtml. It writes a header
		// and the window table (startdate to now), then a heading for the type. Each day, newest
		// first, gets its entries newest first followed by a total row. Growth days get no total
		// row.
		StringBuilder sb = new StringBuilder();
		int count=0;
		String starttime="";
		//get unique date
		ArrayList<String> uniquedate	=  new DataController(context).getUniqueDatesFromJournalEntries(commonjournalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);
		sb.append("<!DOCTYPE html><html><head></head><body>");
		sb.append("<p align=\"left\"><b>"); 
		sb.append(context.getString(R.string.email_logo_text));
		sb.append("</b></p>");
		sb.append("<table style='width: 100%;'>");
		sb.append(addTrendsDuration(context));
		sb.append(BabyJournalUtils.addTrendsDurationStart(context,startdate));
		sb.append(BabyJournalUtils.addTrendsDurationEnd(context));
		sb.append("</table>");
		sb.append("<hr />");
		sb.append("<br></br>");
		sb.append("<p align=\"left\"><b>");
		Log.e("journal_type", ""+journal_type);
		if (journal_type.equals(JournalEntry.JournalType.BREASTFEEDING)) {sb.append(context.getString(R.string.breastfeeding)+" ");} 
			else if (journal_type.equals(JournalEntry.JournalType.BOTTLEFEEDING)) {sb.append(context.getString(R.string.bottlefeeding)+" ");}
			else if (journal_type.equals(JournalEntry.JournalType.PUMPING)) {sb.append(context.getString(R.string.pumping)+" ");}
			else if (journal_type.equals(JournalEntry.JournalType.SLEEP)) {sb.append(context.getString(R.string.sleeping)+" ");}
			else if (journal_type.equals(JournalEntry.JournalType.DIAPER)) {sb.append(context.getString(R.string.diaperchange)+" ");}
			else if (journal_type.equals(JournalEntry.JournalType.GROWTH)) {sb.append(context.getString(R.string.growth)+" ");}
			
		// French text ends the heading with a colon instead of the localized word for entries.
		if (!context.getString(R.string.locale).equalsIgnoreCase("FR")) { sb.append(context.getString(R.string.entries));}else{sb.append(":");}
		sb.append("</b></p>");
		
		for ( int j = 0; j < uniquedate.size(); j++ ) {
			// Totals are reset for each day, so each total row covers one date only.
			float total_value=0;
			String total_value_str = "";
			ArrayList<JournalEntry> arraylistofentry = getJournalEntryForSelectedDates(uniquedate.get(j), commonjournalentry);
			arraylistofentry = BabyJournalUtils.getSortedList(arraylistofentry, false);
			Log.e("arraylistofentry", ""+arraylistofentry.size());
			
			for(JournalEntry entry:arraylistofentry){
				// After the loop this holds the date of the day's last listed entry, which is the
				// day's label in the total row.
				starttime =BabyJournalUtils.shortStringFromDate(entry.getStartTime());
				Log.e("entry.getJournalType()", ""+entry.getJournalType());
				if(entry.getJournalType().equals(JournalEntry.JournalType.BREASTFEEDING)){
					BreastfeedEntry breastentry = (BreastfeedEntry) entry;
					sb.append("<table style='width: 100%;'>");
					sb.append(addStartTimeRow(breastentry, context));
					sb.append(addDurationRow(breastentry, context));
					sb.append(addStartSideRow(breastentry, context));
					sb.append(addFedBothSidesRow(breastentry, context));
					if(breastentry.getNote() != null && ! breastentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(breastentry, context));
					}
						
					sb.append("</table>");
					sb.append("<hr />");
					sb.append("<br></br>");
					// Breastfeeding and sleep totals add seconds and are shown as hours and
					// minutes below.
					total_value += breastentry.getDuration();
					
				}else if(entry.getJournalType().equals(JournalEntry.JournalType.PUMPING)){
					PumpingEntry pumpentry = (PumpingEntry) entry;
					sb.append("<table style='width: 100%;'>");
					sb.append(addStartTimeRow(pumpentry, context)); 
					sb.append(addDurationRow(pumpentry, context));
					sb.append(addAmountPumpedRow(pumpentry, context)); 
					if(pumpentry.getNote() != null && ! pumpentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(pumpentry, context));
					}
					sb.append("</table>");
					sb.append("<br></br>");
					// Pumping totals add ml and are converted to the unit setting when formatted.
					total_value = (float) (total_value + ((pumpentry.getEndAmountPumped())));
					
					
				}else if(entry.getJournalType().equals(JournalEntry.JournalType.BOTTLEFEEDING)){
					BottleFeedingEntry bottleentry = (BottleFeedingEntry) entry;
					sb.append("<table style='width: 100%;'>");
					sb.append(addStartTimeRow(bottleentry, context));
					sb.append(addDurationRow(bottleentry, context));
					sb.append(addAmountFedRow(bottleentry, context)); 
					if(bottleentry.getNote() != null && ! bottleentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(bottleentry, context));
					}
					sb.append("</table>");
					sb.append("<br></br>");
					// Bottle totals add the amount fed per entry, start amount minus stop amount.
					total_value = (float) (total_value + ((bottleentry.getFormulaStartAmount()-bottleentry.getFormulaStopAmount())));
					
				}else if(entry.getJournalType().equals(JournalEntry.JournalType.SLEEP)){
					SleepEntry sleepentry = (SleepEntry) entry;
					sb.append("<table style='width: 100%;'>");
					sb.append(addStartTimeRow(sleepentry, context));
					sb.append(addDurationRow(sleepentry, context));
					sb.append(BabyJournalUtils.addTimeOfDayRow(sleepentry, context));
					sb.append(BabyJournalUtils.addLaidDownAwakeRow(sleepentry, context));
					if(sleepentry.getNote() != null && ! sleepentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(sleepentry, context));
					}
					sb.append("</table>");
					sb.append("<br></br>");
					total_value += sleepentry.getDuration();
				}else if(entry.getJournalType().equals(JournalEntry.JournalType.DIAPER)){
					DiaperEntry diaperentry = (DiaperEntry) entry;
					sb.append("<table style='width: 100%;'>");
					sb.append(addEntryTimeRow(diaperentry, context));
					sb.append(BabyJournalUtils.addDiaperTypeRow(diaperentry, context));
					if(diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_2 || diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_BOTH){
						sb.append(BabyJournalUtils.addDiaperConsistencyRow(diaperentry, context));						
						sb.append(BabyJournalUtils.addDiaperColorRow(diaperentry, context));
					}
					sb.append(BabyJournalUtils.addDiaperLeakRow(diaperentry, context));
					if(diaperentry.getNote() != null && ! diaperentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(diaperentry, context));
					}
					sb.append("</table>");
					sb.append("<br></br>");
					// Diaper totals count entries and are shown as a whole number.
					total_value += 1;
				}else if(entry.getJournalType().equals(JournalEntry.JournalType.GROWTH)){
					GrowthEntry growthentry = (GrowthEntry) entry; 
					sb.append("<table style='width: 100%;'>");
					sb.append(addEntryTimeRow(growthentry, context));
					sb.append(BabyJournalUtils.addWeightRow(growthentry, context));						
					sb.append(BabyJournalUtils.addLengthRow(growthentry, context));
					sb.append(BabyJournalUtils.addHeadSizeRow(growthentry, context)); 
					if(growthentry.getNote() != null && ! growthentry.getNote().equals("")) {
						
						sb.append(addEntryNotesRow(growthentry, context));
					}
					sb.append("</table>");
					sb.append("<br></br>");
				}	
				journal_type.equals(entry.getJournalType().toString()); 
				
			}
			// The total's format is chosen by the requested journal_type, not by each entry's
			// type, so the list is expected to hold one type.
			if(journal_type.equals(JournalEntry.JournalType.BREASTFEEDING)){
				total_value_str = convertSecondsToHrMinString(total_value, context);
			}else if(journal_type.equals(JournalEntry.JournalType.PUMPING)){
				total_value_str = formatAmountPumpedAsStringWithSuffix(context, total_value);
			}else if(journal_type.equals(JournalEntry.JournalType.BOTTLEFEEDING)){
				total_value_str = formatAmountPumpedAsStringWithSuffix(context, total_value);
			}else if(journal_type.equals(JournalEntry.JournalType.SLEEP)){
				total_value_str = convertSecondsToHrMinString(total_value, context);
			}else if(journal_type.equals(JournalEntry.JournalType.DIAPER)){
				total_value_str = ""+(int)total_value;
			}
			
			
			// Growth has no meaningful daily sum, so its days end without a total row or rule.
			if (!journal_type.equals(JournalEntry.JournalType.GROWTH)) {
				sb.append("<table style='width: 100%;'>");
				sb.append(addTotalRow(starttime,total_value_str,context));
				sb.append("</table>");
				
				sb.append("<hr />");
				sb.append("<br></br>");
			}
			
			count++;
		}
		
		
		sb.append("<p>");
		sb.append(context.getString(R.string.email_signature));
		sb.append("</p>");
		sb.append("</body></html>");
		return Html.fromHtml(sb.toString());
	}
	
	/**
	 * Builds an email from the entries in the order given, emitting a heading whenever the type
	 * differs from the previous entry's. Entries are grouped by type only when the caller has
	 * already ordered them that way. The empty starting value makes the first entry always get a
	 * heading.
	 */
	public static Spanned getEmailText(Context context,ArrayList<JournalEntry> arraylistofentry)
	{
		StringBuilder sb = new StringBuilder();
		String journal_type="";
		sb.append("<!DOCTYPE html><html><head></head><body>");
		sb.append("<p align=\"left\"><b>"); 
		sb.append(context.getString(R.string.email_logo_text));
		sb.append("</b></p>");
		for(JournalEntry entry:arraylistofentry){
			if (!journal_type.equals(entry.getJournalType().toString())) {
				sb.append("<h4 align=\"left\"><u><b>");
				if (entry.getJournalType().equals(JournalEntry.JournalType.BREASTFEEDING)) {sb.append(context.getString(R.string.breastfeeding));} 
				else if (entry.getJournalType().equals(JournalEntry.JournalType.PUMPING)) {sb.append(context.getString(R.string.pumping));}
				else if (entry.getJournalType().equals(JournalEntry.JournalType.BOTTLEFEEDING)) {sb.append(context.getString(R.string.bottlefeeding));}
				else if (entry.getJournalType().equals(JournalEntry.JournalType.SLEEP)) {sb.append(context.getString(R.string.sleeping));}
				else if (entry.getJournalType().equals(JournalEntry.JournalType.DIAPER)) {sb.append(context.getString(R.string.diaperchange));}
				else if (entry.getJournalType().equals(JournalEntry.JournalType.GROWTH)) {sb.append(context.getString(R.string.growth));}
				
				sb.append("</u></b></h4>");
				// Remembering the last type printed is what stops consecutive entries of one type
				// from repeating the heading.
				journal_type = entry.getJournalType().toString();
			}
			
			if(entry.getJournalType().equals(JournalEntry.JournalType.BREASTFEEDING)){
				BreastfeedEntry breastentry = (BreastfeedEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addStartTimeRow(breastentry, context));
				sb.append(addDurationRow(breastentry, context));
				sb.append(addStartSideRow(breastentry, context));
				sb.append(addFedBothSidesRow(breastentry, context));
				if(breastentry.getNote() != null && ! breastentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(breastentry, context));
				}
					
				sb.append("</table>");
				sb.append("<hr />");
				sb.append("<br></br>");
			}else if(entry.getJournalType().equals(JournalEntry.JournalType.PUMPING)){
				PumpingEntry pumpentry = (PumpingEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addStartTimeRow(pumpentry, context)); 
				sb.append(addDurationRow(pumpentry, context));
				sb.append(addAmountPumpedRow(pumpentry, context)); 
				if(pumpentry.getNote() != null && ! pumpentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(pumpentry, context));
				}
				sb.append("</table>");
				sb.append("<br></br>");
			}else if(entry.getJournalType().equals(JournalEntry.JournalType.BOTTLEFEEDING)){
				BottleFeedingEntry bottleentry = (BottleFeedingEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addStartTimeRow(bottleentry, context));
				sb.append(addDurationRow(bottleentry, context));
				sb.append(addAmountFedRow(bottleentry, context)); 
				if(bottleentry.getNote() != null && ! bottleentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(bottleentry, context));
				}
				sb.append("</table>");
				sb.append("<br></br>");
			}else if(entry.getJournalType().equals(JournalEntry.JournalType.SLEEP)){
				SleepEntry sleepentry = (SleepEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addStartTimeRow(sleepentry, context));
				sb.append(addDurationRow(sleepentry, context));
				sb.append(addTimeOfDayRow(sleepentry, context));
				sb.append(addLaidDownAwakeRow(sleepentry, context));
				if(sleepentry.getNote() != null && ! sleepentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(sleepentry, context));
				}
					
				sb.append("</table>");
				sb.append("<br></br>");
			}else if(entry.getJournalType().equals(JournalEntry.JournalType.DIAPER)){
				DiaperEntry diaperentry = (DiaperEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addEntryTimeRow(diaperentry, context));
				sb.append(addDiaperTypeRow(diaperentry, context));
				if(diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_2 || diaperentry.getTypeNumber() == Constants.DIAPER_TYPE_BOTH){
					sb.append(addDiaperConsistencyRow(diaperentry, context));
					sb.append(addDiaperColorRow(diaperentry, context));
				}
				sb.append(addDiaperLeakRow(diaperentry, context));
				if(diaperentry.getNote() != null && ! diaperentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(diaperentry, context));
				}
				sb.append("</table>");
				sb.append("<br></br>");
			}else if(entry.getJournalType().equals(JournalEntry.JournalType.GROWTH)){
				GrowthEntry growthentry = (GrowthEntry) entry;
				sb.append("<table style='width: 100%;'>");
				sb.append(addEntryTimeRow(growthentry, context));
				sb.append(addWeightRow(growthentry, context));
				sb.append(addLengthRow(growthentry, context));
				sb.append(addHeadSizeRow(growthentry, context));
				if(growthentry.getNote() != null && ! growthentry.getNote().equals("")) {
					
					sb.append(addEntryNotesRow(growthentry, context));
				}
				sb.append("</table>");
				sb.append("<br></br>");
			}
			journal_type.equals(entry.getJournalType().toString());
			
		}
		
		sb.append("<p>");
		sb.append(context.getString(R.string.email_signature));
		sb.append("</p>");
		sb.append("</body></html>");
		return Html.fromHtml(sb.toString());
	}
	private static String createEmailRow(String title, String content) {
		// One table row: the title in bold followed by a colon, then the content left-aligned with
		// a trailing space, the whole wrapped in br tags.
		return "<br><tr><td><b>"+title+": "+"</b></td><td style='text-align: left;'>"+content+" "+"</td></tr></br>";
	}
	private static String createEmailRowBold(String title, String content) {
		// Same row layout with the content in bold too, used for the daily totals.
		return "<br><tr><td><b>"+title+": "+"</b></td><td style='text-align: left;'><b>"+content+" "+"</b></td></tr></br>";
	}
	private static String addWeightRow(GrowthEntry growthEntry, Context context){
		String title = context.getString(R.string.weight);
		// Weight is stored in kilograms and formatted per the unit setting.
		String content = formatWeightAsString(context, growthEntry.getWeight());
		return  createEmailRow(title, content);
	}
	
	private static String addLengthRow(GrowthEntry growthEntry, Context context){
		String title = context.getString(R.string.length);
		// Length is stored in centimetres and shown in inches or centimetres per the unit setting.
		String content = formatLengthAsString(context, growthEntry.getLength());
		Log.d("content-->", ""+content);
		return createEmailRow(title, content);
	}
	
	private static String addHeadSizeRow(GrowthEntry growthEntry, Context context){
		String title = context.getString(R.string.head_circumferencefr);
		// Head size is always shown in centimetres.
		String content = formatHeadSizeAsString(context, growthEntry.getHeadCircumference());
		return createEmailRow(title, content);
	}
	
	/**
	 * formats the weight in kg or lbs/oz depending on preferences saved
	 * @param context
	 * @param weightInKg
	 * @return
	 */
	public static String formatWeightAsString(Context context, float weightInKg) {
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Only the exact value "US" selects imperial units; a missing key defaults to "Metric".
		String unitOfMeasurement = prefs.getString("measurement", "Metric");
		String weightAsString = "";
		// convert weight to imperial:  1 kg = 35.27396 ounces
		if (unitOfMeasurement.equals("US")) {
			// For example, 3.5 kg is 123.46 oz, which rounds to 123 oz: 7 lb and 11 oz.
			float weightInOz = weightInKg * Constants.CONVERSION_FACTOR_OZ_IN_KG;
			// Rounding the ounces first keeps the ounce part between 0 and 15, so a pound value
			// never shows 16 ounces.
			int pounds = Math.round(weightInOz)/16;
			float ounces = Math.round(weightInOz) % 16;
			// String.format uses the default locale, but with zero decimals no separator appears
			// in the ounce figure.
			weightAsString = String.valueOf(pounds) + " " + context.getString(R.string.lbs)+" "+String.format("%.0f", ounces)+context.getString(R.string.ozsmall);//oz
		}
		else {
			// Metric weight keeps one decimal, for example 3.46 kg shows as 3.5 followed by the kg
			// label.
			weightAsString = String.valueOf(BabyJournalUtils.decimalFormatString(context, weightInKg)) + " " + context.getString(R.string.kg);//kg
		}
		
		return weightAsString;
	}
	
	/**
	 * formats the length in cm or inches depending on preferences saved
	 * @param context
	 * @param lengthInCm
	 * @return
	 */
	public static String formatLengthAsString(Context context, float lengthInCm) {
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitOfMeasurement = prefs.getString("measurement", "Metric");
		String lengthAsString = "";
		if (unitOfMeasurement.equals("US")) {
			// Centimetres become inches through the shared constant, then are shown with one
			// decimal place.
			float lengthInInches = lengthInCm * Constants.CONVERSION_FACTOR_INCHES_IN_CM;
			Log.d("lengthInInches", ""+lengthInInches);
			lengthAsString = BabyJournalUtils.decimalFormatString(context, lengthInInches)+ " " + context.getString(R.string.in);
			
			Log.d("After format lengthInInches", ""+lengthAsString);
		}
		else {
			lengthAsString = BabyJournalUtils.decimalFormatString(context, lengthInCm)+ " " + context.getString(R.string.cm);
		}
	
		return lengthAsString;
	}
	
	/**
	 * formats the head size in cm
	 * @param context
	 * @param headSizeInCm
	 * @return
	 */
	public static String formatHeadSizeAsString(Context context, float headSizeInCm) {
		// One decimal in centimetres, whatever the unit setting.
		return BabyJournalUtils.decimalFormatString(context ,headSizeInCm) + " " + context.getString(R.string.cm);
	}
	
	/**
	 * this function returns laid down and awake
	 * @param sleepEntry
	 * @param context
	 * @return
	 */
	private static String addLaidDownAwakeRow(SleepEntry sleepEntry, Context context){
		String title = context.getString(R.string.laiddownawake);
		// Gives the localized yes or no depending on whether the baby was laid down awake.
		return sleepEntry.getDidLayDownWhileAwake() ? createEmailRow(title, context.getString(R.string.yes)) : createEmailRow(title, context.getString(R.string.no));
	}
	
	/**
	 * this function returns time of day row
	 * @param sleepEntry
	 * @param context
	 * @return
	 */
	private static String addTimeOfDayRow(SleepEntry sleepEntry, Context context){
		String title = context.getString(R.string.timeofday);
		// Gives the daytime label when the flag is set and the nighttime label otherwise.
		return sleepEntry.getIsDaytimeSleepType() ? createEmailRow(title, context.getString(R.string.daytime)) : createEmailRow(title, context.getString(R.string.nighttime));
	}
	
	/**
	 * this function returns the amount fed
	 * @param bottleEntry
	 * @param context
	 * @return
	 */
	private static String addAmountFedRow(BottleFeedingEntry bottleEntry, Context context){
		String title = context.getString(R.string.amountfed);
		// The content is the amount fed, start amount minus stop amount, in the user's unit.
		String content = formatAmountFedAsString(context, bottleEntry);
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns amount pumped
	 * @param pumpingEntry
	 * @param context
	 * @return
	 */
	private static String addAmountPumpedRow(PumpingEntry pumpingEntry, Context context){
		String title = context.getString(R.string.amountpumped);
		// The content is the end amount pumped, in the user's unit.
		String content = formatAmountPumpedAsString(pumpingEntry, context);
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns fed on both sides
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addFedBothSidesRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.feedonbothside);
		// The cast means entry must be a BreastfeedEntry, otherwise ClassCastException is thrown.
		String content = formatFedOnBothSides(context, ( (BreastfeedEntry)entry).getDidFeedOnBothSides());
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns start side
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addStartSideRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.startside);
		// Any start side other than the left constant is shown as right.
		String content = formatBreastfeedingStartSide(context, ( (BreastfeedEntry)entry).getStartSide());
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns duration
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addDurationRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.duration);
		// Durations are seconds, shown as hours and minutes with the hr and hrs labels.
		String content = convertSecondsToHrMinString(entry.getDuration(), context);
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns entry notes
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addEntryNotesRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.notes)+ " : ";
		// The notes title and the note text go in two separate rows, so the note starts on its own
		// line.
		String content="<br><tr><td>"+entry.getNote()+"</td></tr></br>";
		return "<br><tr><td><b>"+title+"</b></td></tr>"+content;
	}
	
	/**
	 * this function returns entry time
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addEntryTimeRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.entrytime);
		// Month-first 12-hour text by default, or the two-digit-year form when the locale resource
		// is FR.
		String content = BabyJournalUtils.stringFromDate(entry.getStartTime());
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {content =BabyJournalUtils.frenchDateFormatForEmailMessage(entry.getStartTime());}
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns start time
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addStartTimeRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.starttime);
		String content = BabyJournalUtils.stringFromDate(entry.getStartTime());
		// Same locale choice as addEntryTimeRow, under the start time title.
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) { content = BabyJournalUtils.frenchDateFormatForEmailMessage(entry.getStartTime());}
		return createEmailRow(title, content);
	}
	/**
	 * this function returns total row
	 * @param shortdatestring
	 * @param totalvalue
	 * @param context
	 * @return
	 */
	
	private static String addTotalRow(String shortdatestring, String totalvalue, Context context){
		// Prefixes the day's date to the total label, so each daily total names its own date.
		String title = shortdatestring+" "+context.getString(R.string.total);
		String content = totalvalue;
		return createEmailRowBold(title, content);
	}
	private static String addTrendsDuration(Context context){
		String title = context.getString(R.string.email_trends_duration);
		// An empty content turns this into a bare heading row above the start and end rows.
		String content = "";
		return createEmailRow(title, content);
	}
	private static String addTrendsDurationStart(Context context,String startdate){
		String title = context.getString(R.string.email_trends_duration_start);
		// startdate is shown exactly as the caller passed it, with no reformatting.
		String content = startdate;
		return createEmailRow(title, content);
	}
	private static String addTrendsDurationEnd(Context context){
		String title = context.getString(R.string.email_trends_duration_end);
		// The end of the window is the moment the email is built.
		String content = BabyJournalUtils.stringFromDate(new Date());
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns diaper leak row
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addDiaperLeakRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.diaperleak);
		String content = "";
		// The cast means entry must be a DiaperEntry.
		if( ( (DiaperEntry)entry).getDiaperDidLeak()){
			content = context.getString(R.string.yes);
		}
		else{
			content = context.getString(R.string.no);
		}
		return createEmailRow(title, content);
	}
	
	/**
	 * this function returns diaper type row
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addDiaperTypeRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.diapertype);
		// Unknown type numbers give an empty content string, via getDiaperTypeString.
		String content = BabyJournalUtils.getDiaperTypeString(context, ( (DiaperEntry)entry).getTypeNumber());
		return createEmailRow(title, content);
	}
	
	/**
	 * this function used for diaper consistency
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addDiaperConsistencyRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.texture);
		// The stored consistency key is mapped to its localized label before display.
		String content = BabyJournalUtils.getDiaperConsistencyString(((DiaperEntry)entry).getConsistency(), context);
		return createEmailRow(title, content);
	}
	
	/**
	 * this function used for diaper color
	 * @param entry
	 * @param context
	 * @return
	 */
	private static String addDiaperColorRow(JournalEntry entry, Context context){
		String title = context.getString(R.string.color);
		String content = BabyJournalUtils.getColorString(context, ( (DiaperEntry)entry ).getColorId());
		return createEmailRow(title, content);
	}
	
	/**
	 * used to get diaper consistency
	 * @param diaperConsistencyData
	 * @return
	 */
	public static String getDiaperConsistencyString(String diaperConsistencyData, Context context){
		// Stored keys are matched ignoring case; anything unrecognised, "na" included, gives the
		// not-applicable label. diaperConsistencyData must be non-null.
		String diaperConsistencyString ;
		if(diaperConsistencyData.equalsIgnoreCase("loose"))
			diaperConsistencyString = context.getString(R.string.loose);
		else if(diaperConsistencyData.equalsIgnoreCase("seedy"))
			diaperConsistencyString = context.getString(R.string.seedy);
		else if(diaperConsistencyData.equalsIgnoreCase("thick"))
			diaperConsistencyString = context.getString(R.string.thick);
		else if(diaperConsistencyData.equalsIgnoreCase("sticky"))
			diaperConsistencyString = context.getString(R.string.sticky);
		else if(diaperConsistencyData.equalsIgnoreCase("chunky"))
			diaperConsistencyString = context.getString(R.string.chunky);
		else if(diaperConsistencyData.equalsIgnoreCase("hard"))
			diaperConsistencyString = context.getString(R.string.hard);
		else
			diaperConsistencyString = context.getString(R.string.notaplicable);
		return diaperConsistencyString;
	}
	
	public static int getDiaperConsistencyStringID(String diaperConsistencyData, Context context){
		// Maps a localized label to an index 0 to 5 in the order loose, seedy, thick, sticky,
		// chunky, hard; an unmatched label returns 0, the same as loose.
		int diaperConsistencyID = 0 ;
		if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.loose)))
			diaperConsistencyID = 0;
		else if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.seedy)))
			diaperConsistencyID = 1;
		else if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.thick)))
			diaperConsistencyID = 2;
		else if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.sticky)))
			diaperConsistencyID = 3;
		else if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.chunky)))
			diaperConsistencyID = 4;
		else if(diaperConsistencyData.equalsIgnoreCase(context.getString(R.string.hard)))
			diaperConsistencyID = 5;
		return diaperConsistencyID;
	}
	 
	/**
	 * this function return amount fed in ml or oz
	 * @param context
	 * @param bottleEntry
	 * @return
	 */
	public static String formatAmountFedAsString(Context context, BottleFeedingEntry bottleEntry){
		// Amount fed is start amount minus stop amount. Example: 150 - 30 = 120 ml, shown as "120"
		// with the ml label, or as 4.06 oz, shown as "4.1" with the ozsmall label.
		String amountFedString = "";
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String measurement = prefs.getString("measurement", "Metric");
		if(measurement.equals("US")){
			amountFedString = String.valueOf(BabyJournalUtils.decimalFormatString(context, BabyJournalUtils.convertMillilitersToOunces(bottleEntry.getFormulaStartAmount() - bottleEntry.getFormulaStopAmount()))) +" "+ context.getString(R.string.ozsmall);
		}
		else{
			amountFedString = String.valueOf(BabyJournalUtils.decimalFormatString(context ,(bottleEntry.getFormulaStartAmount() - bottleEntry.getFormulaStopAmount()))) + " " + context.getString(R.string.mlzero);
		}
		return amountFedString;
	}
	
	/**
	 * this function return amount pumped in ml or oz
	 * @param pumpingEntry
	 * @param context
	 * @return
	 */
	public static String formatAmountPumpedAsString(PumpingEntry pumpingEntry, Context context){
		
		// The pumped amount is stored in ml and converted only for display.
		String amountPumpedString = "";
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String measurement = prefs.getString("measurement", "Metric");
		if(measurement.equals("US")){
			
			double amount = pumpingEntry.getEndAmountPumped();
			amount = BabyJournalUtils.convertMillilitersToOunces(amount);
			amountPumpedString = String.valueOf(BabyJournalUtils.decimalFormatString(context ,(amount)))+" "+ context.getString(R.string.ozsmall);
		}
		else{
			double amount = pumpingEntry.getEndAmountPumped();
			amountPumpedString = String.valueOf(BabyJournalUtils.decimalFormatString(context ,(amount))) +" "+ context.getString(R.string.mlzero);
		}
		return amountPumpedString;
	}
	
	public static String formatAmountPumpedAsStringWithSuffix(Context context, float total)
	{
		// Used for the daily totals in the trend email, where the sum arrives as a float of ml.
		String amountPumpedString = "";
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String measurement = prefs.getString("measurement", "Metric");
		if(measurement.equals("US")){
			
			float amount = (float) BabyJournalUtils.convertMillilitersToOunces(total);
			amountPumpedString = String.valueOf(BabyJournalUtils.decimalFormatString(context ,(amount)))+" "+ context.getString(R.string.ozsmall);
		}
		else{
			double amount = total;
			amountPumpedString = String.valueOf(BabyJournalUtils.decimalFormatString(context ,(amount))) +" "+ context.getString(R.string.mlzero);
		}
		return amountPumpedString;
	}
	
	
	
	/**
	 * this function converts seconds in hours and min string
	 * @param seconds
	 * @param context
	 * @return (hrsstr minstr)
	 */
	public static String convertSecondsToHoursMinString(float seconds, Context context) {
		// Whole hours and leftover whole minutes; hours are omitted when zero, and minutes always
		// appear. Example: 3725 s gives 1 hour and 2 minutes, using the singular hour label and
		// the plural minute label. 0 and 1 minute both use the singular label.
		float min_hours = seconds;
		int hours = (int) (min_hours / 3600);

		int min = (int) ((min_hours % 3600) / 60);

		StringBuilder sb = new StringBuilder();

		if (hours > 0) {

			sb.append(hours);

			if (hours > 1) {

				sb.append(" " + context.getString(R.string.csmallhours) + " ");

			} else {

				sb.append(" " + context.getString(R.string.csmallhour) + " ");

			}
		}
		sb.append(min);
		if (min > 1) {
			sb.append(" " + context.getString(R.string.smallmins));
		} else {
			sb.append(" " + context.getString(R.string.smallmin));
		}
		
		return sb.toString();

	}
	
	/**
	 * this function converts seconds in hours and min string
	 * @param seconds
	 * @param context
	 * @return (hrstme minstr)
	 */
	public static String convertSecondsToHrMinString(float seconds, Context context) {
		// Same arithmetic as convertSecondsToHoursMinString but with the csmallhr and csmallhrs
		// labels; leftover seconds are dropped, so 119 s shows as 1 minute.
		float min_hours = seconds;
		int hours = (int) (min_hours / 3600);

		int min = (int) ((min_hours % 3600) / 60);

		StringBuilder sb = new StringBuilder();

		if (hours > 0) {

			sb.append(hours);

			if (hours > 1) {

				sb.append(" " + context.getString(R.string.csmallhrs) + " ");

			} else {

				sb.append(" " + context.getString(R.string.csmallhr) + " ");

			}
		}
		sb.append(min);
		if (min > 1) {
			sb.append(" " + context.getString(R.string.smallmins));
		} else {
			sb.append(" " + context.getString(R.string.smallmin));
		}
		return sb.toString();

	}
	
	
	/**
	 * this function converts seconds entry duration into an int array of hours and min
	 * @param seconds
	 * @return int[]
	 */

	public static int[] convertSecondsToHrMinArray(float seconds) {

		// Index 0 holds whole hours and index 1 the leftover whole minutes; 3725 s gives {1, 2}.
		int[] duration_array = { 0, 0 };
		float min_hours = seconds;
		int hours = (int) (min_hours / 3600);
		int min = (int) ((min_hours % 3600) / 60);
		duration_array[0] = hours;
		duration_array[1] = min;
		return duration_array;

	}
	/**
	 * this function checks network connectivity
	 * @param context
	 * @return
	 */
	public static boolean checkConnectivity(final Context context){ 
		ConnectivityManager conMgr = (ConnectivityManager)
		context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no active network when this is null, for example in airplane mode.
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
			return false;
		if (!i.isConnected())
			return false;
		if (!i.isAvailable())
			return false;
		// True only when the active network exists, reports connected, and reports available.
		return true;
	}
	
	
	/**
	 * this function used to get internal texture constant string
	 * @param context
	 * @param texture
	 * @return String
	 */
	public static String getTextureConstantString(Context context, String texture) {
		// This is the inverse of getTextureResString. A label that matches nothing gives "".
		String texture_constant = "";
		// Each label is compared ignoring case against the current locale's text, so the stored
		// key is independent of the display language.
		if (texture.equalsIgnoreCase(context.getString(R.string.hard))) {
			texture_constant = "hard";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.chunky))) {
			texture_constant = "chunky";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.sticky))) {
			texture_constant = "sticky";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.thick))) {
			texture_constant = "thick";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.seedy))) {
			texture_constant = "seedy";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.loose))) {
			texture_constant = "loose";
		} else if (texture.equalsIgnoreCase(context.getString(R.string.notaplicable))) {
			texture_constant = "na";
		}
		return texture_constant;

	}

	/**
	 * this function gets internal constant and return the string resource to be displayed
	 * @param context
	 * @param texture_constant
	 * @return string
	 */
	public static String getTextureResString(Context context, String texture_constant) {
		// Maps a stored key back to the current locale's label; a key that matches nothing gives
		// "".
		String texture_res = "";
		if (texture_constant.equalsIgnoreCase("hard")) {
			texture_res = context.getString(R.string.hard);
		} else if (texture_constant.equalsIgnoreCase("chunky")) {
			texture_res = context.getString(R.string.chunky);
		} else if (texture_constant.equalsIgnoreCase("sticky")) {
			texture_res = context.getString(R.string.sticky);
		} else if (texture_constant.equalsIgnoreCase("thick")) {
			texture_res = context.getString(R.string.thick);
		} else if (texture_constant.equalsIgnoreCase("seedy")) {
			texture_res = context.getString(R.string.seedy);
		} else if (texture_constant.equalsIgnoreCase("loose")) {
			texture_res = context.getString(R.string.loose);
		} else if (texture_constant.equalsIgnoreCase("na")) {
			texture_res = context.getString(R.string.notaplicable);
		}
		return texture_res;
	}
	
	
	/**
	 * this function gets Color ID from Color String. 
	 * @param context
	 * @param colorstring
	 * @return  color id 
	 */
	public static int getColorID(Context context, String colorstring) {
		// Maps a localized color label to its ColorConstant value; the black label must match
		// exactly, the others ignore case, and an unmatched label returns 0.
		int colorid = 0;
		if (colorstring.equals(context.getString(R.string.black))) {
			colorid = ColorConstant.DIAPER_COLOR_BLACK;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.greenish_black))) {
			colorid = ColorConstant.DIAPER_COLOR_GREENISHBLACK;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.dark_brown))) {
			colorid = ColorConstant.DIAPER_COLOR_DARKBROWN;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.red_streaked))) {
			colorid = ColorConstant.DIAPER_COLOR_REDSTREAKED;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.brown))) {
			colorid = ColorConstant.DIAPER_COLOR_BROWN;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.greenish_brown))) {
			colorid = ColorConstant.DIAPER_COLOR_GREENISHBROWN;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.dark_green))) {
			colorid = ColorConstant.DIAPER_COLOR_DARKGREEN;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.bright_green))) {
			colorid = ColorConstant.DIAPER_COLOR_BRIGHTGREEN;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.pinkish_red))) {
			colorid = ColorConstant.DIAPER_COLOR_PINKISHRED;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.yellow))) {
			colorid = ColorConstant.DIAPER_COLOR_YELLOW;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.tan))) {
			colorid = ColorConstant.DIAPER_COLOR_TAN;
		}
		return colorid;
	}

	/**
	 * this function returns color button resource id to set on button
	 * @param context
	 * @param colorstring
	 * @return color resource id
	 */
	public static int getColorResID(Context context, String colorstring) {
		// Same label matching as getColorID, returning the swatch drawable instead; an unmatched
		// label returns 0.
		int colorid = 0;
		if (colorstring.equals(context.getString(R.string.black))) {
			colorid = R.drawable.diaper_black;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.greenish_black))) {
			colorid = R.drawable.diaper_greenish_black;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.dark_brown))) {
			colorid = R.drawable.diaper_dark_brown;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.red_streaked))) {
			colorid = R.drawable.diaper_red_streaked;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.brown))) {
			colorid = R.drawable.diaper_brown;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.greenish_brown))) {
			colorid = R.drawable.diaper_grenish_brown;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.dark_green))) {
			colorid = R.drawable.diaper_dark_green;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.bright_green))) {
			colorid = R.drawable.diaper_bright_green;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.pinkish_red))) {
			colorid = R.drawable.diaper_pinkish_red;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.yellow))) {
			colorid = R.drawable.diaper_yellow;
		} else if (colorstring.equalsIgnoreCase(context.getString(R.string.tan))) {
			colorid = R.drawable.diaper_tan;
		} 
		return colorid;
	}
	
	/**
	 * this function gets color string from color Id
	 * @param context
	 * @param colorid
	 * @return colorstring
	 */

	public static String getColorString(Context context, int colorid) {
		// Inverse of getColorID; any id with no matching constant shows the not-applicable label.
		String colorstring;
		if (colorid == ColorConstant.DIAPER_COLOR_BLACK) {
			colorstring = context.getString(R.string.black);
		} else if (colorid == ColorConstant.DIAPER_COLOR_GREENISHBLACK) {
			colorstring = context.getString(R.string.greenish_black);
		} else if (colorid == ColorConstant.DIAPER_COLOR_DARKBROWN) {
			colorstring = context.getString(R.string.dark_brown);
		} else if (colorid == ColorConstant.DIAPER_COLOR_REDSTREAKED) {
			colorstring = context.getString(R.string.red_streaked);
		} else if (colorid == ColorConstant.DIAPER_COLOR_BROWN) {
			colorstring = context.getString(R.string.brown);
		} else if (colorid == ColorConstant.DIAPER_COLOR_GREENISHBROWN) {
			colorstring = context.getString(R.string.greenish_brown);
		} else if (colorid == ColorConstant.DIAPER_COLOR_DARKGREEN) {
			colorstring = context.getString(R.string.dark_green);
		} else if (colorid == ColorConstant.DIAPER_COLOR_BRIGHTGREEN) {
			colorstring = context.getString(R.string.bright_green);
		} else if (colorid == ColorConstant.DIAPER_COLOR_PINKISHRED) {
			colorstring = context.getString(R.string.pinkish_red);
		} else if (colorid == ColorConstant.DIAPER_COLOR_YELLOW) {
			colorstring = context.getString(R.string.yellow);
		} else if (colorid == ColorConstant.DIAPER_COLOR_TAN) {
			colorstring = context.getString(R.string.tan);
		} else
			colorstring = context.getString(R.string.notaplicable);
		return colorstring;
	}

	/**
	 * this function gets diaper type from number
	 * @param typenumber
	 * @return
	 */
	public static String getDiaperTypeString(Context context, int typenumber) {
		// Unknown type numbers return "", which the email row then shows as an empty value.
		String diaperstr = "";
		switch (typenumber) {
		case Constants.DIAPER_TYPE_1:
			diaperstr = context.getString(R.string.num1);
			break;
		case Constants.DIAPER_TYPE_2:
			diaperstr = context.getString(R.string.num2);
			break;
		case Constants.DIAPER_TYPE_BOTH:
			diaperstr = context.getString(R.string.num12);
			break;

		default:
			break;
		}
		return diaperstr;
	}

	/**
	 * this function gets diaper type number from diaper type string
	 * @param diapertypestr
	 * @return
	 */
	public static int getDiaperTypeNumber(Context context, String diapertypestr) {
		// Anything that is neither the type 1 label nor the type 2 label counts as both.
		int typenumber;
		if (diapertypestr.equalsIgnoreCase(context.getString(R.string.num1))) {
			typenumber = Constants.DIAPER_TYPE_1;
		} else if (diapertypestr.equalsIgnoreCase(context.getString(R.string.num2))) {
			typenumber = Constants.DIAPER_TYPE_2;
		} else {
			typenumber = Constants.DIAPER_TYPE_BOTH;
		}

		return typenumber;
	}
	  

	/**
	 * gets you downsampled scaled bitmap
	 * @param childJpgPath
	 * @param targetWidth
	 * @param targetHeight
	 * @return bitmapoption
	 */
	public static BitmapFactory.Options setScaledBitmap(String childJpgPath, int targetWidth, int targetHeight) {
		// Reads only the image size first, then sets the sample factor to the smaller of the width
		// and height ratios. Example: 2000x1500 scaled to 200x200 gives min(10, 7) = 7, and the
		// decoder rounds it down to a power of two, 4. When either target is positive both must be
		// non-zero, since the ratios use integer division.
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(childJpgPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		int scaleFactor = 1;

		if (targetWidth > 0 || targetHeight > 0) {
			scaleFactor = Math.min(photoW / targetWidth, photoH / targetHeight);
		}
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		return bmOptions;
	}
	
	/**
	 * check file existence
	 * @return
	 */
	public static boolean checkFileExists(Context context, String filePath) {
		boolean fileExist;
		
		// getFileStreamPath resolves the name inside the app's private files directory and rejects
		// names that contain a path separator.
		File file = context.getFileStreamPath(filePath);
		if(file.exists())
		{
			fileExist = true;
		}
		else
		{
			fileExist = false;
		}
		return fileExist;
	}
	
	 /**
     * Sets the title text and shows the child's photo in the title bar
     * @param activity
     * @param stringid
     * @param child
     */
    public static void setTitle(Activity activity, int stringid, Child child) {
    	// Sets the title text; for a non-null child it also shows the image view, and fills it
    	// only when a photo path is set. A missing file is logged and the view is left without a
    	// new image.
    	TextView title = (TextView) activity.findViewById(R.id.title);
        title.setText(stringid);
        if (child != null) {
        	ImageView childImage = (ImageView) activity.findViewById(R.id.child_image);
        	childImage.setVisibility(View.VISIBLE);
        		if (child.getPhoto() != null && child.getPhoto().length() >= 1) {
        	 
	        		try{
	        			// The view's size may still be 0 before layout; getThumbnail uses a fixed
	        			// sample size anyway, so the photo still loads.
	        			Bitmap childbitmap = getThumbnail(child.getPhoto(),activity,childImage.getWidth(),childImage.getHeight());
	        			childImage.setImageBitmap(childbitmap);
	        			
	        		}
	        		catch(FileNotFoundException e){
	        			Log.e(activity.getClass().getName(), "could not find child image: " + child.getPhoto());
	        		}
	        		catch(IOException e){
	        			Log.e(activity.getClass().getName(), e.getMessage());
	        		}
        		}
        } 
    }
    
    /**
     * Sets the title text and shows the child's photo in the title bar
     * @param view
     * @param stringid
     * @param child
     */
    public static void setTitle(View view, int stringid, Child child) {
    	// View-based form of the setTitle above, taking the Context from the view.
    	TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(stringid);
        if (child != null) {
        	ImageView childImage = (ImageView) view.findViewById(R.id.child_image);
        	childImage.setVisibility(View.VISIBLE);
        		if (child.getPhoto() != null && child.getPhoto().length() >= 1) {
        	 
	        		try{
	        			Bitmap childbitmap = getThumbnail(child.getPhoto(),view.getContext(),childImage.getWidth(),childImage.getHeight());
	        			childImage.setImageBitmap(childbitmap);
	        			
	        		}
	        		catch(FileNotFoundException e){
	        			Log.e(view.getClass().getName(), "could not find child image: " + child.getPhoto());
	        		}
	        		catch(IOException e){
	        			Log.e(view.getClass().getName(), e.getMessage());
	        		}
        		}
        } 
    }
    
    /**
     * Sets the title text and shows the child's photo in the title bar
     * @param view
     * @param titlestring
     * @param child
     */
    public static void setTitle(View view, String titlestring, Child child) {
    	// Same as the resource-id form but takes the title as plain text.
    	TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titlestring);
        if (child != null) {
        	ImageView childImage = (ImageView) view.findViewById(R.id.child_image);
        	childImage.setVisibility(View.VISIBLE);
        		if (child.getPhoto() != null && child.getPhoto().length() >= 1) {
        	 
	        		try{
	        			Bitmap childbitmap = getThumbnail(child.getPhoto(),view.getContext(),childImage.getWidth(),childImage.getHeight());
	        			childImage.setImageBitmap(childbitmap);
	        			
	        		}
	        		catch(FileNotFoundException e){
	        			Log.e(view.getClass().getName(), "could not find child image: " + child.getPhoto());
	        		}
	        		catch(IOException e){
	        			Log.e(view.getClass().getName(), e.getMessage());
	        		}
        		}
        } 
    }
    
    /**
     * Returns the cached bitmap unless nothing is cached or the path differs, ignoring case.
     * Otherwise it reads the image size, decodes the file from a file URI at one eighth of its
     * size, and caches the result under the path.
     */
    public static Bitmap getThumbnail(String path, Context context, int targetWidth, int targetHeight) throws FileNotFoundException, IOException {
    	
        if (baby_bitmap == null || !path.equalsIgnoreCase(baby_bitmap_path)) {
        	Uri uri = Uri.parse("file://"+path);
	        InputStream input = context.getContentResolver().openInputStream(uri);
	
	        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
	        onlyBoundsOptions.inJustDecodeBounds = true;
	        onlyBoundsOptions.inDither=true;//optional
	        onlyBoundsOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
	        // inJustDecodeBounds decodes only the size into the options, with no pixels allocated.
	        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
	        input.close();
	        int photoW = onlyBoundsOptions.outWidth;
	    	int photoH = onlyBoundsOptions.outHeight;
	    	int scaleFactor = 1;
	    	if (targetWidth > 0 || targetHeight > 0) {
	    		scaleFactor = Math.min(photoW / targetWidth, photoH / targetHeight);
	    	}
	    	// a fixed sample size is used regardless of the computed one
	    	scaleFactor = 8;
	    	Log.e("scaleFactor-->", ""+scaleFactor);
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inSampleSize = scaleFactor;
			bitmapOptions.inDither=true;//optional
	        bitmapOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
			// The first stream was consumed reading the size and cannot rewind, so the file is
			// opened again for the real decode.
			input = context.getContentResolver().openInputStream(uri);
			baby_bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
	        input.close();
	        // Set only once this photo has been read: after a failed read the cached bitmap keeps
	        // the path it was read from.
	        baby_bitmap_path = path;
        }
        return baby_bitmap;
    }
    /**
     * Fills the label and data views already in the layout and returns that same layout object.
     */
    public static RelativeLayout getInflatedLayout(RelativeLayout layout, String label, String data, int normal_bold_id) {
    	int label_id;
    	int data_id;
    	// 1 selects the bold label and data views
    	if(normal_bold_id == 1) {
    		label_id = R.id.bold_label;
    		data_id = R.id.bold_data;
    	} else {
    		label_id = R.id.label;
    		data_id = R.id.data;
    	}
		TextView textview_label = (TextView) layout.findViewById(label_id);
		textview_label.setText(label);
		TextView textview_data = (TextView) layout.findViewById(data_id);
		textview_data.setText(data);
		return layout;
	}

	public static String readTextFromResource(Context context, int resourceID)
	{
	    // Copies the raw resource byte by byte into memory, and toString decodes those bytes with
	    // the platform default charset. On an IOException it prints the stack trace and returns
	    // whatever was read so far.
	    InputStream raw = context.getResources().openRawResource(resourceID);
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    int i;
	    try
	    {
	        i = raw.read();
	        while (i != -1)
	        {
	            stream.write(i);
	            i = raw.read();
	        }
	        raw.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    return stream.toString();
	}
	
	public static View dialogWebView(Context context, String fileName){
		// Loads the bundled EULA HTML into the dialog's web view as UTF-8 text with no base URL.
		View view = View.inflate(context, R.layout.dialog_webview, null);
		WebView web = (WebView) view.findViewById(R.id.wv_dialog);
		String html = BabyJournalUtils.readTextFromResource(context,R.raw.eula);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		web.loadDataWithBaseURL(null, html,"text/html", "UTF-8", null);
		return view;
	}
	
	
	/**
	 * With timer 0 the seconds are formatted as a GMT time of day, so the hours wrap at 24: 90061
	 * s gives "01:01:01". Any other timer gives total minutes and seconds, zero-padded to two
	 * digits: 3725 s gives "62:05".
	 */
	public static String formatTime(long totalSeconds, int timer) {
		SimpleDateFormat sdf;
		String s = ""; 
		if ( timer == 0 ) {
			sdf = new SimpleDateFormat("HH:mm:ss");
			// Formatting in GMT+0 stops the device time zone from shifting the hours.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			s = sdf.format(new Date(totalSeconds*1000));
		} else {
			String seconds = Integer.toString((int)(totalSeconds % 60));
			String minutes = Integer.toString((int)(totalSeconds / 60));
			if ( seconds.length() < 2 ) {
				seconds = "0" + seconds;
			}
			if ( minutes.length() < 2 ) {
				minutes = "0" + minutes;
			}
			s = minutes+":"+seconds;
		}
		return s;
	}
	
	/**
	 * check sd card availability
	 * 
	 * @return true if and only if a SD Card is mounted
	 */
	public static boolean isSdPresent() {
		// True only when the external storage state is exactly MEDIA_MOUNTED, which excludes
		// read-only mounts.
		return android.os.Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Any measurement value other than "metric", ignoring case, shows ounces. Example: 120 ml
	 * gives "120 mL", or "4.1 oz." in ounces, with both unit labels fixed in the code rather than
	 * taken from resources.
	 */
	public static String formulaAmountFedDescription(Context context, BottleFeedingEntry entry) {
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitOfMeasurement = prefs.getString("measurement", "Metric");
		String amountFedString = null;
		
		double millilitersFed = entry.getFormulaStartAmount() - entry.getFormulaStopAmount();
		if (unitOfMeasurement.equalsIgnoreCase("metric")) {
			amountFedString = Math.round(millilitersFed) + " mL";
		} else {
			double ouncesFed = BabyJournalUtils.convertMillilitersToOunces(millilitersFed);
			amountFedString = BabyJournalUtils.decimalFormatString(context,ouncesFed) + " oz.";
		}
		return amountFedString;
	}
	
	/**
	 * This formats liquid difference as String. Liquid amount can be ml or oz depending on preferences saved
	 * @param context
	 * @param startAmount
	 * @param endAmount
	 * @return
	 */
	public static String formatLiquidDifferenceDescription(Context context, double startAmount, double endAmount) {
		// Same output as formulaAmountFedDescription, but from explicit start and end amounts in
		// ml.
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitOfMeasurement = prefs.getString("measurement", "Metric");
		String amountFedString = null;
		
		double millilitersFed = startAmount - endAmount;
		if (unitOfMeasurement.equalsIgnoreCase("metric")) {
			amountFedString = Math.round(millilitersFed) + " mL";
		} else {
			double ouncesFed = BabyJournalUtils.convertMillilitersToOunces(millilitersFed);
			amountFedString = BabyJournalUtils.decimalFormatString(context ,ouncesFed) + " oz.";
		}
		return amountFedString;
	}
	
	/**
	 * The unit labels come from resources and are appended with no space, so any spacing has to be
	 * in the resource text.
	 */
	public static String amountPumpedDescription(Context context, PumpingEntry pumpentry) {
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitOfMeasurement = prefs.getString("measurement", "Metric");
		String amountPumpedString = null;
		
		double millilitersPumped = pumpentry.getEndAmountPumped();
		if (unitOfMeasurement.equalsIgnoreCase("metric")) {
			amountPumpedString = Math.round(millilitersPumped) + context.getString(R.string.mililiters_abbrev);
		} else {
			double ouncesFed = BabyJournalUtils.convertMillilitersToOunces(millilitersPumped);
			amountPumpedString = BabyJournalUtils.decimalFormatString(context ,ouncesFed)  + context.getString(R.string.ounces_abbrev);
		}
		return amountPumpedString;
	}

	/**
	 * Seconds are rounded up first, so 0.3 s counts as 1 s, and exactly 0 gives "0" plus the
	 * minute label. Exactly 3600 s shows hours only. 3660 s gives 1 hour followed by 1 minute,
	 * joined with no space between the hour label and the minute number.
	 */
	public static String formatDuration(Context context, float duration) {
		// formats duration (sent in seconds) as hours and minutes

		// break duration into hours and minutes
		int durationSeconds = (int)Math.ceil(duration);
		String durationString = "";
		if (durationSeconds == 0){
			durationString = "0 " + context.getText(R.string.minute_abbrev);
		}
		else {
			int durationHours = durationSeconds / 3600;
			durationSeconds = durationSeconds % 3600;
			int durationMinutes = durationSeconds / 60;
			// A part minute adds one minute. For example, 90 s gives 1 + 1 = 2 min, and 120 s
			// gives 2 min.
			if (durationSeconds % 60 > 0){
				durationMinutes ++;
			}
	
			if (durationHours > 0){
				durationString = durationString + durationHours + " " + context.getText(R.string.hour_abbrev);
			}
			if(durationMinutes >0){
				durationString = durationString + durationMinutes + " " + context.getText(R.string.minute_abbrev);
			}
		}
		return durationString;
	}
	
	
	public static String formatFedOnBothSides(Context context, boolean fedOnBothSides) {
		// Maps the flag to the localized yes or no label for feeding on both sides.
		return fedOnBothSides ? context.getString(R.string.fedonbothsides_yes) : context.getString(R.string.fedonbothsides_no);
	}
	
	public static String formatBreastfeedingStartSide(Context context, String startSide) {
		// startSide must be non-null; any value other than the left constant shows the right-side
		// label.
		return startSide.equals(Constants.BREASTFEEDING_STARTSIDE_LEFT) ? context.getString(R.string.start_side_left) : context.getString(R.string.start_side_right);
	 }

	
	public static String formatGender(Context context, Child.Gender gender) {
		// A gender that is neither FEMALE nor MALE, null included, gives an empty string.
		return gender == Child.Gender.FEMALE ? context.getString(R.string.female) : (gender == Child.Gender.MALE ? context.getString(R.string.male) : "");
	}
	
}
