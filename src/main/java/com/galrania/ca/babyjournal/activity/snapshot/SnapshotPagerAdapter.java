/*
 * Builds one child's page for a pager of per-child snapshot pages. The page has a header with the
 * child's name, latest growth stats, age and photo, a feeding graph, a longest-sleep panel with a
 * sleep graph, a grid of up to 16 recent diaper changes, and a call panel that is hidden.
 * setupView first loads the measurement preference into a field and then runs the five setup steps
 * in a fixed order. The feeding and sleep steps read that field. Each step queries a fresh
 * DataController, formats the results into views found in the page, and attaches click listeners.
 * These listeners switch the static tab host to tab 1 (journal screens, hosted by
 * JournalsActivityGroup) or tab 2 (trend screens, hosted by TrendsActivityGroup) and swap in that
 * activity's window. getItemPosition makes the pager rebuild every page when the data set changes.
 */
package com.galrania.ca.babyjournal.activity.snapshot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.journal.BottleFeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.BreastfeedingJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.DiaperJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.GrowthJournalActivity;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.activity.journal.SleepingJournalActivity;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.activity.trends.BottleFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.BreastFeedingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.DiaperChangeTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.SleepingTrendsActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomGraphView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;
import com.galrania.ca.babyjournal.utils.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Subclass of ChildPagerAdapter that fills the snapshot layout for each child. The superclass
 * calls setupView with the page's view and the child it stands for.
 */
public class SnapshotPagerAdapter extends ChildPagerAdapter {
	/**
	 * Screen size in pixels, read once in the constructor and never updated afterwards. Both
	 * feeding and sleep graphs take half this width and an eighth of the height.
	 */
	int screenWidth;
	int screenHeight;
	
