/*
 * Fills the growth page of the trends pager for one child: a range dropdown, a weight/length/head
 * selector, a graph, summary figures, action buttons and a per-day table of growth entries.
 * Choosing a range in the hidden spinner runs setGrowthRadioButton, setUpGraphView,
 * setupButtonView, setupFeedingEntriesView and setupFeedingTableData in that order. Changing the
 * radio choice reruns the last four. setUpGraphView must run first because it reloads the shared
 * journalentry and startdate fields that the later steps read. Taps on graph points, table rows
 * and buttons open entry screens inside the trends or journal activity groups, and deletions and
 * rotation come back through the listener interfaces.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter is its own delete, configuration and graph-point listener, so the trends group and
 * the graph view call back into it directly.
 */
public class GrowthTrendsPagerAdapter extends TrendsGraphTableViewPagerAdapter implements
		TrendsDeleteEntryListener, ConfigurationChangeListener,
		CustomGraphPointClickListener {
	// 3 = weight, 4 = length, 5 = head circumference
	int radio_weight_length_head = 3;

	/**
	 * Registers this adapter on the static trends group, which must already be set when the
	 * adapter is built, or these calls throw a NullPointerException.
	 */
	protected GrowthTrendsPagerAdapter(final Context context) {
		super(context);
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);
	}

	@Override
	protected void setupView(View view, Child child) {
		// This class does not build the graph, summary or table here; they come from the range
		// spinner's selection listener set up below.
		super.setupView(view, child);
		BabyJournalUtils.setTitle(view, R.string.growth, child);
		setUpGraphViewDropDown(view, child);
	}

	/**
	 * Builds the range picker as an invisible Spinner inside the visible dropdown layout, so the
	 * layout shows the chosen range as text while the spinner supplies the list of choices.
	 */
	private void setUpGraphViewDropDown(final View view, final Child child) {

		final RelativeLayout dropdownlayout = (RelativeLayout) view
				.findViewById(R.id.dropdown);
		final TextView dropdowntitle = (TextView) dropdownlayout
				.findViewById(R.id.graphviewinput);
		dropdowntitle.setText(selectedrange);

		ImageView indicator = (ImageView) dropdownlayout
				.findViewById(R.id.dropdown_indicator);

		indicator.setBackgroundResource(R.drawable.blue_dropdown_indicator_selector);

		// The first label includes today's date, so the text at index 0 changes from day to day,
		// while the other three labels are fixed strings.
		String[] dropdown = { context.getString(R.string.today) + " "
				+ BabyJournalUtils.shortStringFromDate(new Date()),
				context.getString(R.string.thisweek),
				context.getString(R.string.thismonth),
				context.getString(R.string.past3month) };
		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, dropdown);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner range_spinner = new Spinner(
				TrendsActivityGroup.trends_group);
		range_spinner.setAdapter(adapter);
		// Index 2 is "this month", the default range until one is picked; a rebuilt page keeps the
		// range chosen before. Indices 0 to 3 must stay in the same order as the dropdown array
		// above, because selectedrange_index is passed to the date and graph helpers.
		range_spinner.setSelection(selectedrange == null ? Constants.GRAPH_INPUT_THISMONTH : selectedrange_index);

		range_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						Log.e("setUpGraphViewDropDown",
								"selectedrange-->" + selectedrange);

						TextView dropdowntitle = (TextView) dropdownlayout
								.findViewById(R.id.graphviewinput);

						// selectedrange is the label shown in the dropdown; selectedrange_index is
						// what every date and graph helper reads.
						selectedrange = range_spinner
								.getItemAtPosition(position).toString();
						selectedrange_index = position;
						dropdowntitle.setText(selectedrange);

						// Order matters: the radio group is synced first, then setUpGraphView
						// reloads journalentry and startdate, and only after that can the buttons,
						// summary and table read them.
						setGrowthRadioButton(view, child);
						setUpGraphView(view, child);
						setupButtonView(view, child);
						setupFeedingEntriesView(view, child);
						setupFeedingTableData(view, child);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// The spinner stays attached but unseen, so performClick below can open its list of
		// choices while only the dropdown layout is visible.
		range_spinner.setVisibility(View.INVISIBLE);
		range_spinner.setPrompt(context.getString(R.string.range));

		dropdownlayout.addView(range_spinner);

		// Forwards taps anywhere on the dropdown area to the hidden spinner.
		dropdownlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				range_spinner.performClick();
			}
		});

	}

	/**
	 * Loads the child's growth entries from startdate to now into the shared journalentry field,
	 * sorts them, and hands axis labels and points to the CustomGraphView. Both branches build the
	 * same axis data and differ only in whether points can be tapped.
	 */
	private void setUpGraphView(View view, Child child) {

		// startdate is kept in a field because setupButtonView copies it for the email buttons.
		startdate = BabyJournalUtils.getPastDateString(selectedrange_index);
		Date todaysdate = new Date();
		String enddate = BabyJournalUtils.stringFromDate(todaysdate);
		// For the today range the end of the query uses shortStringFromDate instead of
		// stringFromDate.
		if (selectedrange_index == Constants.GRAPH_INPUT_TODAY)
			enddate = BabyJournalUtils.shortStringFromDate(todaysdate);

		journalentry = new DataController(context).getJournalEntries(child,
				JournalType.GROWTH, startdate, enddate, selectedrange_index);
		// The point array and, for today, the entry id array below are both built from this sorted
		// list.
		journalentry = BabyJournalUtils.getSortedList(journalentry, true);

		// For the week, month and three-month ranges the click listener is cleared, so a listener
		// left from an earlier today view cannot fire and tapping a point does nothing.
		if (selectedrange_index != Constants.GRAPH_INPUT_TODAY) {

			int[] verticaly_text = BabyJournalUtils.getGraphYLabel(
					journalentry, child, JournalType.GROWTH, measurement,
					radio_weight_length_head, selectedrange_index);
			float circlepointarray[][] = BabyJournalUtils.getCirclePointArray(
					journalentry, startdate, JournalType.GROWTH, measurement,
					radio_weight_length_head);
			int[] horizentalx_text = BabyJournalUtils
					.getHorizentalArray(selectedrange_index);

			String[] horizentalx_text_string = BabyJournalUtils
					.getPastDateFromToday(selectedrange_index);

			CustomGraphView graphview = (CustomGraphView) view
					.findViewById(R.id.graphview);
			graphview.setCircleclicklistener(null);
			graphview.setHorizentalx_text(horizentalx_text);
			graphview.setHorizentalx_text_string(horizentalx_text_string);
			for (int j = 0; j < verticaly_text.length; j++)
				Log.d("verticaly_text[" + j + "]", "" + verticaly_text[j]);
			graphview.setVerticaly_text(verticaly_text);
			graphview.setCirclepointarray(circlepointarray);
			graphview.setVertcalHeadertext("");
			graphview.setCircle_color(ColorConstant.BLUEGRAPHLINECOLOR);

			Bitmap circlebitmap = BitmapFactory.decodeResource(
					view.getResources(), R.drawable.trends_growth_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);

			final float density = view.getResources().getDisplayMetrics().density;

			graphview.setDensity(density);

			Bitmap backgroundy = BitmapFactory.decodeResource(
					view.getResources(), R.drawable.trends_y_label_background);
			graphview.setLabel_bitmap(backgroundy);

			graphview.invalidate();

		} else {

			int[] verticaly_text = BabyJournalUtils.getGraphYLabel(
					journalentry, child, JournalType.GROWTH, measurement,
					radio_weight_length_head, selectedrange_index);
			float circlepointarray[][] = BabyJournalUtils.getCirclePointArray(
					journalentry, startdate, JournalType.GROWTH, measurement,
					radio_weight_length_head);
			int[] horizentalx_text = BabyJournalUtils
					.getHorizentalArray(selectedrange_index);

			String[] horizentalx_text_string = BabyJournalUtils
					.getPastDateFromToday(selectedrange_index);

			// Only the today view passes entry ids, which let the graph map a tapped point back to
			// an entry for onGraphPointClick.
			long[] entryid_array = BabyJournalUtils
					.getEntryIdArray(journalentry);

			CustomGraphView graphview = (CustomGraphView) view
					.findViewById(R.id.graphview);
			graphview.setCircleclicklistener(this);
			graphview.setEntryid_array(entryid_array);
			graphview.setHorizentalx_text(horizentalx_text);
			graphview.setHorizentalx_text_string(horizentalx_text_string);
			graphview.setVerticaly_text(verticaly_text);
			graphview.setCirclepointarray(circlepointarray);
			graphview.setVertcalHeadertext("");
			graphview.setCircle_color(ColorConstant.BLUEGRAPHLINECOLOR);
			Bitmap circlebitmap = BitmapFactory.decodeResource(
					view.getResources(), R.drawable.trends_growth_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);

			final float density = view.getResources().getDisplayMetrics().density;

			graphview.setDensity(density);

			Bitmap backgroundy = BitmapFactory.decodeResource(
					view.getResources(), R.drawable.trends_y_label_background);
			graphview.setLabel_bitmap(backgroundy);

			graphview.invalidate();

		}

	}

	/**
	 * Shows the weight/length/head selector and checks the button that matches
	 * radio_weight_length_head. When the choice changes, it reruns every refresh step except this
	 * one.
	 */
	private void setGrowthRadioButton(View view, Child child) {

		RadioGroup radio_grp = (RadioGroup) view
				.findViewById(R.id.growthradiobutton);
		radio_grp.setVisibility(View.VISIBLE);
		RadioButton rd_weight_btn = (RadioButton) view
				.findViewById(R.id.weight_btn);
		RadioButton rd_length_btn = (RadioButton) view
				.findViewById(R.id.length_btn);
		RadioButton rd_head_btn = (RadioButton) view
				.findViewById(R.id.head_btn);

		if (radio_weight_length_head == 3)
			rd_weight_btn.setChecked(true);
		else if (radio_weight_length_head == 4)
			rd_length_btn.setChecked(true);
		else if (radio_weight_length_head == 5)
			rd_head_btn.setChecked(true);

		final View finalview = view;
		radio_grp
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {

						RadioButton rd_weight_btn = (RadioButton) finalview
								.findViewById(R.id.weight_btn);
						RadioButton rd_length_btn = (RadioButton) finalview
								.findViewById(R.id.length_btn);
						// Anything that is neither weight nor length counts as head circumference,
						// value 5.
						if (rd_weight_btn.isChecked())
							radio_weight_length_head = 3;
						else if (rd_length_btn.isChecked())
							radio_weight_length_head = 4;
						else
							radio_weight_length_head = 5;

						// Same order as the spinner listener without the radio sync; the graph
						// reload must stay first.
						setUpGraphView(view, child);
						setupButtonView(view, child);
						setupFeedingEntriesView(view, child);
						setupFeedingTableData(view, child);

					}
				});

	}

	/**
	 * Wires the email, manual entry and enter growth buttons on both the graph layout and the
	 * table layout.
	 */
	private void setupButtonView(View view, final Child child) {
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;

		Button emailentry_btn = (Button) view.findViewById(R.id.emailentry_btn);
		// Email is disabled when the selected range has no entries; the check looks at this
		// range's list, not the child's whole history.
		if (journalentry.isEmpty()) {
			emailentry_btn.setEnabled(false);
			emailentry_btn
					.setBackgroundResource(R.drawable.blue_button_large_disabled);

		} else {
			emailentry_btn.setEnabled(true);
			emailentry_btn
					.setBackgroundResource(R.drawable.blue_btn_large_selector);
		}

		emailentry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child,
						JournalType.GROWTH, journalentry, startdate,
						R.string.growth);

			}
		});

		Button manual_btn = (Button) view.findViewById(R.id.manualentry_btn);
		manual_btn.setBackgroundResource(R.drawable.blue_btn_large_selector);
		// Locks portrait, then replaces the trends group's view with the manual entry screen.
		// Unlike onGraphPointClick, it passes no entryId extra.
		manual_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,
						TrendsGrowthManualEntryActivity.class);
				View view = TrendsActivityGroup.trends_group
						.getLocalActivityManager()
						.startActivity(
								TrendsGrowthManualEntryActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();

				TrendsActivityGroup.trends_group.replaceView(view);

			}
		});

		Button entergrowth_btn = (Button) view.findViewById(R.id.nextentry_btn);

		// A second query over all of the child's growth entries, with no date range, picks the
		// label: firstentry only when the child has no growth entries at all.
		ArrayList<JournalEntry> journaltotal = new DataController(context)
				.getJournalEntries(child, JournalType.GROWTH);

		if (journaltotal.isEmpty())
			entergrowth_btn.setText(R.string.firstentry);
		else
			entergrowth_btn.setText(R.string.entergrowth);

		entergrowth_btn.setBackgroundResource(R.drawable.blue_btn_selector);

		entergrowth_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Activity activity = ((Activity) context);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Switches to tab index 1 and shows GrowthJournalActivity in the journals group,
				// so the new entry is made outside the trends tab.
				BabyJournalTabActivity.tabHost.setCurrentTab(1);

				Intent i = new Intent(context, GrowthJournalActivity.class);
				View view = JournalsActivityGroup.group
						.getLocalActivityManager()
						.startActivity(GrowthJournalActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();

				JournalsActivityGroup.group.replaceView(view);

			}
		});

		Button projection_btn = (Button) view.findViewById(R.id.projection_btn);
		projection_btn.setVisibility(View.GONE);

		/********** Table View **********************/

		LinearLayout tablebutton_view_layout = (LinearLayout) view
				.findViewById(R.id.table_manualemaillayout);

		// The table layout holds its own copies of the email and manual entry buttons, set up the
		// same way so both views behave alike.
		Button table_email_entry_btn = (Button) tablebutton_view_layout
				.findViewById(R.id.emailentry_btn);
		if (journalentry.isEmpty()) {
			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn
					.setBackgroundResource(R.drawable.blue_button_large_disabled);
		} else {
			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn
					.setBackgroundResource(R.drawable.blue_btn_large_selector);
		}
		table_email_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child,
						JournalType.GROWTH, journalentry, startdate,
						R.string.growth);
			}
		});

		Button table_manual_entry_btn = (Button) tablebutton_view_layout
				.findViewById(R.id.manualentry_btn);
		table_manual_entry_btn
				.setBackgroundResource(R.drawable.blue_btn_large_selector);

		// Same navigation as the graph layout's manual entry button.
		table_manual_entry_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,
						TrendsGrowthManualEntryActivity.class);
				View view = TrendsActivityGroup.trends_group
						.getLocalActivityManager()
						.startActivity(
								TrendsGrowthManualEntryActivity.class.getName(),
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView();

				TrendsActivityGroup.trends_group.replaceView(view);

			}
		});

	}

	/**
	 * Computes the change between the first and last entries of the range for the selected
	 * measure, and shows it as a gain per day or per week plus a total increase. First and last
	 * are picked by smallest and largest id, not by date.
	 */
	private void setupFeedingEntriesView(View view, Child child) {

		String gainper = "0.0";
		String growthincrease = "0.0";

		// Starting values for the id minimum and maximum search. With an empty list nothing
		// matches them, both values stay 0 and both dates are now, so every result comes out as 0.
		long firstentryid = 999999999;
		long lastentryid = 0;
		float lastgrowthentry = 0, firstgrowthentry = 0;
		float gainperday = 0.0f;
		float totalgrowthincrease = 0.0f;
		int days = 0;
		Date firstdate = new Date();
		Date lastdate = new Date();

		for (JournalEntry entry : journalentry) {

			// Every entry is cast to GrowthEntry; the list comes from a GROWTH query.
			GrowthEntry growthentry = (GrowthEntry) entry;
			if (growthentry.getId() > lastentryid)
				lastentryid = growthentry.getId();
			if (growthentry.getId() < firstentryid)
				firstentryid = growthentry.getId();
		}

		Log.d("firstentryid--->", new StringBuilder().append(firstentryid)
				.toString());
		Log.d("lastentryid--->", new StringBuilder().append(lastentryid)
				.toString());

		for (JournalEntry entry : journalentry) {

			GrowthEntry growthentry = (GrowthEntry) entry;

			// Only the selected measure's values are taken for first and last, while the dates
			// below are taken whatever the measure.
			switch (radio_weight_length_head) {

			case 3:
				if (growthentry.getId() == firstentryid)
					firstgrowthentry = growthentry.getWeight();

				if (growthentry.getId() == lastentryid)

					lastgrowthentry = growthentry.getWeight();

				break;

			case 4:
				if (growthentry.getId() == firstentryid)
					firstgrowthentry = growthentry.getLength();

				if (growthentry.getId() == lastentryid)
					lastgrowthentry = growthentry.getLength();
				break;

			case 5:
				if (growthentry.getId() == firstentryid)
					firstgrowthentry = growthentry.getHeadCircumference();

				if (growthentry.getId() == lastentryid)
					lastgrowthentry = growthentry.getHeadCircumference();
				break;

			}

			if (growthentry.getId() == firstentryid)
				firstdate = growthentry.getStartTime();

			if (growthentry.getId() == lastentryid)
				lastdate = growthentry.getStartTime();

		}

		Log.d("firstweight--->",
				new StringBuilder().append(firstgrowthentry).toString());
		Log.d("firstdate--->",
				new StringBuilder().append(firstdate).toString());

		Log.d("lastweight--->",
				new StringBuilder().append(lastgrowthentry).toString());
		Log.d("lastdate--->", new StringBuilder().append(lastdate).toString());

		// date difference is in minutes
		days = (int) (BabyJournalUtils.getDateDiff(firstdate, lastdate) / (24 * 60));

		Log.e("days--->", new StringBuilder().append(days).toString());

		// A zero-day span, such as a single entry or two on the same day, is treated as one day so
		// the division below never uses zero.
		if (days == 0)
			days = 1;

		// Up to 30 days the gain is per day; beyond that it is divided by whole weeks using
		// integer division. For example, 45 days gives 45 / 7 = 6 weeks, so a 1.2 kg change shows
		// 0.2 per week.
		if (days <= 30)
			gainperday = ((lastgrowthentry - firstgrowthentry) / days);
		else
			gainperday = ((lastgrowthentry - firstgrowthentry) / (days / 7));

		totalgrowthincrease = (lastgrowthentry - firstgrowthentry);

		switch (radio_weight_length_head) {

		case 3:

			// Only the exact string "US" selects pounds and inches; any other value is shown in
			// metric.
			if (measurement.equals("US")) {

				// kg to oz
				float weight_in_oz = gainperday * Constants.CONVERSION_FACTOR_OZ_IN_KG;
				// Whole pounds from the rounded ounces. For example, 0.5 kg gives 17.64 oz, which
				// rounds to 18 oz, 1 lb plus 2.0 oz.
				int lbs = Math.round(weight_in_oz) / 16;
				float oz = (float) (Math.round(weight_in_oz) % 16);
				oz = Math.round(oz);
				gainper = new StringBuilder().append(lbs)
						.append(context.getString(R.string.lbs)).append(" ")
						.append(oz).append(context.getString(R.string.ozsmall))
						.toString();

				float growthincrease_in_oz = totalgrowthincrease * Constants.CONVERSION_FACTOR_OZ_IN_KG;
				int growthincrease_lbs = Math.round(growthincrease_in_oz) / 16;
				float growthincrease_oz = (float) (Math.round(growthincrease_in_oz) % 16);
				growthincrease_oz = Math.round(growthincrease_oz);
				growthincrease = new StringBuilder().append(growthincrease_lbs)
						.append(context.getString(R.string.lbs)).append(" ")
						.append(growthincrease_oz)
						.append(context.getString(R.string.ozsmall)).toString();

			} else {

				// Rounded to one decimal, so a gain of 0.04 kg is shown as 0.0.
				gainperday = Math.round(gainperday * 10) / 10f;
				gainper = new StringBuilder().append(gainperday)
						.append(context.getString(R.string.kg)).toString();

				totalgrowthincrease = Math.round(totalgrowthincrease * 10) / 10f;

				growthincrease = new StringBuilder()
						.append(totalgrowthincrease)
						.append(context.getString(R.string.kg)).toString();
			}

			break;

		case 4:

			if (measurement.equals("US")) {

				// cm to inch
				float length_in_inch = gainperday * Constants.CONVERSION_FACTOR_INCHES_IN_CM;
				// US lengths are rounded to whole inches, so a gain under half an inch shows as
				// 0.0 in.
				length_in_inch = Math.round(length_in_inch);
				gainper = new StringBuilder().append(length_in_inch)
						.append(context.getString(R.string.in)).toString();

				float growthincrease_in_inch = totalgrowthincrease * Constants.CONVERSION_FACTOR_INCHES_IN_CM;
				growthincrease_in_inch = Math.round(growthincrease_in_inch);
				growthincrease = new StringBuilder()
						.append(growthincrease_in_inch)
						.append(context.getString(R.string.in)).toString();

			} else {

				// Metric length keeps one decimal; for example, a 4.2 cm change over 14 days is
				// 0.3 cm per day.
				float length_in_cm = Math.round(gainperday * 10) / 10f;
				gainper = new StringBuilder().append(length_in_cm)
						.append(context.getString(R.string.cm)).toString();

				float growthincrease_in_cm = Math.round(totalgrowthincrease * 10) / 10f;
				growthincrease = new StringBuilder()
						.append(growthincrease_in_cm)
						.append(context.getString(R.string.cm)).toString();

			}

			break;

		// Head circumference is always shown in centimetres, whatever the measurement setting.
		case 5:

			float head_in_cm = Math.round(gainperday * 10) / 10f;
			gainper = new StringBuilder().append(head_in_cm)
					.append(context.getString(R.string.cm)).toString();
			float growthincrease_in_cm = Math.round(totalgrowthincrease * 10) / 10f;
			growthincrease = new StringBuilder().append(growthincrease_in_cm)
					.append(context.getString(R.string.cm)).toString();

			break;

		}

		final LinearLayout linear_layout = (LinearLayout) view
				.findViewById(R.id.feedingentries);
		// Cleared first because this runs on every range or measure change and would otherwise
		// stack rows.
		linear_layout.removeAllViews();

		LayoutInflater inflater_bold = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Uses the same 30-day threshold as the calculation above, so the label matches whether
		// gainper is per day or per week.
		if (days <= 30) {

			RelativeLayout labelbold_layout1 = (RelativeLayout) inflater_bold
					.inflate(R.layout.trends_feedding_entries_bold_label, null);
			linear_layout
					.addView(BabyJournalUtils
							.getInflatedLayout(labelbold_layout1,
									context.getString(R.string.gainperday),
									gainper, 1));

		} else {
			
			RelativeLayout labelbold_layout1 = (RelativeLayout) inflater_bold
					.inflate(R.layout.trends_feedding_entries_bold_label, null);
			linear_layout
					.addView(BabyJournalUtils
							.getInflatedLayout(labelbold_layout1,
									context.getString(R.string.gainperweek),
									gainper, 1));

		}

		RelativeLayout labelbold_layout2 = (RelativeLayout) inflater_bold
				.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout
				.addView(BabyJournalUtils
						.getInflatedLayout(labelbold_layout2,
								context.getString(R.string.growthincrease),
								growthincrease, 1));

	}

	/**
	 * Builds one UITableView per distinct entry date in the range, each listing that day's entries
	 * with a summary of weight, head circumference and length.
	 */
	private void setupFeedingTableData(View view, Child child) {

		ArrayList<String> uniquedate = new DataController(context)
				.getUniqueDatesFromJournalEntries(journalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);

		// The arrays are sized to the number of dates, so an empty range adds no tables once the
		// container has been cleared.
		LinearLayout[] growthdatatable = new LinearLayout[uniquedate.size()];
		UITableView[] tableview = new UITableView[growthdatatable.length];
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout tableviewlinearlayout = (LinearLayout) view
				.findViewById(R.id.feeddatatable);
		tableviewlinearlayout.removeAllViews();

		for (int i = 0; i < growthdatatable.length; i++) {

			growthdatatable[i] = (LinearLayout) inflater.inflate(
					R.layout.trends_data_table, null);
			tableview[i] = ((UITableView) growthdatatable[i]
					.findViewById(R.id.row));

			ArrayList<JournalEntry> journaltotal = BabyJournalUtils
					.getJournalEntryForSelectedDates(uniquedate.get(i),
							journalentry);
			journaltotal = BabyJournalUtils.getSortedList(journaltotal, false);

			for (JournalEntry journalEntry : journaltotal) {

				GrowthEntry growthentry = (GrowthEntry) journalEntry;
				String summary = "";

				if (measurement.equals("US")) {

					float weight_summary = growthentry.getWeight()
							* Constants.CONVERSION_FACTOR_OZ_IN_KG;
					// Whole pounds only: the ounce total is truncated before dividing. For
					// example, 3.5 kg is about 123.5 oz, which gives 123 / 16 = 7 lbs.
					weight_summary = (int) weight_summary / 16;

					summary = new StringBuilder()
							.append(summary)
							.append(context.getString(R.string.table_weight))
							.append(":").append(Math.round(weight_summary))
							.append(" ").append(context.getString(R.string.lbs))
							.append(" | ").toString();

				} else {

					summary = new StringBuilder()
							.append(summary)
							.append(context.getString(R.string.table_weight))
							.append(":")
							.append(BabyJournalUtils.decimalFormatString(
									context, growthentry.getWeight()))
							.append(" ").append(context.getString(R.string.kg))
							.append(" | ").toString();
				}

				// Head circumference is always in centimetres here as well, with no US conversion.
				summary = new StringBuilder()
						.append(summary)
						.append(context
								.getString(R.string.table_head_circumference))
						.append(":")
						.append(BabyJournalUtils.decimalFormatString(context,
								growthentry.getHeadCircumference()))
						.append(" ").append(context.getString(R.string.cm))
						.append(" | ").toString();

				if (measurement.equals("US")) {

					float length_in_inch = growthentry.getLength()
							* Constants.CONVERSION_FACTOR_INCHES_IN_CM;
					summary = new StringBuilder()
							.append(summary)
							.append(context.getString(R.string.table_length))
							.append(":").append(Math.round(length_in_inch))
							.append(" ").append(context.getString(R.string.in))
							.toString();

				} else {

					// Metric length is rounded to whole centimetres in the table, unlike the
					// one-decimal summary figures.
					summary = new StringBuilder()
							.append(summary)
							.append(context.getString(R.string.table_length))
							.append(":")
							.append(Math.round(growthentry.getLength()))
							.append(" ").append(context.getString(R.string.cm))
							.toString();

				}

				// Rows are kept to 20 characters plus an ellipsis. Since the order is weight, head
				// and then length, length is the part cut off first.
				if (summary.length() > 20)
					summary = new StringBuilder()
							.append(summary.substring(0, 20))
							.append("...").toString();

				// Entries with a note get the note icon; other entries use the overload without an
				// icon.
				if (growthentry.getNote() != null)

					tableview[i]
							.addBasicItem(
									R.drawable.note_icon,
									BabyJournalUtils
											.shortStringFromDate(growthentry
													.getStartTime()),
									R.drawable.blue_disclosure_indicator_selector,
									summary);

				else

					tableview[i]
							.addBasicItem(
									BabyJournalUtils
											.shortStringFromDate(growthentry
													.getStartTime()),
									R.drawable.blue_disclosure_indicator_selector,
									summary);

			}
			// Tags each table with its index in uniquedate. InfoTableClickListener rebuilds
			// uniquedate with the same sort and picks a date by uiview_int_index.
			tableview[i].setTagValue(i);
			tableview[i].commit();
			tableview[i].setClickListener(new InfoTableClickListener());
			tableview[i].setUIViewClickListener(new UIViewClick());

			// Detaches the UITableView from the inflated wrapper, because Android refuses to add a
			// view that already has a parent.
			growthdatatable[i].removeAllViews();
			tableviewlinearlayout.addView(tableview[i]);

		}

	}

	/**
	 * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged, which
	 * is how onDeleteEntry refreshes the graph and table.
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
	 * Rotation hands off to the landscape graph screen. It passes the screen type both through
	 * BabyJournalApp and as an extra, together with the chosen measure and range index, so that
	 * screen opens on the same view.
	 */
	@Override
	public void onConfigurationChangedInTrends(Configuration newConfig) {
		Intent intent_more = new Intent(TrendsActivityGroup.trends_group,
				TrendsGraphViewLandscapActivity.class);
		BabyJournalApp
				.setOrientationchange_screentype(Constants.SCREEN_GROWTH);
		intent_more.putExtra("screen_id", Constants.SCREEN_GROWTH);
		intent_more.putExtra("growth", radio_weight_length_head);
		intent_more.putExtra("range", selectedrange_index);
		TrendsActivityGroup.trends_group.startActivity(intent_more);

	}

	/**
	 * Reached only from the today graph, the one branch that sets this listener. Locks portrait,
	 * then opens the tapped entry in the manual entry screen by its id.
	 */
	@Override
	public void onGraphPointClick(long entryid) {
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Intent i = new Intent(context, TrendsGrowthManualEntryActivity.class);
		i.putExtra("entryId", entryid);
		View view = TrendsActivityGroup.trends_group
				.getLocalActivityManager()
				.startActivity(TrendsGrowthManualEntryActivity.class.getName(),
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		TrendsActivityGroup.trends_group.replaceView(view);
	}

	/**
	 * Opens the entry behind a tapped table row. It maps the row back to an entry by repeating the
	 * grouping and sorting that setupFeedingTableData used.
	 */
	private class InfoTableClickListener implements UITableView.ClickListener {
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = GrowthTrendsPagerAdapter.this.journalentry;

		@Override
		public void onClick(int index) {

			Child child = (Child) children
					.get(BabyJournalApp.getCurrentChildIndex());
			ArrayList<String> uniquedate = new DataController(context)
					.getUniqueDatesFromJournalEntries(journalentry);
			uniquedate = BabyJournalUtils
					.getSortedStringList(uniquedate, false);
			// uiview_int_index picks which day's table was tapped and index picks the row within
			// it. The local list hides the field, which is therefore read as this.journalentry.
			ArrayList<JournalEntry> journalentry = BabyJournalUtils
					.getJournalEntryForSelectedDates(
							uniquedate.get(uiview_int_index),
							this.journalentry);

			journalentry = BabyJournalUtils
					.getSortedList(journalentry, false);
			GrowthEntry entry = (GrowthEntry) journalentry.get(index);

			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(context,
					TrendsGrowthManualEntryActivity.class);
			intent.putExtra("entryId", entry.getId());

			View view = TrendsActivityGroup.trends_group
					.getLocalActivityManager()
					.startActivity(
							TrendsGrowthManualEntryActivity.class.getName(),
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();

			TrendsActivityGroup.trends_group.replaceView(view);

		}

	}

	/**
	 * Stores the tapped table's index, read from its R.id.uiview_index tag, in the shared
	 * uiview_int_index field that InfoTableClickListener reads.
	 */
	private class UIViewClick implements UITableView.UIViewClickListener {

		@Override
		public void onClick(View view) {
			Integer uiview_index = (Integer) view.getTag(R.id.uiview_index);
			uiview_int_index = uiview_index.intValue();
		}
	}

}
