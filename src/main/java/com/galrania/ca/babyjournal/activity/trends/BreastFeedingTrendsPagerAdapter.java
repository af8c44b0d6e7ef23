/*
 * Builds each breastfeeding page of the trends pager for one child: a range drop-down, a graph,
 * action buttons, a summary block and one table of entries per day. Picking a range in the hidden
 * spinner stores it in the inherited selectedrange fields. setUpGraphView then reloads the
 * inherited journalentry and startdate fields, and the buttons, summary and tables are rebuilt
 * from that list, so that order must hold. Graph points, table rows and buttons first force
 * portrait, then open other activities inside TrendsActivityGroup or JournalsActivityGroup. The
 * adapter also listens for deletions, which recreate every page, and for configuration changes,
 * which open the landscape graph.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

public class BreastFeedingTrendsPagerAdapter extends TrendsGraphTableViewPagerAdapter implements TrendsDeleteEntryListener,ConfigurationChangeListener,CustomGraphPointClickListener 
{ 
	 
	/**
	 * Index of the day table last touched, written by UIViewClick and read by
	 * InfoTableClickListener to pick that day's entries. It is one field for the whole adapter,
	 * starts at 0, and is not reset when pages are rebuilt.
	 */
	private int uiview_int_index=0;
	
	
	/**
	 * Registers this adapter with the shared static TrendsActivityGroup.trends_group, so that
	 * group's delete and configuration callbacks reach onDeleteEntry and
	 * onConfigurationChangedInTrends. A later registration on that group would route them
	 * elsewhere.
	 */
	protected BreastFeedingTrendsPagerAdapter(Context context) 
	{
		super(context);

		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);
	}

	@Override
	protected void setupView(View view,Child child) 
	{
		// The superclass setup runs first so the inherited fields and views exist before the title
		// and drop-down are filled in.
		super.setupView(view,child);
		BabyJournalUtils.setTitle(view,R.string.breastfeeding, child);
		setUpGraphViewDropDown(view,child); 
		final Activity maincontext =(Activity)context;
	}
 

	private void setUpGraphViewDropDown(final View view,final Child child) 
	{
		
		// The visible drop-down is a plain layout whose title shows selectedrange. The real
		// Spinner is added to it invisibly and opened by tapping the layout.
		final RelativeLayout dropdownlayout = (RelativeLayout) view.findViewById(R.id.dropdown);
		final TextView dropdowntitle = (TextView)dropdownlayout.findViewById(R.id.graphviewinput);
		dropdowntitle.setText(selectedrange);
		
		
		// Position in this array is the range index passed on as selectedrange_index: 0 is today
		// (its label carries today's short date), then this week, this month and the past three
		// months. Reordering it changes what every BabyJournalUtils range call receives.
		String dropdown[] = { context.getString(R.string.today)+" "+BabyJournalUtils.shortStringFromDate(new Date()),context.getString(R.string.thisweek),context.getString(R.string.thismonth),context.getString(R.string.past3month)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,dropdown);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// The spinner is created on the activity group rather than on the adapter's context.
		final Spinner range_spinner = new Spinner(TrendsActivityGroup.trends_group);
		range_spinner.setAdapter(adapter); 
		// A rebuilt page keeps the range chosen before.
		range_spinner.setSelection(selectedrange_index);
		
		range_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				final  TextView dropdowntitle = (TextView)dropdownlayout.findViewById(R.id.graphviewinput); // update the dropdwon box
				// Both the label and the index are stored in fields, so a page rebuilt later shows
				// the same range and title.
				selectedrange=range_spinner.getItemAtPosition(position).toString();  
				selectedrange_index=position;
				dropdowntitle.setText(selectedrange); 	
				
				// setUpGraphView must run before the other three calls, because it reloads
				// journalentry and startdate, which they all read.
				setUpGraphView(view,child);
				setupButtonView(view,child);
				setupFeedingEntriesView(view,child);
				setupFeedingTableData(view,child); 
			}
	 
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		
				} );
		
		// Kept invisible but attached, so performClick on the layout can still open its selection
		// dialog with the range prompt.
		range_spinner.setVisibility(View.INVISIBLE);
		range_spinner.setPrompt(context.getString(R.string.range));
		dropdownlayout.addView(range_spinner);
		dropdownlayout.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				range_spinner.performClick();
			}
		});
	 
	}
	
	private void setUpGraphView(final View view, final Child child)
	{  
		// The range index picks both the query's start date and the x-axis labels below. For today
		// only, the end date uses the short date form instead of the full one.
		startdate=BabyJournalUtils.getPastDateString(selectedrange_index);
		
		Date enddate_object= new Date();
		String enddate= BabyJournalUtils.stringFromDate(enddate_object);
		if (selectedrange_index==Constants.GRAPH_INPUT_TODAY)
		{
			enddate= BabyJournalUtils.shortStringFromDate(enddate_object);
		}
		
		Log.d("setUpGraphView-->", "callled------------------------");
		DataController datacontroller = new DataController(context);
		// The same range index also goes to the query, together with the child and the
		// breastfeeding type. The result is then sorted before it is stored, so the graph, summary
		// and tables all see one ordering.
		journalentry = datacontroller.getJournalEntries(child, JournalEntry.JournalType.BREASTFEEDING,startdate,enddate,selectedrange_index);
		journalentry = BabyJournalUtils.getSortedList(journalentry, true);
		
		if(selectedrange_index!=Constants.GRAPH_INPUT_TODAY)
		{
			int[] verticaly_text;
			float[][] circlepointarray;
			
			// multi-day ranges plot one point per day with the summed duration
			String prevDate = "";
			// Grouping only merges entries that are next to each other, so it depends on the sort
			// above keeping same-day entries together. Example: entries on day A of 600 s and 900
			// s, then day B of 300 s, give two points, A with 1500 s and B with 300 s. An empty
			// list gives no points.
			ArrayList<JournalEntry> dateWiseJournalEntries = new ArrayList<JournalEntry>();
			BreastfeedEntry dateWiseJournalEntry = null;
			for (int i = 0; i < journalentry.size(); i++) 
			{
				JournalEntry entry = journalentry.get(i);
				String currentEntryDate = BabyJournalUtils.shortStringFromDate(entry.getStartTime());
				
				// A new group starts on the first entry, when prevDate is still empty, and at each
				// change of day. The finished previous group is appended first.
				if(TextUtils.isEmpty(prevDate) || !prevDate.equals(currentEntryDate))
				{
					if(dateWiseJournalEntry != null)
						dateWiseJournalEntries.add(dateWiseJournalEntry);
					
					dateWiseJournalEntry = new BreastfeedEntry(child);
					prevDate = currentEntryDate;
					// The group takes the start time of its first entry, so each point sits on its
					// day.
					dateWiseJournalEntry.setStartTime(entry.getStartTime());
				}
				dateWiseJournalEntry.setDuration(dateWiseJournalEntry.getDuration() + entry.getDuration());
				
				// The loop only appends a group when the day changes, so the final group is
				// appended here on the last entry.
				if(i == journalentry.size() - 1 && dateWiseJournalEntry != null)
					dateWiseJournalEntries.add(dateWiseJournalEntry);
			}
			
			verticaly_text = BabyJournalUtils.getGraphYLabel(dateWiseJournalEntries, child, JournalEntry.JournalType.BREASTFEEDING,measurement,100,selectedrange_index);
			circlepointarray = BabyJournalUtils.getCirclePointArray(  dateWiseJournalEntries,startdate ,   JournalEntry.JournalType.BREASTFEEDING,measurement,100);
			
			int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);
			String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);

			CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview);
			// Summed daily points have no single entry behind them, so point clicks are switched
			// off and no entry ids are set for multi-day ranges.
			graphview.setCircleclicklistener(null);
			graphview.setHorizentalx_text(horizentalx_text);
			graphview.setHorizentalx_text_string(horizentalx_text_string);
			graphview.setVerticaly_text(verticaly_text);
			graphview.setCirclepointarray(circlepointarray);
			graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);
			graphview.setVertcalHeadertext(context.getString(R.string.minutes));

			Bitmap circlebitmap=BitmapFactory.decodeResource(view.getResources(),R.drawable.trends_bottle_graph_point);
			float density=view.getResources().getDisplayMetrics().density;
			graphview.setDensity(density);
			graphview.setPointcircle_bitmap(circlebitmap);
			Bitmap backgroundy=BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
			graphview.setLabel_bitmap(backgroundy);
			graphview.invalidate();
			// The multi-day graph is complete here. The code below only draws the today range.
			return;
		}
		int[] verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry, child, JournalEntry.JournalType.BREASTFEEDING,measurement,100,selectedrange_index);
		float[][] circlepointarray = BabyJournalUtils.getCirclePointArray(  journalentry,startdate ,   JournalEntry.JournalType.BREASTFEEDING,measurement,100);
		int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);
		String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);
		
		// For today each point is one entry. Start-side labels and entry ids come from the same
		// sorted list, so the label and id at index i belong to point i.
		String[] circle_word_string=getStartSide(context, journalentry);
		long[] entryid_array=BabyJournalUtils.getEntryIdArray(journalentry);
		
		CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview); 
		// Turns point clicks on for this range. A tap calls onGraphPointClick with the id stored
		// for that point.
		graphview.setCircleclicklistener(this);
		graphview.setEntryid_array(entryid_array);
		graphview.setHorizentalx_text(horizentalx_text);
		graphview.setHorizentalx_text_string(horizentalx_text_string);
		graphview.setVerticaly_text(verticaly_text);
		graphview.setCirclepointarray(circlepointarray);
		graphview.setCircle_word_string(circle_word_string);
		graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);
		graphview.setVertcalHeadertext(context.getString(R.string.minutes));
	
		Bitmap circlebitmap=BitmapFactory.decodeResource(view.getResources(),R.drawable.trends_bottle_graph_point);
		float density=view.getResources().getDisplayMetrics().density;
		graphview.setDensity(density);
		graphview.setPointcircle_bitmap(circlebitmap);
		Bitmap backgroundy=BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
		graphview.setLabel_bitmap(backgroundy);
		graphview.invalidate();
		
		
	}
	
	 
	 
	
	
	private void setupButtonView(final View view, final Child child)
	{
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;
		
		Button emailentry_btn=(Button) view.findViewById(R.id.emailentry_btn);
		// Both email buttons and the projections button are enabled only when the selected range
		// has entries. An empty range shows the disabled backgrounds.
		if(journalentry.isEmpty()==true) 
		{
			emailentry_btn.setEnabled(false);
			emailentry_btn.setBackgroundResource(R.drawable.orange_button_large_disabled);
			  
		}
		else 
		{
			emailentry_btn.setEnabled(true);
			emailentry_btn.setBackgroundResource(R.drawable.orange_btn_large_selector);
			  
		}
		emailentry_btn.setOnClickListener(new View.OnClickListener() 
		{
			
			

			@Override
			public void onClick(View arg0) 
			{
					DataController datacontroller = new DataController(context);
					datacontroller.getUniqueDatesFromJournalEntries(journalentry);
					BabyJournalUtils. sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.BREASTFEEDING, journalentry,startdate, R.string.breastfeeding);
				 
			}
		});
		
		Button manual_btn=(Button) view.findViewById(R.id.manualentry_btn);
		 
		// Opens the manual entry screen without an entryId, replacing the current view inside the
		// trends group. Portrait is forced first, as with every navigation in this adapter.
		manual_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				 
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i=new Intent(context, TrendsBreastFeedManualEntryActivity.class);
				View view=TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
			 
		});
		
	 
 
		Button nextentry_btn = (Button) view.findViewById(R.id.nextentry_btn);
		DataController datacontroller = new DataController(context);
		// The label depends on all of this child's breastfeeding entries, not just the selected
		// range: with none at all the button reads as a first entry.
		ArrayList<JournalEntry> journaltotal = datacontroller.getJournalEntries(child, JournalEntry.JournalType.BREASTFEEDING); 
		if(journaltotal.isEmpty()) 
		{
			nextentry_btn.setText(R.string.firstentry);
		}else{
			nextentry_btn.setText(R.string.nextentry);
		}
		// An empty result leaves the label alone. Otherwise the next feeding time is appended
		// after a space.
		String next_feedingtime=BabyJournalUtils.nextFeedingTimeCalculation(context, child, JournalEntry.JournalType.BREASTFEEDING, false,-1L);
		if (next_feedingtime.length()>0)
			nextentry_btn.setText(nextentry_btn.getText()+" "+next_feedingtime);
		nextentry_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				
	 
	
				Activity maincontext=(Activity)context;
				maincontext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
				// Switches to the second tab and then starts the breastfeeding journal inside that
				// tab's JournalsActivityGroup, clearing anything above it.
				BabyJournalTabActivity.tabHost.setCurrentTab(1);
				String detailsID = "JournalsActivity";
				Intent intent = new Intent(JournalsActivityGroup.group, BreastfeedingJournalActivity.class); 
				 
				View groupView = JournalsActivityGroup.group.getLocalActivityManager().startActivity(detailsID, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				 
				JournalsActivityGroup.group.replaceView(groupView); 

			}
		});
		
	 
 
		Button projections_btn = (Button) view.findViewById(R.id.projection_btn);
		if(journalentry.isEmpty()==true) 
		{
			projections_btn.setEnabled(false);
			projections_btn.setBackgroundResource(R.drawable.orange_button_disabled);
			 
		}
		else 
		{
			projections_btn.setEnabled(true);
			projections_btn.setBackgroundResource(R.drawable.orange_btn_selector);
			 
		}
		projections_btn.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View arg0) 
			{
				Activity maincontext=(Activity)context;
				maincontext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i=new Intent(context, TrendsProjectionsActivity.class);
				// screen_type tells the shared projections activity to work on breastfeeding data.
				i.putExtra("screen_type", Constants.SCREEN_PROJECTIONS_BREASTFEED);
				View view=TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsProjectionsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});

		// The table section has its own email and manual entry buttons with the same ids, so they
		// are looked up inside that layout. They get the same enabling rule and actions as the
		// buttons above.
		LinearLayout tablebutton_view_layout = (LinearLayout) view.findViewById(R.id.table_manualemaillayout);
		
		Button table_email_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.emailentry_btn);
		if(journalentry.isEmpty()==true) 
		{
			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_button_large_disabled);
			 
		}
		else 
		{
			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_btn_large_selector);
			 
		}

		table_email_entry_btn.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View arg0) 
			{
				
				BabyJournalUtils. sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.BREASTFEEDING, journalentry,startdate, R.string.breastfeeding); 
			}
		});
		
		
		Button table_manual_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.manualentry_btn);
		
		table_manual_entry_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i=new Intent(context, TrendsBreastFeedManualEntryActivity.class);
				View view=TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
			 
		});

	}
	
	private void setupFeedingEntriesView(final View view, final Child child)
	{
		String avgtimebetweenfeeds=context.getString(R.string.notaplicable);
		String avgduration=context.getString(R.string.notaplicable); 
		
		int fedonbothside=0;
		int fedonleft=0;
		int fedonright=0;
		float durationinseconds=0;
		// Every count and the average below are over the entries of the selected range.
		int totalfeeding=journalentry.size();

		for (JournalEntry entry:journalentry)
		{
			BreastfeedEntry breastentry=(BreastfeedEntry)entry;
			// Feeding on both sides takes precedence over the start side. Any start side other
			// than the left constant counts as right.
			if (breastentry.getDidFeedOnBothSides()==true)
				fedonbothside++;
			else if(breastentry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT))
				fedonleft++;
			else
				fedonright++;
			 
			durationinseconds=durationinseconds+breastentry.getDuration();
		}
		// The total is divided by the entry count. Example: 600, 900 and 300 s give 1800 / 3 = 600
		// s. With no entries, 0/0 in float is NaN, which fails the check below, so the average
		// stays "not applicable".
		durationinseconds =durationinseconds/totalfeeding;
		if (durationinseconds>0)
		avgduration=""+BabyJournalUtils.getHoursMinStringFromSeconds(context, durationinseconds);
		// An empty string from the utility means no average could be formed, and the "not
		// applicable" text is kept.
		String avgtimebetfed= BabyJournalUtils. getAvgTimeBetweenFeed(context, journalentry);
		if(avgtimebetfed.length()>0)
			avgtimebetweenfeeds=avgtimebetfed;
		 
		LinearLayout linear_layout = (LinearLayout) view.findViewById(R.id.feedingentries);
		// Cleared before adding rows, so repeated range changes replace the summary instead of
		// stacking copies.
		linear_layout.removeAllViews();
		
		RelativeLayout labelbold_layout,labelnormal_layout;
		LayoutInflater inflater_bold = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		// Each row is inflated fresh, because a view can have only one parent. The last argument
		// is 1 for the bold rows and 0 for the normal side-count rows.
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout,context.getString(R.string.avgtimebetfeeds),
						avgtimebetweenfeeds,
						1));
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout,context.getString(R.string.totalfeedings),
						""+totalfeeding,
						1));
		
		labelnormal_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label,null); 
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelnormal_layout,context.getString(R.string.feedonbothside),
						""+fedonbothside,
						0));
		
		labelnormal_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label,null); 
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelnormal_layout,context.getString(R.string.feedonleftonly),
						""+fedonleft,
						0));
		
		labelnormal_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label,null); 
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelnormal_layout,context.getString(R.string.feedonrightonly),
						""+fedonright,
						0));
		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label,null);
		// Bottom padding of 20 dp is converted to pixels by screen density, for example 40 px at
		// density 2, so the block ends with space below it.
		labelbold_layout.setPadding(0, 0, 0, (int) (20 * view.getResources().getDisplayMetrics().density));
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout,context.getString(R.string.avgduration),
						avgduration,
						1));
		
		linear_layout.setBackgroundResource(R.drawable.info_table_background);
		
	}
	
	private void setupFeedingTableData(final View view, final Child child)
	{
		DataController datacontroller= new DataController(context);
		// Each distinct day among the selected entries gets its own table, with days in the order
		// given by the sort below. InfoTableClickListener repeats the same steps, so a table's
		// position matches the day it later resolves.
		ArrayList<String> daterange= datacontroller.getUniqueDatesFromJournalEntries(journalentry);
		ArrayList<String> uniquedate=	BabyJournalUtils.	getSortedStringList(daterange, false);
		
		LinearLayout [] breastfeedingdatatable  =new 	LinearLayout[uniquedate.size()];
		UITableView[] tableview= new UITableView[breastfeedingdatatable.length];
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout tableviewlinearlayout = (LinearLayout) view.findViewById(R.id.feeddatatable);
		// Cleared first so that a new range replaces the old tables.
		tableviewlinearlayout.removeAllViews();
 
		for (int i=0;i<breastfeedingdatatable.length;i++)
		{
			breastfeedingdatatable[i]= (LinearLayout) inflater.inflate(R.layout.trends_data_table, null);
			tableview[i] = (UITableView)breastfeedingdatatable[i].findViewById(R.id.row);
			
			ArrayList<JournalEntry> breastfeedingEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(i),journalentry);
			breastfeedingEntriesList=BabyJournalUtils.	getSortedList(breastfeedingEntriesList, false);
			
			int totalseconds=0; 
			for (JournalEntry entry:breastfeedingEntriesList)
			{
				BreastfeedEntry breastfeed = (BreastfeedEntry) entry; 
				// Minutes are rounded for the row text, while the total adds the rounded seconds.
				// Example: 95 s and 100 s show as 2 min and 2 min, but the day's total is built
				// from 195 s.
				int min=Math.round(breastfeed.getDuration()/60.0F);
				int seconds=Math.round(breastfeed.getDuration());
			 	String summary;
			 	if(breastfeed.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT))
			 		summary = context.getString(R.string.left);
			 	else
			 		summary = context.getString(R.string.right);
			 	summary = summary+" | "+min+" "+context.getString(R.string.minute_abbrev);
			 	// For the French locale, a row summary longer than 14 characters is cut to its
			 	// first 12 characters plus an ellipsis, so 15 characters at most.
			 	if (context.getString(R.string.locale).equalsIgnoreCase("FR"))
					{
				 		if (summary.length() > 14)
				 			summary = summary.substring(0,12) + "...";
				 	} 
				
				// Entries with a note get the extra note icon at the front of the row.
				if (breastfeed.getNote() != null)
				    tableview[i].addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(breastfeed.getStartTime()),R.drawable.chevron_orange,summary );
				else
					tableview[i].addBasicItem(BabyJournalUtils.stringFromDate(breastfeed.getStartTime()),R.drawable.chevron_orange,summary );
				
				totalseconds=totalseconds+seconds;
			  
			} 
			
			// Tags the table with its day index, which is what UIViewClick reads back into
			// uiview_int_index. InfoTableClickListener then maps a row index to an entry of that
			// day.
			tableview[i].setTagValue(i);
			tableview[i].commit();
			tableview[i].setClickListener(new InfoTableClickListener());
			tableview[i].setUIViewClickListener(new UIViewClick());
			
			RelativeLayout rel = (RelativeLayout)breastfeedingdatatable[i].findViewById(R.id.total_value); 
			TextView textview1=(	 TextView )rel.findViewById(R.id.total);
			TextView textview2=(	 TextView )rel.findViewById(R.id.value);
			textview1.setText(uniquedate.get(i)+" "+context.getString(R.string.total));
			textview2.setText(BabyJournalUtils.getHoursMinStringFromSeconds(context, totalseconds));
			
			 
			// Detaches the table and its total row from the inflated wrapper, because a view that
			// still has a parent cannot be added to another layout.
			breastfeedingdatatable[i].removeAllViews();   
			tableviewlinearlayout.addView(tableview[i]);
			tableviewlinearlayout.addView(rel); 
			 
		}
	
	}

	
	/**
	 * Returns one left or right label per entry, in list order, so each label matches its graph
	 * point. Any start side not ending with the left constant is labelled right.
	 */
	private String[] getStartSide(final Context context,final ArrayList<JournalEntry> entry_arraylist) 
	{
		String[] startside= new String[entry_arraylist.size()];
		int counter=0;
		for (JournalEntry journalentry : entry_arraylist)
		{
			BreastfeedEntry entry=(BreastfeedEntry )journalentry;
			if (entry.getStartSide().endsWith(Constants.BREASTFEEDING_STARTSIDE_LEFT))
			{
				startside[counter]=context.getString(R.string.graphpointleft);
			}else{
				startside[counter]=context.getString(R.string.graphpointright);
			}
			counter++;
		}
		return startside;
	}

	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}

	@Override
	public void onDeleteEntry() {
		notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChangedInTrends(Configuration newConfig) {
		// Opens the landscape graph activity with this screen's id and the currently selected
		// range, and also records the screen type in the app-wide state.
		Intent intent = new Intent(context, TrendsGraphViewLandscapActivity.class);
		intent.putExtra("screen_id", Constants.SCREEN_BREASTFEEDING); 
		BabyJournalApp.setOrientationchange_screentype(Constants.SCREEN_BREASTFEEDING);
		intent.putExtra("growth", 100);
		intent.putExtra("range", selectedrange_index);
		context.startActivity(intent);
	} 

	@Override
	public void onGraphPointClick(long entryid) {
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i=new Intent(context, TrendsBreastFeedManualEntryActivity.class);
		i.putExtra("entryId", entryid);
		
		View view=TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		TrendsActivityGroup.trends_group.replaceView(view);
	}
	 
	/**
	 * Serves a row tap in a day table and opens that entry for editing. The row index is resolved
	 * to a day and then to an entry.
	 */
	private class InfoTableClickListener implements UITableView.ClickListener {
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = BreastFeedingTrendsPagerAdapter.this.journalentry;

		@Override
		public void onClick(int index) {

			DataController datacontroller;
			 
			// The child is taken from the app's current index into the inherited children list.
			Child child=(Child) children.get(BabyJournalApp.getCurrentChildIndex());
			datacontroller = new DataController(context);
			ArrayList<String> daterange= datacontroller.getUniqueDatesFromJournalEntries(journalentry);
			// Repeats setupFeedingTableData's unique-day list and sort, so uiview_int_index points
			// at the same day as the tapped table.
			ArrayList<String> uniquedate=	BabyJournalUtils.getSortedStringList(daterange, false);
		
			ArrayList<JournalEntry> breastfeedingEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(uiview_int_index),journalentry);
			breastfeedingEntriesList=BabyJournalUtils.	getSortedList(breastfeedingEntriesList, false);
			
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The row index is used directly on the day's entries, sorted as when the table was
			// filled, so row i matches entry i.
			BreastfeedEntry entry = (BreastfeedEntry) breastfeedingEntriesList.get(index);
			Intent intent = new Intent(context, TrendsBreastFeedManualEntryActivity.class); 
			intent.putExtra("entryId", entry.getId()); 
			View view=TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBreastFeedManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
						 
		}
	}
	/**
	 * Records which day table was touched by reading back the index set by setTagValue.
	 */
	private class UIViewClick implements UITableView.UIViewClickListener{

		@Override
		public void onClick(View view) {
			   Integer uiview_index = (Integer)view.getTag(R.id.uiview_index);
			   uiview_int_index=uiview_index;
		}

	}

}
