/*
 * Builds the diaper-change trends screen from the shared pageable layout. A pager is filled by a
 * new adapter and tracked by a circle indicator. The pager opens at the app-wide current child
 * index, and the dots appear only when there are two or more pages. Starting the activity sends a
 * named screen view to the tracker.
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

/***
 * Activity for diaper change trends screen
 * 
 */
public class DiaperChangeTrendsActivity extends Activity {

	/**
	 * when activity is created, initializes viewpager and also sets the child
	 * pager index
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		DiaperChangeTrendsPagerAdapter adapter = new DiaperChangeTrendsPagerAdapter(
				this);

		final ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);

		// Setting the page only after setAdapter keeps the jump from being ignored.
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		// Fewer than two pages leave nothing to swipe between, so the dots are removed from
		// layout.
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
		// This runs on every start, so coming back to this screen counts as a new view.
		GAAppTracker.getInstance(getApplicationContext()).sendView(
				"/DiaperChangeTrendsViewController");
	}
}
