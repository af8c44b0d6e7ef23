/*
 * Builds each pumping page of the Trends pager for one child: a range drop-down, a graph of pumped
 * amounts, a summary block of totals and averages, and one table per day with a daily total.
 * Picking a range drives the whole page: setUpGraphView loads the entries for that range into the
 * adapter's journalentry and startdate fields, and the button, summary and table builders then
 * read those same fields, so it must run first. For today the graph plots each session and a
 * tapped point opens that session; for longer ranges the sessions are summed per day. Row taps,
 * point taps and the manual or next-entry buttons lock the screen to portrait and swap the view
 * inside an activity group. Deleting an entry rebuilds every page, and a configuration change
 * opens the landscape graph.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.PumpingJournalActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

/**
 * The PagerAdapter for Pumping Entries in the Trends ViewPager
 */
public class PumpingTrendsPagerAdapter extends TrendsGraphTableViewPagerAdapter implements TrendsDeleteEntryListener,ConfigurationChangeListener,CustomGraphPointClickListener{

	/**
	 * @param context The activity context
	 */
	protected PumpingTrendsPagerAdapter(Context context) {
		super(context);
		// Registers this adapter with the shared trends activity group, so deletions and
		// configuration changes come back through onDeleteEntry and
		// onConfigurationChangedInTrends.
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this) ;
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);		
	}	

	@Override
	protected void setupView(final View view, final Child child) {
		// The base class prepares the shared page first. The title then gets the pumping label and
		// the child, and the range drop-down takes over loading the page's data.
		super.setupView(view,child);
		//setup view with child
		BabyJournalUtils.setTitle(view,R.string.pumping,child);
		setUpGraphViewDropDown(view,child);
	}
	/**
	 * Set up the spinner whether it will be showing today journal or this week,this month,last 3 month journal 
	 * According to the child
	 * @param view The view of graph and table screen
	 * @param child The selected child 
	 */
	private void setUpGraphViewDropDown(final View view,final Child child){
		final RelativeLayout dropdownlayout = (RelativeLayout) view.findViewById(R.id.dropdown);
		final TextView dropdowntitle =  (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
		// Shows the label held in selectedrange until the spinner reports a selection.
		dropdowntitle.setText(selectedrange);
		//array of range 
		String dropdown[] = {context.getString(R.string.today)+" "+
				BabyJournalUtils.shortStringFromDate(new Date()),
				context.getString(R.string.thisweek),
				context.getString(R.string.thismonth),
				context.getString(R.string.past3month)};
		// The position of each label in the array above becomes selectedrange_index.
		// setUpGraphView compares it with Constants.GRAPH_INPUT_TODAY and passes it to the date
		// helpers, so the four labels must stay in the order those indexes expect.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, dropdown);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//Spinner
		final Spinner range_spinner = new Spinner(TrendsActivityGroup.trends_group);
		range_spinner.setAdapter(dataAdapter);
		// A rebuilt page keeps the range chosen before.
		range_spinner.setSelection(selectedrange_index);
		// The listener fills the page each time a range is picked. Android's Spinner also reports
		// its initial selection once it is laid out, so a newly built page runs through here as
		// well.
		range_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				final TextView dropdowntitle =  (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
				//get the selected item and index
				selectedrange =
						range_spinner.getItemAtPosition(position).toString();
				// Stored on the adapter, so the landscape screen and any rebuilt page use the same
				// range.
				selectedrange_index = position;
				dropdowntitle.setText(selectedrange);
				// setUpGraphView must come first. It reloads journalentry and startdate, and the
				// three builders after it read those fields.
				setUpGraphView(view,child);
				setupButtonView(view,child);
				setupFeedingEntriesView(view,child);
				setupFeedingTableData(view,child);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// The spinner itself stays invisible. The layout's title text shows the choice, and a tap
		// anywhere on the layout opens the spinner's list through performClick.
		range_spinner.setVisibility(View.INVISIBLE);
		range_spinner.setPrompt(context.getString(R.string.range));
		dropdownlayout.addView(range_spinner);
		dropdownlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				range_spinner.performClick();
			}
		});
	}
	
	/**
	 * setup the data on the circle canvas for selected dropdown value
	 * @param view The view of this activity
	 * @param child The selected child
	 */
	private void setUpGraphView(final View view,final Child child) {
		// startdate is kept on the adapter because the email buttons send it along with the
		// entries.
		startdate = BabyJournalUtils.getPastDateString(selectedrange_index);
		Date enddate = new Date();
		String enddate_str = BabyJournalUtils.stringFromDate(enddate);
		// For today the end bound is the short date-only string. Every other range ends at the
		// current moment, formatted as a full date string.
		if (selectedrange_index == Constants.GRAPH_INPUT_TODAY) {
			enddate_str = BabyJournalUtils.shortStringFromDate(enddate);
		}
		DataController controller = new DataController(context);
		// getting all the journal pumping entries
		journalentry = controller.getJournalEntries(child,
				JournalEntry.JournalType.PUMPING, startdate, enddate_str,
				selectedrange_index);
		// The daily grouping below only merges entries that sit next to each other, so it depends
		// on this sort.
		journalentry = BabyJournalUtils.getSortedList(journalentry, true);
		// Ranges longer than today plot one point per day instead of one per session.
		if (selectedrange_index != Constants.GRAPH_INPUT_TODAY) {
			// sum up the entries of each day into one point
			String prevDate = "";
			PumpingEntry dateWiseJournalEntry = null;
			ArrayList<JournalEntry> dateWiseJournalEntries = new ArrayList<JournalEntry>();
			for (int i = 0; i < journalentry.size(); i++) {
				PumpingEntry entry = (PumpingEntry) journalentry.get(i);
				String currentEntryDate = BabyJournalUtils
						.shortStringFromDate(entry.getStartTime());
				// A change of date starts a new summed entry. The previous day's entry is appended
				// first, and the new one takes this entry's start time so it lands on that day in
				// the graph. For sessions on day A at 09:00 and 14:00 and on day B at 08:00:
				// reaching B appends A with both amounts summed, then B is appended at the last
				// index, giving two points.
				if (TextUtils.isEmpty(prevDate) || !prevDate.equals(currentEntryDate)) {
					if (dateWiseJournalEntry != null) {
						dateWiseJournalEntries.add(dateWiseJournalEntry);
					}
					dateWiseJournalEntry = new PumpingEntry(child);
					prevDate = currentEntryDate;
					dateWiseJournalEntry.setStartTime(entry.getStartTime());
				}
				// Both the start and end amounts are added onto the day's entry.
				dateWiseJournalEntry.setStartAmountPumped(dateWiseJournalEntry.getStartAmountPumped() + entry.getStartAmountPumped());
				dateWiseJournalEntry.setEndAmountPumped(dateWiseJournalEntry.getEndAmountPumped() + entry.getEndAmountPumped());
				// The last group is appended inside the loop because no later date comes along to
				// trigger the append above. On an empty list the loop never runs and no points
				// result.
				if (i ==  journalentry.size()-1 && dateWiseJournalEntry != null) {
					dateWiseJournalEntries.add(dateWiseJournalEntry);
				}
			}			
			// array of value for label on y
			int[] verticaly_text = BabyJournalUtils.getGraphYLabel(
					dateWiseJournalEntries, child,
					JournalEntry.JournalType.PUMPING, measurement, 100, selectedrange_index);
			// The points, y labels and header for these ranges all come from the daily sums, not
			// from the single sessions.
			float[][] circlepointarray = BabyJournalUtils
					.getCirclePointArray(dateWiseJournalEntries, startdate,
							JournalEntry.JournalType.PUMPING, measurement,
							100);

			int[] horizentalx_text = BabyJournalUtils
					.getHorizentalArray(selectedrange_index);
			String[] horizentalx_text_string = BabyJournalUtils
					.getPastDateFromToday(selectedrange_index);

			CustomGraphView graphview = (CustomGraphView) view
					.findViewById(R.id.graphview);
			// A summed point stands for several sessions and no entry ids are given to the graph
			// here, so point taps are turned off for these ranges.
			graphview.setCircleclicklistener(null);
			graphview.setHorizentalx_text(horizentalx_text);
			graphview.setHorizentalx_text_string(horizentalx_text_string);// for
			// label
			// on x
			// axis

			graphview.setVerticaly_text(verticaly_text);// for the vertical
			// label that is passed
			// as array
			graphview.setCirclepointarray(circlepointarray);
			graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);
			// US selects ounces for the axis header; any other measurement shows millilitres.
			if (measurement.equals("US"))
				graphview.setVertcalHeadertext(context.getString(R.string.oz));
			else
				graphview.setVertcalHeadertext(context.getString(R.string.ml));

			Bitmap circlebitmap = BitmapFactory.decodeResource(view
					.getResources(), R.drawable.trends_bottle_graph_point);
			// set the bitmap to be drawn on each circle point
			float density = view.getResources().getDisplayMetrics().density;
			graphview.setDensity(density);
			graphview.setPointcircle_bitmap(circlebitmap);

			Bitmap backgroundy = BitmapFactory.decodeResource(
					view.getResources(), R.drawable.trends_y_label_background);
			graphview.setLabel_bitmap(backgroundy);
			graphview.invalidate();
			// Returning here means the per-session drawing below runs only for the today range.
			return;
		}

		// array of value for label on y
		int[] verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,
				child, JournalEntry.JournalType.PUMPING, measurement, 100, selectedrange_index);
		// For today each session is its own point, built straight from the sorted list.
		float[][] circlepointarray = BabyJournalUtils
				.getCirclePointArray(journalentry, startdate,
						JournalEntry.JournalType.PUMPING, measurement, 100);

		int[] horizentalx_text = BabyJournalUtils
				.getHorizentalArray(selectedrange_index);
		String[] horizentalx_text_string = BabyJournalUtils
				.getPastDateFromToday(selectedrange_index);
		// array of entry id for circle point
		long[] entryid_array = BabyJournalUtils.getEntryIdArray(journalentry);

		CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview);
		// Point taps are enabled only for today. entryid_array is built from the same sorted list
		// as the points, and the id of a tapped point reaches onGraphPointClick.
		graphview.setCircleclicklistener(this);
		graphview.setEntryid_array(entryid_array);
		graphview.setHorizentalx_text(horizentalx_text);
		graphview.setHorizentalx_text_string(horizentalx_text_string);// for
		// label
		// on
		// x
		// axis

		graphview.setVerticaly_text(verticaly_text);// for the vertical label
		// that is passed as array

		graphview.setCirclepointarray(circlepointarray);
		graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);
		if (measurement.equals("US"))
			graphview.setVertcalHeadertext(context.getString(R.string.oz));
		else
			graphview.setVertcalHeadertext(context.getString(R.string.ml));
		Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(),
				R.drawable.trends_bottle_graph_point);
		// set the bitmap to be drawn on each circle point
		float density = view.getResources().getDisplayMetrics().density;
		graphview.setDensity(density);
		graphview.setPointcircle_bitmap(circlebitmap);

		Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(),
				R.drawable.trends_y_label_background);
		graphview.setLabel_bitmap(backgroundy);
		graphview.invalidate();
	}
	/**
	 * setup the buttons and set there functionality
	 * @param view The view of this activity
	 * @param child The selected child
	 */
	private void setupButtonView(final View view,final Child child) {		
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;
		//button send email
		final Button emailentry_btn = (Button) view
				.findViewById(R.id.emailentry_btn);
		// With no entries in the range, the email button is disabled and gets the disabled
		// background. Otherwise it is enabled with the normal selector, which resets a button that
		// was disabled for an earlier range.
		if (journalentry.isEmpty()) {
			emailentry_btn.setEnabled(false);
			emailentry_btn
			.setBackgroundResource(R.drawable.orange_button_large_disabled);
		} else {
			emailentry_btn.setEnabled(true);
			emailentry_btn
			.setBackgroundResource(R.drawable.orange_btn_large_selector);
		}
		emailentry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the entries and start date captured for this page, not whatever the
				// adapter fields hold when the button is clicked.
				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child,
						JournalEntry.JournalType.PUMPING, journalentry, startdate,R.string.pumping);
			}
		});
		//button manual entry
		final Button manual_btn = (Button) view.findViewById(R.id.manualentry_btn);
		// Opens the manual entry screen without an entryId extra, unlike table rows and graph
		// points, which pass the entry to open. The screen is locked to portrait first, and the
		// new activity's decor view replaces the current view inside the trends group.
		manual_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,	TrendsPumpingManualEntryActivity.class);
				View view = TrendsActivityGroup.trends_group
						.getLocalActivityManager().startActivity(
								TrendsPumpingManualEntryActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});
		//button next entry
		final Button nextentry_btn = (Button) view
				.findViewById(R.id.nextentry_btn);
		DataController controller = new DataController(context);
		// Looks at the child's pumping entries over all time, not just the selected range, to
		// choose between the first-entry and next-entry labels.
		ArrayList<JournalEntry> journaltotal = controller.getJournalEntries(child, JournalEntry.JournalType.PUMPING);
		if(journaltotal.isEmpty()){
			nextentry_btn.setText(R.string.firstentry);
		}
		else{
			nextentry_btn.setText(R.string.nextentry);
		}
		nextentry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Switches to the second tab and starts the pumping journal inside the journals
				// activity group, so this leaves the trends screens.
				BabyJournalTabActivity.tabHost
				.setCurrentTab(1);
				Intent i = new Intent(context,
						PumpingJournalActivity.class);
				View view = JournalsActivityGroup.group
						.getLocalActivityManager()
						.startActivity(
								PumpingJournalActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
				JournalsActivityGroup.group.replaceView(view);
			}
		});

		//for pumping dont display the projection button
		Button projectionbtn = (Button) view.findViewById(R.id.projection_btn);
		projectionbtn.setVisibility(View.GONE);

		//************table button***************************//
		LinearLayout tablebutton_view_layout = (LinearLayout) view.findViewById(R.id.table_manualemaillayout);
		// The table section repeats the email and manual-entry buttons, with the same enabled
		// state and actions as the graph section.
		final Button table_email_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.emailentry_btn);
		if (journalentry.isEmpty()) {
			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_button_large_disabled);
		} else {
			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_btn_large_selector);
		}
		table_email_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child,
						JournalEntry.JournalType.PUMPING, journalentry, startdate,R.string.pumping);
			}
		});

		Button table_manual_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.manualentry_btn);
		table_manual_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,	TrendsPumpingManualEntryActivity.class);
				View view = TrendsActivityGroup.trends_group
						.getLocalActivityManager().startActivity(
								TrendsPumpingManualEntryActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
								.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});

		//************table button***************************//

	}
	/**
	 * setup feeding entries view for the pumping
	 * @param view The view of this activity
	 * @param child The selected child
	 */
	private void setupFeedingEntriesView(final View view,final Child child) {
		// All three values default to the not-applicable text and keep it when there are no
		// sessions.
		String avgduration = context.getString(R.string.notaplicable);
		String totalpumpstr = context.getString(R.string.notaplicable);
		String avgpumpstr = context.getString(R.string.notaplicable);
		float totalpumped = 0;
		float durationinseconds = 0;
		int totalsession = journalentry.size();
		for (JournalEntry entry : journalentry) {
			PumpingEntry pumpentry = (PumpingEntry) entry;
			double pumpedvalue = 0;
			// Only the end amount counts towards the totals, converted to ounces for US
			// measurement.
			if (measurement.equals("US")) {
				pumpedvalue = BabyJournalUtils.convertMillilitersToOunces(pumpentry.getEndAmountPumped());
			} else {
				pumpedvalue = pumpentry.getEndAmountPumped();
			}
			totalpumped = (float) (totalpumped + pumpedvalue);
			durationinseconds = durationinseconds + pumpentry.getDuration();

		}
		// With no sessions these are float divisions by zero. They give NaN, which fails every
		// comparison below, so each value keeps its default text. Example: 60 ml over 600 s and 90
		// ml over 900 s give a total of 150 ml, an average of 75 ml and an average duration of 750
		// s.
		durationinseconds = durationinseconds/ totalsession;
		float avgpumped = totalpumped / totalsession;

		if (durationinseconds > 0) {
			avgduration = ""+BabyJournalUtils.getHoursMinStringFromSeconds(context, durationinseconds);            
		}
		// Sessions whose durations add up to zero show 0 minutes instead of the default text.
		if (totalsession > 0 && durationinseconds == 0) {
			avgduration = "0 "+context.getString(R.string.minute_abbrev);
		}

		// A nonzero total is formatted with its unit. When sessions exist but nothing was pumped,
		// both the total and the average read 0.0 with the unit.
		if (totalpumped != 0) {
			if (measurement.equals("US"))
				totalpumpstr = BabyJournalUtils.decimalFormatString(context,totalpumped)
				+ context.getString(R.string.ozsmall);
			else
				totalpumpstr = BabyJournalUtils.decimalFormatString(context,totalpumped)
				+ context.getString(R.string.ml);
		} else if (totalsession > 0) {
			if (measurement.equals("US")) {
				avgpumpstr = "0.0"+ context.getString(R.string.ozsmall);
				totalpumpstr = "0.0"+ context.getString(R.string.ozsmall);
			} else {
				avgpumpstr = "0.0" + context.getString(R.string.ml);
				totalpumpstr = "0.0" + context.getString(R.string.ml);
			}
		}

		// A positive average replaces the default here, which covers every case where the total is
		// positive.
		if (avgpumped > 0) {
			if (measurement.equals("US"))
				avgpumpstr = BabyJournalUtils.decimalFormatString(context,avgpumped)
				+ context.getString(R.string.ozsmall);
			else
				avgpumpstr = BabyJournalUtils.decimalFormatString(context,avgpumped)
				+ context.getString(R.string.ml);
		}

		LinearLayout linear_layout = (LinearLayout) view.findViewById(R.id.feedingentries);
		// Old rows are cleared so a new range replaces the summary instead of adding to it.
		linear_layout.removeAllViews();
		LayoutInflater inflater_bold = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout labelbold_layout1 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		// Four rows in a fixed order: session count, total pumped with a label that depends on the
		// unit, average amount and average duration. Each row uses its own freshly inflated
		// layout.
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout1,context.getString(R.string.totalsessions),String.valueOf(totalsession),1));		
		RelativeLayout labelbold_layout2 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		if(measurement.equals("US")){
			linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout2,context.getString(R.string.totalouncespumped),totalpumpstr ,1));
		}
		else{
			linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout2,context.getString(R.string.totalmlpumped),totalpumpstr ,1));
		}
		RelativeLayout labelbold_layout3 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout3,context.getString(R.string.avgamountpumped),avgpumpstr,1));		
		RelativeLayout labelbold_layout6 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout6,context.getString(R.string.avgduration),avgduration,1));

	}
	/**
	 * Setup the UITableView for this activity
	 * @param view The view of the activity
	 * @param child The selected child
	 * 
	 */
	private void setupFeedingTableData(final View view,final Child child) {		
		DataController controller = new DataController(context);
		// One table is built for each distinct date in the loaded entries, in the order of the
		// sorted date list.
		ArrayList<String> uniquedate = controller.getUniqueDatesFromJournalEntries(journalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);
		LinearLayout[] pumpingdatatable = new LinearLayout[uniquedate.size()];
		UITableView[] tableview = new UITableView[pumpingdatatable.length];		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		LinearLayout tableviewlinearlayout = (LinearLayout) view.findViewById(R.id.feeddatatable);
		// Clears the tables of the previous range before the new ones are added.
		tableviewlinearlayout.removeAllViews();
		for (int i = 0; i < pumpingdatatable.length; i++) {
			pumpingdatatable[i] = (LinearLayout) inflater.inflate(R.layout.trends_data_table, null);
			tableview[i] = (UITableView) pumpingdatatable[i].findViewById(R.id.row);			

			// Sorts the rows for the date the same way InfoTableClickListener does. That shared
			// order lets a row index there find the same entry.
			ArrayList<JournalEntry> pumpingEntriesList =BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(i), journalentry);
			pumpingEntriesList = BabyJournalUtils.getSortedList(pumpingEntriesList, false);
			float totalpumpedvalue = 0;
			for (JournalEntry journalEntry :pumpingEntriesList) {
				PumpingEntry pumping = (PumpingEntry) journalEntry;
				float pumpedvalue = (float) pumping.getEndAmountPumped();
				String summary = "";
				if (measurement.equals("US")){
					// The row amount is converted before it is added to the day total, so the
					// total uses the same unit as the rows. For example, rows of 3.0 and 2.5 oz
					// give a total of 5.5 oz.
					pumpedvalue = (float)BabyJournalUtils.convertMillilitersToOunces(pumpedvalue);
					summary = BabyJournalUtils.decimalFormatString(context,pumpedvalue) + context.getString(R.string.ozsmall);
				}
				else{
					summary = BabyJournalUtils.decimalFormatString(context,pumpedvalue) + context.getString(R.string.ml);
				}
				// Entries with a note show the note icon before the start time.
				if(pumping.getNote() != null){
					tableview[i].addBasicItem(R.drawable.note_icon,BabyJournalUtils.stringFromDate(pumping.getStartTime()),R.drawable.chevron_orange,summary);
				}
				else{
					tableview[i].addBasicItem(BabyJournalUtils.stringFromDate(pumping.getStartTime()),R.drawable.chevron_orange,summary);	
				}

				totalpumpedvalue = totalpumpedvalue + pumpedvalue;

			}
			String str_total_pumped = BabyJournalUtils
					.decimalFormatString(context,totalpumpedvalue);


			// set the table items name,drawable,summary through index

			tableview[i].setTagValue(i);
			// The table is tagged with its position i, which is also its index in the sorted date
			// list.
			tableview[i].commit();
			tableview[i].setClickListener(new InfoTableClickListener());
			// UIViewClick records which table was touched, and InfoTableClickListener uses that
			// index together with the row index to find the entry.
			tableview[i].setUIViewClickListener(new UIViewClick());
			RelativeLayout rel = (RelativeLayout) pumpingdatatable[i]
			                                                   .findViewById(R.id.total_value);
			TextView textview1 = (TextView) rel.findViewById(R.id.total);
			TextView textview2 = (TextView) rel.findViewById(R.id.value);
			textview1.setText(uniquedate.get(i)+" "+context.getString(R.string.total));		
			if (measurement.equals("US")) {				
				textview2.setText(str_total_pumped+context.getString(R.string.ozsmall));
			} else {
				textview2.setText(str_total_pumped+context.getString(R.string.ml));
			}

			// A view can have only one parent, so both the table and its total row must leave the
			// inflated wrapper before they go into the page's container.
			pumpingdatatable[i].removeAllViews();// detach the rows so they can be added to the main linearlayout
			tableviewlinearlayout.addView(tableview[i]);// add all the views to the main linearlayout
			tableviewlinearlayout.addView(rel);
		}

	}
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
		// notifyDataSetChanged. That is how onDeleteEntry reloads all pages with fresh data.
		return POSITION_NONE;
	}
	@Override
	public void onDeleteEntry() {
		this.notifyDataSetChanged();		
	}
	@Override
	public void onConfigurationChangedInTrends(Configuration newConfig) {
		// Opens the landscape graph for pumping, passing the screen id, the value 100 under growth
		// and the current range index. It also records the screen type in the app state.
		Intent intent_more = new Intent(TrendsActivityGroup.trends_group,TrendsGraphViewLandscapActivity.class);
		BabyJournalApp.setOrientationchange_screentype(Constants.SCREEN_PUMPING);
		intent_more.putExtra("screen_id", Constants.SCREEN_PUMPING);
		intent_more.putExtra("growth", 100);
		intent_more.putExtra("range", selectedrange_index);
		TrendsActivityGroup.trends_group.startActivity(intent_more);
	}
	@Override
	public void onGraphPointClick(long entryid) {
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i = new Intent(context,TrendsPumpingManualEntryActivity.class);
		// Passes the tapped point's entry id so the manual entry screen opens that entry.
		i.putExtra("entryId", entryid);
		View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsPumpingManualEntryActivity.class.getName(),
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		TrendsActivityGroup.trends_group.replaceView(view);
	}

	/**
	 * Implememt the click listener which is going to pump entry manual entry screen with all filed in edit mode
	 *
	 */
	private class InfoTableClickListener implements UITableView.ClickListener {
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = PumpingTrendsPagerAdapter.this.journalentry;

		@Override
		public void onClick(int index) {
			// get the user on which index user click,through index you get the
			// value of entry id and send that to the next activity
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController controller = new DataController(context);
			// Rebuilds the date list and the day's rows exactly as setupFeedingTableData does. It
			// then picks the day with uiview_int_index and the row with index, so any change to
			// either sort must be made in both places.
			ArrayList<String> uniquedate = controller.getUniqueDatesFromJournalEntries(journalentry);
			uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);
			ArrayList<JournalEntry> pumpingEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(uiview_int_index), journalentry);
			pumpingEntriesList = BabyJournalUtils.getSortedList(pumpingEntriesList, false);
			((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The entry's id goes to the manual entry screen, which is started inside the trends
			// group after portrait is locked.
			PumpingEntry entry = (PumpingEntry) pumpingEntriesList.get(index);
			Intent intent = new Intent(context,TrendsPumpingManualEntryActivity.class);
			intent.putExtra("entryId", entry.getId());
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager()
					.startActivity(TrendsPumpingManualEntryActivity.class.getName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
		}
	}

	/**
	 * This class is for setting tag index to the UIView,that help in identify which menu is clicked
	 *
	 */
	private class UIViewClick implements UITableView.UIViewClickListener {

		@Override
		public void onClick(View view) {
			Integer uiview_index = (Integer) view.getTag(R.id.uiview_index);// index of the table that was touched
			// Stored on the adapter, where InfoTableClickListener reads it to choose which day's
			// rows the clicked index refers to.
			uiview_int_index = uiview_index.intValue();

		}

	}
}
