/*
 * Shows a full-screen landscape graph of one journal type for the current child. The type is
 * chosen by the "screen_id" intent extra, and the date range is picked from a hidden spinner.
 * onCreate measures the display and builds the dropdown. Each spinner selection then runs
 * setUpGraphView, which queries entries through DataController, turns them into axis labels and
 * point coordinates with BabyJournalUtils, and passes all of it to a CustomGraphView. Static flags
 * and the entry id stored in BabyJournalApp record that the user left this screen, or tapped a
 * graph point, before it finished.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry.JournalType;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("deprecation")
public class TrendsGraphViewLandscapActivity extends Activity implements CustomGraphPointClickListener{
	
	int screenWidth;
	int screenHeight;
	int screenid;
	/**
	 * Static, so the values outlive this activity once finish() is called. They are set to true
	 * here and never reset in this class.
	 */
	public static boolean isNavigateFromLandscapemode = false;
	public static boolean isGraphPointClickFromLandscapemode = false;
	int selectedrange_index = 0;
	String selectedrange = "";
	/**
	 * Overwritten in onCreate from preferences, where the fallback is "Metric". Any stored value
	 * other than "US" selects millilitres for feeding graphs.
	 */
	String measurement = "US";
	int radio_weight_length_head=100;
	CustomGraphView graphview = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.trends_graphview_landscap_layout);
		screenid = getIntent().getIntExtra("screen_id", -1);
		// For growth graphs, this selects which measure the label and point helpers use. It is -1
		// when the extra is missing.
		radio_weight_length_head = getIntent().getIntExtra("growth", -1);
		measurement = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("measurement", "Metric");
		ArrayList<Child> children = new DataController(this).getChildren();
		final Child child = children.get(BabyJournalApp.getCurrentChildIndex());
		
		//get screen width height and do some related stuff
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // getWidth and getHeight are deprecated Display calls, which is why the class suppresses
        // deprecation warnings.
        screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		//now get the layout height
		LinearLayout dropdownlayout = (LinearLayout)this.findViewById(R.id.sppiner_layout_landscap);
		//layout height has to minus from the screen height
		// Its height is not laid out yet in onCreate, so the layout's fixed height is used.
		screenHeight = (int) (screenHeight - dropdownlayout.getLayoutParams().height - 70 * this.getResources().getDisplayMetrics().density);
		
		setUpGraphViewDropDown(child);
		// Set as soon as the landscape screen opens, not only when it closes.
		isNavigateFromLandscapemode = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/*
	 * to set graph view drop down
	 */
	private void setUpGraphViewDropDown(final Child child){
		
		//getting drop down related views to set up the graph view drop down
				final RelativeLayout dropdownlayout = (RelativeLayout)this.findViewById(R.id.dropdown_landscap);
				//get two view
				TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput_landscap);
				ImageView dropdownindicator =  (ImageView)dropdownlayout.findViewById(R.id.dropdown_indicator_landscap);
				
				TextView titletext = (TextView)this.findViewById(R.id.title_text);
				// Title and indicator colour follow screenid. The three feeding screens keep the
				// indicator drawable from the layout, and an unknown id leaves both unchanged.
				if(screenid == Constants.SCREEN_BREASTFEEDING) {
					
					titletext.setText(R.string.breastfeeding);
				}else  if(screenid == Constants.SCREEN_PUMPING) {
					titletext.setText(R.string.pumping);
				}
				else  if(screenid == Constants.SCREEN_BOTTLEFEEDING) {
					titletext.setText(R.string.bottlefeeding);
				}
				else  if(screenid == Constants.SCREEN_SLEEPING) {
					titletext.setText(R.string.sleeping);
					dropdownindicator.setBackgroundResource(R.drawable.green_dropdown_indicator_selector);
				}
				else  if(screenid == Constants.SCREEN_DIAPER) {
					
					titletext.setText(R.string.diaperchange);
					dropdownindicator.setBackgroundResource(R.drawable.yellow_dropdown_indicator_selector);
				}else  if(screenid == Constants.SCREEN_GROWTH) {
					
					titletext.setText(R.string.growth);
					dropdownindicator.setBackgroundResource(R.drawable.blue_dropdown_indicator_selector);
				}
				//setting text
				if(selectedrange_index == Constants.GRAPH_INPUT_TODAY)
					dropdowntitle.setText(BabyJournalUtils.shortStringFromDate(new Date()));
				else
					dropdowntitle.setText(selectedrange);
				
						
				//set up drop down
				String dropdown[] = new String[]{getString(R.string.today)+" "+BabyJournalUtils.shortStringFromDate(new Date()),getString(R.string.thisweek),getString(R.string.thismonth),getString(R.string.past3month)};
				// The position of each item in this array becomes selectedrange_index: 0 today, 1
				// this week, 2 this month, 3 past three months. That index is then passed to every
				// BabyJournalUtils range helper.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,dropdown);
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    final Spinner range_spinner = new Spinner(this);
			    range_spinner.setAdapter(adapter);
			    // The starting range comes from the "range" extra, default 0. Android reports this
			    // initial selection through onItemSelected once the spinner is laid out, and that
			    // callback is the only caller of setUpGraphView, so it draws the first graph.
			    range_spinner.setSelection(getIntent().getIntExtra("range", 0));
			    range_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						
						TextView dropdowntitle = (TextView) dropdownlayout.findViewById(R.id.graphviewinput_landscap);
						selectedrange = range_spinner.getItemAtPosition(position).toString();
						selectedrange_index = position;
						dropdowntitle.setText(selectedrange);
						//setup graph view now according to selected range
						setUpGraphView(child);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			    // The spinner is never shown. It is added to the layout only so that performClick
			    // in the layout's click listener can open its selection list.
			    range_spinner.setVisibility(View.INVISIBLE);
			    range_spinner.setPrompt(getString(R.string.range));
			    dropdownlayout.addView(range_spinner);
			    //on dropdown layout click, we need to click on spinner - dropdown action
				dropdownlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//if clicked on such this layout, click on spinner
						range_spinner.performClick();
					}
				});
		
	}
	/*
	 * setup graph view
	 */
	private void setUpGraphView(Child child){
		
		// Unknown screen ids fall back to breastfeeding entries.
		JournalType journaltype = JournalType.BREASTFEEDING;
		if(screenid == Constants.SCREEN_BREASTFEEDING) {
			journaltype = JournalType.BREASTFEEDING;
		}else  if(screenid == Constants.SCREEN_PUMPING) {
			journaltype = JournalType.PUMPING;
		}
		else  if(screenid == Constants.SCREEN_BOTTLEFEEDING) {
			journaltype = JournalType.BOTTLEFEEDING;
		}
		else  if(screenid == Constants.SCREEN_SLEEPING) {
			journaltype = JournalType.SLEEP;
		}
		else  if(screenid == Constants.SCREEN_DIAPER) {
			journaltype = JournalType.DIAPER;
		}else  if(screenid == Constants.SCREEN_GROWTH) {
			journaltype = JournalType.GROWTH;
		}
		
		String startdate = BabyJournalUtils.getPastDateString(selectedrange_index);
		Date enddate = new Date();
		String enddate_str = BabyJournalUtils.stringFromDate(enddate);
		// For the today range, the end bound uses the short date format, which matches the display
		// format of today's title.
		if(selectedrange_index == Constants.GRAPH_INPUT_TODAY)
			enddate_str = BabyJournalUtils.shortStringFromDate(enddate);
		
		//collect all related journal entry by class filter
		DataController dc = new DataController(this);
		// Every array below is derived from this one sorted list. The entry id array and the
		// start-side array follow the list order, so their indexes line up with each other.
		ArrayList<JournalEntry> journalentry = BabyJournalUtils.getSortedList(dc.getJournalEntries(child, journaltype, startdate, enddate_str,selectedrange_index), true);
		//now get the vertical  text array ( integer ) that display in graph view
		int[] verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,child,journaltype,measurement,radio_weight_length_head,selectedrange_index);
		//get the circle location points array,that helps to plot the line
	    float[][] circlepointarray  = BabyJournalUtils.getCirclePointArray(journalentry, startdate, journaltype, measurement, radio_weight_length_head);
		//now get the horizontal text array ( integer ) that display in graph view
		int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(selectedrange_index);
		String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(selectedrange_index);
		//entry id array to display correct entry id when some particular point clicked
		long[] entryid_array = BabyJournalUtils.getEntryIdArray(journalentry);
		//now set relay data to show the graph in graphview
		graphview = (CustomGraphView)this.findViewById(R.id.graphview_landscap);
		graphview.setEntryid_array(entryid_array);
		graphview.setHorizentalx_text(horizentalx_text);
		graphview.setHorizentalx_text_string(horizentalx_text_string);
		
		if(screenid == Constants.SCREEN_BREASTFEEDING) {
			String[] circle_word_string = getStartSide(journalentry);
			graphview.setCircle_word_string(circle_word_string);
		}
		graphview.setGraphViewHeight(screenHeight);
		// The line starts one tenth of the way across the screen. For example, an 800 px wide
		// display gives 80 px.
		graphview.setLineX(screenWidth/10);
		graphview.setCirclepointarray(circlepointarray);
		graphview.setCircleclicklistener(this); 
		if(screenid == Constants.SCREEN_SLEEPING) {
			graphview.setCircle_color(ColorConstant.GREENGRAPHLINECOLOR);
			graphview.setVertcalHeadertext(getString(R.string.hourscap));
			//for sleep pointcircle bitmap set
			Bitmap circlebitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trends_sleep_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);
			
			String[] vertical_text_string = new String[verticaly_text.length];
			for(int i=0;i<verticaly_text.length;i++)
			{
				// The integer division runs before the float conversion. For example, 135 gives
				// hours 2 and minute 15/60 = 0.25, and the label shows their sum in hours.
				float hours = verticaly_text[i]/60;
				float minute = verticaly_text[i]%60;
				minute = minute/60;
				vertical_text_string[i] = BabyJournalUtils.decimalFormatString(this, hours + minute);
			}
			graphview.setVerticaly_text_string(vertical_text_string);
			graphview.setVerticaly_text(verticaly_text);
			
		}else if(screenid == Constants.SCREEN_DIAPER) {
			graphview.setCircle_color(ColorConstant.YELLOWGRAPHLINECOLOR);
			graphview.setVertcalHeadertext(getString(R.string.typecap));
			//for diaper change pointcircle bitmap set
			Bitmap circlebitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trends_diaper_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);
			//for diaper no need this array for display, so just set fixed array
			int[] verticaly_text1 = new int[4];
			verticaly_text1[0] = 30;
			verticaly_text1[1] = 20;
			verticaly_text1[2] = 10;
			//need to take a string array to display vertical text 1 for 10, 1&2 for 20, 2 for 30 and 0 for 0
			String[] vertical_text_string = new String[verticaly_text.length];
			vertical_text_string[0] = "2";
			vertical_text_string[1] = "1&2";
			vertical_text_string[2] = "1";
			vertical_text_string[3] = "0";
			graphview.setVerticaly_text_string(vertical_text_string);
			graphview.setVerticaly_text(verticaly_text1);
		}  else if(screenid == Constants.SCREEN_GROWTH) {
			// Growth sets no string labels, so the graph gets only the integer Y labels and an
			// empty header.
			graphview.setVertcalHeadertext("");
			graphview.setCircle_color(ColorConstant.BLUEGRAPHLINECOLOR);
			//for growth pointcircle bitmap set
			Bitmap circlebitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trends_growth_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);
			
			graphview.setVerticaly_text(verticaly_text);
		}
		else  {
			
			// The feeding branch covers breastfeeding, pumping, bottle feeding and any unknown id.
			// Breastfeeding is plotted in minutes, and the others are plotted in oz for "US" and
			// in ml otherwise.
			if(screenid == Constants.SCREEN_BREASTFEEDING) {
				graphview.setVertcalHeadertext(getString(R.string.minutes));
			}else if(measurement.equals("US"))
			{
				graphview.setVertcalHeadertext(getString(R.string.oz));
			}else {
				graphview.setVertcalHeadertext(getString(R.string.ml));
			}
			graphview.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);
			//for bottle feed or breast feeding or pumping pointcircle bitmap set
			Bitmap circlebitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trends_bottle_graph_point);
			graphview.setPointcircle_bitmap(circlebitmap);
			
			graphview.setVerticaly_text(verticaly_text);
		}
		
		float density = this.getResources().getDisplayMetrics().density;
		graphview.setDensity(density);
		
		Bitmap backgroundY = BitmapFactory.decodeResource(this.getResources(), R.drawable.trends_y_label_background);
		graphview.setLabel_bitmap(backgroundY);
		
		// updateWidthHeight and invalidate come last, after every setter has run, so the view
		// measures and redraws with the full set of data.
		graphview.updateWidthHeight();
		
		graphview.invalidate();
	}
	
	/*
	 * return start side array
	 */
	private String[] getStartSide(ArrayList<JournalEntry> entry_arraylist){
		
		// Gives one letter per entry, in list order. An entry gets "L" when its start side ends
		// with the left constant, and "R" otherwise, including any other value. The cast means
		// this is valid only for breastfeeding lists, which is the only screen that calls it.
		String[] startside = new String[entry_arraylist.size()];
		int counter = 0;
		for(JournalEntry journalentry :entry_arraylist)
		{
			BreastfeedEntry entry = (BreastfeedEntry)journalentry;
			if(entry.getStartSide().endsWith(Constants.BREASTFEEDING_STARTSIDE_LEFT))
			{
				startside[counter] = "L";
			}
			
			else startside[counter] = "R";
			counter ++;
		}
		
		return startside;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// Any configuration change delivered to this activity simply closes it, rather than
		// rebuilding the graph in the new orientation.
		finish();
	}

	@Override
	public void onGraphPointClick(long entryid) {
		
		// Before closing, a tap on a point locks the screen to portrait, sets both static flags
		// and stores the tapped entry id in BabyJournalApp.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		isNavigateFromLandscapemode = true;
		isGraphPointClickFromLandscapemode = true;
		BabyJournalApp.setOrientationchange_entryid(entryid);
		finish();
	}

}
