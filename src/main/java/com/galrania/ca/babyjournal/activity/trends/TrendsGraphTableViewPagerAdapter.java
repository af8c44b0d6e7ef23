package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;

import java.util.ArrayList;

/**
 * Pager Adapter for the View pager that displays Baby's journal entries
 * on the main Trends screen
 *
 */
public class TrendsGraphTableViewPagerAdapter extends ChildPagerAdapter{

	protected String selectedrange ;
	protected int selectedrange_index = 0;
	String startdate;
	ArrayList<JournalEntry> journalentry;
	public int uiview_int_index = 0;
	String measurement;

	/**
	 * Units default to "Metric" when the "measurement" preference was never saved.
	 */
	protected TrendsGraphTableViewPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.trends_main_adapter_layout; //contains title and table layout for the view
		measurement = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("measurement", "Metric");

	}

	@Override
	protected void setupView(final View view, Child child) {
		// The radio setup runs for every page the pager builds, so each page starts on the graph
		// view.
		checkRadioGraphTableView(view,child);//handle the graph and table view Radio button
		languageSetting(view);
		// A graph screen may turn: TrendsActivity.onConfigurationChanged opens the landscape graph.
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/*
	 * change the table scrollview and graph scrollview
	 */
	private void checkRadioGraphTableView(View view, Child child){
		   
		   //user check graph radio button and table radio button
		   RadioGroup radio_grp = (RadioGroup) view.findViewById(R.id.graphtableradioGroup);
		 //now get graph and scroll view to check these on Radio button click
		   final View finalview = view;
		   //now first check Table view 
		   ScrollView tablescrollview = (ScrollView)finalview.findViewById(R.id.table_scroll_view);
		   tablescrollview.setVisibility(View.INVISIBLE);
		   //check graph radio button
		   RadioButton rd_graph_btn = (RadioButton)finalview.findViewById(R.id.graphradio_btn);
		   rd_graph_btn.setChecked(true);
		   //set checked change listener now
		   RadioGroup.OnCheckedChangeListener radio_grp_listener = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Views are looked up again inside the listener from the captured page view, so
				// each page's listener only toggles its own page.
				RadioButton rd_graph_btn = (RadioButton)finalview.findViewById(R.id.graphradio_btn);
				ScrollView tablescrollview = (ScrollView)finalview.findViewById(R.id.table_scroll_view);
				ScrollView graphscrollview = (ScrollView)finalview.findViewById(R.id.graph_scroll_view);
				//now check visibility
				if(rd_graph_btn.isChecked()){
					//make table view invisible
					tablescrollview.setVisibility(View.INVISIBLE);
					graphscrollview.setVisibility(View.VISIBLE);
				}
				else
				{
					tablescrollview.setVisibility(View.VISIBLE);
					graphscrollview.setVisibility(View.INVISIBLE);
				}
			}
		};radio_grp.setOnCheckedChangeListener(radio_grp_listener);
	}
	
	/*
	 * smaller button text for the French locale
	 */
	private void languageSetting(View view)
	{
		// The check reads the app's own locale string resource, not the device locale.
		if(context.getString(R.string.locale).equalsIgnoreCase("FR"))
		{
			Button manual_btn = (Button)view.findViewById(R.id.manualentry_btn);
			Button emailentry_btn = (Button)view.findViewById(R.id.emailentry_btn);
			LinearLayout tablebutton_view_layout = (LinearLayout)view.findViewById(R.id.table_manualemaillayout);
			// The table area repeats the same button IDs, so its pair is looked up inside
			// table_manualemaillayout. The two unscoped lookups above get whichever match the view
			// tree returns first.
			Button table_manual_btn = (Button)tablebutton_view_layout.findViewById(R.id.manualentry_btn);
			Button table_emailentry_btn = (Button)tablebutton_view_layout.findViewById(R.id.emailentry_btn);
			// setTextSize(float) takes scaled pixels (sp), so this size follows the user's font
			// scale.
			float textSize =14f;
			manual_btn.setTextSize(textSize);
			emailentry_btn.setTextSize(textSize);
			table_emailentry_btn.setTextSize(textSize);
			table_manual_btn.setTextSize(textSize);
		 }
	}
}