	/**
	 * Sets the inherited layoutId to the snapshot layout, then caches the default display size for
	 * the graph sizing done later in setupView.
	 */
	public SnapshotPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_snapshot_layout;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Display.getWidth and getHeight report the size in pixels. For example, a 720x1280 screen
		// stores 720 and 1280.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	/**
	 * Unit system for the current page. It is reloaded from the "myPrefs" preferences on each
	 * setupView call, so it always holds the value read for the page set up most recently. Only
	 * the exact string "US" selects ounces, pounds and inches. Any other value, including the
	 * "Metric" default, selects kg, cm and ml.
	 */
	String measurement;
	/**
	 * Fills one child's page. The measurement field must be set before the setup steps run,
	 * because the header, feeding graph and sleep graph all read it. Each step works on its own
	 * part of the same view tree.
	 */
	@Override
	protected void setupView(View view, Child child) {
		SharedPreferences settings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		measurement = settings.getString("measurement", "Metric");
		
		// Each step below runs its own database queries, so setting up one page queries the
		// child's journal entries several times.
		setUpSnapShotTitle(view,child);
		setUpFeedingGraphView(view,child);
		setUpSleepingGraphView(view,child);
		setUpChangingView(view,child);
		setUpCallFeedingExpertView(view,child);
	}
	/**
	 * Fills the header bar. It shows the name (shortened when long), the newest growth weight and
	 * length in the chosen units, and the age computed from the birth date to now, with a prompt
	 * appended when there are no growth entries. It also loads the photo thumbnail. Tapping the
	 * bar opens the growth journal.
	 */
	private void setUpSnapShotTitle(final View view, final Child child) {		

		RelativeLayout snap_info_bar = (RelativeLayout)view.findViewById(R.id.snpshtChildInfoBar);
		// Switches to tab 1 and shows the growth journal inside JournalsActivityGroup. Every
		// journal launch in this class uses the id "JournalsActivity", so the local activity
		// manager swaps the new journal in for the one previously started under that id.
		snap_info_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		

		        BabyJournalTabActivity.tabHost.setCurrentTab(1);			
		        				
				Intent intent = new Intent(JournalsActivityGroup.group, GrowthJournalActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The decor view of the activity that was started replaces the group's current
				// content. Without replaceView the tab would switch but keep showing its old
				// screen.
				View view = JournalsActivityGroup.group.getLocalActivityManager()
        			.startActivity("JournalsActivity", intent)
        			.getDecorView();
				JournalsActivityGroup.group.replaceView(view);				
			}				
		 });
		
		//set the child name
		String childname = "";
		// The name is built only when the first name is set. A last name alone gives an empty
		// label, and a missing last name leaves a trailing space after the first name.
		if (child.getFirstname() != null)
			childname = child.getFirstname() + " " + ((child.getLastname() != null) ? child.getLastname() : "");
		// Names longer than 20 characters keep their first 18 and gain "...", giving 21
		// characters. A 26-character name is cut this way, while a name of exactly 20 characters
		// is shown whole.
		if (childname.length() > 20)
			childname = childname.substring(0, 18) + "...";		
		TextView childinfobarName = (TextView) view.findViewById(R.id.snpshtChildInfoBarNameLabel);
		childinfobarName.setText(childname);	
		
		//get the latest growth journal to construct child stats
		float weight=0;
		float length=0;
	   // Copies the adapter's context into a local variable, which the unit strings below use.
	   Context context = SnapshotPagerAdapter.this.context;
	   DataController dataController = new DataController(context);
	   // Loads every growth entry of the child and sorts it. The element taken as the current
	   // stats is the last one in the list sorted with true.
	   ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child,JournalEntry.JournalType.GROWTH);
	   journalentry =BabyJournalUtils.getSortedList(journalentry,true);
						
		// With no growth entries, weight and length stay 0. The formatted strings built from them
		// are discarded below.
		if(journalentry.size()>=1){
		// Each GROWTH entry is expected to be a GrowthEntry. Any other subclass here would throw
		// ClassCastException.
		GrowthEntry growthentry = (GrowthEntry)journalentry.get(journalentry.size()-1);
		 weight = growthentry.getWeight();
		 length = growthentry.getLength();
	     }	   							   							
	     //construct child stats view
         String weight_str;
         String length_str;
             // Weights are stored in kg and lengths in cm. Example: 3.5 kg * 35.27396 = 123.46 oz.
             // The ounces are rounded to 123 before the division, so 123/16 = 7 lbs and 123 % 16 =
             // 11. The label reads "7 lbs 11 oz", and 127.6 oz carries to "8 lbs 0 oz".
             if(measurement.equals("US")){
             // The pound and ounce split uses integer division and remainder of the rounded ounce
             // total, so the ounce part is always 0 to 15.
             float weight_in_oz = weight * Constants.CONVERSION_FACTOR_OZ_IN_KG;  // 1 kg = 35.27396 oz
             int lbs= Math.round(weight_in_oz)/16;
             float oz = Math.round(weight_in_oz) % 16;
            	weight_str = lbs + " "+ context.getString(R.string.lbs)+ " " + Math.round(oz) + " "+ context.getString(R.string.ozsmall);
             // Length is scaled by the cm-to-inch factor and then formatted with the same helper
             // as the metric values. For example, 60 cm gives about 23.6 before formatting.
             float length_in_inch = length*Constants.CONVERSION_FACTOR_INCHES_IN_CM;  // 1 inch = 2.54 cm
            	length_str = BabyJournalUtils.decimalFormatString(context,length_in_inch) + " " + context.getString(R.string.in); 	
             }else{
            	weight_str = BabyJournalUtils.decimalFormatString(context,weight) + " " + context.getString(R.string.kg);
            	length_str = BabyJournalUtils.decimalFormatString(context,length) + " " + context.getString(R.string.cm);
             }
            // Blanks both strings when there are no growth entries, so zero values such as "0 kg"
            // or "0 lbs 0 oz" never reach the label.
            if (journalentry.isEmpty()){
            	weight_str="";
            	length_str ="";	
            }
            
          //construct child months/days string here
            Log.d("new Date().getTime()",""+ new Date());
			Log.d("child.getBirthDate().getTime()",""+ child.getBirthDate());
			// The birth date must be non-null here, since getTime is called on it. ageInMillis is
			// only logged. The displayed age comes from the calendar difference computed below.
			long ageInMillis = new java.util.Date().getTime() - child.getBirthDate().getTime();	
			Log.d("ageInMillis",""+ ageInMillis);					
			// Two Gregorian calendars, one at the birth date and one at the current time, are
			// passed to DateUtils.dateDifference, which builds the age text.
			Calendar	startCalendar = new GregorianCalendar();
			startCalendar.setTime(child.getBirthDate());
			Calendar	endCalendar = new GregorianCalendar();
			endCalendar.setTime(new Date() );					
			String baby_birth_day_month = DateUtils.dateDifference(this.context, startCalendar, endCalendar);
			
			//getting the "enter your weight" message AND append to child stats
			String childStats = " ";	
			// childStats starts as a single space. With growth entries it becomes, for example, "
			// 3.5 kg  52 cm  " before the age is appended. Without entries it stays " ".
			if (!journalentry.isEmpty())
				childStats = childStats + weight_str + "  " + length_str + "  ";
			// A length of 2 or less happens only when no weight and length were appended. In that
			// case the "enter growth stats" prompt is added after the age, giving " <age>
			// <prompt>".
			if (childStats.length() <= 2)	{
				baby_birth_day_month += " " + view.getContext().getString(R.string.entergrowthstats);
				}			
			childStats= childStats + baby_birth_day_month;
			TextView babyage = (TextView) view.findViewById(R.id.snpshtChildInforBarChildStats);
			babyage.setText(childStats);	
			//show the child picture
			if(child != null){
			    ImageView childImage = (ImageView)view.findViewById(R.id.child_image);
			    childImage.setVisibility(View.VISIBLE);
			    // The photo is loaded only when the stored path is non-empty. Otherwise the image
			    // view keeps whatever drawable it already has.
			    if(child.getPhoto() != null && child.getPhoto().length() >= 1){
			        try {	    
			        	//set the child picture
			        	Bitmap childbitmap=BabyJournalUtils.getThumbnail(child.getPhoto(), view.getContext(),childImage.getWidth(),childImage.getHeight());			
			            // The thumbnail is requested at the image view's current width and height,
			            // so its size depends on whether the view has been laid out when setupView
			            // runs.
			            childImage.setImageBitmap(childbitmap);                      
			            
			        } catch (FileNotFoundException e) {
			            // A missing photo file or a read error is logged, and the page is still
			            // built. The header then simply shows no new picture.
			            Log.e(view.getClass().getName(), "could not find child image: " + child.getPhoto());
			        } catch (IOException e) {
			            Log.e(view.getClass().getName(), e.getMessage());
			        }
			    }
			}
		}
	
	/**
	 * Fills the feeding panel. It chooses breast or bottle feeding from the child's most recent
	 * feeding entry, or from the welcome-screen choice when there are none. It then builds the
	 * graph data for the recent window and sets the graph header, the average gap between feeds,
	 * the button text with the next feeding time, and the listeners for the journal and the trends
	 * screen.
	 */
	private void setUpFeedingGraphView(final View view, final Child child) {	
		
		 String graph_title_text;	
			
		 Context context = SnapshotPagerAdapter.this.context;
		 DataController dataController = new DataController(context);
		 ArrayList<JournalEntry> breast_and_bottle_entry = new ArrayList<JournalEntry>();
		 // Loads every entry of every type for the child. The loop below keeps only breast and
		 // bottle feedings for choosing the mode and for the average-gap calculation.
		 ArrayList<JournalEntry> child_journalentry = dataController.getJournalEntries(child);
		
		// Longest breastfeeding duration over all time. It is filled only on the breastfeeding
		// path and becomes the graph's top label.
		float longestduration=0;
		for (JournalEntry journalEntry2:child_journalentry) {			
			if((journalEntry2.getJournalType()).equals(JournalEntry.JournalType.BREASTFEEDING)){
				breast_and_bottle_entry.add(journalEntry2);
			}
			if((journalEntry2.getJournalType()).equals(JournalEntry.JournalType.BOTTLEFEEDING)){
				breast_and_bottle_entry.add(journalEntry2);
		    }						
		}
			   // Sorted with false, element 0 is taken as the newest feeding. Its type decides
			   // which feeding graph the page shows.
			   breast_and_bottle_entry =BabyJournalUtils.getSortedList(breast_and_bottle_entry,false);
			   long total_entry = breast_and_bottle_entry.size();
	           // BOTTLEFEEDING is only a placeholder for the empty case. When there are no
	           // feedings, the choice below overrides it.
	           JournalEntry.JournalType type = JournalEntry.JournalType.BOTTLEFEEDING;
	             if(total_entry > 0){	            	
	               JournalEntry journal = breast_and_bottle_entry.get(0);
	               type = journal.getJournalType();
	             }
	           boolean isLastEntryBreastFeeding = type.equals(JournalEntry.JournalType.BREASTFEEDING);  
	             
	            // With no feeding entries at all, WelcomeActivity.howFeed decides. "breastfeed" or
	            // "both" shows breastfeeding, and any other value shows bottle feeding. howFeed
	            // must be non-null on this path.
	            if(total_entry == 0){	            							
	            if(WelcomeActivity.howFeed.equals("breastfeed") || WelcomeActivity.howFeed.equals("both")){
	               isLastEntryBreastFeeding=true;  //show last breast feeding
	  			  }else{	               
	               isLastEntryBreastFeeding = false;		   //show last bottle feeding
				  }
		    }
	            
	          TextView textfeeding = (TextView) view.findViewById(R.id.snapshot_feedingtextview);
	  		  textfeeding.setTextColor(ColorConstant.ORANGEFONTCOLOR);
	            
	           // The graph window runs from the date returned by
	           // getPastDateString(GRAPH_INPUT_TODAY) up to today. The same window is used for the
	           // sleep graph and the diaper count.
	           String startdate=BabyJournalUtils.getPastDateString(Constants.GRAPH_INPUT_TODAY);
	           final Date enddate = new Date();
	           String enddate_str = BabyJournalUtils.shortStringFromDate(enddate);			         
	   	 
	            int[] verticaly_text = null;
	   	        float[][] circlepointarray=null;
	   	        // Both branches build the same two arrays for the chosen feeding type.
	   	        // verticaly_text holds the y-axis values, with element 0 used as the top label,
	   	        // and circlepointarray holds the point positions.
	   	        if(isLastEntryBreastFeeding){
	   	        	 // The graph covers only entries from getPastDateString(GRAPH_INPUT_TODAY) up to today; the
	   	        	 // 100 argument is passed as it stands.
	   	        	 ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child,JournalEntry.JournalType.BREASTFEEDING,startdate,enddate_str,Constants.GRAPH_INPUT_TODAY);		
	   		                      journalentry =BabyJournalUtils.getSortedList(journalentry,true);
	   		                      verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,child, JournalEntry.JournalType.BREASTFEEDING,measurement,100,Constants.GRAPH_INPUT_TODAY);		         
	   		         circlepointarray = BabyJournalUtils.getCirclePointArray(journalentry, startdate, JournalEntry.JournalType.BREASTFEEDING,measurement,100);
	         
	   	          }else {
			 	     ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child,JournalEntry.JournalType.BOTTLEFEEDING,startdate,enddate_str,Constants.GRAPH_INPUT_TODAY);
	                          journalentry =BabyJournalUtils.getSortedList(journalentry,true);
	                          verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,child,JournalEntry.JournalType.BOTTLEFEEDING,measurement,100,Constants.GRAPH_INPUT_TODAY);
	         
	                   circlepointarray = BabyJournalUtils.getCirclePointArray(journalentry, startdate, JournalEntry.JournalType.BOTTLEFEEDING,measurement,100);
		              }
		           // X-axis positions and date labels for the window. The code below writes
		           // indexes 0 to 4 of the label array, so that array must have at least five
		           // elements.
		           int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(Constants.GRAPH_INPUT_TODAY);
		           String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(Constants.GRAPH_INPUT_TODAY);
		           
			       //show text on feeding button
			       TextView button_feedingnext = (TextView)view.findViewById(R.id.snapshot_feedingbutton);
			       ArrayList<JournalEntry> total_journal_entry;
			       // For breastfeeding, the longest duration is taken over all of the child's
			       // breastfeeding entries, not just those in the graph window.
			       if(isLastEntryBreastFeeding)
			       {
			    	   total_journal_entry = dataController.getJournalEntries(child,JournalEntry.JournalType.BREASTFEEDING);
			    	   for (JournalEntry journalEntry2:total_journal_entry) {
						Log.d("journalEntry2.getDuration()----------------->",""+journalEntry2.getDuration());
						Log.d("longestduration----------------->",""+longestduration);
						if(journalEntry2.getDuration()>longestduration){							
							longestduration = journalEntry2.getDuration();
						}			
						}
			    	   Log.d("longestduration----------------->",""+longestduration);
			       }else{
			    	   total_journal_entry= dataController.getJournalEntries(child,JournalEntry.JournalType.BOTTLEFEEDING);
			       }
				   // "Empty" here means no entries of the chosen type at any time, not just in the
				   // window. Then the first x label becomes the chart title, the last (index 4) is
				   // cleared, and the button reads "first entry".
				   if(total_journal_entry.isEmpty()){
				       horizentalx_text_string[0] = context.getString(R.string.feeding_trends_chart);
			   	       button_feedingnext.setText(R.string.firstentry);
		                horizentalx_text_string[4]="";              
		           }else{
				       button_feedingnext.setText(R.string.nextentry);
		            }
				   
			        // The middle labels are always cleared, so the small graph shows at most its
			        // first and last x labels.
			        horizentalx_text_string[1]="";
				    horizentalx_text_string[2]="";
				    horizentalx_text_string[3]="";
		   	           
				 //feeding graph view

				    final CustomGraphView graphview_feeding;
					graphview_feeding = (CustomGraphView)view.findViewById(R.id.snapshot_feedinggraph);
					graphview_feeding.setSmallView(true);
					graphview_feeding.setHorizentalx_text(horizentalx_text);
					graphview_feeding.setHorizentalx_text_string(horizentalx_text_string);
					graphview_feeding.setVerticaly_text(verticaly_text);					
					graphview_feeding.setCirclepointarray(circlepointarray);
					graphview_feeding.setCircle_color(ColorConstant.ORANGEGRAPHLINECOLOR);					
					
					// For example, with a 720x1280 screen and a graph_padding of 20 px, the graph
					// is 360-20 = 340 px wide and 1280/8 = 160 px tall.
					int graphviewWidth = (screenWidth/2) - (view.getResources().getDimensionPixelSize(R.dimen.graph_padding));
					graphview_feeding.setGraphViewWidth(graphviewWidth);
					int graphViewHeight = screenHeight/8;
					graphview_feeding.setGraphViewHeight(graphViewHeight);
					// The breastfeeding header is the longest duration divided by 60, raised by
					// 10% and 0.5, rounded, and capped at 23*60 = 1380.
					if(isLastEntryBreastFeeding){
					      longestduration = longestduration/60;
					      // Worked values: 1800 becomes 30, then 33.5, which rounds to 34 and is
					      // shown with the minute abbreviation. With no breastfeeding entries, 0
					      // becomes 0.5, which rounds to 1, so the header reads 1 plus the
					      // abbreviation.
					      longestduration = 1.1f*longestduration + 0.5f;
					      longestduration = (float)Math.round(longestduration);
					      if(longestduration>23*60){
					    	  longestduration = 23*60;
					      }											      
						    // Only one- or two-digit values get the unit. For example, 6000
						    // becomes 100, then 110.5, which rounds to 111 and is shown as
						    // "111...". Any value reaching the 1380 cap also shows with "...".
						    graph_title_text = (int)longestduration + "";
					      if (graph_title_text.length() > 2){
				    		  graph_title_text = graph_title_text + "...";
				    	  }
				    	  else{
				    		  graph_title_text = graph_title_text + context.getString(R.string.minute_abbrev);
				    	  }
						graphview_feeding.setVertcalHeadertext(graph_title_text);
					}else{
						 // The bottle header is the top y value, or "0" when the child has no
						 // bottle entries at all. It is followed by the ounce abbreviation when
						 // measurement is "US", else by the ml abbreviation.
						 graph_title_text = "0";	
						 if(!total_journal_entry.isEmpty())
						    graph_title_text = verticaly_text[0] + "";
						 
						if(measurement.equals("US")){
							graphview_feeding.setVertcalHeadertext(graph_title_text + context.getString(R.string.ozsmall));		 
						}else{
							graphview_feeding.setVertcalHeadertext(graph_title_text + context.getString(R.string.ml));	
						}
					}															
			
			    // The point image, screen density and background are set on each setup call.
			    // invalidate asks the graph to redraw with all the data set above.
			    Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.snapshot_feeding_graph_point);
				float density = view.getResources().getDisplayMetrics().density;	
				graphview_feeding.setDensity(density);
				graphview_feeding.setPointcircle_bitmap(circlebitmap);
				graphview_feeding.setBackgroundResource(R.drawable.snapshot_graph_background);
				graphview_feeding.invalidate();							
					
				//get the average time between feed
				 String[] avgtimebetweenfeeds = new String[2];
				// Both feeding types together over all time feed the average-gap calculation. A
				// null result falls back to "0" hours and "0" minutes.
				if(BabyJournalUtils.getAvgTimeBetweenFeedInHoursAndMin(context,breast_and_bottle_entry,total_entry)!=null){
				 avgtimebetweenfeeds	= BabyJournalUtils.getAvgTimeBetweenFeedInHoursAndMin(context,breast_and_bottle_entry,total_entry);
				} else{
					avgtimebetweenfeeds[0] = "0";
					avgtimebetweenfeeds[1] = "0";
				}
				// Hours and minutes are padded to two characters, so "5" shows as "05" and "0" as
				// "00". Longer values are left as they are.
				if(avgtimebetweenfeeds[0].length()<2){
					avgtimebetweenfeeds[0] = "0" + avgtimebetweenfeeds[0];
				}
				if(avgtimebetweenfeeds[1].length()<2){
					avgtimebetweenfeeds[1] = "0" + avgtimebetweenfeeds[1];
				}
				
				TextView betweentime_hours = (TextView)view.findViewById(R.id.snapshot_hoursvalue);					
				betweentime_hours.setText(avgtimebetweenfeeds[0]);	
				
				TextView betweentime_min = (TextView)view.findViewById(R.id.snapshot_minvalue);				
				betweentime_min.setText(avgtimebetweenfeeds[1]);
			 
				// A final copy for the anonymous click listeners below, which cannot capture
				// isLastEntryBreastFeeding because it is reassigned earlier.
				final boolean isLastEntryBreastFeed = isLastEntryBreastFeeding;
				RelativeLayout feeding_button = (RelativeLayout)view.findViewById(R.id.snapshot_feedingbuttonlayout);
				String next_feedingtime;
				// Asks BabyJournalUtils for a next-feeding-time string for the chosen feeding
				// type. A non-empty result changes how the button looks.
				if(isLastEntryBreastFeeding)
				{
					next_feedingtime = BabyJournalUtils.nextFeedingTimeCalculation(context,child,JournalEntry.JournalType.BREASTFEEDING,false,-1);
				}
				else
				{
					next_feedingtime = BabyJournalUtils.nextFeedingTimeCalculation(context,child,JournalEntry.JournalType.BOTTLEFEEDING,false,-1);
				}
				
				ImageView feeding_addsymbol = (ImageView)feeding_button.findViewById(R.id.snapshot_addsymbol);
				ImageView feeding_divider = (ImageView)feeding_button.findViewById(R.id.snapshot_feedingdivider);
				// The found text view is the same feeding button label set to "first" or "next
				// entry" above. That setText must come first, otherwise the time would keep being
				// appended on each rebuild. When a time is shown, the add symbol and divider are
				// hidden, and otherwise they are shown.
				if(next_feedingtime.length() >= 1)
				{
					TextView feeding_text = (TextView)feeding_button.findViewById(R.id.snapshot_feedingbutton);
					feeding_addsymbol.setVisibility(View.GONE);
					feeding_divider.setVisibility(View.GONE);
					feeding_text.setText(feeding_text.getText() + " " + next_feedingtime);
				}
				else
				{
					feeding_addsymbol.setVisibility(View.VISIBLE);
					feeding_divider.setVisibility(View.VISIBLE);					
				}
				
		    

				// Opens the breastfeeding or bottle-feeding journal on tab 1, matching the type
				// the graph shows.
				feeding_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
				        BabyJournalTabActivity.tabHost.setCurrentTab(1);
				        View view;	
				        
				        if(isLastEntryBreastFeed){
				        	Intent intent = new Intent(JournalsActivityGroup.group, BreastfeedingJournalActivity.class);
				        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							view = JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",intent).getDecorView();
				        }
				        else {
				        	Intent intent = new Intent(JournalsActivityGroup.group, BottleFeedingJournalActivity.class);
				        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 view =  JournalsActivityGroup.group.getLocalActivityManager().startActivity("JournalsActivity",intent).getDecorView();
				        }
						JournalsActivityGroup.group.replaceView(view);				
					}				
				 });
				
				// Open Feeding Trend activity on Feeding Graph click
				graphview_feeding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the matching feeding trend screen on tab 2. Trend activities are
						// started under their own class names as ids, so each trend screen keeps a
						// separate slot in TrendsActivityGroup.
						BabyJournalTabActivity.tabHost.setCurrentTab(2); 
						View view;
						if(isLastEntryBreastFeed ){
							Intent i = new Intent(SnapshotPagerAdapter.this.context, BreastFeedingTrendsActivity.class);
							view = TrendsActivityGroup.trends_group
							       .getLocalActivityManager()
							       .startActivity(BreastFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							       .getDecorView(); 
						}
						else{
							Intent i = new Intent(SnapshotPagerAdapter.this.context, BottleFeedingTrendsActivity.class);
							view = TrendsActivityGroup.trends_group
	        			       .getLocalActivityManager()
	        			       .startActivity(BottleFeedingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	        			       .getDecorView(); 
						}
     
						TrendsActivityGroup.trends_group.replaceView(view);
						
					}				
			    });		
		    }	
	

	/**
	 * Fills the sleep panel. It shows the longest sleep ever recorded, with day or night colors
	 * based on that sleep's type, or on the current clock time when there are no sleep entries. It
	 * then builds a sleep graph for the recent window with y labels in hours and wires the journal
	 * and trends listeners.
	 */
	private void setUpSleepingGraphView(final View view, final Child child) {
		
		DataController dataController = new DataController(context);		    
		
		   //get sleep graph data here
		   ArrayList<JournalEntry> sleep_journal = dataController.getJournalEntries(child,JournalEntry.JournalType.SLEEP);
		   
		   // Scans all sleep entries for the longest duration. Because the check is >=, the entry
		   // later in sorted order wins a tie and sets the day or night flag. Each SLEEP entry is
		   // expected to be a SleepEntry.
		   sleep_journal =BabyJournalUtils.getSortedList(sleep_journal,true);
		   float longestsleep=0;
		   boolean is_daytime_sleep = true;
		   for (JournalEntry journalentry : sleep_journal) {	
				SleepEntry sleepentry = (SleepEntry)journalentry;
				 if(sleepentry.getDuration()>=longestsleep){ 
				    	longestsleep = sleepentry.getDuration();
				    if(sleepentry.getIsDaytimeSleepType()){
				    is_daytime_sleep = true;	//show day time sleeping color for day time sleeping
				    }else{
				     is_daytime_sleep = false;   //show sleeping color for night time sleeping
				    }				    	
				  }	
		        }	 
		   
		   // Defaults to "0" hours and "0" minutes. The duration is passed to the
		   // seconds-to-hours-and-minutes helper only when it is positive.
		   String[] longestsleep_array=new String[2];
		   longestsleep_array[0]="0";
		   longestsleep_array[1]="0";
		   if(longestsleep>0){
		     longestsleep_array= BabyJournalUtils.getHoursMinStringArrayFromSeconds(context,longestsleep);
		   }
		   
			//Longest_sleeptime value
			  TextView textsleeping_hours = (TextView)view.findViewById(R.id.snapshot_hoursvaluesleeping);				
				// Pads to two characters, as the feeding average does, so "7" hours shows as "07".
				if(longestsleep_array[0].length()<2){
					longestsleep_array[0] = "0" + longestsleep_array[0];
				}
			  textsleeping_hours.setText(longestsleep_array[0]);	
				
			  TextView textsleeping_mins = (TextView)view.findViewById(R.id.snapshot_minvaluesleeping);	
				if(longestsleep_array[1].length()<2){
					longestsleep_array[1] = "0" + longestsleep_array[1];
				}
			  textsleeping_mins.setText(longestsleep_array[1]);
			  
			   //Longest_sleeptype value
				 RelativeLayout longestsleep_layout = (RelativeLayout)view.findViewById(R.id.snapshot_framelayoutsleeping);			 
				 TextView textsleeping_hourslabel = (TextView)view.findViewById(R.id.snapshot_hourslabelsleeping);
				 TextView textsleeping_minslabel = (TextView)view.findViewById(R.id.snapshot_minlabelsleeping);
				 TextView textsleeping_longestsleep = (TextView)view.findViewById(R.id.snapshot_betweensleeping);
				 
			   if(sleep_journal.isEmpty())
			   {
				   // go to preference and set day time color and night time color accordingly
				   SharedPreferences prefs =  	context.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
				   // Day and night start times come from the preferences, defaulting to 7:30 and
				   // 21:00. They only matter here, when the child has no sleep entries.
				   int dayStartHour = prefs.getInt("dayStartTimeHour", 7);
				   int dayStartMin = prefs.getInt("dayStartTimeMin", 30);
				   int nightStartHour = prefs.getInt("nightStartTimeHour", 21);
				   int nightStartMin = prefs.getInt("nightStartTimeMin", 0);
				   
				   Date date = new Date();
				   int hours = date.getHours();
				   int minute = date.getMinutes();
				   
				   // The times are built without zero padding, such as "21:0" or "7:30".
				   // SimpleDateFormat accepts fewer digits for "HH" and "mm" here because the ':'
				   // separates the numeric fields.
				   String d1= dayStartHour+":"+dayStartMin;
			       String d2= nightStartHour+":"+nightStartMin;			   
			               
			       // All three strings parse to the same base date, so the comparisons below
			       // compare time of day only.
			       SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			       String dToTest=hours+":"+minute;
			       Date dt1 = null;
			       Date dt2 = null;
			       Date dt3 = null;
			       try {
			           dt1 = sdf.parse(d1);
			           dt2 = sdf.parse(d2);
			           dt3 = sdf.parse(dToTest);
			       } catch (ParseException e) {			    	   
			           e.printStackTrace();
			       }
			        // Split means the night start is earlier on the clock than the day start, so
			        // the daytime span wraps past midnight.
			        boolean split = dt2.compareTo(dt1) < 0;
			        System.out.println("[split]: " + split);

			        // Wrapped case: with day 20:00 and night 04:00, 23:00 and 02:00 count as day,
			        // and 10:00 counts as night.
			        if (split) {
			           // split [dt1:00 , 24:00] + [00:00 , dt2]
			           if(dt3.after(dt1) || dt3.before(dt2))
			        	     is_daytime_sleep = true; //day time
			           else
			        	     is_daytime_sleep = false; //night time
			        } else {			          
			        	// Plain case: with the defaults of 7:30 and 21:00, 12:15 is day and 22:00
			        	// is night. Both bounds are strict, so exactly 7:30 or 21:00 counts as
			        	// night.
			        	if (dt3.after(dt1) && dt3.before(dt2))
			        	{			          	
			        		is_daytime_sleep = true;//day time
			          	  }else {			          	
			          		 is_daytime_sleep = false;//night time
			          }
			        }
			   }		   
			   
			   // The chosen flag sets the panel background and the colors of the hours label,
			   // minutes label and title together.
			   if(is_daytime_sleep){
				   longestsleep_layout.setBackgroundResource(R.drawable.snapshot_sleep_background_day);
				   textsleeping_hourslabel.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_daytime_color));
				   textsleeping_minslabel.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_daytime_color));
				   textsleeping_longestsleep.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_daytime_color));
			   }else{			   
				   longestsleep_layout.setBackgroundResource(R.drawable.snapshot_sleep_background_night);
				   textsleeping_hourslabel.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_time_color));
				   textsleeping_minslabel.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_time_color));
				   textsleeping_longestsleep.setTextColor(view.getResources().getColor(R.color.snapshot_Longest_time_color));
			   }
									   
			   //sleeping button should got to start sleeping activity
			   RelativeLayout sleepbutton_layout= (RelativeLayout)view.findViewById(R.id.snapshot_sleepingbuttonlayout);
			   // Opens the sleeping journal on tab 1.
			   sleepbutton_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
				        BabyJournalTabActivity.tabHost.setCurrentTab(1);
				        Intent intent = new Intent(JournalsActivityGroup.group, SleepingJournalActivity.class);
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View view = JournalsActivityGroup.group.getLocalActivityManager()
	        			   .startActivity("JournalsActivity", intent)
	        			   .getDecorView();
						JournalsActivityGroup.group.replaceView(view);				
					}				
				 });
			   
			   
			   //get start date and end date for graph view 
			   			   
			   TextView textsleeping = (TextView)view.findViewById(R.id.snapshot_sleepingtextview);
			   textsleeping.setTextColor(ColorConstant.GREENFONTCOLOR);
			   // Uses the same window as the feeding graph. The entries in it feed the y labels
			   // and point positions.
			   String startdate=BabyJournalUtils.getPastDateString(Constants.GRAPH_INPUT_TODAY);
			   String enddate_str = BabyJournalUtils.shortStringFromDate(new Date());
			   //sleep graph view
			    ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child,JournalEntry.JournalType.SLEEP,startdate,enddate_str,Constants.GRAPH_INPUT_TODAY);	
				                        journalentry =BabyJournalUtils.getSortedList(journalentry,true);
				                        
				        // The y values are treated as minutes. The loop turns them into hour
				        // labels for the sleep graph.
				        int[] verticaly_text = BabyJournalUtils.getGraphYLabel(journalentry,child,JournalEntry.JournalType.SLEEP,measurement,100,Constants.GRAPH_INPUT_TODAY);
		
				   String[] vertical_text_string = new String[verticaly_text.length];		   
				   for(int i=0; i<verticaly_text.length; i++){
					   // The integer division runs before the conversion to float, so whole hours
					   // are kept. Only the top label (i == 0) rounds up when 30 or more minutes
					   // remain. For example, 150 gives "3" at the top, but 90 lower down gives
					   // "1".
					   float hours = (verticaly_text[i]/60);
					   float minute = verticaly_text[i]%60;
					   if (i==0 && minute > 29)
						   hours ++;
					   // The top label here, plus the hours abbreviation, also becomes the graph
					   // header below.
					   vertical_text_string[i] = BabyJournalUtils.decimalFormatString(context,hours);
				  } 		   			   
				   
					float[][] circlepointarray = BabyJournalUtils.getCirclePointArray(journalentry, startdate, JournalEntry.JournalType.SLEEP,measurement,100);
					int[] horizentalx_text = BabyJournalUtils.getHorizentalArray(Constants.GRAPH_INPUT_TODAY);
			        String[] horizentalx_text_string = BabyJournalUtils.getPastDateFromToday(Constants.GRAPH_INPUT_TODAY);
			   		        
				    TextView button_sleepingnext = (TextView)view.findViewById(R.id.snapshot_sleepingbutton);
			    
				    Drawable left;							
					// The sleep button always shows the add symbol on its left. Unlike the feeding
					// button, it never shows a next time.
					left = view.getResources().getDrawable(R.drawable.add_symbol);
				    button_sleepingnext.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);				   
					   // As with feeding, "empty" means no sleep entries at any time. The title
					   // replaces the first x label, and the last label is cleared.
					   if(sleep_journal.isEmpty()){
					     horizentalx_text_string[0] = context.getString(R.string.sleeping_trends_chart);		    	   
				   	     button_sleepingnext.setText(R.string.firstentry);
			                  horizentalx_text_string[4]="";		                  
			           }else{
					     button_sleepingnext.setText(R.string.nextentry);											   								
			            }
					        horizentalx_text_string[1]="";
				   	        horizentalx_text_string[2]="";
				   	        horizentalx_text_string[3]="";	
				   	        
				   	        final CustomGraphView graphview_sleeping;
							graphview_sleeping = (CustomGraphView)view.findViewById(R.id.snapshot_sleepinggraph);															

							// Sized the same way as the feeding graph, half the screen width minus
							// padding by an eighth of the screen height, so the two graphs match.
							int graphviewWidth = (screenWidth/2) - (view.getResources().getDimensionPixelSize(R.dimen.graph_padding));
							graphview_sleeping.setGraphViewWidth(graphviewWidth);	
							int graphViewHeight = screenHeight/8;
							graphview_sleeping.setGraphViewHeight(graphViewHeight);
							graphview_sleeping.setSmallView(true);
							graphview_sleeping.setHorizentalx_text(horizentalx_text);
							graphview_sleeping.setHorizentalx_text_string(horizentalx_text_string);
							graphview_sleeping.setVerticaly_text_string(vertical_text_string);
							graphview_sleeping.setVerticaly_text(verticaly_text);						
					
							graphview_sleeping.setCirclepointarray(circlepointarray);
							graphview_sleeping.setCircle_color(ColorConstant.GREENGRAPHLINECOLOR);							
							graphview_sleeping.setVertcalHeadertext(vertical_text_string[0] + context.getString(R.string.hours_abbrev));			
									
							  // Same drawing setup as the feeding graph, but with the sleep point
							  // image and no background resource.
							  Bitmap circlebitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.snapshot_sleep_graph_point);
							    float density = view.getResources().getDisplayMetrics().density;		
							    graphview_sleeping.setDensity(density);
							    graphview_sleeping.setPointcircle_bitmap(circlebitmap);
							    graphview_sleeping.invalidate();
							    
								// Open Sleeping Trend activity on Sleeping Graph Click
								graphview_sleeping.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Opens the sleeping trend screen on tab 2.
										BabyJournalTabActivity.tabHost.setCurrentTab(2); 
										Intent i = new Intent(SnapshotPagerAdapter.this.context, SleepingTrendsActivity.class);
										View view = TrendsActivityGroup.trends_group
			        			               .getLocalActivityManager()
			        			               .startActivity(SleepingTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			        			               .getDecorView(); 	    
									TrendsActivityGroup.trends_group.replaceView(view);
								} 				
							});
									   
		 }
		

	/**
	 * Fills the diaper panel. It shows the number of changes in the recent window, capped at 16,
	 * and fills 16 dots with images chosen by each change's type, newest first. It also wires the
	 * whole panel to the diaper trends screen and its button to the diaper journal.
	 */
	private void setUpChangingView(View view, Child child) {			
			
			DataController dataController = new DataController(context);
				
		   //changing entry
		    TextView textchanging = (TextView)view.findViewById(R.id.snapshot_changingtextview);	
		    textchanging.setTextColor(ColorConstant.YELLOWFONTCOLOR);
		    
			 TextView button_changingnext = (TextView)view.findViewById(R.id.snapshot_changingbutton);
			 TextView changingno_textview = (TextView)view.findViewById(R.id.snapshot_changingnotextview);
			 
			 String startdate=BabyJournalUtils.getPastDateString(Constants.GRAPH_INPUT_TODAY);
			 Date enddate = new Date();
			 String enddate_str = BabyJournalUtils.shortStringFromDate(enddate);
			 
			 // Only changes inside the graph window are counted and drawn. The all-time list below
			 // only decides whether the button reads "first" or "next entry".
			 ArrayList<JournalEntry> journalentry = dataController.getJournalEntries(child,JournalEntry.JournalType.DIAPER, startdate, enddate_str, Constants.GRAPH_INPUT_TODAY);
			 journalentry =BabyJournalUtils.getSortedList(journalentry,true);
			 
			 ArrayList<JournalEntry> total_journalentry= dataController.getJournalEntries(child,JournalEntry.JournalType.DIAPER);
			 if(total_journalentry.isEmpty()){
				button_changingnext.setText(R.string.firstentry);
			 }else{
				button_changingnext.setText(R.string.nextentry);
			 }								
			  // Examples: 3 changes show "03", 12 show "12", and 20 are capped and show "16".
			  int total_diaperentry = journalentry.size();
			  String diaper_entry_count_str;
			  if(total_diaperentry > 16){
				total_diaperentry = 16;
				diaper_entry_count_str = total_diaperentry + "";
			  } else if(total_diaperentry < 10){					
				diaper_entry_count_str = "0" + total_diaperentry;
				} else {
				diaper_entry_count_str = total_diaperentry + "";
				}			
			 changingno_textview.setText("" + diaper_entry_count_str);			
			
	 		
			 // Slot 0 holds the newest change shown. The loop walks the sorted list from its end
			 // and fills at most 16 slots. Slots with no change keep 0 and get whichever image
			 // matches 0, which is the default image unless one of the DIAPER_TYPE constants is 0.
			 long diaper_id_array[] = new long[16];
			 long diaper_no_array[] = new long[16];
			 int maxdiaperentry = 16;

			      int j=0;
			  // j keeps counting past 16, but only the first 16 entries from the end are stored.
			  // The ids are gathered and not used further here.
			  for(int i = journalentry.size()-1 ; i >= 0; i--){			  
				  if(j<maxdiaperentry){
				   diaper_id_array[j] = journalentry.get(i).getId();					
				   DiaperEntry entry = (DiaperEntry)journalentry.get(i);
				   diaper_no_array[j] = entry.getTypeNumber();
				  }
				 j++;
			  }			 
			  
             //for 1st diaper
			 ImageView diaperdot1= (ImageView) view.findViewById(R.id.snapshot_diaperdot_1);
			 // Slot k (0-based) goes to dot id (k % 4) * 4 + k / 4 + 1, so slots 0 to 3 go to dots
			 // 1, 5, 9 and 13. For each slot, type 2 shows brown, type 1 shows blue, "both" shows
			 // the split image, and any other value shows the default image.
			 if(diaper_no_array[0] == Constants.DIAPER_TYPE_2){
				 diaperdot1.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[0] == Constants.DIAPER_TYPE_1){
				 diaperdot1.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[0] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot1.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot1.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 2nd diaper
			 ImageView diaperdot5= (ImageView) view.findViewById(R.id.snapshot_diaperdot_5);
			 // The second-newest change goes to dot 5, four ids after the newest.
			 if(diaper_no_array[1] == Constants.DIAPER_TYPE_2){
				 diaperdot5.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[1] == Constants.DIAPER_TYPE_1){
				 diaperdot5.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[1] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot5.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot5.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 		
			  //for 3rd diaper
			 ImageView diaperdot9= (ImageView) view.findViewById(R.id.snapshot_diaperdot_9);
			 if(diaper_no_array[2] == Constants.DIAPER_TYPE_2){
				 diaperdot9.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[2] == Constants.DIAPER_TYPE_1){
				 diaperdot9.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[2] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot9.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot9.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 					 
             //for 4th diaper
			 ImageView diaperdot13= (ImageView) view.findViewById(R.id.snapshot_diaperdot_13);
			 if(diaper_no_array[3] == Constants.DIAPER_TYPE_2){
				 diaperdot13.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[3] == Constants.DIAPER_TYPE_1){
				 diaperdot13.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[3] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot13.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot13.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			//for 5th diaper
			ImageView diaperdot2= (ImageView) view.findViewById(R.id.snapshot_diaperdot_2);
			 // Slot 4 starts the next pass of the id pattern at dot 2, and later passes begin at
			 // dots 3 and 4.
			 if(diaper_no_array[4] == Constants.DIAPER_TYPE_2){
				 diaperdot2.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[4] == Constants.DIAPER_TYPE_1){
				 diaperdot2.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[4] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot2.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot2.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 		
			 //for 6th diaper
			 ImageView diaperdot6= (ImageView) view.findViewById(R.id.snapshot_diaperdot_6);
			 if(diaper_no_array[5] == Constants.DIAPER_TYPE_2){
				 diaperdot6.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[5] == Constants.DIAPER_TYPE_1){
				 diaperdot6.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[5] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot6.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot6.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			//for 7th diaper
			 ImageView diaperdot10= (ImageView) view.findViewById(R.id.snapshot_diaperdot_10);
			 if(diaper_no_array[6] == Constants.DIAPER_TYPE_2){
				 diaperdot10.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[6] == Constants.DIAPER_TYPE_1){
				 diaperdot10.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[6] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot10.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot10.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 8th diaper
			 ImageView diaperdot14= (ImageView) view.findViewById(R.id.snapshot_diaperdot_14);
			 if(diaper_no_array[7] == Constants.DIAPER_TYPE_2){
				 diaperdot14.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[7] == Constants.DIAPER_TYPE_1){
				 diaperdot14.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[7] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot14.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot14.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
           //for 9th diaper
			 ImageView diaperdot3= (ImageView) view.findViewById(R.id.snapshot_diaperdot_3);
			 // Slot 8 goes to dot 3, the start of the third pass.
			 if(diaper_no_array[8] == Constants.DIAPER_TYPE_2){
				 diaperdot3.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[8] == Constants.DIAPER_TYPE_1){
				 diaperdot3.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[8] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot3.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot3.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 	
			   //for 10th diaper
			 ImageView diaperdot7= (ImageView) view.findViewById(R.id.snapshot_diaperdot_7);
			 if(diaper_no_array[9] == Constants.DIAPER_TYPE_2){
				 diaperdot7.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[9] == Constants.DIAPER_TYPE_1){
				 diaperdot7.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[9] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot7.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot7.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			   
			 //for 11th diaper
			 ImageView diaperdot11= (ImageView) view.findViewById(R.id.snapshot_diaperdot_11);
			 if(diaper_no_array[10] == Constants.DIAPER_TYPE_2){
				 diaperdot11.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[10] == Constants.DIAPER_TYPE_1){
				 diaperdot11.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[10] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot11.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot11.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 12th diaper
			 ImageView diaperdot15= (ImageView) view.findViewById(R.id.snapshot_diaperdot_15);
			 if(diaper_no_array[11] == Constants.DIAPER_TYPE_2){
				 diaperdot15.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[11] == Constants.DIAPER_TYPE_1){
				 diaperdot15.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[11] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot15.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot15.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 
			 //for 13th diaper
			 ImageView diaperdot4= (ImageView) view.findViewById(R.id.snapshot_diaperdot_4);
			 // Slot 12 goes to dot 4, the start of the last pass, which ends with slot 15 at dot
			 // 16.
			 if(diaper_no_array[12] == Constants.DIAPER_TYPE_2){
				 diaperdot4.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[12] == Constants.DIAPER_TYPE_1){
				 diaperdot4.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[12] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot4.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot4.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 14th diaper
			 ImageView diaperdot8= (ImageView) view.findViewById(R.id.snapshot_diaperdot_8);
			 if(diaper_no_array[13] == Constants.DIAPER_TYPE_2){
				 diaperdot8.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[13] == Constants.DIAPER_TYPE_1){
				 diaperdot8.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[13] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot8.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot8.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 15th diaper
			 ImageView diaperdot12= (ImageView) view.findViewById(R.id.snapshot_diaperdot_12);
			 if(diaper_no_array[14] == Constants.DIAPER_TYPE_2){
				 diaperdot12.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[14] == Constants.DIAPER_TYPE_1){
				 diaperdot12.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[14] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot12.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot12.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }
			 
			 //for 16th diaper
			 ImageView diaperdot16= (ImageView) view.findViewById(R.id.snapshot_diaperdot_16);
			 if(diaper_no_array[15] == Constants.DIAPER_TYPE_2){
				 diaperdot16.setImageResource(R.drawable.snapshot_dirty_diaper_brown);
			 }else if(diaper_no_array[15] == Constants.DIAPER_TYPE_1){
				 diaperdot16.setImageResource(R.drawable.snapshot_wet_diaper_blue);
			 } else if(diaper_no_array[15] == Constants.DIAPER_TYPE_BOTH){
				 diaperdot16.setImageResource(R.drawable.snapshot_both_diaper_split);
			 } else{
				 diaperdot16.setImageResource(R.drawable.snapshot_dirty_diaper);
			 }			
			 
			 
         //changing layout click opens the diaper change trends			
			
		   LinearLayout changing_layout = (LinearLayout)view.findViewById(R.id.snapshotchanging_layout);			
			// Tapping the diaper panel opens the diaper change trend screen on tab 2.
			changing_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BabyJournalTabActivity.tabHost.setCurrentTab(2); 
					Intent i = new Intent(SnapshotPagerAdapter.this.context, DiaperChangeTrendsActivity.class);
					View 
					view = TrendsActivityGroup.trends_group
	        			       .getLocalActivityManager()
	        			       .startActivity(DiaperChangeTrendsActivity.class.getName(), i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	        			       .getDecorView(); 	    
					 TrendsActivityGroup.trends_group.replaceView(view);
				
				}
			});
			
			
			RelativeLayout changingbutton_layout = (RelativeLayout)view.findViewById(R.id.snapshot_changingbuttonlayout);
			// Tapping the diaper button opens the diaper journal on tab 1, in the shared
			// "JournalsActivity" slot.
			changingbutton_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BabyJournalTabActivity.tabHost.setCurrentTab(1);
			        Intent intent = new Intent(JournalsActivityGroup.group, DiaperJournalActivity.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = JournalsActivityGroup.group.getLocalActivityManager()
        			           .startActivity("JournalsActivity", intent)
        			           .getDecorView(); 
        			           		
							
					JournalsActivityGroup.group.replaceView(view);
									
				}				
			 });	
			
		}
		

	/**
	 * Sets the call panel's title and text strings and hides them along with the call icon.
	 * INVISIBLE keeps the space they take in the layout, unlike GONE.
	 */
	private void setUpCallFeedingExpertView(View view, Child child) {
		float density = view.getResources().getDisplayMetrics().density;			
			
			RelativeLayout callfeedinglayout = (RelativeLayout)view.findViewById(R.id.snapshot_expertcallinfo);
			
			TextView callourtextview = (TextView)callfeedinglayout.findViewById(R.id.feedingCallTitle);
			callourtextview.setText(R.string.snapshot_call_our_feeding_expert);
			callourtextview.setVisibility(View.INVISIBLE);
			
			TextView forhelptextview = (TextView)callfeedinglayout.findViewById(R.id.feedingCallText);
			forhelptextview.setText(R.string.snapshot_for_live_help);
			forhelptextview.setVisibility(View.INVISIBLE);
			
			ImageView call_button = (ImageView)callfeedinglayout.findViewById(R.id.feedingCallIcon);
			call_button.setVisibility(View.INVISIBLE);
		}
	
	
	/**
	 * Returning POSITION_NONE tells the PagerAdapter machinery that no page keeps its position.
	 * Each notifyDataSetChanged then removes and rebuilds every page, running setupView again with
	 * fresh data.
	 */
	@Override
    public int getItemPosition(Object object){
 return POSITION_NONE; 
}
		
}
