/*
 * Holds process-wide state in static fields that any screen can read or write through static
 * getters and setters: a current child index, a selected date string, an orientationchange screen
 * type and entry id, and three flags. Nothing is saved to storage, so values last only while the
 * process lives and start as 0, null or false. The constructor stores the object in instance for
 * getInstance.
 */
package com.galrania.ca.babyjournal.utils;

import android.app.Application;

/**
 * Class used as application object
 */

public class BabyJournalApp extends Application
{
    /**
     * Assigned in the constructor, which Android runs when it creates the application, so
     * getInstance returns null before that point.
     */
    private static BabyJournalApp instance ;
    /**
     * Starts at 0 and is never checked against the number of children, so callers must keep it in
     * range themselves.
     */
    private static int currentChildIndex;
    private static String selectedDate;
    private static int orientationchange_screentype;
    private static long orientationchange_entryid;
    private static boolean isManageAllJournal;
    private static boolean isManageAllTrends;
    private static boolean isReviewScreenFromJournal;
    
    
    
    
    
    /**
     * These values outlive any single screen being recreated, because they belong to the class
     * rather than to an activity.
     */
    public static long getOrientationchange_entryid() {
		return orientationchange_entryid;
	}
	public static void setOrientationchange_entryid(
			long orientationchange_entryid) {
		BabyJournalApp.orientationchange_entryid = orientationchange_entryid;
	}
	
    public static boolean isReviewScreenFromJournal() {
		return isReviewScreenFromJournal;
	}
	public static void setReviewScreenFromJournal(boolean isReviewScreenFromJournal) {
		BabyJournalApp.isReviewScreenFromJournal = isReviewScreenFromJournal;
	}
    public static boolean isManageAllTrends() {
		return isManageAllTrends;
	}
	public static void setManageAllTrends(boolean isManageAllTrends) {
		BabyJournalApp.isManageAllTrends = isManageAllTrends;
	}
	
	
	public static boolean isManageAllJournal() {
		return isManageAllJournal;
	}
	public static void setManageAllJournal(boolean isManageAllJournal) {
		BabyJournalApp.isManageAllJournal = isManageAllJournal;
	}
	
	public static int getOrientationchange_screentype() {
		return orientationchange_screentype;
	}
	public static void setOrientationchange_screentype(int orientationchange_screentype) {
		BabyJournalApp.orientationchange_screentype = orientationchange_screentype;
	}
	public static String getSelectedDate() {
		return selectedDate;
	}
	public static void setSelectedDate(String selectedDate) {
		BabyJournalApp.selectedDate = selectedDate;
	}
	public BabyJournalApp()
    {
        instance = this;
    }
    public static int getCurrentChildIndex() {
        return currentChildIndex;
    }
    public static void setCurrentChildIndex(int newCurrentChildIndex)
    {
        currentChildIndex = newCurrentChildIndex;
    }
    public static BabyJournalApp getInstance()
    {
        return instance;
    }
}
