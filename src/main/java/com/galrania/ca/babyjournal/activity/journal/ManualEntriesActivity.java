/*
 * Hosts the manual-entry menu as a swipeable pager with one page per child, built by
 * ManualEntriesPagerAdapter. It opens on the app's current child index, hides the page indicator
 * when there are fewer than two pages, and reports a screen view through GAAppTracker on each
 * start.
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

public class ManualEntriesActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pageable_layout);
        ManualEntriesPagerAdapter adapter = new ManualEntriesPagerAdapter(this);
        ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
        myPager.setAdapter(adapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);
        // Keeps the pager on the child chosen elsewhere. For example, a current index of 1 opens
        // the second child's page.
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
        // With one child the count is 1, below 2, so the dots are hidden.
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

        // Sent from onStart, so it repeats every time the screen becomes visible.
        GAAppTracker.getInstance(getApplicationContext()).sendView("/ManualJournalViewController");

    }

}
