/*
 * Builds the diaper-change journal page for a child and records one diaper entry from it.
 * setupView wires a select button, a wheel of eleven stool colours, a 0–100 texture seek bar and
 * three type radio buttons. The colour arrays are filled before the wheel is built because its
 * adapter reads them. Choosing a type shows or hides the colour and texture panel. Pressing select
 * reads the checked type, the wheel position and the seek-bar band, saves a DiaperEntry through
 * DataController and opens the manual-entry review screen inside JournalsActivityGroup.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsDiaperChangeManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.ColorConstant;
import com.galrania.ca.babyjournal.utils.Constants;
import com.galrania.ca.babyjournal.verticalseekbar.VerticalSeekBar;
import com.galrania.ca.babyjournal.wheel.adapters.AbstractWheelTextAdapter;
import com.galrania.ca.babyjournal.wheel.widget.OnWheelChangedListener;
import com.galrania.ca.babyjournal.wheel.widget.OnWheelScrollListener;
import com.galrania.ca.babyjournal.wheel.widget.WheelView;

import java.util.Date;

public class DiaperJournalPagerAdapter extends ChildPagerAdapter {

	/**
	 * Stool colour constants indexed by wheel position; parallel to colorImages, so both arrays
	 * must keep the same order and the same length (eleven).
	 */
	private int[] colorValues;

	/**
	 * Drawable for each wheel row, at the same index as its colour in colorValues.
	 */
	private int[] colorImages;
    
    protected DiaperJournalPagerAdapter(Context context) {
        super(context);
        // Chooses the diaper journal layout through the inherited layoutId field.
        layoutId = R.layout.bj_diaper_journal;
    }
	
	@Override
	protected void setupView(View view, Child child) {		
		// Set the title for this page.
		BabyJournalUtils.setTitle(view, R.string.diaperchange, child);
	
		// The select listener is created here, so the entry time it captures is when the page is
		// set up, not when the button is clicked.
		setupSelectButton(view);
		
		// Must run before setupColorWheel, because ColorAdapter reads both arrays as soon as the
		// wheel asks for its items.
		assignColorValues();
		setupColorWheel(view);

		setupTextureSeekbar(view);
		
		setupDiaperTypeRadioButtons(view);
	}

	/**
	 * One listener serves all three buttons and only toggles the colour and texture panel; the
	 * checked state itself is read later from the RadioGroup by the select listener.
	 */
	private void setupDiaperTypeRadioButtons(View view){
		RadioButton diaperTypeOne = (RadioButton) view.findViewById(R.id.diaperRadioButton_No1);
		RadioButton diaperTypeBoth = (RadioButton) view.findViewById(R.id.diaperRadioButton_Both);
		RadioButton diaperTypeTwo = (RadioButton) view.findViewById(R.id.diaperRadioButton_No2);
		
		DiaperTypeRadioButtonListener radioButtonListener = new DiaperTypeRadioButtonListener(view);
		diaperTypeOne.setOnClickListener(radioButtonListener);
		diaperTypeBoth.setOnClickListener(radioButtonListener);
		diaperTypeTwo.setOnClickListener(radioButtonListener);
		
	}
	
	private void setupTextureSeekbar(View view) {
		VerticalSeekBar textureSeekBar = (VerticalSeekBar) view.findViewById(R.id.textureSeekBar);
		// Range 0–100 is split into six bands at 16, 33, 50, 67 and 84, the same cut points
		// checkConsistency uses to pick the saved consistency, so change both together.
		textureSeekBar.setMax(100);
		// 60 lies in the 51–67 band, which checkConsistency maps to sticky; this value is set
		// before the listener below is attached.
		textureSeekBar.setProgress(60);
		
		// Labels along the texture seek bar.
		final TextView hardTextView = (TextView) view.findViewById(R.id.hardTextView);
		final TextView chunkyTextView = (TextView) view.findViewById(R.id.chunkyTextView);
		final TextView stickyTextView = (TextView) view.findViewById(R.id.stickyTextView);
		final TextView thickTextView = (TextView) view.findViewById(R.id.thickTextView);
		final TextView seedyTextView = (TextView) view.findViewById(R.id.seedyTextView);
		final TextView looseTextView = (TextView) view.findViewById(R.id.looseTextView);
		
		textureSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			}

			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			}

			// The loose and hard end labels stay visible and only turn black while their own band
			// is active, while each middle label is shown only inside its band. Example: progress
			// 40 shows only the thick label and greys both ends.
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
	            
				if (progress <= 16){
					looseTextView.setTextColor(ColorConstant.BLACKFONTCOLOR);
					seedyTextView.setVisibility(TextView.INVISIBLE);
					thickTextView.setVisibility(TextView.INVISIBLE);
					stickyTextView.setVisibility(TextView.INVISIBLE);
					chunkyTextView.setVisibility(TextView.INVISIBLE);
					hardTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
				}else if (progress <= 33){
					looseTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
					seedyTextView.setVisibility(TextView.VISIBLE);
					thickTextView.setVisibility(TextView.INVISIBLE);
					stickyTextView.setVisibility(TextView.INVISIBLE);
					chunkyTextView.setVisibility(TextView.INVISIBLE);
					hardTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
				}
				else if (progress <= 50){
					looseTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
					seedyTextView.setVisibility(TextView.INVISIBLE);
					thickTextView.setVisibility(TextView.VISIBLE);
					stickyTextView.setVisibility(TextView.INVISIBLE);
					chunkyTextView.setVisibility(TextView.INVISIBLE);
					hardTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
				}
				else if (progress <=67){
					looseTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
					seedyTextView.setVisibility(TextView.INVISIBLE);
					thickTextView.setVisibility(TextView.INVISIBLE);
					stickyTextView.setVisibility(TextView.VISIBLE);
					chunkyTextView.setVisibility(TextView.INVISIBLE);
					hardTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
				}
				else if (progress <= 84){
					looseTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
					seedyTextView.setVisibility(TextView.INVISIBLE);
					thickTextView.setVisibility(TextView.INVISIBLE);
					stickyTextView.setVisibility(TextView.INVISIBLE);
					chunkyTextView.setVisibility(TextView.VISIBLE);
					hardTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
				}
				else {
					looseTextView.setTextColor(ColorConstant.LIGHTGRAYFONTCOLOR);
					seedyTextView.setVisibility(TextView.INVISIBLE);
					thickTextView.setVisibility(TextView.INVISIBLE);
					stickyTextView.setVisibility(TextView.INVISIBLE);
					chunkyTextView.setVisibility(TextView.INVISIBLE);
					hardTextView.setTextColor(ColorConstant.BLACKFONTCOLOR);
				}
			}
		});
	}
	
	private void setupColorWheel(View view){
        
        final WheelView colors      = (WheelView) view.findViewById(R.id.poopPickerWheel);
        // Four rows are visible at a time out of the eleven colours.
        colors.setVisibleItems(4);
        colors.setPadding(10,10,10,10);
        ColorAdapter adapter = new ColorAdapter(context);
        colors.setViewAdapter(adapter);
        colors.addChangingListener(new OnWheelChangedListener() {
            
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!colors.scrolling) {
                }
            }
        });
        // Keeps the wheel's public scrolling flag in step with the user's drag, which the changing
        // listener above reads.
        colors.addScrollingListener(new OnWheelScrollListener() {
            
            public void onScrollingStarted(WheelView wheel) {
                colors.scrolling = true;
            }
            
            public void onScrollingFinished(WheelView wheel) {
                colors.scrolling = false;
            }
        });
        // Index 4 is DIAPER_COLOR_BROWN in colorValues, so an untouched wheel saves that colour
        // through checkColorId.
        colors.setCurrentItem(4);
	}
	private void assignColorValues(){
		colorValues = new int[]{ColorConstant.DIAPER_COLOR_BLACK ,ColorConstant.DIAPER_COLOR_GREENISHBLACK,ColorConstant.DIAPER_COLOR_DARKBROWN,
			ColorConstant.DIAPER_COLOR_REDSTREAKED,ColorConstant.DIAPER_COLOR_BROWN, ColorConstant.DIAPER_COLOR_GREENISHBROWN,ColorConstant.DIAPER_COLOR_DARKGREEN,
			ColorConstant.DIAPER_COLOR_BRIGHTGREEN,ColorConstant.DIAPER_COLOR_PINKISHRED,ColorConstant.DIAPER_COLOR_YELLOW,ColorConstant.DIAPER_COLOR_TAN};
		
		colorImages = new int[]{R.drawable.black, R.drawable.greenish_black, R.drawable.dark_brown,
				R.drawable.red_streaked,R.drawable.brown,R.drawable.greenish_brown,R.drawable.dark_green,
				R.drawable.bright_green,R.drawable.pinkish_red, R.drawable.yellow, R.drawable.tan
				};
		
	}
	
    /**
     * Wheel rows are inflated from R.layout.country_layout, and each row's image view receives the
     * drawable at the same index in colorImages.
     */
    private class ColorAdapter extends AbstractWheelTextAdapter {
 
        protected ColorAdapter(Context context) {
            super(context, R.layout.country_layout, 0);
        }    
 
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // The base adapter builds or reuses the row; only its image is replaced for the given
            // index.
            View view = super.getItem(index, cachedView, parent);
            ImageView img = (ImageView) view.findViewById(R.id.flag);
            img.setImageResource(colorImages[index]);
            return view;
        }
        
        @Override
        public int getItemsCount() {
            // The count comes from colorValues, so colorImages must be at least as long or getItem
            // indexes past its end.
            return colorValues.length;
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            // Returns the colour constant's int value as text.
            return String.valueOf(colorValues[index]);
        }
    }	
	
    private void setupSelectButton(View view){
    	SelectButtonClickListener selectButtonClickListener = new SelectButtonClickListener(view);
    	Button selectDiaperButton = (Button) view.findViewById(R.id.diaperSelectButton); 
    	selectDiaperButton.setOnClickListener(selectButtonClickListener);
    	selectDiaperButton.setVisibility(Button.VISIBLE);
    }

	
    /**
     * Holds the draft entry's fields for one page; they persist between clicks and are overwritten
     * by each save path before finishEntry copies them.
     */
    private class SelectButtonClickListener implements View.OnClickListener {
    	View parentView;
    	int diaperType,colorId;
    	/**
    	 * Fixed at construction, so every entry saved from this page carries the page set-up time.
    	 */
    	Date entryTime;
    	DiaperEntry diaperEntry;
    	boolean diaperDidLeak = false;
    	String selectedConsistency = Constants.DIAPER_CONSISTENCY_THICK;
		public SelectButtonClickListener(View parentView) {
    		entryTime = new Date();
    		this.parentView = parentView;
    		
    	}

        /**
         * When no radio button is checked, getCheckedRadioButtonId returns -1, no case matches and
         * nothing is saved.
         */
        public void onClick(View v) {
        	
        	RadioGroup typeRadioGroup = (RadioGroup) parentView.findViewById(R.id.diaperRadioGroup);
            int checkedButtonId = typeRadioGroup.getCheckedRadioButtonId();

            switch (checkedButtonId) {
            case R.id.diaperRadioButton_No1:
            	diaperType = Constants.DIAPER_TYPE_1;
            	// Type 1 clears the consistency and the colour, and does not read the wheel.
            	selectedConsistency = "";
            	colorId = ColorConstant.DIAPER_COLOR_CLEAR;
            	finishEntry();
            	break;
            	
            case R.id.diaperRadioButton_Both:
            	diaperType = Constants.DIAPER_TYPE_BOTH;
				// Both reads must run before finishEntry, which copies colorId and
				// selectedConsistency into the new entry.
				checkColorId(parentView);
				checkConsistency(parentView);
				finishEntry();
            	break;
            	
            case R.id.diaperRadioButton_No2:
            	diaperType = Constants.DIAPER_TYPE_2;
            	checkColorId(parentView);
            	checkConsistency(parentView);
            	finishEntry();
            	break;
            }  
        }
        
        public void checkColorId(View view){
        	final WheelView colors      = (WheelView) view.findViewById(R.id.poopPickerWheel);
        	// getCurrentItem indexes colorValues directly, so the wheel's item count must match
        	// that array's length.
        	colorId = colorValues[colors.getCurrentItem()];
        }
        
        public void checkConsistency(View view){
        	VerticalSeekBar textureSeekBar = (VerticalSeekBar) view.findViewById(R.id.textureSeekBar);
        	// Same bands as the label logic in setupTextureSeekbar; for example, progress 60 gives
        	// sticky and 90 gives hard.
        	int progress = textureSeekBar.getProgress();
        	
			if (progress <= 16){
				selectedConsistency = Constants.DIAPER_CONSISTENCY_LOOSE;
			}else if (progress <= 33){
				selectedConsistency = Constants.DIAPER_CONSISTENCY_SEEDY;
			}
			else if (progress <= 50){
				selectedConsistency = Constants.DIAPER_CONSISTENCY_THICK;
			}
			else if (progress <=67){
				selectedConsistency = Constants.DIAPER_CONSISTENCY_STICKY;
			}
			else if (progress <= 84){
				selectedConsistency = Constants.DIAPER_CONSISTENCY_CHUNKY;
			}
			else {
				selectedConsistency = Constants.DIAPER_CONSISTENCY_HARD;
			}
        }
        
        private void finishEntry(){
        	// Uses the child at BabyJournalApp's current index in the inherited children list, not
        	// the child passed to setupView.
        	Child child = children.get(BabyJournalApp.getCurrentChildIndex());
        	diaperEntry = new DiaperEntry(child);
        	diaperEntry.setStartTime(entryTime);
        	diaperEntry.setTypeNumber(diaperType);
        	diaperEntry.setConsistency(selectedConsistency);
        	diaperEntry.setColorId(colorId);
        	diaperEntry.setDiaperDidLeak(diaperDidLeak);
        	DataController data = new DataController(context);
        	// The id is read only after saveJournalEntry returns, and is then passed to the review
        	// screen as the entryId extra.
        	data.saveJournalEntry(diaperEntry);
        	// Set before the review activity starts, so that screen sees it was opened from the
        	// journal.
        	BabyJournalApp.setReviewScreenFromJournal(true);
        	Intent intent = new Intent(context, TrendsDiaperChangeManualEntryActivity.class);
			intent.putExtra("entryId", diaperEntry.getId());
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			// The review activity is started through JournalsActivityGroup's local activity
			// manager, and its decor view is swapped into the group in place of the current
			// content.
			View view = JournalsActivityGroup.group.getLocalActivityManager()
			                 .startActivity(TrendsDiaperChangeManualEntryActivity.class.getName(),
			                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			                 .getDecorView();
			JournalsActivityGroup.group.replaceView(view);
        }
    }
	private class DiaperTypeRadioButtonListener implements View.OnClickListener{
		View parentview;
		
		public DiaperTypeRadioButtonListener(View view){
			parentview = view;
		}
		
		public void onClick(View v) {
			Button select = (Button) parentview.findViewById(R.id.diaperSelectButton);
			// Any type choice sets the select button's background.
			select.setBackgroundResource(R.drawable.diaper_change_select_button);
			LinearLayout textureColorLayout = (LinearLayout) parentview.findViewById(R.id.diaperColorTextureSelectionLayout);
	        switch(v.getId())
	        {
		        case R.id.diaperRadioButton_No1:
		        {
		        	// INVISIBLE keeps the panel's space in the layout, so the page does not shift
		        	// when type 1 is chosen.
		        	textureColorLayout.setVisibility(LinearLayout.INVISIBLE);
		        	break;
		        }
		        case R.id.diaperRadioButton_Both:
		        {
		        	textureColorLayout.setVisibility(LinearLayout.VISIBLE);
		        	break;
		        }
		        case R.id.diaperRadioButton_No2:
		        {
		        	textureColorLayout.setVisibility(LinearLayout.VISIBLE);
		        	break;
		        }
	        }
		}
    }
}
