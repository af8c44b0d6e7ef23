/*
 * Builds the app's five-tab main screen and keeps the journals and trends tabs, whose group
 * classes keep a history, returning to their first screen. onCreate adds the tabs in a fixed
 * order, so the journals and trends indicators are children 1 and 2 of the tab widget. A badge is
 * attached to that widget. Touch and tab-change listeners then reach the groups through their
 * static references, clear each history and restart the group's root activity.
 */
package com.galrania.ca.babyjournal.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.advice.AdviceActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.profile.MyProfileActivity;
import com.galrania.ca.babyjournal.activity.snapshot.SnapshotActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.activity.trends.TrendsGraphViewLandscapActivity;
import com.galrania.ca.babyjournal.tableview.widget.BadgeView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

public class BabyJournalTabActivity extends TabActivity {

	/**
	 * Static, so it can be reached without an instance of this activity; it stays null until
	 * onCreate has run.
	 */
	public static TabHost tabHost = null;
	/**
	 * Shares the lifetime rules of tabHost: null before onCreate, replaced on each onCreate.
	 */
	public static BadgeView badge = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bj_tab_container);

		Resources res = getResources(); // Resource object to get Drawables
		// Must be assigned before any addTab call, since every tab below and the listeners use
		// this static field.
		tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent();
		intent.setClass(this, SnapshotActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("snapshot")
				.setIndicator(getString(R.string.snapshot),
						res.getDrawable(R.drawable.ic_tab_snapshot))
				.setContent(intent);
		// Tabs are added in the order snapshot, journals, trends, advice, myprofile; getChildAt(1)
		// and getChildAt(2) further down depend on this order.
		tabHost.addTab(spec);

		// JournalsActivityGroup

		intent = new Intent().setClass(this, JournalsActivityGroup.class);
		spec = tabHost
				.newTabSpec("journals")
				.setIndicator(getString(R.string.journals),
						res.getDrawable(R.drawable.ic_tab_journal))
				.setContent(intent);
		tabHost.addTab(spec);

		// TrendsActivityGroup

		intent = new Intent().setClass(this, TrendsActivityGroup.class);

		TabHost.TabSpec spec_trends = tabHost
				.newTabSpec("trends")
				.setIndicator(getString(R.string.trends),
						res.getDrawable(R.drawable.ic_tab_trends))
				.setContent(intent);
		tabHost.addTab(spec_trends);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, AdviceActivity.class);

		spec = tabHost
				.newTabSpec("advice")
				.setIndicator(getString(R.string.advice),
						res.getDrawable(R.drawable.ic_tab_advice))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MyProfileActivity.class);
		spec = tabHost
				.newTabSpec("myprofile")
				.setIndicator(getString(R.string.myprofile),
						res.getDrawable(R.drawable.ic_tab_myprofile))
				.setContent(intent);
		tabHost.addTab(spec);

		// Index 0 is the snapshot tab, the first one added.
		tabHost.setCurrentTab(0);

		TabWidget tabs = tabHost.getTabWidget();

		badge = new BadgeView(this, tabs, 1);

		// setting badge property
		badge.setSingleLine(true);
		badge.setBackgroundResource(R.drawable.badge_ifaux);

		// Example: on a density 1.5 screen the badge text size becomes 8 * 1.5 = 12 pixels.
		float scale = getResources().getDisplayMetrics().density;

		// The size is given in raw pixels, so the density factor has to be applied by hand.
		badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8 * scale);

		// Runs only after the badge has been created and styled.
		BabyJournalUtils.setRunningActivityBadge(this);

		// Child 2 is the trends indicator. Tapping it again while it is already selected does not
		// fire onTabChanged, so this listener resets the trends group on every tap.
		tabHost.getTabWidget().getChildAt(2)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						// The reset runs once per tap, on release.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// Both the group and its history can be null, for example before the
							// trends group exists; in that case the tap does nothing extra.
							if (TrendsActivityGroup.trends_group != null
									&& TrendsActivityGroup.trends_group.history != null) {
								TrendsActivityGroup.trends_group.history
										.clear();

								Intent intent = new Intent(
										TrendsActivityGroup.trends_group,
										TrendsActivity.class);
								// FLAG_ACTIVITY_CLEAR_TOP with the fixed id "TrendsActivity"
								// brings back the group's root screen instead of stacking a new
								// copy. Its decor view is then shown in place of the current one.
								Window window = getLocalActivityManager()
										.startActivity(
												"TrendsActivity",
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								final View view = window.getDecorView();
								TrendsActivityGroup.trends_group
										.replaceView(view);
							}
						}
						// Returning false leaves the event unconsumed, so the tab widget still
						// performs its normal tab selection.
						return false;
					}
				});
		// Child 1 is the journals indicator; this works like the trends listener above, restarting
		// JournalsActivity.
		tabHost.getTabWidget().getChildAt(1)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (JournalsActivityGroup.group != null
									&& JournalsActivityGroup.group.history != null) {
								JournalsActivityGroup.group.history.clear();

								Intent intent = new Intent(
										JournalsActivityGroup.group,
										JournalsActivity.class);
								Window window = getLocalActivityManager()
										.startActivity(
												"JournalsActivity",
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								final View view = window.getDecorView();
								JournalsActivityGroup.group.replaceView(view);
							}
						}
						return false;
					}
				});

		// On every tab switch the histories of both groups are cleared, so going back to either
		// tab never resumes a deeper screen. Only the journals and trends branches also restart
		// their root activity.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Leaving for snapshot, advice or myprofile only clears histories; no view is
				// replaced.
				if (tabId.equals("snapshot")) {
					if (TrendsActivityGroup.trends_group != null
							&& TrendsActivityGroup.trends_group.history != null)
						TrendsActivityGroup.trends_group.history.clear();

					if (JournalsActivityGroup.group != null
							&& JournalsActivityGroup.group.history != null)
						JournalsActivityGroup.group.history.clear();
				} else if (tabId.equals("journals")) {
					if (TrendsActivityGroup.trends_group != null
							&& TrendsActivityGroup.trends_group.history != null)
						TrendsActivityGroup.trends_group.history.clear();

					// Restarting here repeats the touch listener's work when the switch came from
					// code rather than a tap, and the same restart happens twice when a tap both
					// changes the tab and hits the listener.
					if (JournalsActivityGroup.group != null
							&& JournalsActivityGroup.group.history != null) {
						JournalsActivityGroup.group.history.clear();

						Intent intent = new Intent(JournalsActivityGroup.group,
								JournalsActivity.class);
						Window window = getLocalActivityManager()
								.startActivity(
										"JournalsActivity",
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						final View view = window.getDecorView();
						JournalsActivityGroup.group.replaceView(view);
						
					}
					
				} else if (tabId.equals("trends")) {
					// The trends group is reset before the landscape flags are checked, so
					// setTheViewOnOrientationChange applies to the fresh root view.
					if (TrendsActivityGroup.trends_group != null
							&& TrendsActivityGroup.trends_group.history != null) {
						TrendsActivityGroup.trends_group.history.clear();

						Intent intent = new Intent(
								TrendsActivityGroup.trends_group,
								TrendsActivity.class);
						Window window = getLocalActivityManager()
								.startActivity("TrendsActivity",
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						final View view = window.getDecorView();
						TrendsActivityGroup.trends_group.replaceView(view);
						
						// When the user arrived from the landscape graph screen, the
						// orientation-specific view is applied once and both landscape flags are
						// cleared, so later tab switches skip this step.
						if(TrendsGraphViewLandscapActivity.isNavigateFromLandscapemode){
							TrendsActivityGroup.trends_group.setTheViewOnOrientationChange(BabyJournalApp.getOrientationchange_screentype());
							TrendsGraphViewLandscapActivity.isGraphPointClickFromLandscapemode=false;
							TrendsGraphViewLandscapActivity.isNavigateFromLandscapemode=false;
						}
					}
					
					
					// The journals history is cleared last, after the trends reset, without
					// restarting its root activity.
					if (JournalsActivityGroup.group != null
							&& JournalsActivityGroup.group.history != null)
						JournalsActivityGroup.group.history.clear();
				} else if (tabId.equals("advice")) {
					if (TrendsActivityGroup.trends_group != null
							&& TrendsActivityGroup.trends_group.history != null)
						TrendsActivityGroup.trends_group.history.clear();

					if (JournalsActivityGroup.group != null
							&& JournalsActivityGroup.group.history != null)
						JournalsActivityGroup.group.history.clear();
				} else if (tabId.equals("myprofile")) {
					if (TrendsActivityGroup.trends_group != null
							&& TrendsActivityGroup.trends_group.history != null)
						TrendsActivityGroup.trends_group.history.clear();

					if (JournalsActivityGroup.group != null
							&& JournalsActivityGroup.group.history != null)
						JournalsActivityGroup.group.history.clear();
				}

			}
		});
	}

	/**
	 * Adds no behaviour beyond the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
