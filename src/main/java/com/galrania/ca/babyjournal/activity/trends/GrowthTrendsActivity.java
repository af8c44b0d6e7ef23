/*
 * Shows growth trends one page per child in a ViewPager with a circle indicator. It opens on the
 * app's current child and hides the indicator when there are fewer than two pages.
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

public class GrowthTrendsActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pageable_layout);
		
		GrowthTrendsPagerAdapter adapter = new GrowthTrendsPagerAdapter(this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);
		CirclePageIndicator  mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);

		// Pages follow child order, so the current child index picks the starting page.
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		// With zero or one page there is nothing to switch between, so the indicator is removed
		// from layout.
		if (adapter.getCount() < 2)
		{
			mIndicator.setVisibility(View.GONE);
		} 
		else 
		{
			mIndicator.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart runs each time the activity becomes visible, so a screen view is reported on
		// every return, not just on creation.
		GAAppTracker.getInstance(getApplicationContext()).sendView("/GrowthTrendsViewController");
	}
}
