package com.galrania.ca.babyjournal.utils;

import android.content.Context;

import com.galrania.ca.babyjournal.R;

import java.util.Calendar;

/**
 *Method to find the difference between two dates.
 */

public class DateUtils {
	private static Calendar fromDate;
	private static Calendar toDate;
	private static int day, month, year;
	// Days of each month, with -1 for February, whose length depends on the year.
	private static final int[] monthDay = { 31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public static String dateDifference(Context context, Calendar d1, Calendar d2) {


		// swap dates so that fromDate is smaller
		if(d1.after(d2)){
			fromDate = d2;
			toDate = d1;
		}else{
			fromDate = d1;
			toDate = d2;
		}

		int increment = 0;

		// get days: a day borrowed from the months takes the length of the start month
		if (fromDate.get(Calendar.DAY_OF_MONTH) > toDate
				.get(Calendar.DAY_OF_MONTH)) {
			increment = monthDay[fromDate.get(Calendar.MONTH)];
		}
		// leap year handling for February
		if (increment == -1) {
			if (isLeapYear(fromDate.get(Calendar.YEAR))) {
				increment = 29;
			} else {
				increment = 28;
			}
		}

		if (increment != 0) {
			day = (toDate.get(Calendar.DAY_OF_MONTH) + increment)
					- fromDate.get(Calendar.DAY_OF_MONTH);
			increment = 1;
		} else {
			day = toDate.get(Calendar.DAY_OF_MONTH)
					- fromDate.get(Calendar.DAY_OF_MONTH);
		}

		// calculate month
		if ((fromDate.get(Calendar.MONTH) + increment) > toDate
				.get(Calendar.MONTH)) {
			month = (toDate.get(Calendar.MONTH) + 12)
					- (fromDate.get(Calendar.MONTH) + increment);
			increment = 1;
		} else {
			month = (toDate.get(Calendar.MONTH))
					- (fromDate.get(Calendar.MONTH) + increment);
			increment = 0;
		}

		// year calculate
		year = toDate.get(Calendar.YEAR)
				- (fromDate.get(Calendar.YEAR) + increment);
		month = month + year * 12;

		String str_month_day;

		// show months and days
		if (month > 1) {
			
			str_month_day = new StringBuilder(month + "").append(" ")
					.append(context.getString(R.string.growthmonths)).toString();
		} else
			str_month_day = new StringBuilder(month + "").append(" ")
					.append(context.getString(R.string.growthmonth)).toString();
		if (day > 1) {
			str_month_day = new StringBuilder(str_month_day).append(" ")
					.append(day).append(" ")
					.append(context.getString(R.string.growthdays))
					.toString();
		} else
			str_month_day = new StringBuilder(str_month_day).append(" ")
					.append(day).append(" ")
					.append(context.getString(R.string.growthday)).toString();
		return str_month_day;
			
	}

	public static boolean isLeapYear(int year) {
		return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
	}
}
