/*
 * Hosts the journal tab's screens as a stack of decor views inside one ActivityGroup. A static
 * reference to the group lets child screens push views through replaceView. back pops views and
 * switches to the first tab once the stack is empty. Child screens register listeners that receive
 * activity results and back-press notifications, and on back press these run in a fixed order
 * before the stack is popped.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.OnBackPressedListener;
import com.galrania.ca.babyjournal.activity.trends.TrendsDeleteEntryListener;
import com.galrania.ca.babyjournal.activity.trends.TrendsManulEntryInterface;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;

import java.util.ArrayList;

public class JournalsActivityGroup extends ActivityGroup {
	/**
	 * Set in onCreate and null before that; the most recently created group replaces any earlier
	 * one.
	 */
	public static JournalsActivityGroup group;
	/**
	 * Views in push order; the last one is the one shown.
	 */
	public ArrayList<View> history;
	public OnBackPressedListener mBackPressedListener;
	public TrendsDeleteEntryListener mDeleteEntryListener;
	TrendsManulEntryInterface mlistener;
	public  UpdateManageAllListener updateManageAllListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<View>();

		// Assigned before JournalsActivity is started, because its onCreate registers itself
		// through this reference.
		group = this;

		View view = getLocalActivityManager()
				.startActivity("JournalsActivity",
						new Intent(this, JournalsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		// The root screen goes onto the stack first, so back() has a bottom entry to return to.
		this.replaceView(view);
		setContentView(view);
	}
	 
	@Override
	protected void onResume() {

		// Clears the app-wide manage-all flag each time the tab resumes.
		BabyJournalApp.setManageAllJournal(false);
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	public void back() {

		if (history.size() > 0) {
			
			// A review screen opened from the journal is dropped together with its parent
			if(history.size()==3 && BabyJournalApp.isReviewScreenFromJournal())
			{
				history.remove(history.size() - 1);
				BabyJournalApp.setReviewScreenFromJournal(false);
				}
			
			
			history.remove(history.size() - 1);
			if (history.size() > 0) {
				setContentView(history.get(history.size() - 1));
			} else {
				// Once the last view has been removed, the tab host switches to its first tab.
				BabyJournalTabActivity.tabHost.setCurrentTab(0);
			}
			
		} else {
			BabyJournalTabActivity.tabHost.setCurrentTab(0);
		}
	}

	public void setOnActivityResultListener( TrendsManulEntryInterface trendsManulEntryInterface) {

		mlistener = trendsManulEntryInterface;

	}
	
	public void setOnDeleteEntryListener( TrendsDeleteEntryListener trendsdeleteentrylistener) {

		mDeleteEntryListener = trendsdeleteentrylistener;

	}

	public void setOnBackPressedListener( OnBackPressedListener onBackPressedListener ) {

		mBackPressedListener = onBackPressedListener;

	}
	
	public void setUpdateManageAllListener(UpdateManageAllListener updateManageAllListener){
		this.updateManageAllListener = updateManageAllListener;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Results are forwarded only when a manual entry listener is registered.
		if(mlistener!=null){
			
			mlistener.onActivityResultForManualEntry( requestCode, data );
		}
	}
	
	@Override
	public void onBackPressed(){
		// Order on back press: delete listener, manage-all listener, back-press listener, then the
		// pop. None of the listeners is cleared after it fires, so each runs again on every later
		// back press until it is replaced.
		if(mDeleteEntryListener!=null){
			mDeleteEntryListener.onDeleteEntry();
		}
		if(updateManageAllListener!=null){
			updateManageAllListener.onUpdateManageAll();
		}
		if(mBackPressedListener!=null){
			mBackPressedListener.onActivityGroupBackPressed();

		}
		group.back();
	}

}
