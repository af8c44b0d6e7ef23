/*
 * Serves the follow-up screen shown after a diaper change entry, which offers four actions: add
 * another diaper entry, email this entry, open diaper trends, or open an external diaper guide in
 * a browser. The journal and trends buttons close this activity and then rebuild a screen inside
 * JournalsActivityGroup or TrendsActivityGroup. Both depend on parent_screen_type to choose the
 * path, and on the app-wide "manage all" and "review from journal" flags, which they clear once
 * they have been used. The email button reloads the entry by entryid through DataController and
 * passes a one-item list to the shared email helpers.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsDiaperChangeMoreActivity  extends TrendsMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both values come from the launching intent and fall back to -1 when the extra is
		// missing. With -1, parent_screen_type takes the non-journal branches, and entryid selects
		// no known entry.
		parent_screen_type  =  getIntent().getIntExtra("parent_screen",-1);
		entryid = getIntent().getLongExtra("entryId", -1);

		//get new entry button on click
		Button newentry_but = (Button)findViewById(R.id.button_newentry);
		newentry_but.setBackgroundResource(R.drawable.yellow_btn_selector);
		newentry_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The activity finishes first, and then the group's history is rewritten. That way
				// this screen does not remain in the stack beneath the journal screen that
				// replaces it.
				finish();
				if(parent_screen_type==Constants.PARENT_SCREEN_TYPE_JOURNAL){
					// In manage-all mode the journal group's history is cut down to its first
					// entry, so the new diaper journal sits directly on the group's root. The flag
					// is cleared so a later visit takes the normal path.
					if (BabyJournalApp.isManageAllJournal()) {
						while(JournalsActivityGroup.group.history.size()>1)
							JournalsActivityGroup.group.history.remove((JournalsActivityGroup.group.history.size() - 1));
						BabyJournalApp.setManageAllJournal(false);


						 View view = JournalsActivityGroup.group
				                    .getLocalActivityManager()
				                    .startActivity(
				                            "JournalsActivity",
				                            new Intent(JournalsActivityGroup.group,
				                                    DiaperJournalActivity.class)
				                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				                    .getDecorView();

				             JournalsActivityGroup.group.replaceView(view);
					}else{
						// Normal journal path: the review-from-journal flag is cleared, and two
						// steps are popped from the group before the diaper journal is started
						// again. The double back() assumes at least two screens sit above the
						// target.
						if(BabyJournalApp.isReviewScreenFromJournal())
							BabyJournalApp.setReviewScreenFromJournal(false);

				JournalsActivityGroup.group.back();
				JournalsActivityGroup.group.back();


				 // The "JournalsActivity" id is reused with FLAG_ACTIVITY_CLEAR_TOP, so the
				 // LocalActivityManager reuses that slot rather than stacking a new one.
				 // replaceView then puts its decor view in the group.
				 View view = JournalsActivityGroup.group
		                    .getLocalActivityManager()
		                    .startActivity(
		                            "JournalsActivity",
		                            new Intent(JournalsActivityGroup.group,
		                                    DiaperJournalActivity.class)
		                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		                    .getDecorView();

		             JournalsActivityGroup.group.replaceView(view);

}
				}else{

					// Opened from trends: the tab host is switched to index 1 before the diaper
					// journal is loaded into JournalsActivityGroup, so the new screen appears on
					// the tab that is now shown.
					BabyJournalTabActivity.tabHost.setCurrentTab(1);
					View view = JournalsActivityGroup.group
		                    .getLocalActivityManager()
		                    .startActivity(
		                            "JournalsActivity",
		                            new Intent(JournalsActivityGroup.group,
		                                    DiaperJournalActivity.class)
		                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		                    .getDecorView();

		             JournalsActivityGroup.group.replaceView(view);
				}

			}
		});

		//get emailentry button on click handler
		Button emailentry_but = (Button)findViewById(R.id.button_emailentry);
		emailentry_but.setBackgroundResource(R.drawable.yellow_btn_selector);
		emailentry_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The child list is inherited from the base activity, and the current index comes
				// from BabyJournalApp. The list must have an entry at that index, or get() throws.
				Child child = children.get(BabyJournalApp.getCurrentChildIndex());
				//to perform database operation
				DataController dc = new DataController(TrendsDiaperChangeMoreActivity.this);
				// The cast requires the entry stored under entryid to be a DiaperEntry. It is
				// wrapped in a list because getEmailText formats a list of entries.
				JournalEntry entry = (DiaperEntry)dc.getJournalEntry(entryid);
				ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
				entries.add(entry);
				Spanned text = BabyJournalUtils.getEmailText(TrendsDiaperChangeMoreActivity.this, entries);
				String subject = BabyJournalUtils.createSubject(TrendsDiaperChangeMoreActivity.this, child, R.string.diaperchange, false);
				BabyJournalUtils.verifyAndSendEmail(TrendsDiaperChangeMoreActivity.this,""+subject, text);
			}
		});

		//on review trends button
		Button trends_but = (Button)findViewById(R.id.button_trends);
		trends_but.setBackgroundResource(R.drawable.gray_button_selector);
		trends_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				// Opened from a journal: the app switches to tab 2 and loads the diaper trends
				// screen into the trends group. It uses the class name as the activity id, so
				// repeat visits reuse the same slot.
				if(parent_screen_type==Constants.PARENT_SCREEN_TYPE_JOURNAL){

					BabyJournalTabActivity.tabHost.setCurrentTab(2);
		            Intent i = new Intent(TrendsDiaperChangeMoreActivity.this, DiaperChangeTrendsActivity.class);
		            View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(DiaperChangeTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ).getDecorView();
		            TrendsActivityGroup.trends_group.replaceView(view);

				}else{

					// Opened from trends in manage-all mode: the trends history is trimmed to its
					// root entry and the flag is cleared, just like the journal branch above.
					if(BabyJournalApp.isManageAllTrends()){

						while(TrendsActivityGroup.trends_group.history.size()>1)
							TrendsActivityGroup.trends_group.history.remove((TrendsActivityGroup.trends_group.history.size()-1));
						BabyJournalApp.setManageAllTrends(false);

						Intent i = new Intent(TrendsDiaperChangeMoreActivity.this, DiaperChangeTrendsActivity.class);
			            View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(DiaperChangeTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ).getDecorView();
			            TrendsActivityGroup.trends_group.replaceView(view);
					}
			else {	TrendsActivityGroup.trends_group.back();
	            	// Otherwise two trends screens are popped before the diaper trends screen is
	            	// started again with CLEAR_TOP.
	            	TrendsActivityGroup.trends_group.back();
	            	Intent i = new Intent(TrendsDiaperChangeMoreActivity.this, DiaperChangeTrendsActivity.class);
	                View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(DiaperChangeTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ).getDecorView();
	                TrendsActivityGroup.trends_group.replaceView(view);
			}
				}
			}
		});

		Button advice_but = (Button)findViewById(R.id.button_advice);
		advice_but.setText(R.string.diaper_decoder);
		advice_but.setBackgroundResource(R.drawable.gray_button_selector);
		advice_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
				// The guide URL comes from a string resource and opens with ACTION_VIEW, so any
				// app that handles that URI can show it.
				myWebLink.setData(Uri.parse(getString(R.string.diaper_decoder_link)));
				startActivity(myWebLink);
			}
		});

		//get dynamic text
		TextView textview_newentry = (TextView)findViewById(R.id.textview_newentry);
		textview_newentry.setText(R.string.trends_review_need_to_add_diaperchange);
		TextView textview_emailentry = (TextView)findViewById(R.id.textview_emailentry);
		textview_emailentry.setText(R.string.trends_review_need_to_share);
		TextView textview_trends = (TextView)findViewById(R.id.textview_trends);
		textview_trends.setText(R.string.journal_review_on_top_of_the_stink);
		TextView textview_advice = (TextView)findViewById(R.id.textview_advice);
		textview_advice.setText(R.string.journal_review_straight_poop);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
