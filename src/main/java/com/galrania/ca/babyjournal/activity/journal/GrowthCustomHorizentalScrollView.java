/*
 * A horizontal ruler that turns its scroll offset into a weight, length or head-size reading in
 * one of five units, writes it to a bound TextView and stores the numeric value. The owner must
 * set scale_width, scale_type and the TextView before any scroll, and pass touch events in through
 * setEvent. Every scroll change restarts a 100 ms timer; once the stored event is ACTION_UP, the
 * timer posts a snap to the nearest step through the view's handler. getDefaultValueOfScrollX
 * gives the starting offset for each unit.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;

import java.util.Timer;
import java.util.TimerTask;

public class GrowthCustomHorizentalScrollView extends HorizontalScrollView {

	/**
	 * Last touch event handed in through setEvent; the snap timer reads only its action.
	 */
	MotionEvent event ;
	/**
	 * Replaced on each checkAgain call, so only the newest timer stays scheduled.
	 */
	Timer ntimer = new Timer();
	TextView value_textview;
	int scale_type;
	// scale_type value 
	final static int SCALE_LBS_OZ = 1;
	final static int SCALE_KG = 2;
	final static int SCALE_INCH = 3;
	final static int SCALE_CM = 4;
	final static int SCALE_HEAD_CM = 5;
	/**
	 * Created with the view, so posted snaps run on the thread that built it rather than on the
	 * Timer thread.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Total ruler width in pixels; every ratio divides it by the unit's step count, so it must be
	 * set to a non-zero value before scrolling.
	 */
	int scale_width;
	
	private float value_oz;
	private float value_kg;
	private float value_inch;
	private float value_cm;
	private float value_headcm;
	Context mcontext;
		
	public MotionEvent getEvent() {
		return event;
	}
	
	public void setEvent(MotionEvent event) {
		this.event = event;
	}
	
	public float getValue_oz() {
		return value_oz;
	}
	
	public void setValue_oz(float value_oz) {
		this.value_oz = value_oz;
	}
	
	public float getValue_kg() {
		return value_kg;
	}
	
	public void setValue_kg(float value_kg) {
		this.value_kg = value_kg;
	}
	
	public float getValue_inch() {
		return value_inch;
	}
	
	public void setValue_inch(float value_inch) {
		this.value_inch = value_inch;
	}
	
	public float getValue_cm() {
		return value_cm;
	}
	
	public void setValue_cm(float value_cm) {
		this.value_cm = value_cm;
	}
	public float getValue_headcm() {
		return value_headcm;
	}
	
	public void setValue_headcm(float value_headcm) {
		this.value_headcm = value_headcm;
	}
	
	public int getScale_type() {
		return scale_type;
	}
	
	public void setScale_type(int scale_type) {
		this.scale_type = scale_type;
	}
	
	public TextView getValue_text() {
		return value_textview;
	}
	
	public void setValue_text(TextView value_text) {
		this.value_textview = value_text;
	}
	
	public int getScale_width() {
		return scale_width;
	}
	
	public void setScale_width(int scale_width) {
		this.scale_width = scale_width;
	}
	
	public GrowthCustomHorizentalScrollView(Context context) {
		super(context);
		mcontext = context;
	}
	
	public GrowthCustomHorizentalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcontext = context;
	}
	
	public GrowthCustomHorizentalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {		
		// The idle timer is restarted before the text is refreshed; value_textview must already be
		// set here.
		checkAgain();
		
		value_textview.setText(getValueOfScroll(scale_type,getScrollX()));
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Cancels the running timer and schedules a fresh one, so the snap can only follow 100 ms
	 * without a newer call; exceptions from cancel and purge are ignored.
	 */
	public synchronized void checkAgain() {
		try {
			ntimer.cancel();
			ntimer.purge();
		} catch(Exception e) {
		}
		
		ntimer = new Timer();
		
		// While no ACTION_UP event is stored, the task keeps rescheduling itself every 100 ms,
		// until the ruler leaves the window.
		ntimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (getWindowToken() == null) {
					ntimer.cancel();
					return;
				}
				if(event!=null){
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// scrollTo changes the view, so it is posted to the handler instead of
						// being called on the Timer thread.
						handler.post(new Runnable() {
								public void run() {
									int scrollto_pos = updateScrollX(scale_type,getScrollX());
									
									scrollTo(getScrollX()+scrollto_pos, getScrollY());
									
									try {
										ntimer.cancel();
										ntimer.purge();
									} catch(Exception e) {
									}
								}
						});
						
					} else {
						checkAgain();
					}
				}else{
					checkAgain();
				}
			}
		}, 100);

	}
	
	/**
	 * Returns the signed pixel offset to the nearest step: positive moves forward, negative moves
	 * back. Example: KG with width 1300 gives ratio 10, so scrollx 367 has remainder 7, which is
	 * above 5, and returns +3, while scrollx 362 returns -2. An unknown type keeps ratio 7.
	 */
	public int updateScrollX(int scaletype,int scrollx){
		int updatescrollx_pos = 0;
		float scalewidth = scale_width;
		
		float ratio = 7.0f;
		if(scaletype==SCALE_LBS_OZ){
			ratio = scalewidth/464.0f;
		}else if(scaletype==SCALE_KG){
			ratio = scalewidth/130.0f;
		}else if(scaletype==SCALE_INCH){
			ratio = scalewidth/180.0f;
			// Rounds to the nearest 0.1 in step. Example: width 3600 gives ratio 20; scrollx 1275
			// returns +5 (to 1280) and scrollx 1265 returns -5 (to 1260).
			int remainder = (int) (scrollx % ratio);
			int extra_add = (int) (ratio-remainder);
			if(remainder>(ratio/2.0f)){
				updatescrollx_pos = extra_add;
			}else{
				updatescrollx_pos = -remainder;
			}
		}else if(scaletype==SCALE_CM){
			ratio = scalewidth/470.0f;
		}else if(scaletype==SCALE_HEAD_CM){
			ratio = scalewidth/190.0f;
		}
		
		if(scaletype!=SCALE_INCH){
			float remainder = (scrollx % ratio);
			// Past half a step the offset reaches the next step, otherwise it goes back to this one.
			if(remainder>(ratio/2.0f)){
				updatescrollx_pos = Math.round(ratio-remainder);
			}else{
				updatescrollx_pos = -(int) remainder;
			}
		}
		return updatescrollx_pos;
	}
	
	/**
	 * Divides pixels by ratio to get step units, then splits them into whole and fractional parts
	 * by truncation. LBS_OZ example: width 4640 gives ratio 10, so scrollx 1245 is 124.5 oz, shown
	 * as 7 lbs 12 oz and stored as 124.
	 */
	public String getValueOfScroll(int scaletype,int scrollx){
		String scale_value = "";
		float scalewidth = scale_width;
		if(scaletype==SCALE_LBS_OZ){
			float ratio = scalewidth/464.0f;
			float displayoz_value = scrollx/ratio;
			int lbs = (int)(displayoz_value/16.0f);
			int oz = (int)(displayoz_value%16.0f);
			scale_value = lbs+" "+mcontext.getString(R.string.lbs)+" "+oz+" "+mcontext.getString(R.string.ozsmall);
			float oz_value = (lbs*16)+oz;
			setValue_oz(oz_value);
		}else if(scaletype==SCALE_KG){
			float ratio = scalewidth/130.0f;
			
			float tenths = scrollx/ratio;
			
			int kg = (int)(tenths/10.0f);
			int gm = (int)(tenths%10.0f);
			// A negative offset gives a negative remainder, which is shown as 0.
			if(gm<0){
				gm = 0;
			}
			scale_value = kg+"."+gm+" "+mcontext.getString(R.string.kg);
			// Parsed from the same digits as the text, so the stored value matches what is shown.
			float kg_value = Float.parseFloat(kg+"."+gm);
			setValue_kg(kg_value);
			
		}else if(scaletype==SCALE_INCH){
			float ratio = scalewidth/180.0f;
			float tenths = scrollx/ratio;
			
			// Readings start at 15, so the 180 tenths span 15.0 to 33.0 in.
			int inch = 15+(int)(tenths/10.0f);
			int inch_sub = (int)(tenths%10.0f);
			
			if(inch_sub<0){
				inch_sub = 0;
			}
			scale_value = inch+"."+inch_sub+" "+mcontext.getString(R.string.in);
			float inch_value = Float.parseFloat(inch+"."+inch_sub);
			setValue_inch(inch_value);
		}else if(scaletype==SCALE_CM){
			float ratio = scalewidth/470.0f;
			float tenths = scrollx/ratio;
			
			// The offset of 38 with 470 tenths spans 38.0 to 85.0 cm.
			int cm = 38+(int)(tenths/10.0f);
			int mm = (int)(tenths%10.0f);
			if(mm<0){
				mm = 0;
			}
			scale_value = cm+"."+mm+" "+mcontext.getString(R.string.cm);
			float cm_value = Float.parseFloat(cm+"."+mm);
			setValue_cm(cm_value);
		}else if(scaletype==SCALE_HEAD_CM){
			float ratio = scalewidth/190.0f;
			float tenths = scrollx/ratio;
			
			// The offset of 25 with 190 tenths spans 25.0 to 44.0 cm.
			int cm = 25+(int)(tenths/10.0f);
			int mm = (int)(tenths%10.0f);
			if(mm<0){
				mm = 0;
			}
			scale_value = cm+"."+mm+" "+mcontext.getString(R.string.cm);
			float headcm_value = Float.parseFloat(cm+"."+mm);
			setValue_headcm(headcm_value);
		}
		return scale_value; 
	}
	
	/**
	 * The inverse of getValueOfScroll for a preset reading: step count times ratio, truncated to
	 * whole pixels. The presets aim at 124 oz (7 lbs 12 oz), 3.6 kg, 19.6 in (15 plus 4.6), 50.0
	 * cm and 36.1 cm; an unknown type gives 0.
	 */
	public int getDefaultValueOfScrollX(int scaletype){
		int scrollx = 0;
		float scalewidth = scale_width;
		if(scaletype==SCALE_LBS_OZ){
			float ratio = scalewidth/464.0f;
			scrollx = (int) (124*ratio);
		}else if(scaletype==SCALE_KG){
			float ratio = scalewidth/130.0f;
			scrollx = (int) (36*ratio);
		}else if(scaletype==SCALE_INCH){
			float ratio = scalewidth/180.0f;
			scrollx = (int) (46*ratio);
		}else if(scaletype==SCALE_CM){
			float ratio = scalewidth/470.0f;
			scrollx = (int) (120*ratio);
		}else if(scaletype==SCALE_HEAD_CM){
			float ratio = scalewidth/190.0f;
			scrollx = (int) (111*ratio);
		}
		return scrollx;
	}
	
}
