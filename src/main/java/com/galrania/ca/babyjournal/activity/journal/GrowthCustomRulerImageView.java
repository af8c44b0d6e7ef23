/*
 * Draws a horizontal ruler from three bitmaps laid side by side at height my: the zero segment
 * ending at mx, the main scale starting at mx, and the closing segment right after it.
 * GrowthJournalPagerAdapter supplies the bitmaps and, after the first layout, sets mx and
 * extraspace to half the scroll view's width so the ruler's start can sit at the middle of the
 * visible area. The measured width is the main scale plus extraspace on each side.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GrowthCustomRulerImageView extends ImageView {
	/**
	 * mx is the x where the main scale begins, and the zero bitmap is drawn just to its left; my
	 * is the top offset of all three bitmaps.
	 */
	public float mx = 50, my = 0, linex = 0;
	private float curX; // current x
	private float curY; // current y
	private Rect visibleRect = new Rect();
	private Paint paint = new Paint();
	{ paint.setColor( Color.GREEN ); }
	Bitmap start_bitmap,zero_bitmap,last_bitmap;
	/**
	 * Padding added to both sides of the measured width.
	 */
	private float extraspace;
	public GrowthCustomRulerImageView( Context context ) {
		super( context );
		Activity activity = (Activity) getContext();
	}

	public GrowthCustomRulerImageView( Context context, AttributeSet attrs ) {
		super( context, attrs );
		Activity activity = (Activity) getContext();
	}

	public GrowthCustomRulerImageView( Context context, AttributeSet attrs,
			int defStyle ) {
		super( context, attrs, defStyle );
		Activity activity = (Activity) getContext();
	}


	public float getExtraspace() {
		return extraspace;
	}

	public void setExtraspace(float extraspace) {
		this.extraspace = extraspace;
	}

	
	public Bitmap getStart_bitmap() {
		return start_bitmap;
	}

	public void setStart_bitmap(Bitmap start_bitmap) {
		this.start_bitmap = start_bitmap;
	}

	public Bitmap getZero_bitmap() {
		return zero_bitmap;
	}

	public void setZero_bitmap(Bitmap zero_bitmap) {
		this.zero_bitmap = zero_bitmap;
	}

	public Bitmap getLast_bitmap() {
		return last_bitmap;
	}

	public void setLast_bitmap(Bitmap last_bitmap) {
		this.last_bitmap = last_bitmap;
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		visibleRect.set( 0, 0, getWidth(), getHeight() ); // display rectangle
		// Nothing is painted until all three bitmaps have been set.
		if (zero_bitmap!=null && start_bitmap!=null && last_bitmap!=null) {

			canvas.drawBitmap(zero_bitmap, mx-zero_bitmap.getWidth(), my, paint);
			canvas.drawBitmap(start_bitmap, mx, my, paint);

			canvas.drawBitmap(last_bitmap, mx + start_bitmap.getWidth(), my, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(start_bitmap!=null){
			// Example: a 2000 px scale with extraspace 240 measures 2480 px wide, leaving 240 px
			// at each end; the height is the scale bitmap's height.
			setMeasuredDimension((int) (start_bitmap.getWidth()+getExtraspace()*2), start_bitmap.getHeight());
		}else{
			// With no scale bitmap the view keeps its current size, which is 0 by 0 before its
			// first layout.
			setMeasuredDimension(getWidth(), getHeight());
		}
	}

	
}
