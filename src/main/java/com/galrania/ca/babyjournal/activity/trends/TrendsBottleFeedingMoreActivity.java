/*
 * Offers follow-up actions for a saved bottle-feeding entry: start another entry in the journal,
 * email this entry, view bottle-feeding trends, or open feeding advice. The entry id and the
 * parent screen type come from the intent, and the parent type decides which tab and which
 * activity group receive the next screen. The navigation buttons finish this activity first. They
 * then switch tabs, or step back through or trim the group's history, and load the target
 * activity's decor view into the group with replaceView. Manage-all flags in BabyJournalApp choose
 * a history trim instead of two back() steps, and each flag is cleared once it is used.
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
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

public class TrendsBottleFeedingMoreActivity extends TrendsMoreActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The default -1 never matches the journal type, so a missing extra sends the buttons down
		// the trends-side paths.
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
		// Only the email button uses this id, to reload the entry from storage.
		entryid = getIntent().getLongExtra("entryId", -1);
		
		Button newentry_but = (Button)findViewById(R.id.button_newentry);
		newentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		newentry_but.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				TrendsBottleFeedingMoreActivity.this.finish();
				// 101 means the screen was opened from the journal tab
				if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
				{
					// In manage-all mode the journal history is cut down to its first element
					// (three entries become one), and the flag is cleared so the next visit takes
					// the normal path.
					if(BabyJournalApp.isManageAllJournal() )
			        {
			        	while(JournalsActivityGroup.group.history.size() > 1)
			        		JournalsActivityGroup.group.history.remove(JournalsActivityGroup.group.history.size() - 1);
			        	BabyJournalApp.setManageAllJournal(false);

				        View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",
                                new Intent(JournalsActivityGroup.group, BottleFeedingJournalActivity.class)
				                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
                        JournalsActivityGroup.group.replaceView(view);
			        	// Returning here skips the two back() steps used by the normal path.
			        	return;
			        }
			        if(BabyJournalApp.isReviewScreenFromJournal())
			        	BabyJournalApp.setReviewScreenFromJournal(false);
			        
					// The two calls step the journal group back two places in its history before
					// the journal view is loaded.
					JournalsActivityGroup.group.back();
					JournalsActivityGroup.group.back();
					
					View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",
                            new Intent(JournalsActivityGroup.group, BottleFeedingJournalActivity.class)
			                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
                    JournalsActivityGroup.group.replaceView(view);
				}
				else
				{
					// The tab is switched first, and then the bottle-feeding journal is loaded
					// into the journal group.
					BabyJournalTabActivity.tabHost.setCurrentTab(1);
					
					View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",
                            new Intent(JournalsActivityGroup.group, BottleFeedingJournalActivity.class)
			                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
                    JournalsActivityGroup.group.replaceView(view);
				}

				
			}

		});
		Button emailentry_but = (Button)findViewById(R.id.button_emailentry);
		emailentry_but.setBackgroundResource(R.drawable.orange_btn_selector);
		emailentry_but.setOnClickListener(new View.OnClickListener()
		{		
			public void onClick(View v)
			{
		    	//Send the email of the current journal entry
		    	Child child = children.get(BabyJournalApp.getCurrentChildIndex());
		    
	            DataController datacontroller = new DataController(TrendsBottleFeedingMoreActivity.this);
	            // Reloads from storage so that the email reflects the last save; the cast requires
	            // a bottle-feeding entry.
	            JournalEntry entry = (BottleFeedingEntry) datacontroller.getJournalEntry(entryid);
		    	ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
		    	// The email text is built from a list, so the single entry is wrapped in one.
		    	entries.add(entry);
		    	Spanned text = BabyJournalUtils.getEmailText(TrendsBottleFeedingMoreActivity.this, entries);
                String subject = BabyJournalUtils.createSubject(TrendsBottleFeedingMoreActivity.this, child, R.string.bottlefeeding, false);
		    	BabyJournalUtils.verifyAndSendEmail(TrendsBottleFeedingMoreActivity.this, ""+subject, text);		
		    	
		    }
		});

		Button trends_but = (Button)findViewById(R.id.button_trends);
		trends_but.setBackgroundResource(R.drawable.gray_button_selector);
		trends_but.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				    TrendsBottleFeedingMoreActivity.this.finish();
				    // When opened from the journal, tab 2 is selected and the trends view is
				    // loaded without touching the trends history.
				    if(parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL)
					{
					  
	    			    BabyJournalTabActivity.tabHost.setCurrentTab(2);
					    
					    Intent i = new Intent(TrendsBottleFeedingMoreActivity.this, BottleFeedingTrendsActivity.class);
						
						View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
							.startActivity(BottleFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
						TrendsActivityGroup.trends_group.replaceView(view);	
						
					}
					else
					{
						if(BabyJournalApp.isManageAllTrends() )
				        {
				        	// Same trim as the journal branch: the history is reduced to its first
				        	// element and the flag is reset before the trends view is loaded.
				        	while(TrendsActivityGroup.trends_group.history.size()>1)
				        		TrendsActivityGroup.trends_group.history.remove(TrendsActivityGroup.trends_group.history.size()-1);
				        	BabyJournalApp.setManageAllTrends(false);
				        	Intent i = new Intent(TrendsBottleFeedingMoreActivity.this, BottleFeedingTrendsActivity.class);
							
							View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
								.startActivity(BottleFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
							TrendsActivityGroup.trends_group.replaceView(view);
				        	
				        	return;
				        }
				        
						// Steps the trends group back two places in its history before the trends
						// view is loaded again.
						TrendsActivityGroup.trends_group.back();
						TrendsActivityGroup.trends_group.back();
						
						Intent i = new Intent(TrendsBottleFeedingMoreActivity.this, BottleFeedingTrendsActivity.class);
						
						View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
							.startActivity(BottleFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView();
						TrendsActivityGroup.trends_group.replaceView(view);
						       
					}
					
					
			}
		});
		
		Button advice_but = (Button)findViewById(R.id.button_advice);
		advice_but.setBackgroundResource(R.drawable.gray_button_selector);
		advice_but.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				
				TrendsBottleFeedingMoreActivity.this.finish();

				// Tab 3 is selected before the advice screen is started.
				BabyJournalTabActivity.tabHost.setCurrentTab(3);
		        
		        Intent i = new Intent(TrendsBottleFeedingMoreActivity.this, AdviceDetailActivity.class);
			    // Tells the advice screen which raw resource to show.
			    i.putExtra("fileID", R.raw.feeding);
			    startActivity(i);
			    
			}
		});
		
		
		// Sets the captions beside the four buttons.
		TextView txt=(TextView)findViewById(R.id.textview_newentry);
		txt.setText(R.string.trends_review_need_to_add_feeding);
		TextView txt1=(TextView)findViewById(R.id.textview_emailentry);
		txt1.setText(R.string.trends_review_need_to_share);
		TextView txt2=(TextView)findViewById(R.id.textview_trends);
		txt2.setText(R.string.trends_review_view_all_feeding);
		TextView txt3=(TextView)findViewById(R.id.textview_advice);
		txt3.setText(R.string.trends_review_fussy_eater);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
