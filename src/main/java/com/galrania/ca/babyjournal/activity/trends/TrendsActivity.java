/*
 * Root page of the trends tab, locked to portrait, that shows TrendsPagerAdapter pages per child
 * with a circle indicator. It registers itself with the trends activity group as the back-press
 * listener, and when the group's back press lands here, it re-syncs the indicator to the current
 * child. Landscape configuration changes are passed on to the group's configuration listener, if
 * one is set.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.OnBackPressedListener;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class TrendsActivity extends Activity implements OnBackPressedListener {
	TrendsPagerAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before the content is built means the group's onBackPressed calls
		// onActivityGroupBackPressed on this activity, replacing any previously registered back
		// listener.
		TrendsActivityGroup.trends_group.setOnBackPressedListener(this);
		setContentView(R.layout.pageable_layout);
		// The orientation is requested as portrait, yet onConfigurationChanged below still checks
		// for landscape and forwards that case.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		adapter = new TrendsPagerAdapter(this);		
    	ViewPager myPager = (ViewPager) findViewById(R.id.childPager);		
        myPager.setAdapter(adapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);
        
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
        if (adapter.getCount() < 2) {
        	mIndicator.setVisibility(View.GONE);
        } else {
        	mIndicator.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
	}
	/**
	 * Only a change to landscape is forwarded, and only when some screen has set the group's
	 * configuration listener; portrait changes stop after the superclass call.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {			
			if(TrendsActivityGroup.trends_group.mConfigurationChangeListener!= null){
				TrendsActivityGroup.trends_group.mConfigurationChangeListener.onConfigurationChangedInTrends(newConfig);
		    }
		}		
	}

	/**
	 * Runs before the group pops its history, so the indicator is moved back to the app-wide
	 * current child index, which may have changed on another screen.
	 */
	@Override
	public void onActivityGroupBackPressed() {
		CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		if(mIndicator!=null){
			mIndicator.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		}
		 // The indicator's visibility is recomputed from the adapter's page count with the same
		 // under-two rule used in onCreate.
		 if (adapter.getCount() < 2) {
	        	mIndicator.setVisibility(View.GONE);
	        } else {
	        	mIndicator.setVisibility(View.VISIBLE);
	        }
	}
    
    @Override
    protected void onStart() {
        super.onStart();
        GAAppTracker.getInstance(getApplicationContext()).sendView("/TrendsViewController");
    }
}
