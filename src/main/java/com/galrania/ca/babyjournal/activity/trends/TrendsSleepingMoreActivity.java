/*
 * Shows the review screen after a sleep entry is saved, with buttons for a new entry, e-mail,
 * trends and advice. It reads the parent_screen and entryId extras. The new-entry and trends
 * buttons finish this screen and then rebuild the journal or trends activity group. They either
 * trim that group's history to its first screen, when a manage-all flag is set, or step back
 * twice, before starting the sleeping journal or sleeping trends screen in the group and swapping
 * in its view. The e-mail button reloads the entry by id, and the advice button switches to tab 3
 * and opens the sleeping advice file.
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
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;

/**
 * Review screen for a sleep entry, with buttons for a new entry, e-mail, trends and advice.
 * 
 *
 */
public class TrendsSleepingMoreActivity extends TrendsMoreActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // A missing extra gives -1, so any value other than the journal type takes the trends branches
    // below.
    parent_screen_type = getIntent().getIntExtra("parent_screen", -1);
    // Only the e-mail button uses this id, to reload the saved entry.
    entryid = getIntent().getLongExtra("entryId", -1);

    final Button newentry_but = (Button) findViewById(R.id.button_newentry);
    newentry_but.setBackgroundResource(R.drawable.green_btn_selector);
    
    newentry_but.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // This screen finishes first, and then the journal group is rebuilt.
        finish();
        if (parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL) {
          if (BabyJournalApp.isManageAllJournal()) {
            // Removes entries from the end of the history until only the first remains, so the
            // sleeping journal view replaces everything above it.
            while (JournalsActivityGroup.group.history.size() > 1) {
              JournalsActivityGroup.group.history.remove(JournalsActivityGroup.group.history.size() - 1);
            }
            // Clearing the flag means a later press with this flag unset takes the back-twice
            // branch.
            BabyJournalApp.setManageAllJournal(false);
            View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity", new Intent(JournalsActivityGroup.group,SleepingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            JournalsActivityGroup.group.replaceView(view);
          } else {
            if (BabyJournalApp.isReviewScreenFromJournal()) {
              BabyJournalApp.setReviewScreenFromJournal(false);
            }
            JournalsActivityGroup.group.back();
            JournalsActivityGroup.group.back();
            View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",new Intent(JournalsActivityGroup.group,SleepingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            JournalsActivityGroup.group.replaceView(view);
          }
        } else {
          // From trends, the button switches to tab 1 and shows the sleeping journal without
          // trimming the journal group's history.
          BabyJournalTabActivity.tabHost.setCurrentTab(1);
          View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",new Intent(JournalsActivityGroup.group,SleepingJournalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
          JournalsActivityGroup.group.replaceView(view);
        }
      }
    });
    
    final Button emailentry_but = (Button) findViewById(R.id.button_emailentry);
    emailentry_but.setBackgroundResource(R.drawable.green_btn_selector);
    emailentry_but.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Takes the current child from the children list by the app's current child index, for the
        // e-mail subject.
        Child child = children.get(BabyJournalApp.getCurrentChildIndex());
        // Reloads the entry from the database so the e-mail reflects the saved values; the cast
        // assumes the id belongs to a sleep entry.
        JournalEntry entry = (SleepEntry)new DataController(TrendsSleepingMoreActivity.this).getJournalEntry(entryid);
        ArrayList<JournalEntry> entries = new ArrayList<JournalEntry>();
        entries.add(entry);
        // The e-mail body is built from a list that holds just this one entry.
        Spanned text = BabyJournalUtils.getEmailText(TrendsSleepingMoreActivity.this, entries);
        String subject = BabyJournalUtils.createSubject(TrendsSleepingMoreActivity.this, child, R.string.sleeping,false);
        // Concatenation gives a non-null String even if subject is null.
        BabyJournalUtils.verifyAndSendEmail(TrendsSleepingMoreActivity.this, ""+subject, text);
      }
    });
    
    final Button trends_but = (Button) findViewById(R.id.button_trends);
    trends_but.setBackgroundResource(R.drawable.gray_button_selector);
    trends_but.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
        if (parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL) {
          // From the journal, the button switches to tab 2 and shows sleeping trends without
          // trimming the trends group's history.
          BabyJournalTabActivity.tabHost.setCurrentTab(2);
          Intent i = new Intent(TrendsSleepingMoreActivity.this, SleepingTrendsActivity.class);
          // The class name is the id under which the trends group's local activity manager starts
          // the sleeping trends screen.
          View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(SleepingTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
          TrendsActivityGroup.trends_group.replaceView(view);
        } else {
          if (BabyJournalApp.isManageAllTrends()) {
            // Trims the trends history to its first screen, in the same way as the journal branch
            // of the new-entry button.
            while (TrendsActivityGroup.trends_group.history.size() > 1) {
              TrendsActivityGroup.trends_group.history.remove(TrendsActivityGroup.trends_group.history.size() - 1);
            }
            BabyJournalApp.setManageAllTrends(false);
            Intent i = new Intent(TrendsSleepingMoreActivity.this, SleepingTrendsActivity.class);
            View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(SleepingTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            TrendsActivityGroup.trends_group.replaceView(view);
          } else {
            TrendsActivityGroup.trends_group.back();
            TrendsActivityGroup.trends_group.back();
            Intent i = new Intent(TrendsSleepingMoreActivity.this, SleepingTrendsActivity.class);
            View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(SleepingTrendsActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
            TrendsActivityGroup.trends_group.replaceView(view);
          }
        }
      }
    });
    
    final Button advice_but = (Button) findViewById(R.id.button_advice);
    advice_but.setBackgroundResource(R.drawable.gray_button_selector);
    advice_but.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
        BabyJournalTabActivity.tabHost.setCurrentTab(3);
        Intent i = new Intent(TrendsSleepingMoreActivity.this, AdviceDetailActivity.class);
        // The raw sleeping resource id tells the advice detail screen which content to show.
        i.putExtra("fileID", R.raw.sleeping);
        startActivity(i);
      }
    });
    
    ((TextView)findViewById(R.id.textview_newentry)).setText(R.string.trends_review_need_to_add_sleeping);
    ((TextView)findViewById(R.id.textview_emailentry)).setText(R.string.trends_review_need_to_share);
    ((TextView)findViewById(R.id.textview_trends)).setText(R.string.trends_review_view_all_sleep);
    ((TextView)findViewById(R.id.textview_advice)).setText(R.string.journal_review_not_napping);    
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
