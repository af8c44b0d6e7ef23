/*
 * Shows a swipeable page per entry of TrendsSelectDateEntriesPagerAdapter with a circle page
 * indicator, opening on the app's current child index.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

public class TrendsSelectDateEntriesActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		
		TrendsSelectDateEntriesPagerAdapter adapter = new TrendsSelectDateEntriesPagerAdapter(this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);

		myPager.setAdapter(adapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// The indicator must be bound to the pager before the current item is set so it tracks the
		// page.
		mIndicator.setViewPager(myPager);
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		
		// With zero or one page the indicator is hidden, since there is nothing to swipe between.
		if(adapter.getCount() < 2)
		{
			mIndicator.setVisibility(ViewGroup.GONE);
		}else
		{
			mIndicator.setVisibility(ViewGroup.VISIBLE);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
