/*
 * Builds the bottle-feeding page of the trends pager for one child: a range drop-down, a graph of
 * fed amounts, action buttons, a summary block and one table per day. Picking a range stores it in
 * the inherited selectedrange fields, then setUpGraphView loads entries into the shared
 * journalentry and startdate fields, which the button, summary and table builders read afterwards,
 * so that call has to come first. Graph points, table rows and the manual-entry buttons open the
 * entry screen inside the trends activity group. A delete reported by that group rebuilds the
 * pages, and a configuration change opens the landscape graph.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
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

public class BottleFeedingTrendsPagerAdapter extends TrendsGraphTableViewPagerAdapter implements TrendsDeleteEntryListener, ConfigurationChangeListener, CustomGraphPointClickListener {

	/**
	 * Registers this adapter with the static trends group, so entry deletes and configuration
	 * changes seen by that group are passed to onDeleteEntry and onConfigurationChangedInTrends
	 * below.
	 */
	protected BottleFeedingTrendsPagerAdapter(Context context) {
		super(context);
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		super.setupView(view, child);
		BabyJournalUtils.setTitle(view, R.string.bottlefeeding, child);
		// In this file the graph, buttons, summary and table are loaded only from the drop-down's
		// selection listener, so setupView itself calls none of them.
		setUpGraphViewDropDown(view, child);
		final Activity context = (Activity) this.context;

	}

	private void setUpGraphViewDropDown(View view, final Child child) {

		final RelativeLayout dropdownlayout = (RelativeLayout) view.findViewById(R.id.dropdown);

		TextView dropdowntitle = (TextView) dropdownlayout.findViewById (R.id.graphviewinput);

		// Before any pick, the Today title shows only the short date; after a pick it shows the
		// whole item text, which for Today is the label followed by the same date.
		if (selectedrange_index == Constants.GRAPH_INPUT_TODAY) {
			dropdowntitle.setText(BabyJournalUtils.shortStringFromDate(new Date()));

		} else {

			dropdowntitle.setText(selectedrange);
		}

		// The item order has to match the range indexes, because a picked position is stored
		// directly as selectedrange_index and passed to the date and axis helpers.
		String []dropdown = new String [] {context.getString(R.string.today)+" "+BabyJournalUtils.shortStringFromDate(new Date()), context.getString(R.string.thisweek), context.getString(R.string.thismonth), context.getString(R.string.past3month)};

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dropdown);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner range_spinner = new Spinner(TrendsActivityGroup.trends_group);
		range_spinner.setAdapter(adapter);
		// A rebuilt page keeps the range chosen before.
		range_spinner.setSelection(selectedrange_index);

		range_spinner.setOnItemSelectedListener(this.getOnItemSelectListener(view, child, dropdownlayout, dropdowntitle, range_spinner));

		// The spinner is never shown; the visible layout forwards taps to it below, so the user
		// sees the layout's title text and the spinner only supplies the picker.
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
	 * Builds the listener that reloads the graph, buttons, summary and table when a new range is picked.
	 */
	private AdapterView.OnItemSelectedListener getOnItemSelectListener(final View view, final Child child,
			final RelativeLayout dropdownlayout, final TextView dropdowntitle, final Spinner range_spinner) {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {

				TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput);

				selectedrange = range_spinner.getItemAtPosition(position).toString();
				selectedrange_index = position;
				dropdowntitle.setText(selectedrange);

				// setUpGraphView runs first because it refreshes journalentry and startdate, and
				// the three calls after it read those fields.
				setUpGraphView(view, child);
				setupButtonView(view, child);
				setupFeedingEntriesView(view, child);
				setupFeedingTableData(view, child);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
	}

	private void setUpGraphView (View view, Child child) {

		// The range start comes from the range index; the end is now, written as a full date
		// string, or as the short date when the range is Today.
		this.startdate = BabyJournalUtils.getPastDateString(this.selectedrange_index);

		Date enddate = new Date();

		String enddate_str = BabyJournalUtils.stringFromDate(enddate);

		if (selectedrange_index == Constants.GRAPH_INPUT_TODAY) {

			enddate_str = BabyJournalUtils.shortStringFromDate(enddate);

		}

		DataController dc = new DataController(context);
		journalentry = dc.getJournalEntries(child, JournalEntry.JournalType.BOTTLEFEEDING, startdate, enddate_str,selectedrange_index);

		journalentry = BabyJournalUtils.getSortedList(journalentry, true);

		// Outside Today, the sorted entries are folded into one entry per calendar day so that
		// each graph point shows a day's totals.
		if (selectedrange_index != Constants.GRAPH_INPUT_TODAY) {
			// For ranges other than today the amounts are summed per day

			String prevDate = "";
			ArrayList<JournalEntry> dateWiseJournalEntries = new ArrayList<JournalEntry>();
			BottleFeedingEntry dateWiseJournalEntry = null;

			for (int i = 0; i < journalentry.size(); i++) {

				BottleFeedingEntry entry = (BottleFeedingEntry) journalentry.get(i);

				String currentEntryDate = BabyJournalUtils.shortStringFromDate(entry.getStartTime());

				// Grouping relies on the sorted order keeping each day's entries together; the
				// empty prevDate marks the first entry. Example: day A with 120/20 and 90/10 and
				// day B with 100/0 give two day entries, with 210 added to A's start amount and 30
				// to its stop amount, and 100 and 0 added to B's.
				if (TextUtils.isEmpty(prevDate) || !prevDate.equals(currentEntryDate)) {

					// Adding filled or / and edited journal entity to the list.
					if (dateWiseJournalEntry != null) {

						dateWiseJournalEntries.add(dateWiseJournalEntry);
					}

					// Started new entity object and setting its dummy values.
					dateWiseJournalEntry = new BottleFeedingEntry(child);
					prevDate = currentEntryDate;
					// The day entry takes the start time of that day's first entry, and
					// getCirclePointArray receives that time with the amounts.
					dateWiseJournalEntry.setStartTime(entry.getStartTime());

				}

				dateWiseJournalEntry.setFormulaStartAmount(dateWiseJournalEntry.getFormulaStartAmount() +
						entry.getFormulaStartAmount());

				dateWiseJournalEntry.setFormulaStopAmount(dateWiseJournalEntry.getFormulaStopAmount() +
						entry.getFormulaStopAmount());

				// Adding last entry from journal entity.
				if (i == journalentry.size() - 1 && dateWiseJournalEntry != null) {

					dateWiseJournalEntries.add(dateWiseJournalEntry);
				}
			}

			// y label Feed
			int[]verticaly_text = BabyJournalUtils.getGraphYLabel(dateWiseJournalEntries,child, JournalEntry.JournalType.BOTTLEFEEDING, measurement,100, selectedrange_index);

			//get circle point array
			float [][] circlepointarray = BabyJournalUtils.getCirclePointArray(dateWiseJournalEntries, startdate, JournalEntry.JournalType.BOTTLEFEEDING, measurement,100);

			//Horizontal x label values for the selected range
			int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);

			//Horizontal x label texts for the selected range
			String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);

			CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview);
			// These points are day totals built above, not stored entries, so point clicks are
			// switched off and no entry id array is set.
			graphview.setCircleclicklistener(null);
			graphview.setHorizentalx_text(horizentalx_text);
			graphview.setHorizentalx_text_string(horizentalx_text_string);
			graphview.setVerticaly_text(verticaly_text);
			graphview.setCirclepointarray(circlepointarray);
			graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);

			// The vertical header follows the unit setting: ounces for "US", millilitres
			// otherwise.
			if (measurement.equals("US")) {

				graphview.setVertcalHeadertext(context.getString(R.string.oz));
			} else {

				graphview.setVertcalHeadertext(context.getString(R.string.ml));
			}

			// Both bitmaps are decoded again on every range change and handed to the graph before
			// it is redrawn.
			Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_bottle_graph_point);
			float density = view.getResources().getDisplayMetrics().density;
			graphview.setDensity(density);
			graphview.setPointcircle_bitmap(circlebitmap);

			Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
			graphview.setLabel_bitmap(backgroundy);
			graphview.invalidate();
			return;
		}

		// y label Feed
		int[]verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,child, JournalEntry.JournalType.BOTTLEFEEDING, measurement,100, selectedrange_index);

		//get circle point array
		float [][] circlepointarray = BabyJournalUtils.getCirclePointArray(journalentry, startdate, JournalEntry.JournalType.BOTTLEFEEDING, measurement,100);

		//Horizontal x label values for the selected range
		int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);

		//Horizontal x label texts for the selected range
		String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);

		// The id array lets the graph pass the tapped point's entry id to onGraphPointClick below.
		long[] entryid_array = BabyJournalUtils.getEntryIdArray(journalentry);

		CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview);
		graphview.setCircleclicklistener(this);
		graphview.setEntryid_array(entryid_array);
		graphview.setHorizentalx_text(horizentalx_text);
		graphview.setHorizentalx_text_string(horizentalx_text_string);
		graphview.setVerticaly_text(verticaly_text);
		graphview.setCirclepointarray(circlepointarray);
		graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);

		if (measurement.equals("US")) {

			graphview.setVertcalHeadertext(context.getString(R.string.oz));
		} else {

			graphview.setVertcalHeadertext(context.getString(R.string.ml));
		}

		Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_bottle_graph_point);
		float density = view.getResources().getDisplayMetrics().density;
		graphview.setDensity(density);
		graphview.setPointcircle_bitmap(circlebitmap);

		Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
		graphview.setLabel_bitmap(backgroundy);
		graphview.invalidate();

	}

	private void setupButtonView(View view, final Child child) {
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;

		//Email entries
		Button emailentry_btn = (Button) view.findViewById(R.id.emailentry_btn);

		// Email is possible only when the selected range holds entries; the disabled look is set
		// together with the enabled state.
		if (journalentry.isEmpty()) {

			emailentry_btn.setEnabled(false);
			emailentry_btn.setBackgroundResource(R.drawable.orange_button_large_disabled);
		} else {

			emailentry_btn.setEnabled(true);
			emailentry_btn.setBackgroundResource(R.drawable.orange_btn_large_selector);

		}

		emailentry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.BOTTLEFEEDING, journalentry, startdate, R.string.bottlefeeding);

			}
		});

		Button manual_btn = (Button) view.findViewById (R.id.manualentry_btn);

		manual_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Portrait is requested first; the entry screen is then started under the trends
				// group's local activity manager with CLEAR_TOP, and its decor view is handed to
				// the group's replaceView.
				Intent i = new Intent(context, TrendsBottleFeedManualEntryActivity.class);

				Window window = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = window.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);

			}
		});

		Button nextentry_btn = (Button) view.findViewById (R.id.nextentry_btn);

		DataController dc = new DataController(context);
		// The first/next label depends on all of this child's bottle entries, not just the
		// selected range, so this query takes no dates.
		ArrayList<JournalEntry> journaltotal = dc.getJournalEntries(child, JournalEntry.JournalType.BOTTLEFEEDING);

		if (journaltotal.isEmpty()) {
			nextentry_btn.setText(R.string.firstentry);
		} else {

			nextentry_btn.setText(R.string.nextentry);
		}

		String next_feedingtime = BabyJournalUtils.nextFeedingTimeCalculation(context, child, JournalEntry.JournalType.BOTTLEFEEDING, false, -1L);

		// An empty next-feeding result leaves the label unchanged; otherwise the time is appended
		// after a space.
		if (next_feedingtime.length() > 0) {

			nextentry_btn.setText(nextentry_btn.getText()+" "+next_feedingtime);
		}

		nextentry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Activity context = (Activity) BottleFeedingTrendsPagerAdapter.this.context;

				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Switches to tab 1 before the bottle-feeding journal screen is started inside the
				// journals group, not the trends group.
				BabyJournalTabActivity.tabHost.setCurrentTab(1);

				Intent i = new Intent(BottleFeedingTrendsPagerAdapter.this.context, BottleFeedingJournalActivity.class);

				Window window = JournalsActivityGroup.group.getLocalActivityManager().startActivity(BottleFeedingJournalActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = window.getDecorView();
				JournalsActivityGroup.group.replaceView(view);

			}
		});

		Button projections_btn = (Button) view.findViewById (R.id.projection_btn);

		if (journalentry.isEmpty()) {

			projections_btn.setEnabled(false);
			projections_btn.setBackgroundResource(R.drawable.orange_button_disabled);
		} else {

			projections_btn.setEnabled(true);
			projections_btn.setBackgroundResource(R.drawable.orange_btn_selector);
		}

		projections_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context, TrendsProjectionsActivity.class);
				// The screen_type extra tells the projections screen to show bottle-feeding
				// projections.
				i.putExtra("screen_type", Constants.SCREEN_PROJECTIONS_BOTTLEFEED);

				Window window = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsProjectionsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = window.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);

			}
		});

		// The table section repeats the email and manual buttons with the same ids, so they are
		// looked up from their own layout; a search from view would return whichever copy it met
		// first.
		LinearLayout tablebutton_view_layout = (LinearLayout) view.findViewById(R.id.table_manualemaillayout);

		//Email entries
		Button table_email_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.emailentry_btn);

		if (journalentry.isEmpty()) {

			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_button_large_disabled);
		} else {

			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn.setBackgroundResource(R.drawable.orange_btn_large_selector);

		}

		table_email_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.BOTTLEFEEDING, journalentry, startdate, R.string.bottlefeeding);

			}
		});

		Button table_manual_entry_btn = (Button) tablebutton_view_layout.findViewById (R.id.manualentry_btn);

		table_manual_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context, TrendsBottleFeedManualEntryActivity.class);

				Window window = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				View view = window.getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);

			}
		});

	}

	private void setupFeedingEntriesView(View view, Child child) {

		// Each summary value starts as the not-applicable text and is replaced only when the
		// checks below find something to show.
		String avgtimebetweenfeeds = context.getString(R.string.notaplicable);
		String avgduration = context.getString(R.string.notaplicable);
		String totalfeedpstr = context.getString(R.string.notaplicable);
		String avgfeedstr = context.getString(R.string.notaplicable);

		float totalfeed = 0.0f;
		float durationinseconds = 0.0f;

		int totalbottle = journalentry.size();

		for (JournalEntry entry : journalentry) {

			BottleFeedingEntry bottleentry = (BottleFeedingEntry) entry;

			if (!measurement.equals("US")) {

				BottleFeedingEntry item = (BottleFeedingEntry) entry;

				// Each bottle counts start minus stop, the amount actually drunk, in millilitres,
				// or in ounces for "US". Example: 120/20, 90/10 and 150/0 ml give a total of 330
				// and an average of 110.
				totalfeed = (float) (totalfeed + (item.getFormulaStartAmount() - item.getFormulaStopAmount()));

			} else {

				BottleFeedingEntry item = (BottleFeedingEntry) entry;

				totalfeed = (float) (totalfeed + BabyJournalUtils.convertMillilitersToOunces(item.getFormulaStartAmount() - item.getFormulaStopAmount()));

			}

			// Durations are summed as given by getDuration and averaged over the number of
			// bottles; for 600, 900 and 300 the average is 600 seconds.
			durationinseconds = durationinseconds + bottleentry.getDuration();
		}

		// With no entries both divisions are 0f/0f, giving NaN, which fails every comparison
		// below, so the not-applicable texts stay.
		durationinseconds = durationinseconds / totalbottle;

		float avgfeed = totalfeed / totalbottle;

		if (durationinseconds > 0) {

			avgduration = "" + BabyJournalUtils.getHoursMinStringFromSeconds(context, durationinseconds);
		}
		// Entries whose durations average zero show "0" with the minute abbreviation instead of
		// the not-applicable text.
		if ((totalbottle > 0) && (durationinseconds == 0)) {

			avgduration = "0" + " " + context.getString(R.string.minute_abbrev);

		}
		// The total is shown whenever it is nonzero, with the ml or oz unit.
		if (totalfeed != 0.0) {

			if (!measurement.equals("US")) {
				
				 totalfeedpstr = BabyJournalUtils.decimalFormatString(context, totalfeed) + context.getString(R.string.ml);
				
			} else {
				
				totalfeedpstr = BabyJournalUtils.decimalFormatString(context, totalfeed) + context.getString(R.string.ozsmall);
			}
		}

		if (avgfeed > 0) {

			if (!measurement.equals("US")) {

				avgfeedstr = BabyJournalUtils.decimalFormatString(context, avgfeed) + context.getString(R.string.ml);

			} else {

				avgfeedstr = "" + BabyJournalUtils.decimalFormatString(context, avgfeed);

				// The US average is cut to four characters, which keeps the one decimal of 12.5.
				if (avgfeedstr.length() > 4) {

					avgfeedstr = avgfeedstr.substring(0, 4);
				}

				avgfeedstr = avgfeedstr + context.getString(R.string.ozsmall);

			}
		}

		// An empty result from getAvgTimeBetweenFeed keeps the not-applicable text.
		String avgtimebetfed = BabyJournalUtils.getAvgTimeBetweenFeed(context, journalentry);

		if (avgtimebetfed.length() > 0) {

			avgtimebetweenfeeds = avgtimebetfed;

		}

		LinearLayout linear_layout = (LinearLayout) view.findViewById(R.id.feedingentries);

		// The block is cleared first so a range change replaces the rows instead of adding more.
		linear_layout.removeAllViews();

		LayoutInflater inflater_bold = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout labelbold_layout1 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		// Rows go in this order: time between feeds, bottle count, average amount, total fed,
		// average duration; each row is a freshly inflated bold-label layout.
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout1, context.getString(R.string.avgtimebetfeeds), avgtimebetweenfeeds, 1));

		RelativeLayout labelbold_layout2 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout2, context.getString(R.string.totalbotles), String.valueOf(totalbottle), 1));

		RelativeLayout labelbold_layout3 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout3, context.getString(R.string.avgamountfed), avgfeedstr, 1));

		RelativeLayout labelbold_layout4 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);

		if (measurement.equals("US")) {

			linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout4, context.getString(R.string.totalouncesfed), totalfeedpstr, 1));

		} else {

			linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout4, context.getString(R.string.totalmlfed), totalfeedpstr, 1));

		}

		RelativeLayout labelbold_layout6 = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout6, context.getString(R.string.avgduration), avgduration, 1));

	}

	private void setupFeedingTableData(View view, Child child) {

		DataController dc = new DataController(context);
		// Dates come from the selected range's entries and are sorted exactly as
		// InfoTableClickListener sorts them, so a table's position maps back to the same date
		// there.
		ArrayList<String> uniquedate = dc.getUniqueDatesFromJournalEntries(this.journalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);

		LinearLayout []bottlefeeddatatable = new LinearLayout[uniquedate.size()];

		UITableView []tableview = new UITableView[bottlefeeddatatable.length];

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout tableviewlinearlayout = (LinearLayout) view.findViewById(R.id.feeddatatable);
		// Cleared so that a rebuilt page does not stack old tables under new ones.
		tableviewlinearlayout.removeAllViews();

		for (int i = 0; i < bottlefeeddatatable.length; i ++) {

			bottlefeeddatatable[i] = (LinearLayout) inflater.inflate(R.layout.trends_data_table, null);
			tableview[i] = (UITableView) bottlefeeddatatable[i].findViewById(R.id.row);

			ArrayList<JournalEntry> bottleEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(i), this.journalentry);
			// Rows are sorted the same way InfoTableClickListener sorts them, so a tapped row
			// index points at the same entry.
			bottleEntriesList = BabyJournalUtils.getSortedList(bottleEntriesList, false);
			String summary = null;
			float totalbottledvalue = 0;

			for (JournalEntry journalEntry : bottleEntriesList) {

				BottleFeedingEntry bottleentry = (BottleFeedingEntry) journalEntry;

				// The drunk amount per bottle; for "US" it is converted before summing, so the day
				// total is in ounces too.
				float bottlevalue = (float) (bottleentry.getFormulaStartAmount() - bottleentry.getFormulaStopAmount());

				if (!measurement.equals("US")) {

					summary = BabyJournalUtils.decimalFormatString(context, bottlevalue)+context.getString(R.string.ml);

				} else{

					bottlevalue = (float) BabyJournalUtils.convertMillilitersToOunces(bottlevalue);

					summary = BabyJournalUtils.decimalFormatString(context, bottlevalue)+context.getString(R.string.ozsmall);

				}

				// Entries with a note get the note icon on their row.
				if (bottleentry.getNote() != null) {

					tableview[i].addBasicItem(R.drawable.note_icon, BabyJournalUtils.stringFromDate(bottleentry.getStartTime()), R.drawable.chevron_orange, summary);

				} else {

					tableview[i].addBasicItem(BabyJournalUtils.stringFromDate(bottleentry.getStartTime()), R.drawable.chevron_orange, summary);

				}

				totalbottledvalue += bottlevalue;
			}

			String str_total_fed = BabyJournalUtils.decimalFormatString(context, totalbottledvalue);

			// i is this table's position in uniquedate; InfoTableClickListener looks the date up
			// at that position using uiview_int_index.
			tableview[i].setTagValue(i);
			tableview[i].commit();
			tableview[i].setClickListener(new InfoTableClickListener());
			tableview[i].setUIViewClickListener(new UIViewClick());
			RelativeLayout rel = (RelativeLayout) bottlefeeddatatable[i].findViewById(R.id.total_value);

			TextView textview1 = (TextView) rel.findViewById(R.id.total);

			TextView textview2 = (TextView) rel.findViewById(R.id.value);

			textview1.setText(uniquedate.get(i)+" "+context.getString(R.string.total));

			if (!measurement.equals("US")) {

				textview2.setText(str_total_fed+context.getString(R.string.ml));

			} else {

				textview2.setText(str_total_fed+ context.getString(R.string.ozsmall));

			}

			// The table and total views are detached from the inflated wrapper first, because
			// Android refuses to add a view that still has a parent.
			bottlefeeddatatable[i].removeAllViews();
			tableviewlinearlayout.addView(tableview[i]);
			tableviewlinearlayout.addView(rel);

		}

	}

	/**
	 * Returning POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
	 * rebuilds each page rather than reusing it.
	 */
	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;
	}

	@Override
	public void onDeleteEntry() {
		notifyDataSetChanged();
	}

	/**
	 * Opens the tapped row's entry by rebuilding the date list and that date's sorted rows as
	 * setupFeedingTableData did, choosing the date with uiview_int_index, which UIViewClick
	 * stores, and the row with index.
	 */
	private class InfoTableClickListener implements UITableView.ClickListener {
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = BottleFeedingTrendsPagerAdapter.this.journalentry;

		@Override
		public void onClick(int index) {

			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			DataController dc = new DataController(context);
			ArrayList<String> uniquedate = dc.getUniqueDatesFromJournalEntries(journalentry);
			uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);

			ArrayList<JournalEntry> bottleEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(uiview_int_index), journalentry);
			// The same descending sort as the table rows maps index to the tapped entry; entryId
			// tells the entry screen which entry to load.
			BottleFeedingEntry entry = (BottleFeedingEntry) BabyJournalUtils.getSortedList(bottleEntriesList, false).get(index);

			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			final Intent intent = new Intent (context, TrendsBottleFeedManualEntryActivity.class);

		    intent.putExtra("entryId", entry.getId());

			Window window = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), intent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = window.getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);

		}
	}

	/**
	 * Records which day's table was touched by storing the index tag of the clicked view in
	 * uiview_int_index, which InfoTableClickListener reads.
	 */
	private class UIViewClick implements UITableView.UIViewClickListener {

		@Override
		public void onClick(View view) {

			Integer i = (Integer) view.getTag(R.id.uiview_index);
			uiview_int_index = i;

		}

	}

	@Override
	public void onConfigurationChangedInTrends(Configuration newConfig) {
		// Opens the landscape graph for bottle feeding with the current range, so it shows the
		// same period; the screen type is also stored app-wide.
		Intent intent_more = new Intent (context, TrendsGraphViewLandscapActivity.class);
		BabyJournalApp.setOrientationchange_screentype(Constants.SCREEN_BOTTLEFEEDING);
		intent_more.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent_more.putExtra("screen_id", Constants.SCREEN_BOTTLEFEEDING);
		intent_more.putExtra("growth", 100);
		intent_more.putExtra("range", selectedrange_index);
		context.startActivity(intent_more);
	}

	/**
	 * Reached only from the Today graph, the one case where this adapter is set as the point
	 * listener, so entryid belongs to a stored entry, which opens in the trends group.
	 */
	@Override
	public void onGraphPointClick(long entryid) {

		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i = new Intent(context, TrendsBottleFeedManualEntryActivity.class);

		i.putExtra("entryId", entryid);

		Window window = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsBottleFeedManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		TrendsActivityGroup.trends_group.replaceView(view);


	}
}
