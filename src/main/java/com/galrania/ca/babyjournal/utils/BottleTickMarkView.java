/*
 * Draws a vertical axis of tick marks with text labels, spread evenly over the height of the
 * window's content view less a 20 dp margin. Each onDraw recomputes the tick spacing from that
 * height and the label count, then stores the spacing and the y of the lowest and highest ticks in
 * fields that callers read back through getters. If an instruction text is set, it is drawn in the
 * band beside one tick, chosen by feeding type and unit. A dotted-line bitmap is drawn only after
 * setFormula_instruction_textY has built its rectangle, so the bitmap must be set before that
 * call.
 */
package com.galrania.ca.babyjournal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrania.ca.babyjournal.R;

import java.util.ArrayList;

/**
 *Draw the ticmarks View in bottle feeding Graph
 */
public class BottleTickMarkView extends View {

	/**
	 * Drawn bottom-up: labels.get(0) sits at the lowest tick and the last label at the highest.
	 */
	private ArrayList<String> labels;
	private Paint paint;
	/**
	 * Written by onDraw on every pass, so it reads 0 until the view has been drawn once.
	 */
	private float interval;
	private double maxAmount;
	private Rect visibleRect;
	Context mContext;
	private float density;
	private String unitOfMeasurement;
	private String formula_instruction_text;
	private float formula_instruction_textY;
	int feedingtype;
	private float mRemaining_area_end;
	private float mRemaining_area_start;
	private Bitmap formula_stop_dotted_line;

	/**
	 * Stays null until setFormula_instruction_textY runs with a bitmap present; until then onDraw
	 * skips the bitmap.
	 */
	private RectF mFormulaStopDottedImageRectF;

	public float getmRemaining_area_start() {
		return mRemaining_area_start;
	}

	public void setmRemaining_area_start(float mRemaining_area_start) {
		this.mRemaining_area_start = mRemaining_area_start;
	}

	public float getmRemaining_area_end() {
		return mRemaining_area_end;
	}

	public void setmRemaining_area_end(float mRemaining_area) {
		this.mRemaining_area_end = mRemaining_area;
	}

	public float getInterval() {
		return interval;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}

	public int getFeedingtype() {
		return feedingtype;
	}

	public void setFeedingtype(int feedingtype) {
		this.feedingtype = feedingtype;
	}

	public BottleTickMarkView(Context context) {
		this(context, null);
	}

	public Bitmap getFormula_stop_dotted_line() {
		return formula_stop_dotted_line;
	}

	public void setFormula_stop_dotted_line(Bitmap formula_stop_dotted_line) {
		this.formula_stop_dotted_line = formula_stop_dotted_line;
	}

