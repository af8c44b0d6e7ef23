/*
 * Shows the follow-up screen after a pumping entry is edited, with four buttons: start a new
 * entry, email this entry, view pumping trends, or read feeding advice. It reads "parent_screen"
 * and "entryId" from the intent. Each navigation button finishes this activity and then rebuilds a
 * screen inside the static journal or trends activity group, switching tabs on the shared tab host
 * where needed. Which group is used depends on whether the journal screen opened this one.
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
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.PumpingJournalActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsPumpingMoreActivity extends TrendsMoreActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, so the trends-side branches run.
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
		entryid = getIntent().getLongExtra("entryId",-1);
		Button newentry_but = (Button)findViewById(R.id.button_newentry);
		newentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		
		
		newentry_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Finishes first, then rebuilds the journal screen inside the journal group.
				finish();
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL){
					// In manage-all mode the group history is cut down to its first element, the
					// flag is cleared, the journal list is shown, and the method returns early.
					if(BabyJournalApp.isManageAllJournal()){
						while(JournalsActivityGroup.group.history.size() > 1)
				        {
							JournalsActivityGroup.group.history.remove(JournalsActivityGroup.group.history.size()-1);
				        }
						BabyJournalApp.setManageAllJournal(false);
						 Intent journalIntent = new Intent(JournalsActivityGroup.group,PumpingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 // The started activity's decor view is swapped into the group with
						 // replaceView, under the fixed id "JournalsActivity".
						 View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity", journalIntent).getDecorView();
						 JournalsActivityGroup.group.replaceView(view);
						return;
					}else if(BabyJournalApp.isReviewScreenFromJournal()){
						// Only the flag is cleared here; navigation continues with the common
						// steps below.
						BabyJournalApp.setReviewScreenFromJournal(false);
					}
					// Two back() calls step the journal group back twice before the journal list
					// is started again.
					JournalsActivityGroup.group.back();
					JournalsActivityGroup.group.back();
					Intent journalIntent = new Intent(JournalsActivityGroup.group,PumpingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity", journalIntent).getDecorView();
					JournalsActivityGroup.group.replaceView(view);
				}else{
					// When reached from trends, the tab at index 1 is selected and the journal
					// list is shown in the journal group.
					BabyJournalTabActivity.tabHost.setCurrentTab(1);
					Intent journalIntent = new Intent(JournalsActivityGroup.group,PumpingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity", journalIntent).getDecorView();
					JournalsActivityGroup.group.replaceView(view);
				}
				
			}
			
		});
		Button emailentry_but = (Button)findViewById(R.id.button_emailentry);
		emailentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		
		
		emailentry_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The current child comes from the inherited children list at the app's current
				// child index.
				Child child = children.get(BabyJournalApp.getCurrentChildIndex());
				
				DataController controller = new DataController(TrendsPumpingMoreActivity.this);
				// The entry is reloaded from storage by id, so the email reflects what the manual
				// entry screen saved before opening this one.
				JournalEntry entry = (PumpingEntry)controller.getJournalEntry(entryid);
				ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
				entries.add(entry);
				// The email body is built from a one-element list holding this entry.
				Spanned body= BabyJournalUtils.getEmailText(TrendsPumpingMoreActivity.this, entries);
				String subject=BabyJournalUtils.createSubject(TrendsPumpingMoreActivity.this, child,R.string.pumping,false);
				BabyJournalUtils.verifyAndSendEmail(TrendsPumpingMoreActivity.this, ""+subject, body);
			
				
			}
			
		});
		Button trends_but = (Button)findViewById(R.id.button_trends);
		trends_but.setBackgroundResource(R.drawable.gray_button_selector);
		
		trends_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL){
					// When reached from the journal, the tab at index 2 is selected and pumping
					// trends are shown in the trends group.
					BabyJournalTabActivity.tabHost.setCurrentTab(2);
					Intent intent = new Intent(TrendsPumpingMoreActivity.this, PumpingTrendsActivity.class);
					View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(PumpingTrendsActivity.class.getName(),intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					TrendsActivityGroup.trends_group.replaceView(view);

				}else{
					
					// Mirrors the journal manage-all case: history is trimmed to one element, the
					// flag is cleared, and trends are shown before returning.
					if(BabyJournalApp.isManageAllTrends()){
						while(TrendsActivityGroup.trends_group.history.size() > 1)
				        {
							TrendsActivityGroup.trends_group.history.remove(TrendsActivityGroup.trends_group.history.size()-1);
				        }
						BabyJournalApp.setManageAllTrends(false);
						Intent intent = new Intent(TrendsPumpingMoreActivity.this, PumpingTrendsActivity.class);
						View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(PumpingTrendsActivity.class.getName(),intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						TrendsActivityGroup.trends_group.replaceView(view);
						
						return;
					}
					// Steps the trends group back twice, then starts the pumping trends screen
					// again.
					TrendsActivityGroup.trends_group.back();
					TrendsActivityGroup.trends_group.back();
					Intent intent = new Intent(TrendsPumpingMoreActivity.this, PumpingTrendsActivity.class);
					View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(PumpingTrendsActivity.class.getName(),intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					TrendsActivityGroup.trends_group.replaceView(view);

				}
			}
			
		});
		Button advice_but = (Button)findViewById(R.id.button_advice);
		advice_but.setBackgroundResource(R.drawable.gray_button_selector);
		
		advice_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				// Selects the tab at index 3 and opens advice detail with the feeding raw resource
				// passed as "fileID".
				BabyJournalTabActivity.tabHost.setCurrentTab(3);
				Intent intent = new Intent(TrendsPumpingMoreActivity.this, AdviceDetailActivity.class);
				intent.putExtra("fileID", R.raw.feeding);
				startActivity(intent);	
			}
			
		});
		
		((TextView)findViewById(R.id.textview_newentry)).setText(R.string.trends_review_need_to_add_pumping);
		((TextView)findViewById(R.id.textview_emailentry)).setText(R.string.trends_review_need_to_share);
		((TextView)findViewById(R.id.textview_trends)).setText(R.string.trends_review_view_all_pumping);
		((TextView)findViewById(R.id.textview_advice)).setText(R.string.trends_review_fussy_eater);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
		
}
