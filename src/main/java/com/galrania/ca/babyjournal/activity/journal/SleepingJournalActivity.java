/*
 * Shows one sleep journal page per child in a ViewPager backed by SleepingJournalPagerAdapter. It
 * opens on the current child and shows the circle indicator only when there are two or more pages.
 * Each onStart sends an analytics view.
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

public class SleepingJournalActivity extends Activity {

	public static final int REVIEW_RESULT_CODE = 111;

	ViewPager myPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pageable_layout);

		SleepingJournalPagerAdapter adapter = new SleepingJournalPagerAdapter(
				this);

		myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);

		// the indicator is used to indicate the presence of multiple children
		// in the application.
		CirclePageIndicator mIndicator = ((CirclePageIndicator) findViewById(R.id.indicator));
		mIndicator.setViewPager(myPager);

		// Keeping as many offscreen pages as there are children keeps every child's page built
		// while swiping.
		myPager.setOffscreenPageLimit(adapter.getCount());
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());

		// A single child, or none, needs no page indicator, so it is hidden below two pages.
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
	protected void onPause() {
		myPager.onSaveInstanceState();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Google Analytics tracking
		GAAppTracker tracker = GAAppTracker
				.getInstance(getApplicationContext());
		// Sent on every onStart, so returning to this activity records another view.
		tracker.sendView("/SleepViewController");
	}
}
