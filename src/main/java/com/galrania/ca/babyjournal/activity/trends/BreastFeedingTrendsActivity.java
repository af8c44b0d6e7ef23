/*
 * Shows breast-feeding trends in the same pager setup as the other trends screens. A new adapter
 * fills the pager, and the circle indicator follows the pager. The first page shown is the
 * app-wide current child index, and each onStart logs a screen view.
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

public class BreastFeedingTrendsActivity extends Activity {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		BreastFeedingTrendsPagerAdapter adapter = new BreastFeedingTrendsPagerAdapter(
				this);

		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);

		// The adapter must already be set, or ViewPager drops this page change.
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		// A count of 1 hides the dots, while a count of 3 shows them.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GAAppTracker.getInstance(getApplicationContext()).sendView(
				"/BreastfeedTrendsViewController");
	}
}
