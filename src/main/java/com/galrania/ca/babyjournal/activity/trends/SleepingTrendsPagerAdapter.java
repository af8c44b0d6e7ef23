/*
 * Builds the sleep page of the trends pager: a range drop-down, a graph, action buttons, a summary
 * block and a table of entries grouped by day. Picking a range reloads the adapter's shared
 * journalentry and startdate fields in setUpGraphView, and then the button, summary and table
 * builders read them, so that order matters. Taps on graph points, table rows and buttons open
 * other screens inside the trends or journals activity groups, and the orientation is set to
 * portrait first. The adapter also reacts to deletions by rebuilding every page and to
 * configuration changes by opening the landscape graph screen.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

/**
 * Sleep-specific page logic on top of TrendsGraphTableViewPagerAdapter, which supplies the shared
 * context, children, selectedrange, selectedrange_index, journalentry, startdate, measurement and
 * uiview_int_index members used here.
 */
public class SleepingTrendsPagerAdapter extends
		TrendsGraphTableViewPagerAdapter implements TrendsDeleteEntryListener,
		ConfigurationChangeListener,CustomGraphPointClickListener {

	protected SleepingTrendsPagerAdapter(Context context) {
		super(context);
		// Registers with the static trends activity group so that onDeleteEntry and
		// onConfigurationChangedInTrends are called back on this adapter.
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);
	}

	@Override
	protected void setupView(final View view, final Child child) {
		// The parent sets up the page first; this override adds the title and the range drop-down
		// but fills no graph, buttons, summary or table itself, because those are built in the
		// spinner's selection callback.
		super.setupView(view, child);
		BabyJournalUtils.setTitle(view, R.string.sleeping, child);

		setUpGraphViewDropDown(view, child);

	}

	private void setUpGraphViewDropDown(final View view, final Child child) {

		 // The visible drop-down is a plain layout with a title and an indicator; the real Spinner
		 // added below is invisible and only supplies the choice list.
		 final RelativeLayout dropdownlayout = (RelativeLayout) view.findViewById(R.id.dropdown);
		 final TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
		 final ImageView imageview = (ImageView) dropdownlayout.findViewById(R.id.dropdown_indicator);
		 imageview.setBackgroundResource(R.drawable.green_dropdown_indicator_selector);
		 
		 dropdowntitle.setText(selectedrange);
		 

		 // Positions in this array become selectedrange_index, which setUpGraphView passes to the
		 // date, label and axis helpers, so the order of these four labels has to match those
		 // helpers.
		 String[] dropdown = { context.getString(R.string.today) + " " + BabyJournalUtils.shortStringFromDate(new Date()),context.getString(R.string.thisweek), context.getString(R.string.thismonth), context.getString(R.string.past3month)};
		 
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, dropdown);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 // The spinner is built with the trends group activity as its context rather than the
		 // adapter's context.
		 final Spinner range_spinner = new Spinner(TrendsActivityGroup.trends_group);
		 range_spinner.setAdapter(adapter);
		 // A rebuilt page keeps the range chosen before.
		 range_spinner.setSelection(selectedrange_index);
		 range_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			        // Runs on each range selection: it stores both the label and the index,
			        // because the label feeds the title and the index drives the data queries.
			        public void onItemSelected(AdapterView<?> parent, View v, int selected_position, long id) {
			        	TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
			            selectedrange = range_spinner.getItemAtPosition(selected_position).toString();
			            selectedrange_index = selected_position;
			            dropdowntitle.setText(selectedrange);
			            
			            // setUpGraphView must run first because it reloads the journalentry and
			            // startdate fields that the three builders after it read.
			            setUpGraphView(view, child);
						setupButtonView(view, child);
						setupFeedingEntriesView(view, child);
						setupFeedingTableData(view, child);
			            
			        }
			        public void onNothingSelected(AdapterView<?> parent) {
			        	
			        }
			    });
		 range_spinner.setVisibility(View.INVISIBLE);
		 range_spinner.setPrompt(context.getString(R.string.range));
		 
		 dropdownlayout.addView(range_spinner);
		 // A tap anywhere on the drop-down layout opens the hidden spinner's choice list.
		 dropdownlayout.setOnClickListener(new OnClickListener(){
			 public void onClick(View v){
				 range_spinner.performClick();
			 }
		 });
	}

	private void setUpGraphView(final View view, final Child child) {
		// The range start is worked out from the selected range index, and the end is the current
		// time.
		startdate = BabyJournalUtils.getPastDateString(selectedrange_index);
		Date enddate = new Date();
		String enddate_str = BabyJournalUtils.stringFromDate(enddate);
		// For the Today range the end bound uses the short date string instead of the full
		// date-and-time string.
		if(selectedrange_index == Constants.GRAPH_INPUT_TODAY){
			enddate_str = BabyJournalUtils.shortStringFromDate(enddate);
		}
		// Overwrites the shared journalentry field with this child's sleep entries for the range;
		// the later builders and the table click listener all read the result.
		journalentry = new DataController(
				context).getJournalEntries(child,
				JournalEntry.JournalType.SLEEP, startdate, enddate_str,selectedrange_index);
		// The sort also places entries of the same day next to each other, which the per-day merge
		// in the else branch depends on.
		journalentry = BabyJournalUtils.getSortedList(journalentry, true);

		// Today plots each entry as its own point so that points can be tapped to edit; longer
		// ranges plot one summed point per day.
		if(selectedrange_index == Constants.GRAPH_INPUT_TODAY){
			int[] verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry, child,
					JournalEntry.JournalType.SLEEP, measurement, 100,selectedrange_index);
			String[] vertical_text_string = new String[verticaly_text.length];
			
			for (int i = 0; i < verticaly_text.length; i++) {
				// The integer division happens before the float conversion, so hours holds whole
				// hours only and minute holds the remaining fraction of an hour, e.g. 150 gives 2
				// and 0.5 and the label shows 2.5, while 45 gives 0 and 0.75.
				float hours = verticaly_text[i] / 60;
				float minute = (float) verticaly_text[i] % 60;
				minute = minute / 60;
				if (hours == 0) {
					vertical_text_string[i] = BabyJournalUtils
							.decimalFormatString(context, minute);
				} else {
					vertical_text_string[i] = BabyJournalUtils
							.decimalFormatString(context, hours + minute);
				}
			}

			float circlepointarray[][] = BabyJournalUtils.getCirclePointArray(journalentry,startdate, JournalEntry.JournalType.SLEEP, measurement, 100);
			
			int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);
			String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);

			// Entry ids are passed alongside the point array so that a tapped point can report its
			// entry to onGraphPointClick.
			long[] entryid_array = BabyJournalUtils.getEntryIdArray(journalentry);
			 CustomGraphView graphview  = (CustomGraphView) view.findViewById(R.id.graphview);
			 graphview.setCircleclicklistener(this);
			 graphview.setEntryid_array(entryid_array);
			 graphview.setHorizentalx_text(horizentalx_text);
			 graphview.setHorizentalx_text_string(horizentalx_text_string);
			 graphview.setVerticaly_text_string(vertical_text_string);
			 graphview.setVerticaly_text(verticaly_text);
			 graphview.setCirclepointarray(circlepointarray);
			 graphview.setCircle_color(ColorConstant.GREENGRAPHLINECOLOR);
			 graphview.setVertcalHeadertext(context.getString(R.string.hourscap));
			 Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(),R.drawable.trends_sleep_graph_point);
			
			// Screen density is handed to the graph view together with the bitmaps; the graph
			// redraws with the new data on invalidate.
			float density = view.getResources().getDisplayMetrics().density;
			 graphview.setDensity(density);
			 graphview.setPointcircle_bitmap(circlebitmap);
			 Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
			 graphview.setLabel_bitmap(backgroundy);
			 graphview.invalidate();
		}else{
			// combine entry for same day
			String prevDate = "";
			// Merges runs of entries that share a short date string into one new SleepEntry whose
			// start time is that of the run's first entry and whose duration is the run's total;
			// two entries of 3600 and 1800 on the same day become one entry of 5400.
			String currentEntryDate;
			SleepEntry entry;
			SleepEntry dateWiseJournalEntry = null;
			ArrayList<JournalEntry> dateWiseJournalEntries = new ArrayList<JournalEntry>();
			for (int i = 0; i < journalentry.size(); i++) {
				entry = (SleepEntry) journalentry.get(i);
				currentEntryDate = BabyJournalUtils.shortStringFromDate(entry.getStartTime());
				// A new group starts on the first entry or whenever the date string changes, and
				// the finished group is stored first.
				if(TextUtils.isEmpty(prevDate) || !prevDate.equals(currentEntryDate)) {
					if(dateWiseJournalEntry != null) {
						dateWiseJournalEntries.add(dateWiseJournalEntry);
					}
					dateWiseJournalEntry = new SleepEntry(child);
					prevDate = currentEntryDate;
					dateWiseJournalEntry.setStartTime(entry.getStartTime());
				}
				
				dateWiseJournalEntry.setDuration(dateWiseJournalEntry.getDuration() + entry.getDuration());
				
				// The last group is stored on the final pass because no later date change would
				// store it; an empty range leaves dateWiseJournalEntries empty.
				if(i == journalentry.size() - 1 && dateWiseJournalEntry != null) {
					dateWiseJournalEntries.add(dateWiseJournalEntry);
				}
			}
			
			int[] verticaly_text = BabyJournalUtils.getGraphYLabel(
					dateWiseJournalEntries, child,
					JournalEntry.JournalType.SLEEP, measurement, 100,
					selectedrange_index);
			String[] vertical_text_string = new String[verticaly_text.length];
			
			for (int i = 0; i < verticaly_text.length; i++) {
				float hours = verticaly_text[i] / 60;
				float minute = (float) verticaly_text[i] % 60;
				minute = minute / 60;
				if (hours == 0) {
					vertical_text_string[i] = BabyJournalUtils
							.decimalFormatString(context, minute);
				} else {
					vertical_text_string[i] = BabyJournalUtils
							.decimalFormatString(context, hours + minute);
				}
			}

			float circlepointarray[][] = BabyJournalUtils.getCirclePointArray(
					dateWiseJournalEntries, startdate,
					JournalEntry.JournalType.SLEEP, measurement, 100);

			int[] horizentalx_text = BabyJournalUtils
					.getHorizentalArray(selectedrange_index);
			String[] horizentalx_text_string = BabyJournalUtils
					.getPastDateFromToday(selectedrange_index);
		
			 CustomGraphView graphview  = (CustomGraphView) view.findViewById(R.id.graphview);
			 // A merged day point stands for several entries and carries no stored entry id, so
			 // point taps are switched off and no id array is set for these ranges.
			 graphview.setCircleclicklistener(null);
			 graphview.setHorizentalx_text(horizentalx_text);
			 graphview.setHorizentalx_text_string(horizentalx_text_string);
			 graphview.setVerticaly_text_string(vertical_text_string);
			 graphview.setVerticaly_text(verticaly_text);
			 graphview.setCirclepointarray(circlepointarray);
			 graphview.setCircle_color(ColorConstant.GREENGRAPHLINECOLOR);
			 graphview.setVertcalHeadertext(context.getString(R.string.hourscap));
			 Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(),R.drawable.trends_sleep_graph_point);
			
			float density = view.getResources().getDisplayMetrics().density;
			 graphview.setDensity(density);
			 graphview.setPointcircle_bitmap(circlebitmap);
			 Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
			 graphview.setLabel_bitmap(backgroundy);
			 graphview.invalidate();		
		}

	}

	private void setupButtonView(final View view, final Child child) {
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;
		Button emailentry_btn = (Button) view.findViewById(R.id.emailentry_btn);
		// Emailing is disabled when the selected range has no entries; the same rule applies to the
		// averages and table email buttons below.
		if (journalentry.isEmpty()) {
			emailentry_btn.setEnabled(false);
			emailentry_btn.setBackgroundResource(R.drawable.green_button_large_disabled);
		} else {
			emailentry_btn.setEnabled(true);
			emailentry_btn.setBackgroundResource(R.drawable.green_btn_large_selector);
		}
		emailentry_btn.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				BabyJournalUtils.sendEmailFromGraphTableScreen(context,child,
						JournalEntry.JournalType.SLEEP,journalentry,startdate,R.string.sleeping);
			}
		});

		// Opens a blank manual sleep entry screen inside the trends group; CLEAR_TOP together with
		// replaceView swaps the group's current view for that screen.
		Button manual_btn = (Button) view.findViewById(R.id.manualentry_btn);
		manual_btn.setBackgroundResource(R.drawable.green_btn_large_selector);
		manual_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				Intent i = new Intent(context,
						TrendsSleepingManualEntryActivity.class);
				Window w = TrendsActivityGroup.trends_group
						.getLocalActivityManager()
						.startActivity(
								TrendsSleepingManualEntryActivity.class
										.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});

		Button nextentry_btn = (Button) view.findViewById(R.id.nextentry_btn);
		// The first-entry or next-entry label depends on all of the child's sleep entries, not
		// only those in the selected range.
		ArrayList<JournalEntry> journaltotal = new DataController(context)
				.getJournalEntries(child, JournalEntry.JournalType.SLEEP);
		if (journaltotal.isEmpty()) {
			nextentry_btn.setText(R.string.firstentry);
		} else {
			nextentry_btn.setText(R.string.nextentry);
		}
		nextentry_btn.setBackgroundResource(R.drawable.green_btn_selector);
		nextentry_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Activity activity = (Activity) context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Switches to the tab at index 1 and starts the sleep journal screen inside the
				// journals activity group instead of the trends group.
				BabyJournalTabActivity.tabHost.setCurrentTab(1);
				Intent i = new Intent(context, SleepingJournalActivity.class);
				Window w = JournalsActivityGroup.group.getLocalActivityManager()
						.startActivity(SleepingJournalActivity.class.getName(),
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = w.getDecorView();
				JournalsActivityGroup.group.replaceView(view);

			}
		});

		
		Button averages_btn = (Button) view.findViewById(R.id.projection_btn);
		if (journalentry.isEmpty()) {
			averages_btn.setEnabled(false);
			averages_btn.setBackgroundResource(R.drawable.green_button_disabled);
		} else {
			averages_btn.setEnabled(true);
			averages_btn.setBackgroundResource(R.drawable.green_btn_selector);
		}
		averages_btn.setText(R.string.trends_sleep_averages_button);
		averages_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				Intent i = new Intent(context,
						TrendsProjectionsActivity.class);

				// The screen_type extra tells the shared projections screen to show sleep
				// averages.
				i.putExtra("screen_type", Constants.SCREEN_PROJECTIONS_SLEEPING);
				
				Window w = TrendsActivityGroup.trends_group
						.getLocalActivityManager().startActivity(TrendsProjectionsActivity.class.getName(),
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});

		// The table area has its own email and manual-entry buttons with the same rules and
		// targets as the ones above.
		LinearLayout tablebutton_view_layout = (LinearLayout) view.findViewById(R.id.table_manualemaillayout);
		
		Button table_email_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.emailentry_btn);
		if (journalentry.isEmpty()) {
			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn.setBackgroundResource(R.drawable.green_button_large_disabled);
		} else {
			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn.setBackgroundResource(R.drawable.green_btn_large_selector);
		}
		table_email_entry_btn.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				BabyJournalUtils.sendEmailFromGraphTableScreen(context,child,
						JournalEntry.JournalType.SLEEP,journalentry,startdate,R.string.sleeping);
			}
		});
		Button table_manual_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.manualentry_btn);
		table_manual_entry_btn.setBackgroundResource(R.drawable.green_btn_large_selector);
		table_manual_entry_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				Intent i = new Intent(context,TrendsSleepingManualEntryActivity.class);
				
				Window w = TrendsActivityGroup.trends_group
										.getLocalActivityManager()
										.startActivity(
												TrendsSleepingManualEntryActivity.class.getName(),i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = w.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});
	}

	/**
	 * Summarises the range's entries in one pass: day and night totals and counts, the longest
	 * sleep and how many entries were marked as laid down awake.
	 */
	private void setupFeedingEntriesView(final View view, final Child child) {

		float daytimesleepdurations = 0;
		float nighttimesleepdurations = 0;
		int daysleepentry = 0;
		int nightsleepentry = 0;
		SleepEntry sleepentry;
		float longestsleep = 0;
		String longestsleepAMPM = context.getString(R.string.notaplicable);
		// The nap count is every entry in the range, day and night alike.
		int totalnap = journalentry.size();
		int putdownawake = 0;

		for (JournalEntry entry : journalentry) {
			sleepentry = (SleepEntry) entry;
			// Only a strictly longer duration replaces the longest sleep, so on a tie the earlier
			// entry in list order keeps its tag; the tag is (AM) for daytime sleep and (PM)
			// otherwise.
			if (sleepentry.getDuration() > longestsleep) {
				longestsleep = sleepentry.getDuration();
				if (sleepentry.getIsDaytimeSleepType()) {
					longestsleepAMPM = "(AM)";
				} else {
					longestsleepAMPM = "(PM)";
				}

			}
			if (sleepentry.getIsDaytimeSleepType()) {
				daytimesleepdurations = daytimesleepdurations
						+ sleepentry.getDuration();
				daysleepentry++;
			} else {
				nighttimesleepdurations = nighttimesleepdurations
						+ sleepentry.getDuration();
				nightsleepentry++;
			}
			if(sleepentry.getDidLayDownWhileAwake()){
				putdownawake++;
			}
		}
		// With no entries, or only zero durations, the longest-sleep text stays the not-applicable
		// string without a tag.
		if (longestsleep > 0) {
			longestsleepAMPM = BabyJournalUtils.getHoursMinStringFromSeconds(
					context, longestsleep) + longestsleepAMPM;
		}
		// Total sleep avg day,night
		float totalsleep = daytimesleepdurations + nighttimesleepdurations;
		String totalsleepstr = context.getString(R.string.notaplicable);
		if (totalsleep > 0) {
			totalsleepstr = BabyJournalUtils.getHoursMinStringFromSeconds(
					context, totalsleep);
		}
		// With no daytime entries this is 0f divided by 0, which gives NaN, and since NaN > 0 is
		// false the row shows the not-applicable string; the night average behaves the same way.
		float avgdaytimesleep = (daytimesleepdurations / daysleepentry);
		float avgnighttimesleep = (nighttimesleepdurations / nightsleepentry);

		String avgdaytime = context.getString(R.string.notaplicable);
		if (avgdaytimesleep > 0) {
			avgdaytime = BabyJournalUtils.getHoursMinStringFromSeconds(context,
					avgdaytimesleep);
		}
		String avgnighttime = context.getString(R.string.notaplicable);
		if (avgnighttimesleep > 0) {
			avgnighttime = BabyJournalUtils.getHoursMinStringFromSeconds(
					context, avgnighttimesleep);
		}

		LinearLayout linear_layout = (LinearLayout) view.findViewById(R.id.feedingentries);
		// Old rows are removed because this runs again on every range change and would otherwise
		// stack the rows.
		linear_layout.removeAllViews();
		LayoutInflater inflater_bold = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 1. Avg daytime sleep
		RelativeLayout labelbold_layout1 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout1,context.getString(R.string.avgdaytimesleep),
								avgdaytime, 1));

		// 2. Total sleep
		RelativeLayout labelbold_layout2 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout2,context.getString(R.string.totalsleep),totalsleepstr, 1));

		// 3 Avg night time sleep
		RelativeLayout labelbold_layout3 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout3, context.getString(R.string.avgnighttmesleep),
								avgnighttime, 1));

		// 4 Total naps
		RelativeLayout labelbold_layout4 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout4,context.getString(R.string.totalnaps),totalnap + "", 1));

		// 5 Lay down awake
		RelativeLayout labelbold_layout5 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout5,context.getString(R.string.putdownawake),putdownawake + "", 0));

		// 6 longest sleep
		RelativeLayout labelbold_layout6 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		// Converts a 20 dp bottom gap to pixels, e.g. 40 px at density 2.
		labelbold_layout6.setPadding(0, 0, 0, (int) (20 * view.getResources().getDisplayMetrics().density));
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout6,context.getString(R.string.longestsleep),
								longestsleepAMPM, 1));

	}

	/**
	 * Builds one table per distinct day in the range, listing that day's entries with a note icon
	 * when a note is present, followed by a row with the day's total duration.
	 */
	private void setupFeedingTableData(final View view, final Child child) {

		// The day order set here must stay the same as the one rebuilt in InfoTableClickListener,
		// as noted at the tag below.
		ArrayList<String> uniquedate = new DataController(context).getUniqueDatesFromJournalEntries(journalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);

		LinearLayout[] sleepingdatatable = new LinearLayout[uniquedate.size()];
		UITableView[] tableview = new UITableView[sleepingdatatable.length];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout tableviewlinearlayout = (LinearLayout) view.findViewById(R.id.feeddatatable);
		// Tables left over from the previous range are cleared before the new ones are added.
		tableviewlinearlayout.removeAllViews();

		for (int i = 0; i < sleepingdatatable.length; i++) {
			sleepingdatatable[i] = (LinearLayout) inflater.inflate(R.layout.trends_data_table, null);
			tableview[i] = (UITableView) sleepingdatatable[i].findViewById(R.id.row);

			ArrayList<JournalEntry> sleepingEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(i), journalentry);
			sleepingEntriesList = BabyJournalUtils.getSortedList(sleepingEntriesList, false);
			float totalseconds = 0;
			SleepEntry sleepentry;
			for (JournalEntry journalEntry : sleepingEntriesList) {
				sleepentry = (SleepEntry) journalEntry;
				totalseconds = totalseconds + sleepentry.getDuration();
				String summary = BabyJournalUtils.getHoursMinStringFromSeconds(context,sleepentry.getDuration());
				
				if(sleepentry.getNote() != null)
				{
					tableview[i].addBasicItem(R.drawable.note_icon,
							BabyJournalUtils.stringFromDate(sleepentry.getStartTime()),
							R.drawable.green_disclosure_indicator_selector, summary);
				}
				else
				{
					// Entries without a note get the same row without the note icon.
					tableview[i].addBasicItem(BabyJournalUtils.stringFromDate(sleepentry.getStartTime()),
							R.drawable.green_disclosure_indicator_selector, summary);
				}
			}
			// The tag is the day's index in uniquedate. InfoTableClickListener rebuilds uniquedate
			// and the day's entry list with the same sort flags to resolve a click, so changing the
			// sorts in only one of the two places opens the wrong entry.
			tableview[i].setTagValue(i);
			tableview[i].commit();
			// Each table gets a new click listener, which captures the journalentry list that is
			// current at this point.
			tableview[i].setClickListener(new InfoTableClickListener());
			tableview[i].setUIViewClickListener(new UIViewClick());

			// day total row
			
			RelativeLayout rel = (RelativeLayout) sleepingdatatable[i].findViewById(R.id.total_value);
			TextView textview1 = (TextView) rel.findViewById(R.id.total);
			TextView textview2 = (TextView) rel.findViewById(R.id.value);
			textview1.setText(uniquedate.get(i) + " " + context.getString(R.string.total));
			textview2.setText(BabyJournalUtils.getHoursMinStringFromSeconds(context, totalseconds));
			
			// The table and total row are detached from their inflated parent first, because
			// Android refuses to add a view that already has a parent to another layout.
			sleepingdatatable[i].removeAllViews();
			tableviewlinearlayout.addView(tableview[i]);
			tableviewlinearlayout.addView(rel);
		}
	}
	/**
	 * Stores the index tag of the tapped table in uiview_int_index, which InfoTableClickListener
	 * reads to know which day was tapped.
	 */
	private class UIViewClick implements UITableView.UIViewClickListener {

		@Override
		public void onClick(View v) {
			Integer uiindex = (Integer) v.getTag(R.id.uiview_index);
			uiview_int_index = uiindex;

		}
	}
	private class InfoTableClickListener implements UITableView.ClickListener {
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = SleepingTrendsPagerAdapter.this.journalentry;
		@Override
		public void onClick(int index) {
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			
			ArrayList<String> uniquedate = new DataController(context).getUniqueDatesFromJournalEntries(journalentry);
			uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);

			ArrayList<JournalEntry> sleepingEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(uiview_int_index), journalentry);
			sleepingEntriesList = BabyJournalUtils.getSortedList(sleepingEntriesList, false);

			final Activity activity = (Activity) context;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			SleepEntry entry = (SleepEntry) sleepingEntriesList.get(index);
			Intent intent = new Intent(context, TrendsSleepingManualEntryActivity.class);
			// The entry id sent as an extra makes the manual entry screen edit that entry instead
			// of creating a new one.
			intent.putExtra("entryId", entry.getId());
			Window w = TrendsActivityGroup.trends_group.getLocalActivityManager().
					startActivity(TrendsSleepingManualEntryActivity.class.getName(),
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = w.getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
		}
	}
	
	@Override
	public int getItemPosition(Object object) {

		// POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the ViewPager
		// destroy and rebuild all pages from fresh data.
		return POSITION_NONE;
	}
	@Override
	public void onDeleteEntry() {
		// After a deletion, every page is rebuilt and reloads its entries for its stored range.
		notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChangedInTrends(final Configuration newConfig) {

		// Starts the landscape graph screen on every configuration change reported, whatever the
		// new configuration, passing the sleep screen id and the current range index so it opens
		// on the same range.
		Intent intent_more = new Intent(TrendsActivityGroup.trends_group,TrendsGraphViewLandscapActivity.class);
		BabyJournalApp.setOrientationchange_screentype(Constants.SCREEN_SLEEPING);
		intent_more.putExtra("screen_id", Constants.SCREEN_SLEEPING);
		intent_more.putExtra("growth", 100);
		intent_more.putExtra("range", selectedrange_index);
		TrendsActivityGroup.trends_group.startActivity(intent_more);
	}
	
	@Override
	public void onGraphPointClick(final long entryid) {
		// open the edit screen for the tapped entry
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent i = new Intent(context,
				TrendsSleepingManualEntryActivity.class);
		i.putExtra("entryId",entryid);
		Window w = TrendsActivityGroup.trends_group
								.getLocalActivityManager()
								.startActivity(
										TrendsSleepingManualEntryActivity.class
												.getName(),
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = w.getDecorView();
		TrendsActivityGroup.trends_group.replaceView(view);
	}

}
