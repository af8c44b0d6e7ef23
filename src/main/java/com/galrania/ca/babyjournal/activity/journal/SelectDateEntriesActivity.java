/*
 * Shows a per-child pager of selected-date entry pages, using the shared pageable layout, and
 * opens on the app's current child. The dot indicator is hidden when there is at most one page.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

public class SelectDateEntriesActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageable_layout);
		
		final SelectDateEntriesPagerAdapter adapter = new SelectDateEntriesPagerAdapter(this);
		ViewPager pager = (ViewPager) findViewById(R.id.childPager);
		pager.setAdapter(adapter);
		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		pager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		
		// One page or none needs no paging dots, so the indicator is set to GONE and takes no
		// space.
		if (adapter.getCount() < 2) {
	    	indicator.setVisibility(View.GONE);
	    } else {
	    	indicator.setVisibility(View.VISIBLE);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
