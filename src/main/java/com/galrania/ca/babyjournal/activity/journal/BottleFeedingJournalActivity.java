/*
 * Lets the user page between children in a ViewPager backed by BottleFeedingJournalPagerAdapter,
 * starting on the current child index held by BabyJournalApp. A circle indicator follows the pager
 * and is hidden when there are fewer than two pages. After the first layout, the indicator's
 * height is handed to the adapter. The activity finishes itself when a result for
 * REVIEW_RESULT_CODE comes back as RESULT_OK.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class BottleFeedingJournalActivity extends Activity {

    /**
     * Request code that onActivityResult matches before it finishes this activity.
     */
    public static final int REVIEW_RESULT_CODE = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pageable_layout);

        // Create the adapter
        final BottleFeedingJournalPagerAdapter adapter = new BottleFeedingJournalPagerAdapter(this);
        ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
        // The adapter must be set before setCurrentItem, because ViewPager ignores a current item
        // while it has no adapter.
        myPager.setAdapter(adapter);

        // Create the indicator
        final CirclePageIndicator mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);

        // Set the default selected page
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());

        // Hide if only one child
        if (adapter.getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        // The dots' height is handed to the adapter once they are laid out, as in the pumping journal.
        mIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call means the height is passed to the
                // adapter only once.
                mIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adapter.setCircleindicator_height(mIndicator.getHeight());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Send the screen view to Google Analytics
        GAAppTracker.getInstance(getApplicationContext()).sendView("/BottlefeedViewController");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code, or RESULT_OK with a different request code, leaves this activity
        // open.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REVIEW_RESULT_CODE)
            {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
