/*
 * Shows the growth journal as a pager with one page per child, built by GrowthJournalPagerAdapter,
 * and opens it on the app's currently selected child. A dot indicator follows the pager and is
 * hidden when there are fewer than two pages. Each start reports the screen to the analytics
 * tracker.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class GrowthJournalActivity extends Activity {
	public static final int REVIEW_RESULT_CODE 	=	111;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);

		GrowthJournalPagerAdapter adapter = new GrowthJournalPagerAdapter(this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);
		// The page is chosen after the indicator is attached, from the child index stored
		// app-wide.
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

	@Override
	protected void onStart() {
		super.onStart();

		// Report the screen view.
		GAAppTracker.getInstance(getApplicationContext()).sendView("/GrowthViewController");
	}
}
