/*
 * Shows the pages of TrendsManageAllManualEntryAdapter in a ViewPager with a circle indicator,
 * opening on the page at the app-wide current child index.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

public class TrendsManageAllMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pageable_layout);     
	      
        TrendsManageAllManualEntryAdapter adapter = new TrendsManageAllManualEntryAdapter(this);
	    ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
	    myPager.setAdapter(adapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
	    mIndicator.setViewPager(myPager);
	    // The index is applied after the adapter is set, so the pager already has its pages.
	    myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
	    
	    // With fewer than two pages there is nothing to swipe to, so the indicator is hidden.
	    if(adapter.getCount() < 2){
	    	mIndicator.setVisibility(View.GONE);
	    } else {
	    	mIndicator.setVisibility(View.VISIBLE);
	    }
    }
    @Override
	protected void onResume() {
		super.onResume();
	}
}
