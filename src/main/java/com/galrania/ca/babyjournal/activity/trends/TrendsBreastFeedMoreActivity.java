/*
 * Shows the follow-up choices after a breastfeeding entry: add another entry, email this entry,
 * view breastfeeding trends, or read feeding advice. The navigation buttons finish this activity,
 * then switch the tab host and replace the view in JournalsActivityGroup or TrendsActivityGroup
 * through their static fields, which must already exist. The "parent_screen" extra decides which
 * group is unwound and by how much, and "entryId" picks the entry to email.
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
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsBreastFeedMoreActivity  extends TrendsMoreActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		parent_screen_type = this.getIntent().getIntExtra("parent_screen", -1);
		
		entryid = getIntent().getLongExtra("entryId", -1);
		
		Button newentry_but = (Button) this.findViewById(R.id.button_newentry);
		newentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		newentry_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
				// When started from the journal, "manage all" mode trims the journal history to
				// its first screen and clears the flag; otherwise the group steps back twice. Both
				// paths then load BreastfeedingJournalActivity in place.
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL){
					if(BabyJournalApp.isManageAllJournal()){
						while(JournalsActivityGroup.group.history.size()>1)JournalsActivityGroup.group.history.remove(JournalsActivityGroup.group.history.size()-1);
						BabyJournalApp.setManageAllJournal(false);
						View m_v = JournalsActivityGroup.group.getLocalActivityManager().startActivity(
								"JournalsActivity",
								new Intent(JournalsActivityGroup.group,
										BreastfeedingJournalActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						JournalsActivityGroup.group.replaceView(m_v);
					}else{
						if(BabyJournalApp.isReviewScreenFromJournal()){
							BabyJournalApp.setReviewScreenFromJournal(false);
						}
						JournalsActivityGroup.group.back();
						JournalsActivityGroup.group.back();
						View m_v = JournalsActivityGroup.group.getLocalActivityManager().startActivity(
								"JournalsActivity",
								new Intent(JournalsActivityGroup.group,
										BreastfeedingJournalActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						JournalsActivityGroup.group.replaceView(m_v);
						}
				}else{
					// When started from trends, the new entry screen is opened in the journal tab
					// (index 1) instead.
					BabyJournalTabActivity.tabHost.setCurrentTab(1);
					View m_v = JournalsActivityGroup.group.getLocalActivityManager().startActivity(
							"JournalsActivity",
							new Intent(JournalsActivityGroup.group,
									BreastfeedingJournalActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
					JournalsActivityGroup.group.replaceView(m_v);
				}
				
				
			}
			
		});

		
		Button emailentry_but = (Button) this.findViewById(R.id.button_emailentry);
		emailentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		emailentry_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The child comes from the current child index, and the entry is read fresh from
				// storage by entryid, then wrapped in a one-item list for the email text builder.
				Child child = children.get(BabyJournalApp.getCurrentChildIndex());
				
				DataController dataController = new DataController(TrendsBreastFeedMoreActivity.this);
				BreastfeedEntry singleentry = (BreastfeedEntry)dataController.getJournalEntry(entryid);
				ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
				entries.add(singleentry);
				Spanned text = BabyJournalUtils.getEmailText(TrendsBreastFeedMoreActivity.this,entries);
				String subject = BabyJournalUtils.createSubject(TrendsBreastFeedMoreActivity.this,child,R.string.breastfeeding,false);
				BabyJournalUtils.verifyAndSendEmail(TrendsBreastFeedMoreActivity.this,""+subject,text);
					
			}
			
		});
		
		Button trends_but = (Button) this.findViewById(R.id.button_trends);
		trends_but.setBackgroundResource(R.drawable.gray_button_selector);
		trends_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				// From the journal, switch to the trends tab (index 2) and load the breastfeeding
				// trends screen in the trends group.
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL){
					//trends
					BabyJournalTabActivity.tabHost.setCurrentTab(2);
					Intent i = new Intent(TrendsBreastFeedMoreActivity.this,BreastFeedingTrendsActivity.class);
					View m_v = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(
							BreastFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
					TrendsActivityGroup.trends_group.replaceView(m_v);
				}else{
					// "Manage all" mode trims the trends history to its first screen and returns
					// early so the two back() calls below do not run.
					if(BabyJournalApp.isManageAllTrends()){
						// if User click on Manage All, at confirmation box will be clean up all the trends screens and loading Breast Feeding Trends Screen.
						while(TrendsActivityGroup.trends_group.history.size()>1)TrendsActivityGroup.trends_group.history.remove(TrendsActivityGroup.trends_group.history.size()-1);
						BabyJournalApp.setManageAllTrends(false);
						Intent i = new Intent(TrendsBreastFeedMoreActivity.this,BreastFeedingTrendsActivity.class);
						View m_v = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(
								BreastFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
						TrendsActivityGroup.trends_group.replaceView(m_v);
						return;
					}
					
					// Otherwise the trends group steps back twice before loading the breastfeeding
					// trends screen in place.
					TrendsActivityGroup.trends_group.back();
					TrendsActivityGroup.trends_group.back();
					Intent i = new Intent(TrendsBreastFeedMoreActivity.this,BreastFeedingTrendsActivity.class);
					View m_v = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(
							BreastFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
					TrendsActivityGroup.trends_group.replaceView(m_v);
				}
				
			}
			
		});

		Button advice_but = (Button) this.findViewById(R.id.button_advice);
		advice_but.setBackgroundResource(R.drawable.gray_button_selector);
		advice_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Switches to tab 3 and starts the advice screen from this activity, passing the
				// feeding raw resource as "fileID".
				finish();
				BabyJournalTabActivity.tabHost.setCurrentTab(3);
				Intent i = new Intent(TrendsBreastFeedMoreActivity.this,AdviceDetailActivity.class);
				i.putExtra("fileID", R.raw.feeding);
				startActivity(i);				
			}
			
		});
		// Labels for the four actions, set in code rather than in the layout.
		TextView newentry_text=(TextView) this.findViewById(R.id.textview_newentry);
		newentry_text.setText(R.string.trends_review_need_to_add_feeding);
		
		TextView email_text=(TextView) this.findViewById(R.id.textview_emailentry);
		email_text.setText(R.string.trends_review_need_to_share);
		
		TextView trend_text=(TextView) this.findViewById(R.id.textview_trends);
		trend_text.setText(R.string.trends_review_view_all_feeding);
		
		TextView advice_text=(TextView) this.findViewById(R.id.textview_advice);
		advice_text.setText(R.string.trends_review_fussy_eater);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
