/*
 * Shows the diaper journal as a ViewPager with one page per child, built by
 * DiaperJournalPagerAdapter. It opens on the child at BabyJournalApp's current index, keeps every
 * child's page alive, and reports a screen view each time it starts. A radio-button handler toasts
 * the clicked button's id.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.pageindicator.widget.CirclePageIndicator;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class DiaperJournalActivity extends Activity {
    /**
     * Request code of the review screen; an OK result for it finishes this activity.
     */
    public static final int REVIEW_RESULT_CODE = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pageable_layout);

        // Create an adapter that provides one page per child.
        DiaperJournalPagerAdapter adapter = new DiaperJournalPagerAdapter(this);
        // Set up the ViewPager, attaching the adapter.
        ViewPager myPager = (ViewPager) findViewById(R.id.childPager);
        myPager.setAdapter(adapter);

        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(myPager);
        myPager.setCurrentItem(BabyJournalApp.getCurrentChildIndex());
        // An offscreen limit equal to the page count keeps every page once built, so a page's
        // state survives paging away and back.
        myPager.setOffscreenPageLimit(adapter.getCount());

        // With zero or one child, the indicator is removed with GONE and takes no space.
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
        // A cancelled review, or a result for another request code, keeps this screen open.
        if (resultCode == RESULT_OK && requestCode == REVIEW_RESULT_CODE)
            finish();
    }

    /**
     * Casts the clicked view to RadioButton, so it must be attached only to radio buttons. The
     * toast shows the view's numeric id, not its label.
     */
    public void onDiaperTypeRadioButtonClick(View view) {
        RadioButton rb = (RadioButton) view;
        // Show which radio button was clicked
        Toast.makeText(this, rb.getId() + " was chosen", Toast.LENGTH_SHORT).show();
    }

    /**
     * onStart runs on every return to the foreground, so the view is reported each time the screen
     * becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Report the screen view.
        GAAppTracker.getInstance(getApplicationContext()).sendView("/DiaperChangeViewController");
    }
}