	public BottleTickMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottleTickMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		visibleRect = new Rect();
		paint = new Paint(Color.BLACK);
		// Stroke width and text size are raw pixels; onDraw restores these exact values after
		// drawing instruction text.
		paint.setStrokeWidth(2);
		paint.setTextSize(16);
		labels = new ArrayList<String>();
		density = this.getResources().getDisplayMetrics().density;
		Log.d("density---->", "" + density);
	}

	public ArrayList<String> getLabels() {
		return labels;
	}

	public String getUnitOfMeasurement() {
		return unitOfMeasurement;
	}

	public void setUnitOfMeasurement(String unitOfMeasurement) {
		// Any value other than "mL" maps to the ounces abbreviation. A null argument throws,
		// because equals is called on it.
		if (unitOfMeasurement.equals("mL")) {
			this.unitOfMeasurement = this.getResources().getString(
					R.string.mililiters_abbrev);
		} else {
			this.unitOfMeasurement = this.getResources().getString(
					R.string.ounces_abbrev);
		}
	}

	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}

	public double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	/**
	 * 20 density-independent points in pixels, e.g. density 1.5 gives 30.
	 */
	public int getDensityPixel() {
		return (int) (density * 20);
	}

	public String getFormula_instruction_text() {
		return formula_instruction_text;
	}

	public void setFormula_instruction_text(String formula_instruction_text) {
		this.formula_instruction_text = formula_instruction_text;
	}

	public float getFormula_instruction_textY() {
		return formula_instruction_textY;
	}

	public void setFormula_instruction_textY(float formula_instruction_textY) {
		this.formula_instruction_textY = formula_instruction_textY;

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();

		Bitmap formula_stop_dotted_lineimage = getFormula_stop_dotted_line();
		if (formula_stop_dotted_lineimage != null) {

			float startX = 0;
			// The rectangle's top is a third of the bitmap height above the text y, using integer
			// division: height 30 and y 200 give 190 to 220, spanning the full screen width.
			float startY = formula_instruction_textY
					- (formula_stop_dotted_lineimage.getHeight() / 3);
			float endX = startX + screenWidth;
			float endY = startY + formula_stop_dotted_lineimage.getHeight();
			mFormulaStopDottedImageRectF = new RectF(startX, startY, endX, endY);

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The visible area is the content view height minus 20 density
		// points of padding.
		Activity parent = (Activity) this.getContext();
		// Casting the context requires this view to be inflated with an Activity context.
		Window window = parent.getWindow();
		int contentViewBottom = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getBottom()
				- getDensityPixel();
		visibleRect.set(0, 0, canvas.getWidth(), contentViewBottom);

		float lineLength = 8 * density;
		float lineX = 75 * density;
		int numberOfLines = labels.size();
		// Integer arithmetic: bottom 815 with 10 labels gives (815 - 15) / 10 = 80. An empty label
		// list divides by zero and throws.
		float interval = (visibleRect.bottom - 15) / numberOfLines;
		this.setInterval(interval);
		float unitY = 0;

		String unitmeasurement = this.getUnitOfMeasurement();
		String metricmeasurement = getResources().getString(
				R.string.mililiters_abbrev);
		String usmeasurement = getResources().getString(
				R.string.ounces_abbrev);

		String str_formula_instruction = this.getFormula_instruction_text();
		float Y_formula_instruction = this.getFormula_instruction_textY();

		Bitmap formula_stop_dotted_lineimage = getFormula_stop_dotted_line();
		if (formula_stop_dotted_lineimage != null
				&& mFormulaStopDottedImageRectF != null) {

			canvas.drawBitmap(formula_stop_dotted_lineimage, null,
					mFormulaStopDottedImageRectF, paint);

		}

		for (int line = 1; line <= numberOfLines; line++) {
			// With bottom 815 and interval 80, tick 1 is at y 735 and tick 10 at y 15.
			float lineY = visibleRect.bottom - line * interval;
			canvas.drawLine(lineX, lineY, lineX + lineLength, lineY, paint);

			String labelText = labels.get(line - 1);
			// Labels of up to two characters start 20 px left of the tick; longer ones start 30 px
			// left.
			if (labelText.length() <= 2) {
				canvas.drawText(labelText, lineX - 20, lineY + 5, paint);
			} else {
				canvas.drawText(labelText, lineX - 30, lineY + 5, paint);
			}

			if (line == 1) {

				this.setmRemaining_area_end(lineY);
				// The unit text is drawn 5 px below the lowest tick, at x 50, after the loop.
				unitY = lineY + 5;

			}
			if (line == numberOfLines) {

				this.setmRemaining_area_start(lineY);

			}

			if (str_formula_instruction != null
					&& str_formula_instruction.length() > 1) {

				paint.setStrokeWidth(4 * density);
				paint.setTextSize(11 * density);
				
				// French text is drawn smaller (9 instead of 11)
				if(mContext.getString(R.string.locale).equalsIgnoreCase("FR"))
				{
					paint.setTextSize(9 * density);
				}

				// Only one tick gets the text: pump 16 (mL) or 13 (oz), bottle 12 (mL) or 9 (oz).
				// With fewer labels than that, the text is never drawn.
				if ((this.getFeedingtype() == Constants.FEEDING_TYPE_PUMP
						&& ((unitmeasurement.equals(metricmeasurement) && line == 16)
								|| (unitmeasurement.equals(usmeasurement) && line == 13)))
						|| (this.getFeedingtype() == Constants.FEEDING_TYPE_BOTTLE
								&& ((unitmeasurement.equals(metricmeasurement) && line == 12)
										|| (unitmeasurement.equals(usmeasurement) && line == 9)))) {

					// If the instruction y lies between this tick and the one below, the text
					// moves one more band down, to lineY + 1.5 × interval. Otherwise it sits at
					// lineY + interval / 2.
					if (!(Y_formula_instruction < lineY)
							&& !(Y_formula_instruction > (lineY + interval))) {
						float newlineY = visibleRect.bottom - (line - 1)
								* interval;
						canvas.drawText(this.getFormula_instruction_text(),
								10 * density, ((newlineY + interval / 2)),
								paint);

					} else {
						canvas.drawText(this.getFormula_instruction_text(),
								10 * density, ((lineY + interval / 2)),
								paint);

					}

				}

				// Restores the defaults so the following labels and the unit text use the normal
				// size.
				paint.setStrokeWidth(2);
				paint.setTextSize(16);
			}

		}

		canvas.drawText(this.getUnitOfMeasurement(), 50, unitY, paint);
	}
}
