/*
 * Shows a per-child pager of pumping journal pages with a dot indicator, starting on the app's
 * current child. Once the indicator is laid out, its height is passed to the adapter. The activity
 * finishes when the screen it started for review returns RESULT_OK.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

public class PumpingJournalActivity extends Activity{
	
	/**
	 * Request code shared with the code that starts the review screen; onActivityResult matches
	 * it.
	 */
	public static final int REVIEW_RESULT_CODE = 111;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		
		final PumpingJournalPagerAdapter adapter = new PumpingJournalPagerAdapter(this);
		ViewPager pager = (ViewPager) findViewById(R.id.childPager);
		pager.setAdapter(adapter);
		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
	    // With fewer than two pages the dots carry no information, so the indicator is removed
	    // from layout.
	    if (adapter.getCount() < 2) {
	    	indicator.setVisibility(View.GONE);
	    } else {
	    	indicator.setVisibility(View.VISIBLE);
	    }
		
		pager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removing itself first makes the listener run once. Later layouts do not reset
				// the height.
				indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				// The indicator's height is only known after layout, because getHeight returns 0
				// until then.
				adapter.setCircleindicator_height(indicator.getHeight());
			}
		};
		
		indicator.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and RESULT_OK must match. Any other result leaves this activity
		// open.
		if (resultCode == RESULT_OK && requestCode == REVIEW_RESULT_CODE) {
			finish();
		}
	}

}
