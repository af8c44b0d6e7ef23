/*
 * Shows a swipeable pager of snapshot pages from SnapshotPagerAdapter, with a circle indicator
 * that is hidden when there are fewer than two pages. The adapter and its wiring are rebuilt in
 * onStart and refreshed in onResume, and the pager then moves to the app's current child index.
 */
package com.galrania.ca.babyjournal.activity.snapshot;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class SnapshotActivity extends Activity {

    CirclePageIndicator mIndicator;

    SnapshotPagerAdapter adapter;
    ViewPager myPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pageable_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built on every start, so a return to this activity binds a new adapter to the pager and
        // indicator.
        adapter = new SnapshotPagerAdapter(this);
        // Instantiate a ViewPager
        myPager = (ViewPager)findViewById(R.id.childPager);
        myPager.setAdapter(adapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);

        // With zero pages or one page there is nothing to swipe to, so the dots are hidden.
        if (adapter.getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        // Send to GA
        GAAppTracker.getInstance(getApplicationContext()).sendView("/SnapshotViewController");
    }

    @Override
    protected void onResume() {
        super.onResume();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // onStart runs before onResume, so the adapter is normally set; refreshing picks up data
        // changed while the user was away.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getCount() < 2) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }

        // Uses the myPager set in onStart and jumps to the child index stored app-wide.
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
    }
}
