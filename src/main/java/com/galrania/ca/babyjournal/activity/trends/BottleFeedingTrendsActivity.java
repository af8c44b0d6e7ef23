/*
 * Shows bottle-feeding trends as swipeable pages. onCreate loads the shared pageable layout, fills
 * the pager from a new adapter, links the circle indicator to that pager and opens the page at the
 * app-wide current child index. The indicator is shown only when there are at least two pages, and
 * every onStart reports a screen view to the tracker.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class BottleFeedingTrendsActivity extends Activity {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		BottleFeedingTrendsPagerAdapter adapter = new BottleFeedingTrendsPagerAdapter(
				this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);
		// This comes after setAdapter because ViewPager ignores setCurrentItem while it has no
		// adapter.
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		// With 0 or 1 pages the dots are GONE and take no space; with 2 or more they are shown.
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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
				"/BottlefeedTrendsViewController");
	}
}
