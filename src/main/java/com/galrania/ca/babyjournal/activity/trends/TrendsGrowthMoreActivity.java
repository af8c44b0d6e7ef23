/*
 * Follow-up screen for a growth entry, offering four actions: add another entry, email this entry,
 * view growth trends, or read milestone advice. It reads "parent_screen" and "entryId" from its
 * intent, and parent_screen decides whether navigation rewinds the journal group or the trends
 * group. Each navigation button finishes this screen first. Depending on flags in BabyJournalApp,
 * it then either trims a group's history to one item and clears the flag, or pops the group twice,
 * before loading the target activity into that group and switching tabs where needed. The email
 * button reloads the stored entry by id, so the entry must already be saved.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.advice.AdviceDetailActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsGrowthMoreActivity extends TrendsMoreActivity{
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras default to -1 when absent. A parent_screen of -1 selects the trends-flow
		// branches below.
		parent_screen_type = this.getIntent().getIntExtra("parent_screen", -1);
		entryid = this.getIntent().getLongExtra("entryId", -1);
		
		final Button newentry_but = (Button) this.findViewById(R.id.button_newentry);
		newentry_but.setBackgroundResource(R.drawable.blue_btn_selector);
		newentry_but.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				finish();

				//from journal tab flow
				if (parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
				{
					// In manage-all mode, the journal group's history is cut down to its first
					// item, the flag is cleared, and the growth journal list replaces the current
					// view.
					if(BabyJournalApp.isManageAllJournal()) {
			    		int currentStack = JournalsActivityGroup.group.history.size();
			    		
			    		// Removing from the end keeps index currentStack-1 valid. The loop stops
			    		// with one item left, and does nothing if the history holds one item or
			    		// none.
			    		while ( currentStack > 1)
			    		{
			    			JournalsActivityGroup.group.history.remove(currentStack-1);
			    			currentStack = JournalsActivityGroup.group.history.size();
			    		}

						BabyJournalApp.setManageAllJournal(false);
						Intent intent = new Intent(JournalsActivityGroup.group,
								GrowthJournalActivity.class)
								.addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View view = JournalsActivityGroup.group
								.getLocalActivityManager()
								.startActivity("JournalsActivity",
										intent).getDecorView();

						JournalsActivityGroup.group.replaceView(view);
			    	} else {
						// The review flag is only cleared here. Both journal paths then pop the
						// journal group twice before loading the growth journal.
						if(BabyJournalApp.isReviewScreenFromJournal()) {//from review tab in journal
							BabyJournalApp.setReviewScreenFromJournal(false);
						}
						JournalsActivityGroup.group.back();
						JournalsActivityGroup.group.back();
						Intent intent = new Intent(JournalsActivityGroup.group,
								GrowthJournalActivity.class)
								.addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View view = JournalsActivityGroup.group
								.getLocalActivityManager()
								.startActivity("JournalsActivity",
										intent).getDecorView();

						JournalsActivityGroup.group.replaceView(view);
			    	}
				} else {//from trends flow
					// From the trends flow, the app switches to tab 1 and loads the growth journal
					// into the journal group, leaving the trends group's history untouched.
					BabyJournalTabActivity.tabHost
							.setCurrentTab(1);
					Intent intent = new Intent(JournalsActivityGroup.group,
							GrowthJournalActivity.class)
							.addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = JournalsActivityGroup.group
							.getLocalActivityManager()
							.startActivity("JournalsActivity",
									intent).getDecorView();

					JournalsActivityGroup.group.replaceView(view);
				}
			}
		});
		
		final Button emailentry_but = (Button) this.findViewById(R.id.button_emailentry);
		emailentry_but.setBackgroundResource(R.drawable.blue_btn_selector);
		emailentry_but.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// The child is picked by the app-wide current index from the inherited children
				// list. The entry is reloaded by entryid, so the email reflects the last saved
				// values.
				Child child = children.get(BabyJournalApp.getCurrentChildIndex());
				DataController dc = new DataController(TrendsGrowthMoreActivity.this);
				GrowthEntry entry = (GrowthEntry) dc.getJournalEntry(entryid);
				// The email helpers take a list, so the single entry is wrapped in a one-element
				// list.
				ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
				entries.add(entry);
				Spanned text = BabyJournalUtils.getEmailText(TrendsGrowthMoreActivity.this, entries);
				String subject = BabyJournalUtils.createSubject(TrendsGrowthMoreActivity.this, child, R.string.growth, false);
				BabyJournalUtils.verifyAndSendEmail(TrendsGrowthMoreActivity.this, ""+subject, text);
			}
		});
		
		final Button trends_but = (Button) this.findViewById(R.id.button_trends);
		trends_but.setBackgroundResource(R.drawable.gray_button_selector);
		trends_but.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {

				finish();
				
				// From the journal flow, only the tab changes to 2, and the trends group loads
				// GrowthTrendsActivity keyed by its class name without trimming its history.
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL) {  //from journal tab flow
					
					BabyJournalTabActivity.tabHost.setCurrentTab(2);	
					
					Intent intent = new Intent(TrendsGrowthMoreActivity.this, GrowthTrendsActivity.class);
					View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
								.startActivity(GrowthTrendsActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
					TrendsActivityGroup.trends_group.replaceView(view);
					
				} else {  //from trend flow
				
					// Uses the same trim-or-pop-twice logic as the new-entry button, applied to
					// the trends group with the manage-all-trends flag.
					if(BabyJournalApp.isManageAllTrends()) {
			    		int currentStack = TrendsActivityGroup.trends_group.history.size();
			    		
			    		while ( currentStack > 1) 
			    		{
			    			TrendsActivityGroup.trends_group.history.remove(currentStack-1);
			    			currentStack = TrendsActivityGroup.trends_group.history.size();
			    		}
							
							BabyJournalApp.setManageAllTrends(false);
							Intent intent = new Intent(TrendsGrowthMoreActivity.this, GrowthTrendsActivity.class);
							View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
										.startActivity(GrowthTrendsActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
										.getDecorView();
							TrendsActivityGroup.trends_group.replaceView(view);
			    	} else {						
							TrendsActivityGroup.trends_group.back();
							TrendsActivityGroup.trends_group.back();
						
							Intent intent = new Intent(TrendsGrowthMoreActivity.this, GrowthTrendsActivity.class);
							View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
									.startActivity(GrowthTrendsActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
									.getDecorView();
							TrendsActivityGroup.trends_group.replaceView(view);
			    	}
				}
			}
		});	
		final Button advice_but = (Button) this.findViewById(R.id.button_advice);
		advice_but.setBackgroundResource(R.drawable.gray_button_selector);
		advice_but.setOnClickListener(new View.OnClickListener() {
			
					public void onClick(View arg0) {
						// Switches to tab 3, then opens the milestones raw resource in
						// AdviceDetailActivity, started from this activity.
						finish();
						BabyJournalTabActivity.tabHost.setCurrentTab(3);
						Intent i = new Intent(TrendsGrowthMoreActivity.this, AdviceDetailActivity.class);
						i.putExtra("fileID", R.raw.milestones);
						startActivity(i);
					}
				});
		((TextView)this.findViewById(R.id.textview_newentry)).setText(R.string.trends_review_need_to_add_growth);
		((TextView)this.findViewById(R.id.textview_emailentry)).setText(R.string.trends_review_need_to_share);
		((TextView)this.findViewById(R.id.textview_trends)).setText(R.string.trends_review_view_all_growth);
		((TextView)this.findViewById(R.id.textview_advice)).setText(R.string.journal_review_milestones);
	}
	protected void onResume() {
		super.onResume();
	}

	
}
