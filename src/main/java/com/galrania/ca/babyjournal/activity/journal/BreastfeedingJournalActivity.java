/*
 * Shows the breastfeeding journal as a ViewPager with one page per child, built by
 * BreastfeedingJournalPagerAdapter. It opens on the child at BabyJournalApp's current index and
 * reports a screen view each time it starts.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class BreastfeedingJournalActivity extends Activity {

    /**
     * Request code of the review screen; an OK result for it finishes this activity.
     */
    public static final int REVIEW_RESULT_CODE = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pageable_layout);


        // Create an adapter that provides one page per child.
        BreastfeedingJournalPagerAdapter adapter = new BreastfeedingJournalPagerAdapter(this);
        // Set up the ViewPager, attaching the adapter.
        ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
        myPager.setAdapter(adapter);

        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());

        // With fewer than two pages (zero or one child), the indicator is removed with GONE, so it
        // takes no space in the layout.
        if (adapter.getCount()<2) {
            mIndicator.setVisibility(View.GONE);
        } else
            mIndicator.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must pass. A cancelled review, or a result for any other request code, keeps
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == REVIEW_RESULT_CODE)
            finish();
    }

    /**
     * onStart runs on every return to the foreground, so the view is reported each time the screen
     * becomes visible, not once per creation.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Report the screen view.
        GAAppTracker.getInstance(getApplicationContext()).sendView("/BreastfeedViewController");
    }
}
