/*
 * Builds each child's growth journal page: three scrolling rulers for weight, length and head
 * circumference, plus a button that saves the readings. setupView first reads the unit preference
 * into the measurement field; each setUp method then picks matching ruler bitmaps and a scale
 * type, gives them to the ruler view and its scroll view, and defers centring until the first
 * layout, when the scroll view's width is known. Touch events go to the scroll view, which also
 * holds the TextView for its reading. saveGrowthEntry reads the three scroll views, converts US
 * readings to kg and cm, saves the entry and opens the manual entry screen inside
 * JournalsActivityGroup.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsGrowthManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.Date;

public class GrowthJournalPagerAdapter extends ChildPagerAdapter {
	/**
	 * Unit system shared by every page of this adapter: "US" selects imperial rulers, and any
	 * other value takes the metric path. setupView must fill it before the setUp methods run,
	 * because their layout listeners and the save handler read it later.
	 */
	String measurement = null;
	public GrowthJournalPagerAdapter( Context context ) {
		super( context );
		layoutId = R.layout.bj_growth_journal;
	}

	@Override
	protected void setupView( final View view, final Child child ) {
		SharedPreferences myPrefs = context.getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);
		// Re-read on every page setup and defaults to "Metric" when the key has never been stored.
		measurement = myPrefs.getString("measurement", "Metric");
		
		BabyJournalUtils.setTitle( view, R.string.growth, child );
		setUpWeightView( view );
		setUpLengthView( view );
		setUpHeadCircuferenceView( view );
		setUpSelectButton( view, child );
	}

	/**
	 * Wires the weight ruler: the lbs/oz scale in US mode, the kg scale otherwise.
	 */
	public void setUpWeightView( final View view ) {
		final GrowthCustomRulerImageView custom = (GrowthCustomRulerImageView) view.findViewById( R.id.id_weight_english_ruler );

		final GrowthCustomHorizentalScrollView hscroll = (GrowthCustomHorizentalScrollView) view.findViewById( R.id.weight_scrollview );
		final TextView weight_value = (TextView) view.findViewById( R.id.weight_value );
		weight_value.setTextColor( ColorConstant.DIAPER_COLOR_REDSTREAKED );
		hscroll.setValue_text( weight_value );

		Bitmap start_bitmap;
		Bitmap zero_bitmap;
		Bitmap last_bitmap;
		if (measurement.equals("US")) {
			start_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.weight_english_ruler);
			zero_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.weight_english_zero_ruler);
			last_bitmap =BitmapFactory.decodeResource(view.getResources(), R.drawable.weight_english_ruler_last);
			hscroll.setScale_type(GrowthCustomHorizentalScrollView.SCALE_LBS_OZ);
		} else {
			start_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.weight_metric_ruler);
			zero_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.weight_english_zero_ruler);
			last_bitmap =BitmapFactory.decodeResource(view.getResources(), R.drawable.weight_metric_ruler_last);
			hscroll.setScale_type(GrowthCustomHorizentalScrollView.SCALE_KG);
		}

		custom.setStart_bitmap(start_bitmap);
		custom.setZero_bitmap(zero_bitmap);
		custom.setLast_bitmap(last_bitmap);

		// The scroll view gets the main scale's pixel width for its own value calculations.
		hscroll.setScale_width(start_bitmap.getWidth());

		hscroll.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings( "deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself before doing anything else, so the centring
						// and default scroll run once. Left registered, it would fire on every
						// later layout and snap the ruler back to the default.
						hscroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// getWidth() is an int, so the division truncates first: a 481 px wide
						// scroll view gives 240. That half width becomes both the scale's start x
						// and the padding on each side.
						float startscale = (hscroll.getWidth() / 2);
						custom.mx = startscale;
						custom.setExtraspace(startscale);
						// Scrolls to the default reading that the scroll view computes for the
						// chosen unit.
						if (measurement.equals("US")) {
							hscroll.scrollTo(hscroll.getDefaultValueOfScrollX(GrowthCustomHorizentalScrollView.SCALE_LBS_OZ),hscroll.getScrollY());
						} else {
							hscroll.scrollTo(hscroll.getDefaultValueOfScrollX(GrowthCustomHorizentalScrollView.SCALE_KG),hscroll.getScrollY());
						}

						custom.invalidate();

					}
				});
		hscroll.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch( View arg0, MotionEvent event ) {
				// Every touch event is passed to the scroll view before normal handling.
				hscroll.setEvent( event );
				// Stops the parent pager from taking over horizontal drags, so dragging a ruler
				// does not flip to another child's page.
				view.getParent().requestDisallowInterceptTouchEvent( true );


				// Returning false leaves the event unconsumed, so the scroll view still scrolls
				// itself.
				return false;
			}
		} );
	}

	/**
	 * Uses the same steps as the weight ruler, with an inch scale in US mode and a cm scale
	 * otherwise.
	 */
	public void setUpLengthView( final View view ) {
		final GrowthCustomRulerImageView custom = (GrowthCustomRulerImageView) view
				.findViewById( R.id.id_length_english_ruler );
		final GrowthCustomHorizentalScrollView hscroll = (GrowthCustomHorizentalScrollView) view
				.findViewById( R.id.length_scrollview );
		final TextView length_value = (TextView) view.findViewById( R.id.length_value );
		length_value.setTextColor( ColorConstant.DIAPER_COLOR_REDSTREAKED );
		hscroll.setValue_text( length_value );

		Bitmap start_bitmap;
		Bitmap zero_bitmap;
		Bitmap last_bitmap;
		if (measurement.equals("US")) {
			start_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.length_english_ruler);
			zero_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.length_english_zero);
			last_bitmap =BitmapFactory.decodeResource(view.getResources(), R.drawable.length_english_ruler_last);
			hscroll.setScale_type(GrowthCustomHorizentalScrollView.SCALE_INCH);
		} else {
			start_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.length_metric_ruler);
			zero_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.length_metric_zero_ruler);
			
			last_bitmap =BitmapFactory.decodeResource(view.getResources(), R.drawable.weight_metric_ruler_last);
			hscroll.setScale_type(GrowthCustomHorizentalScrollView.SCALE_CM);
		}

		custom.setStart_bitmap(start_bitmap);
		custom.setZero_bitmap(zero_bitmap);
		custom.setLast_bitmap(last_bitmap);

		hscroll.setScale_width(start_bitmap.getWidth());

		hscroll.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings( "deprecation")
					@Override
					public void onGlobalLayout() {
						hscroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						float startscale = (hscroll.getWidth() / 2);
						custom.mx = startscale;
						custom.setExtraspace(startscale);
						if (measurement.equals("US")) {
							hscroll.scrollTo(hscroll.getDefaultValueOfScrollX(GrowthCustomHorizentalScrollView.SCALE_INCH),hscroll.getScrollY());
						} else {
							hscroll.scrollTo(hscroll.getDefaultValueOfScrollX(GrowthCustomHorizentalScrollView.SCALE_CM),hscroll.getScrollY());
						}
	
						custom.invalidate();

					}
				});
		hscroll.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch( View arg0, MotionEvent event ) {
				hscroll.setEvent( event );
				view.getParent().requestDisallowInterceptTouchEvent( true );


				return false;
			}
		} );

	}

	/**
	 * The head ruler always uses the centimetre scale, whatever the measurement preference is.
	 */
	public void setUpHeadCircuferenceView( final View view ) {
		final GrowthCustomRulerImageView custom = (GrowthCustomRulerImageView) view
				.findViewById( R.id.id_head_english_ruler );
		final GrowthCustomHorizentalScrollView hscroll = (GrowthCustomHorizentalScrollView) view
				.findViewById( R.id.head_scrollview );
		TextView head_value = (TextView) view.findViewById( R.id.head_value );
		head_value.setTextColor( ColorConstant.DIAPER_COLOR_REDSTREAKED );
		hscroll.setValue_text( head_value );



		Bitmap start_bitmap;
		Bitmap zero_bitmap;
		Bitmap last_bitmap;
		
		start_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.head_circumference_ruler);
		zero_bitmap = BitmapFactory.decodeResource(view.getResources(),
					R.drawable.head_circumference_zero_ruler);
		last_bitmap =BitmapFactory.decodeResource(view.getResources(), R.drawable.weight_metric_ruler_last);
		hscroll.setScale_type(GrowthCustomHorizentalScrollView.SCALE_HEAD_CM);
	

		custom.setStart_bitmap(start_bitmap);
		custom.setZero_bitmap(zero_bitmap);
		custom.setLast_bitmap(last_bitmap);

		hscroll.setScale_width(start_bitmap.getWidth());

		hscroll.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings( "deprecation")
					@Override
					public void onGlobalLayout() {
						hscroll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						float startscale = (hscroll.getWidth() / 2);
						custom.mx = startscale;
						custom.setExtraspace(startscale);
						hscroll.scrollTo(hscroll.getDefaultValueOfScrollX(GrowthCustomHorizentalScrollView.SCALE_HEAD_CM),hscroll.getScrollY());
						custom.invalidate();

					}
				});
		hscroll.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch( View arg0, MotionEvent event ) {
				hscroll.setEvent( event );
				view.getParent().requestDisallowInterceptTouchEvent( true );

				return false;
			}
		} );

	}

	private void setUpSelectButton( final View view, final Child child ) {
		Button select_button = (Button) view
				.findViewById( R.id.growthournal_select_btn );
		// The click handler keeps the page view and child so the save can find that page's scroll
		// views.
		select_button.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View arg0 ) {
				saveGrowthEntry( view, child );

			}
		} );

	}

	private void saveGrowthEntry( final View view, final Child child ) {
		GrowthCustomHorizentalScrollView hscroll_weight = (GrowthCustomHorizentalScrollView) view
				.findViewById( R.id.weight_scrollview );
		GrowthCustomHorizentalScrollView hscroll_length = (GrowthCustomHorizentalScrollView) view
				.findViewById( R.id.length_scrollview );
		GrowthCustomHorizentalScrollView hscroll_head = (GrowthCustomHorizentalScrollView) view
				.findViewById( R.id.head_scrollview );
		// The current time is formatted by BabyJournalUtils and then parsed back with the
		// Date(String) constructor, so the start time keeps only the fields that format holds.
		Date date = new Date();

		String starttime = BabyJournalUtils.stringFromDate( date );

		Date dt = new Date( starttime );

		GrowthEntry entry = new GrowthEntry( child );
		entry.setStartTime( dt );

		if (measurement.equals("US")) {
			// In US mode the ounce reading is divided by the ounces-per-kilogram factor, so weight
			// is always stored in kg.
			entry.setWeight(hscroll_weight.getValue_oz() / Constants.CONVERSION_FACTOR_OZ_IN_KG);
		} else {
			entry.setWeight(hscroll_weight.getValue_kg());
		}

		if (measurement.equals("US")) {
			// One inch is 2.54 cm; for example, a reading of 20 in is stored as 50.8 cm.
			entry.setLength(hscroll_length.getValue_inch() * 2.54F);
		} else {
			entry.setLength(hscroll_length.getValue_cm());
		}

		// Head circumference is read in centimetres in both modes.
		entry.setHeadCircumference(hscroll_head.getValue_headcm());
		// This flag lets JournalsActivityGroup.back drop the review screen together with its
		// parent.
		BabyJournalApp.setReviewScreenFromJournal(true);
		// The entry is saved before its id is put into the intent.
		new DataController( context ).saveJournalEntry( entry );
		Intent intent = new Intent( context, TrendsGrowthManualEntryActivity.class );
		intent.putExtra( "entryId", entry.getId() );
		intent.putExtra( "parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL );

		// The entry screen is started in the group's local activity manager, and its decor view is
		// pushed onto the group's history, so it stays inside the journal tab and back returns
		// here.
		View journal_view = JournalsActivityGroup.group.getLocalActivityManager()
				.startActivity( TrendsGrowthManualEntryActivity.class.getName(), intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) )
				.getDecorView();
		JournalsActivityGroup.group.replaceView( journal_view );

	}
}
