/*
 * Shows projection screens for the current child: a list of upcoming feeding times built from
 * logged breastfeeding or bottle-feeding entries, or fixed typical feeding and sleep figures
 * chosen by the child's age in days. onCreate reads the screen_type extra, picks a branch, adds
 * rows to one UITableView and commits it once at the end. nextFeedingTimeCalculation turns the
 * average interval between logged entries into one day's worth of clock times, and also sets the
 * start_side field that the breastfeeding loop then alternates. When a child has 25 or fewer
 * entries, or no interval can be derived, the feeding screens fall back to projectionEntry's
 * single age-band row.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TrendsProjectionsActivity extends Activity{
    
    /**
     * Shared between nextFeedingTimeCalculation, which sets it from the latest breastfeeding
     * entry, and the breastfeeding loop in onCreate, which reads and flips it for each row; while
     * it is still empty, the side compares unequal to left and is labelled right.
     */
    String start_side = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_projections_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        DataController dataController = new DataController(TrendsProjectionsActivity.this);
        ArrayList<Child> children = dataController.getChildren();
        // The current child index must be within the children list, or ArrayList.get throws
        // IndexOutOfBoundsException before any view is filled.
        Child child = children.get(BabyJournalApp.getCurrentChildIndex());
        
        TextView nexthour_text  = (TextView) findViewById(R.id.next_hour_details);
        TextView nexthour_text2 = (TextView) findViewById(R.id.next_hour_details_2);        
        UITableView trendsProjectionTableView = (UITableView) findViewById(R.id.projections_table_id);
        
        Bundle extras = getIntent().getExtras();
        int days = getChildDays(child);
        // Adding one makes the day of birth count as day 1, which the bands below rely on: the
        // sleep table starts at exactly 1 and 2, and a child born 30 hours ago gets 1 + 1 = 2.
        days = days+1;
        
        // Without extras nothing is added or committed, so the table stays empty.
        if (extras != null) {
           
            // 1 = breastfeeding, 2 = bottle feeding, 3 = sleep
            int screenType = extras.getInt("screen_type");
            
            switch (screenType) {
                
                case Constants.SCREEN_PROJECTIONS_BREASTFEED:
                    BabyJournalUtils.setTitle(this, R.string.projections, null);
                    ArrayList<JournalEntry> feedingentry = dataController.getJournalEntries(child, JournalEntry.JournalType.BREASTFEEDING);
                    
                    // Needs at least 26 entries; this also guarantees that
                    // nextFeedingTimeCalculation finds a last element to cast for the start side.
                    if(feedingentry.size() > 25 ){
                        
                        nexthour_text.setText(R.string.trends_next_24_hours);
                        
                        // This call must come before the loop because it sets start_side from the
                        // most recent entry.
                        ArrayList<String> next_feeding_array = nextFeedingTimeCalculation(JournalEntry.JournalType.BREASTFEEDING);
                        
                        if(next_feeding_array.size() > 0){
                            
                            
                            // Each row is labelled with the current side and the side then flips,
                            // so with start_side left and three times the rows read left, right,
                            // left.
                            for(String feedingTime : next_feeding_array){
                            
                                String side;
                                if(start_side.equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)){
                                    side = getString(R.string.left);
                                }else{
                                    side = getString(R.string.right);
                                }
                                
                                trendsProjectionTableView.addBasicItem(feedingTime,side,false);
                                
                                // feedings alternate sides
                                if(start_side.equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)){
                                    start_side = Constants.BREASTFEEDING_STARTSIDE_RIGHT;
                                }else{
                                    start_side = Constants.BREASTFEEDING_STARTSIDE_LEFT;
                                } 
                                
                            }
                            
                            
                        }else{
                            
                            // An empty list means no positive interval was found, so the age-based
                            // typical count is shown instead.
                            nexthour_text.setText(R.string.trends_projections_typical_feeding);
                            projectionEntry(days,trendsProjectionTableView);
                            
                        }       
                    }else{
                        nexthour_text.setText(R.string.trends_projections_typical_feeding);
                        projectionEntry(days,trendsProjectionTableView);
                    }                    
                
                    break;
                 
                case Constants.SCREEN_PROJECTIONS_BOTTLEFEED:
                    
                    BabyJournalUtils.setTitle(this, R.string.projections, null);
                    nexthour_text.setText(R.string.trends_projections_typical_feeding);
                    
                    ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child, JournalEntry.JournalType.BOTTLEFEEDING);
                    if(journalentry.size() > 25){
                        // The same entry list gives one average amount, shown as the value on
                        // every projected time row; the size check above keeps its divisor
                        // non-zero.
                        String avgfeed = getAvgBottlefeed(journalentry);
                        nexthour_text.setText(R.string.trends_next_24_hours);
                        ArrayList<String> next_feeding_array = nextFeedingTimeCalculation(JournalEntry.JournalType.BOTTLEFEEDING);
                        
                        // As with breastfeeding, an empty schedule falls back to the typical
                        // feeding row.
                        if(next_feeding_array.size() > 0){                          
                            for(String feedingTime : next_feeding_array){
                                trendsProjectionTableView.addBasicItem(feedingTime, avgfeed, false); 
                            }
                            
                        }else{
                            nexthour_text.setText(R.string.trends_projections_typical_feeding);
                            projectionEntry(days,trendsProjectionTableView);
                        }                        
                    }else{
                        nexthour_text.setText(R.string.trends_projections_typical_feeding);
                        projectionEntry(days,trendsProjectionTableView);
                    }
                                        
                    break;                    
                
                case Constants.SCREEN_PROJECTIONS_SLEEPING:
                    BabyJournalUtils.setTitle(this, R.string.trends_sleep_averages_button, null);
                    nexthour_text.setText(R.string.trends_projections_typical_sleep);
                    
                    // The second header line is made visible only on the sleep screen and carries
                    // the age-group title whose bands match the table below.
                    nexthour_text2.setVisibility(View.VISIBLE);
                    nexthour_text2.setText(getAverageTitle(days));
                                                
                    // Bands by days: 1, 2, 3 to 7, 8 to 30, 31 to 120, 121 to 180, 181 to 270, 271
                    // to 360, 361 to 540, and above 540. For example, 45 days falls in 31 to 120
                    // and adds five rows ending with total hours "14-16"; a value below 1 matches
                    // no band and adds no rows.
                    if(days ==1){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)     ,"17"   , false);
                    }else if( days == 2){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)     ,"16.5" , false);
                    }else if(days > 2 && days < 8){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)   ,"8"   , false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"8.5" , false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)     ,"16.5" , false);
                    }else if(days > 7 && days < 31){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)     ,"3-4"   ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)        ,"7-8"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"6-7"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"8-9"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"15-16" ,false);
                    }else if(days > 30 && days < 121){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)     ,"4-5"   ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)        ,"3"     ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"5.25"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"9-10"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"14-16" ,false);
                    }else if(days > 120 && days < 181){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)     ,"4-5"   ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)        ,"2-3"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"3.75"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"10"    ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"14-15" ,false);
                    }else if(days > 180 && days < 271){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)   ,"3-4"  ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)     ,"2"    ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"2.8"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"10-11" ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"14"   ,false);
                    }else if(days > 270 && days < 361){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)    ,"2-3"   ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)      ,"2"     ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)     ,"2.25"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep)  ,"10-12" ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)       ,"14"    ,false);
                    }else if(days > 360 && days < 541){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)     ,"2-3"   ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)        ,"1-2"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"2"     ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"11-12"  ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"13-14" ,false);
                    }else if(days > 540){
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_number_naps)     ,"2"     ,false);   
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_nap_hours)        ,"1"     ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_daytime_sleep)    ,"1.5"   ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_night_time_sleep) ,"11"    ,false);
                        trendsProjectionTableView.addBasicItem(getString(R.string.trends_sleep_total_hours)      ,"13-14" ,false);
                    }                     
                    break;
                    
                default:
                    break;
            }            
            // Rows are only queued by addBasicItem, and the table is committed once after the
            // switch, including for an unknown screen type, which adds nothing.
            trendsProjectionTableView.commit();            
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a screen view under a fixed path each time the activity becomes visible.
        GAAppTracker.getInstance(getApplicationContext()).sendView("/ProjectionsViewController");
    }

    /**
     * Averages the amount consumed per bottle, start amount minus stop amount, over all given
     * entries and formats it with a unit; the caller must pass a non-empty list of
     * BottleFeedingEntry objects or the cast or the division fails.
     */
    private String getAvgBottlefeed(ArrayList<JournalEntry> journalentry) {
        
        int totalbottle = journalentry.size();
        float totalfeed = 0;
        SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Only the exact value "US" selects ounces; anything else, including the "Metric" default,
        // keeps millilitres.
        String measurement = settings.getString("measurement", "Metric"); 
        
        for(JournalEntry entry: journalentry){
            
            BottleFeedingEntry bottleentry = (BottleFeedingEntry) entry;
            if(measurement.equals("US")){
                // In US mode each entry's consumed amount is converted before it is summed, so the
                // average is taken in ounces.
                totalfeed += BabyJournalUtils.convertMillilitersToOunces((bottleentry.getFormulaStartAmount() - bottleentry.getFormulaStopAmount()));
            }else{
                totalfeed += (bottleentry.getFormulaStartAmount() - bottleentry.getFormulaStopAmount());
            }            
        }

        // Float division; with an empty list this gives NaN, which fails the positive check below
        // and yields an empty string.
        float avgfeed = totalfeed/totalbottle;
        
        String avgfeedstr = "";
        
        // A zero or negative average, such as when stop amounts exceed start amounts, returns an
        // empty string that becomes a blank row value.
        if(avgfeed > 0){
            if(measurement.equals("US")){
                avgfeedstr = ""+ BabyJournalUtils.decimalFormatString(this, avgfeed); 
                // The US value is cut to its first four characters, which keeps the one decimal of
                // "12.5", before the unit is appended.
                if(avgfeedstr.length() >4){
                    avgfeedstr = avgfeedstr.substring(0, 4); 
                }
                avgfeedstr += getString(R.string.ozsmall);
            }else{
                // Metric example: two bottles consuming 100 and 110 give 210 / 2 = 105, formatted
                // by decimalFormatString with the ml suffix appended.
                avgfeedstr = BabyJournalUtils.decimalFormatString(this, avgfeed)+ getString(R.string.ml);
           }
        }
        return avgfeedstr;
    }

    /**
     * Derives an average gap from the span between two entries and adds it to the latest start
     * time; the list must hold at least two entries.
     */
    private void setProjectionData(ArrayList<JournalEntry> journalEntries, UITableView uiTableView) {
        
        Date firststarttime = new Date();
        Date recentstarttime = new Date();
        
        long minid = 999999999;
        long maxid = 0;
        
        // The first and most recent start times come from the entries with the lowest and highest
        // ids, not from comparing the start times themselves.
        for(JournalEntry entry: journalEntries){            
            
            if(entry.getId() < minid){
                minid =  entry.getId();
                firststarttime = entry.getStartTime();
            }
            
            if(entry.getId() > maxid){
                maxid =  entry.getId();
                recentstarttime = entry.getStartTime();
            }
            
        }
               
        // The initial Date values stand only if no id is below 999999999 or above 0.
        long minute = BabyJournalUtils.getDateDiff(recentstarttime,firststarttime);
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(recentstarttime);
        int totalentry = journalEntries.size();
        // The span is cast to int and then divided by the number of gaps, n minus 1: four entries
        // spanning 360 give 120. A single entry makes this an integer division by zero, which
        // throws ArithmeticException.
        int min = (int) minute/(totalentry -1);
        cal.add(Calendar.MINUTE,min);
        Date nextfeedingentry= cal.getTime();
        BabyJournalUtils.getDateDiff(recentstarttime,nextfeedingentry);
    }

    /**
     * Builds the projected feeding times for the next 24 hours from the average interval between
     * this child's entries of the given type, and for breastfeeding stores the latest start side
     * in start_side.
     */
    private ArrayList<String> nextFeedingTimeCalculation(JournalEntry.JournalType journal) {
        
        ArrayList<String> nextfeeding_array = new ArrayList<String>();
        
        Date recent_entry = new Date();
        
        // Loads the child and entries again rather than taking the list onCreate already fetched.
        DataController dataController = new DataController(TrendsProjectionsActivity.this);
        ArrayList<Child> children = dataController.getChildren();
        Child child = children.get(BabyJournalApp.getCurrentChildIndex());
        
        ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child, journal);
        journalentry = BabyJournalUtils.getSortedList(journalentry,true);
        
        // With one or no entries the anchor stays at the current time; otherwise it is the start
        // time of the sorted list's last element.
        if(journalentry.size() >1){
            recent_entry = journalentry.get(journalentry.size()-1).getStartTime();
        }
        
        if(journal.equals(JournalEntry.JournalType.BREASTFEEDING)){
            // Casting requires breastfeeding entries and at least one of them; onCreate calls this
            // only when there are more than 25.
            BreastfeedEntry recentjournalentry = (BreastfeedEntry) journalentry.get(journalentry.size()-1);
            start_side = recentjournalentry.getStartSide();
        }
        
        // The interval is taken in seconds, as the calendar arithmetic below treats it.
        long seconds =  BabyJournalUtils.getAvgTimeForNextFeedingInterval(getBaseContext(), journalentry, journalentry.size());
        
        int nooffeeding_times = 0;
        if(seconds > 0){
            // Integer division gives the number of whole intervals in a day: 10800 seconds gives
            // 8, and 7000 gives 12. A non-positive interval leaves zero, so the list comes back
            // empty and the caller shows typical figures.
            nooffeeding_times = (int)(86400/seconds);
        }
        
        Log.e("nooffeeding_times-->",""+nooffeeding_times);
        
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(recent_entry);
        
        cal.add(Calendar.SECOND,(int) seconds);
        
        Date time1 = cal.getTime();
       
        cal.setTime(time1);
        
        // If the latest entry plus one interval is already past, the schedule restarts from now
        // instead of listing past times.
        if(time1.before(new Date())){
            cal.setTime(new Date());
        }
        
        // The interval is added before each time is recorded, so the first listed time is one
        // interval after the anchor. For example, a last feed at 09:00 with a 3 hour interval
        // gives an anchor of 12:00; at 10:00 now the list starts at 15:00, but at 13:00 now the
        // anchor becomes 13:00 and the list starts at 16:00.
        for(int i=0;i<nooffeeding_times; i++){
        
            cal.add(Calendar.SECOND,(int) seconds);           
            Date time = cal.getTime();
            nextfeeding_array.add(BabyJournalUtils.timeAmPmStringFromDate(time));
            cal.setTime(time);
            
        }
        return nextfeeding_array;
        
    }
    
    /**
     * Adds one row with an age-band label and a typical count; 1 to 7 days, and anything lower,
     * gets "6-10", and any age above 270 days gets the "9 - 12" band. For example, 100 days falls
     * in 91 to 180 and gets "4-5".
     */
    private void projectionEntry(int days ,UITableView trendsProjectionTableView){
        
        if(days < 8){
            trendsProjectionTableView.addBasicItem(getString(R.string.birth) + " - 1 " + getString(R.string.week_old),"6-10",false);
        }else if(days > 7 && days < 31){
            trendsProjectionTableView.addBasicItem("1 " + getString(R.string.week) + " - 1 " + getString(R.string.month_old),"7-8",false);
        }else if(days > 30 && days <  91){
            trendsProjectionTableView.addBasicItem("1 - 3 " + getString(R.string.month_old),"5-6",false);
        }else if(days > 90 && days < 181){
            trendsProjectionTableView.addBasicItem("3 - 6 " + getString(R.string.month_old),"4-5",false);
        }else if(days > 180 && days < 271){
            trendsProjectionTableView.addBasicItem("6 - 9 " + getString(R.string.month_old),"3-4",false);                
        }else if(days > 270){
            trendsProjectionTableView.addBasicItem("9 - 12 " + getString(R.string.month_old),"3",false);
        }
        
    }
    /**
     * Returns the age-group title for the same day bands as the sleep table; a value below 1
     * matches none and returns an empty string.
     */
    private String getAverageTitle(int days){
        
        String title = "";
        if(days == 1){
            title = getString(R.string.trends_sleep_age_group_1_day);
        }else if( days == 2){
            title = getString(R.string.trends_sleep_age_group_2_day);
        }else if(days > 2 && days < 8){
            title = getString(R.string.trends_sleep_age_group_1_week);
        }else if(days > 7 && days < 31){
            title = getString(R.string.trends_sleep_age_group_1_month);
        }else if(days > 30 && days < 121){
            title = getString(R.string.trends_sleep_age_group_2_4_month);
        }else if(days > 120 && days < 181){
            title = getString(R.string.trends_sleep_age_group_4_6_month);
        }else if(days > 180 && days < 271){
            title = getString(R.string.trends_sleep_age_group_6_9_month);
        }else if(days > 270 && days < 361){
            title =  getString(R.string.trends_sleep_age_group_9_12_month);
        }else if(days > 360 && days < 541){
            title = getString(R.string.trends_sleep_age_group_12_18_month);
        }else if(days > 540){
            title = getString(R.string.trends_sleep_age_group_18_24_month);
        }                   
        
        return title;
        
    }
    /**
     * Whole days since birth, truncated toward zero by long division: a birth 36 hours ago gives
     * 129600000 / 86400000 = 1.
     */
    private int getChildDays(Child child){
        
        return (int)((new Date().getTime()-child.getBirthDate().getTime())/86400000L);
    }
}
