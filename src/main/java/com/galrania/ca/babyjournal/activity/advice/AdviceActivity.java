/*
 * Shows a list of six advice topics and, when one is tapped, maps its row index to a raw resource
 * id and starts AdviceDetailActivity with that id in the "fileID" extra. A separate button opens a
 * link from a string resource through an ACTION_VIEW intent. The screen is kept in portrait in
 * onResume and again when a landscape configuration change arrives. Back switches the shared tab
 * host to its first tab, and onStart reports a screen view each time the activity becomes visible.
 */
package com.galrania.ca.babyjournal.activity.advice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

public class AdviceActivity extends Activity {

    /**
     * Holds this activity so that inner listeners can pass it on; it is assigned in onCreate
     * before any listener can fire.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.bj_advice_activity);

        // Set the Title
        BabyJournalUtils.setTitle(this, R.string.advice_title, null);

        // Build the list of advice topics
        createList();

        // Setup the Similac Button
        Button visitSimilac = (Button)findViewById(R.id.advice_visitSimilac_btn);
        visitSimilac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch in browser
                Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                // The link text comes from a string resource, and ACTION_VIEW lets whichever
                // installed app handles that URI open it.
                myWebLink.setData(Uri.parse(getString(R.string.visit_link)));
                startActivity(myWebLink);
            }
        });
    }

    /**
     * The order of the six addBasicItem calls fixes each topic's row index (feeding 0, sleeping 1,
     * diapers 2, milestone 3, mom tips 4, dad tips 5), and adviceTableViewClickListener depends on
     * that order, so a reorder here needs the same change there; commit is called last, after
     * every row and the listener are in place.
     */
    private void createList() {
        UITableView adviceTableView = (UITableView)findViewById(R.id.adviceTableView);
        adviceTableView.addBasicItem(getString(R.string.advice_feeding));
        adviceTableView.addBasicItem(getString(R.string.advice_sleeping));
        adviceTableView.addBasicItem(getString(R.string.advice_diapers));
        adviceTableView.addBasicItem(getString(R.string.advice_milestone));
        adviceTableView.addBasicItem(getString(R.string.advice_momtips));
        adviceTableView.addBasicItem(getString(R.string.advice_dadtips));

        adviceTableView.setClickListener(new adviceTableViewClickListener());
        adviceTableView.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Force the orientation to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a landscape change triggers a new request; portrait is also requested on every
        // onResume.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it selects tab 0 on the static tabHost of
        // BabyJournalTabActivity.
        BabyJournalTabActivity.tabHost.setCurrentTab(0);
    }

    /**
     * Check the response and open up the detail activity
     */
    private class adviceTableViewClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {

            // Starting from feeding means an index outside 0 to 5 still opens the feeding page;
            // for example, index 3 selects milestones and index 9 keeps feeding.
            int fileID = R.raw.feeding;
            if (index == 0) {
                fileID = R.raw.feeding;
            } else if (index == 1) {
                fileID = R.raw.sleeping;
            } else if (index == 2) {
                fileID = R.raw.diapers;
            } else if (index == 3) {
                fileID = R.raw.milestones;
            } else if (index == 4) {
                fileID = R.raw.mom_tips;
            } else if (index == 5) {
                fileID = R.raw.dad_tips;
            }

            Intent i = new Intent(AdviceActivity.this, AdviceDetailActivity.class);
            // The key "fileID" must match the key that AdviceDetailActivity reads with
            // getIntExtra.
            i.putExtra("fileID", fileID);
            startActivity(i);
        }
    }

    /**
     * The call icon is looked up inside the clicked view, and its alert handler is attached only
     * when this outer onClick runs, so the icon reacts only after its parent view has been clicked
     * once.
     */
    private class CallOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ImageView call_button = (ImageView) v.findViewById(R.id.feedingCallIcon);
            call_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the stored activity context, because inside this nested anonymous
                    // listener "this" is the listener itself.
                    BabyJournalUtils.feedingExpertCallAlert(context);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Send the screen view to Google Analytics
        GAAppTracker.getInstance(getApplicationContext()).sendView("/AdviceViewController");
    }
}
