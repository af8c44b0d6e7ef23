/*
 * Shows sleeping trends as one ViewPager page per child, filled by SleepingTrendsPagerAdapter,
 * with a circle indicator bound to the pager and hidden when there is a single page. The pager
 * opens on the app-wide current child index, and each start sends a screen-view hit to the
 * tracker.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class SleepingTrendsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pageable_layout);
		SleepingTrendsPagerAdapter adapter = new SleepingTrendsPagerAdapter(this);
    	ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
        myPager.setAdapter(adapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);
        
        // Opening on the current child index keeps the selected child the same as on the screen
        // the user came from.
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
        // For example, one child gives getCount 1, so the indicator is GONE; two children give 2,
        // so it is VISIBLE.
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
	
	@Override
	protected void onStart() {
		super.onStart();
		GAAppTracker.getInstance(getApplicationContext()).sendView("/SleepTrendsViewController");
	}
}
