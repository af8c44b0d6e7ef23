/*
 * The journal tab's first screen inside JournalsActivityGroup: a pager of per-child pages from
 * JournalsPagerAdapter with a dot indicator, opened on the current child. It registers with the
 * group as the back-press listener, so when the group goes back the indicator returns to the
 * current child, the running-activity badge is refreshed and the indicator's visibility is checked
 * again. Orientation is set to portrait on every resume and on every configuration change.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.OnBackPressedListener;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class JournalsActivity extends Activity implements OnBackPressedListener {
	JournalsPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pageable_layout);
		// Needs JournalsActivityGroup.group to be set already; the group assigns it in its
		// onCreate before it starts this activity.
		JournalsActivityGroup.group.setOnBackPressedListener(this);
		adapter = new JournalsPagerAdapter(this);
		ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
		myPager.setAdapter(adapter);

		// set up page indicator
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(myPager);
		myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());

		if (adapter.getCount() < 2) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Keeps the screen in portrait whatever the new orientation is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Portrait is set again on each resume as well as on configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Report the screen view.
		GAAppTracker.getInstance(getApplicationContext()).sendView("/JournalViewController");
	}
	
	@Override
	public void onActivityGroupBackPressed() {
		// The indicator is not kept in a field, so it is looked up again here.
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		if(mIndicator != null){
			// Moves the indicator to the child index stored app-wide, which may have changed while
			// another screen was shown.
			mIndicator.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
		}
		BabyJournalUtils.setRunningActivityBadge(JournalsActivity.this);
		/*
		 * If the number of children is greater than 1, then we set the page
		 * indicator visible, else we remove it
		 */
		if (adapter.getCount() < 2) {
			mIndicator.setVisibility(View.GONE);
		} else {
			mIndicator.setVisibility(View.VISIBLE);
		}
		
	}

}
