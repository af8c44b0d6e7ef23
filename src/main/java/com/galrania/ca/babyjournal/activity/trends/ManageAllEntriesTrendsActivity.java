/*
 * Sets up the pager for managing all entries with its adapter and a circle indicator, and starts
 * on the app's current child.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

/**
 * Shows the manage all entries screen, one page per child.
 * 
 */
public class ManageAllEntriesTrendsActivity extends Activity 
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pageable_layout);
		
		ManageAllEntriesTrendsPagerAdapter adapter = new ManageAllEntriesTrendsPagerAdapter(this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);
		// Pages are ordered by child, so the current child index selects the page to open first.
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		// With zero or one page there is nothing to page through, so GONE removes the indicator
		// from layout rather than leaving an empty gap.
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
}
