/*
 * Hosts the trends tab as an ActivityGroup that runs child activities through its
 * LocalActivityManager and keeps their decor views in a history list used as a back stack. The
 * static trends_group field set in onCreate lets other screens reach the running group to push
 * views and register listeners. On back press, the group notifies the delete, update-manage-all
 * and back-press listeners in that order, then pops the history, and it falls back to the first
 * tab when the history runs out. Orientation handling maps a screen-type constant to a trends
 * activity or a manual-entry activity and starts it.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.OnBackPressedListener;
import com.galrania.ca.babyjournal.activity.journal.UpdateManageAllListener;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsActivityGroup extends ActivityGroup {
	/**
	 * Assigned in onCreate and read statically by the trends screens; it holds the most recently
	 * created group.
	 */
	public static TrendsActivityGroup trends_group;
	/**
	 * Back stack of shown views; replaceView appends to it and back removes from the end.
	 */
	public ArrayList<View> history;
	public OnBackPressedListener mBackPressedListener;	
	public ConfigurationChangeListener mConfigurationChangeListener;
	public UpdateManageAllListener updateManageAllListener;
	public TrendsDeleteEntryListener mDeleteEntryListener;
	TrendsManulEntryInterface mlistener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = new ArrayList<View>();
		trends_group = this;
		// TrendsActivity is started as the first history entry, so the history holds one view once
		// onCreate ends.
		View view = getLocalActivityManager().startActivity("TrendsActivity", new Intent(this, TrendsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        replaceView(view);
        setContentView(view);
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
	    // An empty string is returned as the retained object; onStart calls
	    // getLastNonConfigurationInstance but discards the result.
	    return "";
	}
	@Override
	protected void onStart() {
	    getLastNonConfigurationInstance();     
	    super.onStart();
	}
	@Override
	protected void onResume() {		
		// Clears the app-wide manage-all-trends flag each time the group resumes.
		BabyJournalApp.setManageAllTrends(false);
		super.onResume();		
	}	
	/**
	 * The activity instance in each case is created only so its class can be read for the intent.
	 * An unknown screen type starts nothing, but the landscape graph-point check below still runs.
	 */
	public void setTheViewOnOrientationChange(int screentype) {	
		
		Activity selectedTrendsFeedingTypeActivity = null;
		switch (screentype) {			
		case Constants.SCREEN_BREASTFEEDING:
			selectedTrendsFeedingTypeActivity = new BreastFeedingTrendsActivity();
			
			break;
		case Constants.SCREEN_PUMPING:
			selectedTrendsFeedingTypeActivity = new PumpingTrendsActivity();
			
			break;
		case Constants.SCREEN_BOTTLEFEEDING:
			selectedTrendsFeedingTypeActivity = new BottleFeedingTrendsActivity();
			
			break;
		case Constants.SCREEN_SLEEPING:
			selectedTrendsFeedingTypeActivity = new SleepingTrendsActivity();
			
			break;
		
		case Constants.SCREEN_DIAPER:
			selectedTrendsFeedingTypeActivity = new DiaperChangeTrendsActivity();
			
			break;
		case Constants.SCREEN_GROWTH:
			selectedTrendsFeedingTypeActivity = new GrowthTrendsActivity();
			
			break;
		default:
			break;
		}	
		
		if (selectedTrendsFeedingTypeActivity != null) {
			Intent i = new Intent(this, selectedTrendsFeedingTypeActivity.getClass());
			View view = getLocalActivityManager().startActivity(selectedTrendsFeedingTypeActivity.getClass().getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(); 
			replaceView(view);
	    }
		
		// When the flag shows that a graph point was clicked in landscape, the matching
		// manual-entry screen is pushed on top of the trend screen just shown, using the screen
		// type and entry id saved app-wide.
		if(TrendsGraphViewLandscapActivity.isGraphPointClickFromLandscapemode){
			setTheViewOnLandscapeGraphPointClick(BabyJournalApp.getOrientationchange_screentype(),
					BabyJournalApp.getOrientationchange_entryid());
		}
					
		
	}	
	
	/**
	 * Maps the screen type to its manual-entry activity and opens it with the entry id as the
	 * "entryId" extra.
	 */
	public void setTheViewOnLandscapeGraphPointClick(int screentype, long entryID) {	
		
		Activity selectedTrendsFeedingTypeActivity = null;
		switch (screentype) {			
		case Constants.SCREEN_BREASTFEEDING:
			selectedTrendsFeedingTypeActivity = new TrendsBreastFeedManualEntryActivity();
			break;
		case Constants.SCREEN_PUMPING:
			selectedTrendsFeedingTypeActivity = new TrendsPumpingManualEntryActivity();			
			break;
		case Constants.SCREEN_BOTTLEFEEDING:
			selectedTrendsFeedingTypeActivity = new TrendsBottleFeedManualEntryActivity();			
			break;
		case Constants.SCREEN_SLEEPING:
			selectedTrendsFeedingTypeActivity = new TrendsSleepingManualEntryActivity();			
			break;		
		case Constants.SCREEN_DIAPER:
			selectedTrendsFeedingTypeActivity = new TrendsDiaperChangeManualEntryActivity();			
			break;
		case Constants.SCREEN_GROWTH:
			selectedTrendsFeedingTypeActivity = new TrendsGrowthManualEntryActivity();			
			break;
		default:
			break;
		}	
		
		if (selectedTrendsFeedingTypeActivity != null) {
			Intent i = new Intent(this, selectedTrendsFeedingTypeActivity.getClass());
			i.putExtra("entryId", entryID);
			View view = getLocalActivityManager().startActivity(selectedTrendsFeedingTypeActivity.getClass().getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(); 
			replaceView(view);
			// After the view is shown, the saved entry id is set to -1, so a later orientation
			// change does not reopen the same entry. An unknown screen type leaves the saved id as
			// it is.
			BabyJournalApp.setOrientationchange_entryid(-1L);
	    }
		
					
		
	}
	
	/**
	 * Each call both records and shows the view, so every screen pushed this way adds one back
	 * step.
	 */
	public void replaceView(View v) {
	    history.add(v);
	    setContentView(v);     
	}	
	
	public void setOnConfigurationChangedInTrends(ConfigurationChangeListener configurationChangeListener){
		mConfigurationChangeListener = configurationChangeListener;
	}
	public void setOnBackPressedListener(OnBackPressedListener backPressedListener){
		mBackPressedListener = backPressedListener;
	}
	
	/**
	 * Pops the current view and shows the one beneath it. For example, a history of [root, list]
	 * leaves [root] showing root, while a history of [root] becomes empty and the tab host
	 * switches to tab 0, as it also does when the history is already empty.
	 */
	public void back() {
	    if(history.size() > 0) {
	        history.remove(history.size()-1);
	        if(history.size() > 0) {
	        	setContentView(history.get(history.size()-1));
	        }
	        else{
	        	BabyJournalTabActivity.tabHost.setCurrentTab(0);	        	
	        }
	    }else{
	    	BabyJournalTabActivity.tabHost.setCurrentTab(0);
	    }
	}
	@Override
	public void onBackPressed() {
		if(mDeleteEntryListener != null){
			mDeleteEntryListener.onDeleteEntry();
		}
		if(updateManageAllListener != null){
			updateManageAllListener.onUpdateManageAll();
		}
		if(mBackPressedListener!= null){
			mBackPressedListener.onActivityGroupBackPressed();
		}
		trends_group.back() ;		
	}	
	public void setOnActivityResultListener(TrendsManulEntryInterface listener){
		this.mlistener = listener;
	}
	public void setOnDeleteEntryListener(TrendsDeleteEntryListener deleteentrylistener){
		this.mDeleteEntryListener = deleteentrylistener;
	}
	public void setUpdateManageAllListener(UpdateManageAllListener manageAllListener){
		this.updateManageAllListener = manageAllListener;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mlistener != null){
			 mlistener.onActivityResultForManualEntry(requestCode,data);
		}
	}
}
