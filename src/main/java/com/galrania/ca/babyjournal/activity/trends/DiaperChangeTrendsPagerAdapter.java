/*
 * Builds one diaper-change trends page per child, with a graph, summary counts, a per-day table of
 * entries, and action buttons. setupView sets up the title and a range dropdown. Choosing a range
 * loads that range's entries into the adapter-wide fields journalentry and startdate, and the
 * graph, buttons, counts and table are then rebuilt from them in that order. Those fields,
 * selectedrange, selectedrange_index and uiview_int_index are shared by every page this adapter
 * builds. Deletes and rotations reach the adapter through listeners registered on the trends
 * activity group.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

public class DiaperChangeTrendsPagerAdapter extends TrendsGraphTableViewPagerAdapter implements TrendsDeleteEntryListener, ConfigurationChangeListener, CustomGraphPointClickListener
{
	protected DiaperChangeTrendsPagerAdapter(Context context) 
	{
		super(context);
		// The static trends_group must already exist when this adapter is built, since the adapter
		// registers itself there for delete and configuration callbacks.
		TrendsActivityGroup.trends_group.setOnDeleteEntryListener(this);
		TrendsActivityGroup.trends_group.setOnConfigurationChangedInTrends(this);
	}

	@Override
	protected void setupView(View view,Child child)
	{
		super.setupView(view, child);
		BabyJournalUtils.setTitle(view, R.string.diaperchange, child);	
		setUpGraphViewDropDown(view, child);
	}
	
	private void setUpGraphViewDropDown(final View view ,final Child child)
	{
		final RelativeLayout dropdownlayout = (RelativeLayout) view.findViewById(R.id.dropdown);
		TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
		// selectedrange belongs to the adapter, not the page, so each new page starts with the
		// range last chosen on any page.
		dropdowntitle.setText(selectedrange);
		
		ImageView dropdownindicator = (ImageView) dropdownlayout.findViewById(R.id.dropdown_indicator);
		dropdownindicator.setBackgroundResource(R.drawable.yellow_dropdown_indicator_selector);
			
		// The spinner position becomes selectedrange_index, which the BabyJournalUtils date
		// helpers and the GRAPH_INPUT_TODAY check receive. The order of these four labels must
		// stay in step with what those helpers expect for each index.
		String[] dropdown = new String[] {context.getString(R.string.today)+" "+BabyJournalUtils.shortStringFromDate(new Date()), context
				.getString(R.string.thisweek),
				context.getString(R.string.thismonth),
				context.getString(R.string.past3month) };	
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dropdown);		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner range_spinner = new Spinner(TrendsActivityGroup.trends_group);			
		range_spinner.setAdapter(adapter);		 
		// A rebuilt page keeps the range chosen before.
		range_spinner.setSelection(selectedrange_index);
		// The page's data is reloaded only inside this callback, so a new range fully replaces the
		// graph, counts and table.
		range_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput);
				selectedrange =  range_spinner.getItemAtPosition(position).toString();
				selectedrange_index = position;
				
				dropdowntitle.setText(selectedrange);	
				// setUpGraphView must run first: it refills journalentry and startdate, which the
				// three following calls read.
				setUpGraphView(view, child);
				setupButtonView(view, child);
				setupFeedingEntriesView(view, child);
				setupFeedingTableData(view, child);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// The real spinner stays invisible. The layout's own title and indicator act as the
		// visible control, and a tap on that layout opens the spinner list through performClick.
		range_spinner.setVisibility(View.INVISIBLE);
		range_spinner.setPrompt(context.getString(R.string.range));			
		dropdownlayout.addView(range_spinner);
		
		dropdownlayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0)
			{
				range_spinner.performClick();
			}
		});
	}
	
	private void setUpGraphView(View view,Child child)
	{
		// For example, a change from Today to This Month moves startdate back by the span the
		// helper assigns to that index, while the end stays at the current time.
		startdate = BabyJournalUtils.getPastDateString(selectedrange_index);
		Date enddate = new Date();
		String enddate_str = BabyJournalUtils.stringFromDate(enddate);
		if(selectedrange_index == Constants.GRAPH_INPUT_TODAY)
		{
			// For Today, the end uses the same short date format that the Today label shows in the
			// dropdown.
			enddate_str = BabyJournalUtils.shortStringFromDate(enddate);
		}
		// Results are stored in the shared field, replacing the entries of whichever page or range
		// loaded before.
		journalentry = new DataController(context).getJournalEntries(child, JournalEntry.JournalType.DIAPER, startdate, enddate_str, selectedrange_index);
		journalentry = BabyJournalUtils.getSortedList(journalentry, true);
		// The two arrays pair by index: the tick at 30 is labelled "2", 20 is "1&2", 10 is "1" and
		// 0 is "0". Change them together.
		int[] verticaly_text = new int[]{30,20,10,0};
		String[] vertical_text_string = new String[]{"2","1&2","1","0"};
		float[][] circlepointarray = BabyJournalUtils.getCirclePointArray(journalentry, startdate, JournalEntry.JournalType.DIAPER, measurement,100);
		
		int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);
		String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);
		
		// The ids come from the same sorted list as the circle points, and the graph hands one
		// back through onGraphPointClick when a point is tapped.
		long[] entryid_array = BabyJournalUtils.getEntryIdArray(journalentry);
		
		CustomGraphView graphview = (CustomGraphView) view.findViewById(R.id.graphview);
		// Registers this adapter so point taps reach onGraphPointClick.
		graphview.setCircleclicklistener(this);
		graphview.setEntryid_array(entryid_array);
		graphview.setHorizentalx_text(horizentalx_text);
		graphview.setHorizentalx_text_string(horizentalx_text_string);
		graphview.setVerticaly_text_string(vertical_text_string);
		graphview.setVerticaly_text(verticaly_text);
		graphview.setCirclepointarray(circlepointarray);
		graphview.setCircle_color(ColorConstant.YELLOWGRAPHLINECOLOR);
		graphview.setVertcalHeadertext(context.getString(R.string.typecap));
		
		Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_diaper_graph_point);
		final float density = view.getResources().getDisplayMetrics().density;
		graphview.setDensity(density);
		graphview.setPointcircle_bitmap(circlebitmap);
		
		Bitmap backgroundy = BitmapFactory.decodeResource(view.getResources(), R.drawable.trends_y_label_background);
		graphview.setLabel_bitmap(backgroundy);
		// Forces a redraw, since the setters above only store data.
		graphview.invalidate();
	}
	
	private void setupButtonView(View view,final Child child)
	{
		// This page's entries: the adapter's fields hold whichever page loaded last.
		final ArrayList<JournalEntry> journalentry = this.journalentry;
		final String startdate = this.startdate;
		Button emailentry_btn = (Button) view.findViewById(R.id.emailentry_btn);
		// Email needs at least one entry in the selected range, so the button is disabled and
		// greyed out when the range is empty.
		if (journalentry.isEmpty()) 
		{
			emailentry_btn.setEnabled(false);
			emailentry_btn.setBackgroundResource(R.drawable.yellow_button_large_disabled);
		}
		else 
		{
			emailentry_btn.setEnabled(true);
			emailentry_btn.setBackgroundResource(R.drawable.yellow_btn_large_selector);
		}
		// The listener captures the local copies, so a later reload for another page cannot change
		// what this button sends.
		emailentry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{					
				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.DIAPER, journalentry, startdate, R.string.diaperchange);
			}
		});

		Button manual_btn = (Button) view.findViewById(R.id.manualentry_btn);
		manual_btn.setBackgroundResource(R.drawable.yellow_btn_large_selector);
		manual_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// Each navigation from this page locks the activity to portrait before swapping
				// content, so a rotation does not trigger onConfigurationChangedInTrends during
				// the switch.
				Activity activity = (Activity) context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,TrendsDiaperChangeManualEntryActivity.class);				
				// The manual entry screen replaces the trends group's content instead of opening
				// as a separate window. CLEAR_TOP reuses an existing instance in the group's local
				// manager.
				View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});

		Button nextentry_btn = (Button) view.findViewById(R.id.nextentry_btn);
		// This count covers all of the child's diaper entries regardless of range, so "first
		// entry" appears only when the child has no diaper entries at all.
		ArrayList<JournalEntry> journaltotal = new DataController(context).getJournalEntries(child,JournalEntry.JournalType.DIAPER);
		nextentry_btn.setBackgroundResource(R.drawable.yellow_btn_selector);
		if (journaltotal.isEmpty()) 
		{
			nextentry_btn.setText(R.string.firstentry);
		} 
		else 
		{
			nextentry_btn.setText(R.string.nextentry);
		}
		nextentry_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Activity activity =(Activity)context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Switches to tab 1 first, then loads the diaper journal inside the journals
				// group, so the journal opens on its own tab.
				BabyJournalTabActivity.tabHost.setCurrentTab(1);
				Intent i = new Intent(context,DiaperJournalActivity.class);
				View view = JournalsActivityGroup.group.getLocalActivityManager().startActivity(DiaperJournalActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				JournalsActivityGroup.group.replaceView(view);					
			}
		});
		
		Button projection_btn = (Button) view.findViewById(R.id.projection_btn);
		// Diaper trends have no projection, so the button is removed from layout.
		projection_btn.setVisibility(View.GONE);
		
		// table button
		LinearLayout tablebutton_view_layout = (LinearLayout) view.findViewById(R.id.table_manualemaillayout);
		
		// The table section has its own email and manual-entry buttons, found inside
		// table_manualemaillayout. They follow the same enable rules and targets as the graph
		// buttons above.
		Button table_email_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.emailentry_btn);
		if (journalentry.isEmpty()) 
		{
			table_email_entry_btn.setEnabled(false);
			table_email_entry_btn.setBackgroundResource(R.drawable.yellow_button_large_disabled);
		}
		else 
		{
			table_email_entry_btn.setEnabled(true);
			table_email_entry_btn.setBackgroundResource(R.drawable.yellow_btn_large_selector);
		}
		table_email_entry_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				BabyJournalUtils.sendEmailFromGraphTableScreen(context, child, JournalEntry.JournalType.DIAPER, journalentry, startdate, R.string.diaperchange);
			}
		});

		Button table_manual_entry_btn = (Button) tablebutton_view_layout.findViewById(R.id.manualentry_btn);
		table_manual_entry_btn.setBackgroundResource(R.drawable.yellow_btn_large_selector);
		table_manual_entry_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Activity activity = (Activity) context;
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Intent i = new Intent(context,TrendsDiaperChangeManualEntryActivity.class);				
				View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				TrendsActivityGroup.trends_group.replaceView(view);
			}
		});
	}
	
	private void setupFeedingEntriesView(View view,Child child)
	{						
		// Every entry counts toward the total. An entry whose type matches none of the three cases
		// still counts in the total but in no type row. Leaks are counted separately from type.
		// For example, a leaking type-1 entry, a both entry and one of unknown type give total 3,
		// #1 1, #2 0, both 1, leaks 1.
		int totaldiapers = journalentry.size();
		int typeno1, typeno2, typeno12;
		typeno1 = typeno2 = typeno12 = 0;
		int diaperleaks = 0;
		
		for(JournalEntry entry : journalentry)
		{
			// The cast holds because journalentry was loaded with JournalType.DIAPER.
			DiaperEntry diaperentry = (DiaperEntry) entry;
		   switch (diaperentry.getTypeNumber()) 
		   {
			case Constants.DIAPER_TYPE_1:
				typeno1++;
				break;
			case Constants.DIAPER_TYPE_2:
				typeno2++;
				break;
			case Constants.DIAPER_TYPE_BOTH:
				typeno12++;
				break;
			default:
				break;
			}
		   if(diaperentry.getDiaperDidLeak())
		   {
			   diaperleaks++;
		   }
		}
		
		LinearLayout linear_layout = (LinearLayout) view.findViewById(R.id.feedingentries);	
		// Clears the rows from the previous range so a reload does not stack duplicates.
		linear_layout.removeAllViews();
		
		
		LayoutInflater inflater_bold = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		// The last argument picks the style: 1 for the bold rows (total and leaks), 0 for the
		// normal type rows.
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout, context.getString(R.string.totaldiapers), totaldiapers+"", 1));
		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label, null);			
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout, context.getString(R.string.number1), typeno1+"", 0));
		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label, null);			
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout, context.getString(R.string.number2), typeno2+"", 0));
		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_normal_label, null);			
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout, context.getString(R.string.both12), typeno12+"", 0));
		
		labelbold_layout = (RelativeLayout) inflater_bold.inflate(R.layout.trends_feedding_entries_bold_label, null);
		linear_layout.addView(BabyJournalUtils.getInflatedLayout(labelbold_layout, context.getString(R.string.diaperleaks), diaperleaks+"", 1));

	}
	
	private void setupFeedingTableData(View view,Child child)
	{
		DataController datacontroller = new DataController(context);
		
		// Groups entries into one table per distinct date, ordered by getSortedStringList with
		// false. InfoTableClickListener repeats this exact grouping and order to map a tap back to
		// an entry.
		ArrayList<String> uniquedate = datacontroller.getUniqueDatesFromJournalEntries(journalentry);
		uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);
		
		LinearLayout[] diaperdatatable = new LinearLayout[uniquedate.size()];	
		UITableView[] tableview = new UITableView[diaperdatatable.length];
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout tableviewlinearlayout = (LinearLayout) view.findViewById(R.id.feeddatatable);
		// Removes the previous range's tables before adding new ones.
		tableviewlinearlayout.removeAllViews();
		
		for (int i = 0; i < diaperdatatable.length; i++) 
		{				
			diaperdatatable[i] = (LinearLayout) inflater.inflate(R.layout.trends_data_table, null);
			tableview[i] = (UITableView) diaperdatatable[i].findViewById(R.id.row);					
			ArrayList<JournalEntry> journalentryarray = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(i), journalentry);
			// Row order within a day comes from this sort. The click handler sorts the same way,
			// so a row index points to the same entry there.
			journalentryarray = BabyJournalUtils.getSortedList(journalentryarray, false);
			for(JournalEntry journalEntry:journalentryarray)
			{
				DiaperEntry diaperentry = (DiaperEntry) journalEntry;
				String summary = BabyJournalUtils.getDiaperTypeString(context, diaperentry.getTypeNumber());
				// Entries with a note get the note icon. Others use the plain row form.
				if(diaperentry.getNote() != null)
				{
					 tableview[i].addBasicItem(R.drawable.note_icon,BabyJournalUtils.stringFromDate(diaperentry.getStartTime()), R.drawable.yellow_disclosure_indicator_selector,summary);
				}
				else
				{
					tableview[i].addBasicItem(BabyJournalUtils.stringFromDate(diaperentry.getStartTime()), R.drawable.yellow_disclosure_indicator_selector,summary);
				}
			}
		
			// Tags each table with its day index. The per-day index that InfoTableClickListener
			// reads comes from uiview_int_index, which UIViewClick sets.
			tableview[i].setTagValue(i);
			tableview[i].commit();
			tableview[i].setClickListener(new InfoTableClickListener());
			tableview[i].setUIViewClickListener(new UIViewClick());
			// The table is detached from its inflated wrapper so it can be added to the page
			// layout. Android rejects adding a view that still has a parent.
			diaperdatatable[i].removeAllViews();
			tableviewlinearlayout.addView(tableview[i]);
		}
	}
	 
	
	@Override
	public int getItemPosition(Object object)
	{
	    // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
	    // which is how a delete refreshes the visible data.
	    return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void onDeleteEntry() 
	{
		notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChangedInTrends(Configuration newConfig) 
	{
		// Rotation in the trends group opens the landscape graph, passing the diaper screen id and
		// the current range index so it shows the same range.
		Intent intent_more = new Intent(TrendsActivityGroup.trends_group, TrendsGraphViewLandscapActivity.class);
		BabyJournalApp.setOrientationchange_screentype(Constants.SCREEN_DIAPER);
		intent_more.putExtra("screen_id", Constants.SCREEN_DIAPER);
		intent_more.putExtra("growth", 100);
		intent_more.putExtra("range", selectedrange_index);
		TrendsActivityGroup.trends_group.startActivity(intent_more);
		
	}

	@Override
	public void onGraphPointClick(long entryid)
	{
		Activity activity = (Activity) context;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent i = new Intent(context,TrendsDiaperChangeManualEntryActivity.class);
		// Opens the manual entry screen for the entry behind the tapped graph point, passing its
		// id as entryId.
		i.putExtra("entryId", entryid);
		View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		TrendsActivityGroup.trends_group.replaceView(view);
	}
	
	private class InfoTableClickListener implements UITableView.ClickListener 
	{
		// The entries of the page whose table this listener serves.
		ArrayList<JournalEntry> journalentry = DiaperChangeTrendsPagerAdapter.this.journalentry;

		@Override
		public void onClick(int index) 
		{
			// The child comes from the app's current child index, not from the page that built
			// this table.
			Child child = (Child) children.get(BabyJournalApp.getCurrentChildIndex());
			DataController datacontroller = new DataController(context);
			
			ArrayList<String> uniquedate = datacontroller.getUniqueDatesFromJournalEntries(journalentry);
			uniquedate = BabyJournalUtils.getSortedStringList(uniquedate, false);
			// uiview_int_index must already hold the tapped table's day index, as set by
			// UIViewClick. The day list is rebuilt with the same sort used when the tables were
			// made, so index lines up with the row shown.
			ArrayList<JournalEntry> diaperEntriesList = BabyJournalUtils.getJournalEntryForSelectedDates(uniquedate.get(uiview_int_index), journalentry);
			DiaperEntry entry = (DiaperEntry)BabyJournalUtils.getSortedList(diaperEntriesList, false).get(index);
			
			Activity activity = (Activity) context;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
			intent.putExtra("entryId", entry.getId());
			View view = TrendsActivityGroup.trends_group.getLocalActivityManager().startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(), intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
			TrendsActivityGroup.trends_group.replaceView(view);
						
		}
	}
	
	private class UIViewClick implements UITableView.UIViewClickListener
	{
		
		@Override
		public void onClick(View view)
		{
			// Stores which day table was touched, in the adapter-wide field that
			// InfoTableClickListener reads.
			Integer uiview_index = (Integer)view.getTag(R.id.uiview_index);
			uiview_int_index = uiview_index;
		}
	}
	
}
