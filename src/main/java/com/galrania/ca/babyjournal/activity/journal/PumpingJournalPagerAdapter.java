/*
 * Builds each child's page of the pumping journal: a bottle scale drawn by a BottleTickMarkView, a
 * resizable formula container, a mm:ss timer and Start, Pause and Stop buttons. A running session
 * is a PumpingEntry whose id is stored on the Child, with -1 meaning none, and setupView restores
 * the page from it. Dragging resizes the container; getFormulaAmount turns its height into
 * millilitres, and a 100 ms debounced Timer posts the save to the main Handler. getFormulaHeight
 * maps stored millilitres back to pixels, using ounces when the "measurement" preference is not
 * "Metric". Anything that reads view heights runs in a one-shot global layout listener, because
 * heights are zero until the first layout.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsPumpingManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.data.model.PumpingEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.BottleTickMarkView;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PumpingJournalPagerAdapter extends ChildPagerAdapter
{

	// Metric
	private int						MAX_FORMULA_VOLUME_METRIC				= 500;
	private int						MIN_FORMULA_VOLUME_METRIC				= 0;
	/**
	 * The metric scale has 21 entries, from 0 to 500 in steps of 25, and only multiples of 50 get
	 * text.
	 */
	private int						FORMULA_TICKMARK_INCREMENT_METRIC		= 25;
	private int						FORMULA_LABEL_INCREMENT_METRIC			= 50;

	// US
	private int						MAX_FORMULA_VOLUME_US					= 16;
	private int						MIN_FORMULA_VOLUME_US					= 0;
	/**
	 * The US scale has 17 entries, from 0 to 16 oz, and only even ounces get text.
	 */
	private int						FORMULA_TICKMARK_INCREMENT_US			= 1;
	private int						FORMULA_LABEL_INCREMENT_US				= 2;

	private String					METRIC_UNIT_OF_MEASUREMENT				= "mL";
	private String					US_UNIT_OF_MEASUREMENT					= "oz";

	/**
	 * Extra pixels added to the measured heights in getFormulaHeight, getFormulaAmount and the
	 * instruction position; set through the setter below.
	 */
	int																			circleindicator_height	= 0;

	public int getCircleindicator_height()
	{
		return circleindicator_height;
	}

	/**
	 * With one child or none the value is forced to 0, so the page-indicator allowance only
	 * applies when several children are paged.
	 */
	public void setCircleindicator_height(int circleindicator_height)
	{
		if (children.size() > 1)
		{
			this.circleindicator_height = circleindicator_height;
		}
		else
		{
			this.circleindicator_height = 0;
		}
	}

	/**
	 * The Handler binds to the looper of the thread that builds the adapter, and debounced saves
	 * are posted back to it. ntimer always holds the latest debounce Timer, so the next move can
	 * cancel it.
	 */
	final Handler	handler	= new Handler();
	Timer									ntimer	= new Timer();


	/**
	 * Picks the page layout through the inherited layoutId field.
	 */
	protected PumpingJournalPagerAdapter(Context context)
	{
		super(context);
		layoutId = R.layout.bj_pumping_journal;
	}

	@Override
	protected void setupView(View view, final Child child)
	{
		BabyJournalUtils.setTitle(view, R.string.pumping, child);
		addBottleTickMarks(view);
		addBottleTickMarks(view);
		// A running session gets its elapsed time restored, and startTimer is called on the same
		// listener the buttons use. That way later Pause and Stop clicks stop the same ticking
		// runnable.
		if (child.getRunningPumpingEntryID() == -1) {
			resetTimerToZero(view);
			setUpButtons(view);
			setContainerDefaultHeight(view);
		} else {
			resetTimer(view, child);
			TimerButtonClickListener timerButtonClickListener = setUpButtons(view);
			timerButtonClickListener.startTimer(view, child);
		}

		view.setOnTouchListener(new View.OnTouchListener()
		{
			
			int lastheight = 0;

			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				// Only moves resize the line. Returning true for every event, including
				// ACTION_DOWN, keeps the move stream coming to this listener.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Log.i(getClass().getName(), "onTouch action move");
					moveFormulaLine(view, event);
					view.invalidate();
				}
				return true;
			}

			// check if newheight greater or equal to formulaStartLine line height;
			private boolean isValidLineMove(View view, int newheight, PumpingEntry entry) {
				entry.setChild(child);
				Log.d("isValidLineMove-->", "called");
				int formulaStartValue = getFormulaHeight(view, entry.getStartAmountPumped(), false);
				if (newheight >= formulaStartValue) {
					return true;
				} else {
					return false;
				}
			}
			
			// Example: view height 800 and touch y 300 give newheight 500. A touch below the view
			// gives a negative value, which is raised to 0.
			private void moveFormulaLine(View view, MotionEvent event)
			{
				float touchY = event.getY();
				// The touch's Y is measured from the top of this view, so the height counts up
				// from the bottom of this view; touches below the view would give a negative
				// height, hence the clamp.
				int newheight = view.getHeight() - (int) touchY;

				// prevent negative numbers
				if (newheight < 0) {
					newheight = 0;
				}

				RelativeLayout formulaContainer = (RelativeLayout) view.findViewById(R.id.formulaContainer);
				RelativeLayout.LayoutParams containerLayout = (RelativeLayout.LayoutParams) formulaContainer.getLayoutParams();

				// The running entry is reloaded from the database on every move event, so each
				// save starts from the stored state.
				PumpingEntry entry = null;
				if (child.getRunningPumpingEntryID() != -1) {
					entry = (PumpingEntry) new DataController(context).getJournalEntry(child.getRunningPumpingEntryID());
				}

				// During a session a height is kept only if it passes isValidLineMove, and then it
				// is saved. With no session the container just follows the finger and nothing is
				// written.
				if (entry != null && entry.getStartTime() != null) {

					if (isValidLineMove(view, newheight, entry)) {

						containerLayout.height = newheight;

						// getFormulaAmount reads layoutParams.height, which was just assigned, so
						// the amount matches the new height even before setLayoutParams applies
						// it.
						entry.setEndAmountPumped(getFormulaAmount(view));
						saveEntryWhenTickMarkMove(entry);

						formulaContainer.setLayoutParams(containerLayout);
					}

					// clamp the formula line to the formulaStartLine line if the last height was above it.
					int formulaStartValue = getFormulaHeight(view, entry.getStartAmountPumped(), false);
					if (lastheight > formulaStartValue) {
						containerLayout.height = formulaStartValue;
						lastheight = formulaStartValue;
						
						entry.setEndAmountPumped(getFormulaAmount(view));

						saveEntryWhenTickMarkMove(entry);

						formulaContainer.setLayoutParams(containerLayout);
					}
				} else {
					containerLayout.height = newheight;
					formulaContainer.setLayoutParams(containerLayout);
				}
			}

		});
	}

	/**
	 * Set the view container size on the basis of DB pumping entry supplied as an argument.
	 */
	private void setContainerHeight(final View view, final PumpingEntry entry)
	{
		final BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);

		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				RelativeLayout formulaContainer = (RelativeLayout) view.findViewById(R.id.formulaContainer);
				RelativeLayout.LayoutParams containerLayout = (RelativeLayout.LayoutParams) formulaContainer.getLayoutParams();

				Log.d("setContainerHeight called--->", "********************");
				containerLayout.height = getFormulaHeight(view, entry.getEndAmountPumped(), true);
				Log.d("setContainerHeight containerLayout.height--->", containerLayout.height + "");
				formulaContainer.setLayoutParams(containerLayout);

				tickMarkView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		};
		tickMarkView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	/**
	 * Switches the tick view to pump mode and, after layout, places the instruction text above the
	 * start line. The margin is 2.5 tick intervals for metric and 2 for US.
	 */
	private void displayFormulaInstruction(final View view, final PumpingEntry entry) {

		final BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);
		final ImageView formulaStartLine = (ImageView) view.findViewById(R.id.formulaStartLine);
		tickMarkView.setFeedingtype(Constants.FEEDING_TYPE_PUMP);

		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout() {
				tickMarkView.setFormula_instruction_text(view.getContext().getString(R.string.pumping_formula_instructions));
				Log.d("displayFormulaInstruction == ", "called");
				int newheight = 0;
				int startlineheight = 0;
				float margin = 0f;
				startlineheight = formulaStartLine.getHeight();
				newheight = getFormulaHeight(view, entry.getStartAmountPumped(), false);

				float tickMarkHeight_view = 0;
				SharedPreferences preferences = PumpingJournalPagerAdapter.this.context.getSharedPreferences(
						"myPrefs", android.content.Context.MODE_PRIVATE);

				String measurement = preferences.getString("measurement", "Metric");
				if (measurement.equalsIgnoreCase("Metric")) {
					margin = tickMarkView.getInterval() * 2.5f; 
				} else {
					margin = tickMarkView.getInterval() * 2; 
				}
				
				tickMarkHeight_view = tickMarkView.getmRemaining_area_end() - tickMarkView.getmRemaining_area_start();

				// Example: view height 1000, start height 300, metric interval 20 (margin 50),
				// indicator 0 and start-line height 40 give 1000 - 300 - 50 + 0 + 10 = 660. The /4
				// is integer division.
				float newYInstruction = view.getHeight() - newheight-margin
						+ PumpingJournalPagerAdapter.this.circleindicator_height+ startlineheight / 4;

				Bitmap formula_dotted_line = BitmapFactory.decodeResource(view.getResources(),
						R.drawable.formula_dotted_line);

				tickMarkView.setFormula_stop_dotted_line(formula_dotted_line);
				tickMarkView.setFormula_instruction_textY(newYInstruction);
				tickMarkView.invalidate();
				tickMarkView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			}
		};

		// The listener removes itself, so the instruction position is computed once, on the
		// first layout pass after the session starts.
		tickMarkView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

	}

	/**
	 * Debounces saves while dragging. Each call cancels the previous Timer and schedules a fresh
	 * one. The write captures this entry object and stores whatever state it holds when the task
	 * fires.
	 */
	public void saveEntryWhenTickMarkMove(final JournalEntry entry)
	{
		try
		{
			ntimer.cancel();
			ntimer.purge();
		}
		catch (final Exception e)
		{
		}

		// A cancelled java.util.Timer cannot schedule again, so every move needs a new Timer.
		final Timer timer = new Timer();
		ntimer = timer;

		// debounce: only the last move within 100 ms is saved
		ntimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{

				// The TimerTask runs on the Timer's own thread; posting moves the database write
				// onto the handler's looper thread.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						new DataController(context).updateJournalEntry(entry);
						// Only this save's own timer: a newer move may have started another.
						try
						{
							timer.cancel();
							timer.purge();
						}
						catch (Exception e)
						{
						}
					}
				});

			}
		}, 100);
	}

	/*Default height of the formula container on the pumping screen*/
	private void setContainerDefaultHeight(final View view)
	{
		final BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);

		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				RelativeLayout formulaContainer = (RelativeLayout) view.findViewById(R.id.formulaContainer);
				RelativeLayout.LayoutParams containerLayout = (RelativeLayout.LayoutParams) formulaContainer.getLayoutParams();

				Log.d("setContainerDefaultHeight == ", "called");
				if (PumpingJournalPagerAdapter.this.children.size() > 1)
				{
					containerLayout.height = getFormulaHeight(view, 0, true);
				}
				else
				{
					containerLayout.height = getFormulaHeight(view, 26, true);
				}
				formulaContainer.setLayoutParams(containerLayout);

				tickMarkView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		};
		tickMarkView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

	}

	/**
	 * Sets the timer back to 00:00 and its text colour back to light gray.
	 */
	private void resetTimerToZero(View view)
	{
		TextView timerText = (TextView) view.findViewById(R.id.pumpingTimerText);
		timerText.setText("00:00");
		timerText.setTextColor(Color.parseColor("#666666bf"));
	}

	/**
	 * One listener instance serves all three buttons and dispatches by id. The buttons are put in
	 * their idle state: Start shown and the Stop/Pause container invisible. stopTimer calls this
	 * again to go back to idle, which attaches a new listener.
	 */
	private TimerButtonClickListener setUpButtons(View view)
	{
		TimerButtonClickListener timerButtonClickListener = new TimerButtonClickListener(view);

		Button startButton = (Button) view.findViewById(R.id.pumpingStartButton);
		startButton.setOnClickListener(timerButtonClickListener);
		startButton.setVisibility(View.VISIBLE);
		Button pauseButton = (Button) view.findViewById(R.id.pumpingPauseButton);
		pauseButton.setOnClickListener(timerButtonClickListener);

		Button stopButton = (Button) view.findViewById(R.id.pumpingStopButton);
		stopButton.setOnClickListener(timerButtonClickListener);
		// When the locale string resource is "FR", the button text is made smaller and the padding
		// tighter.
		String locale = context.getString(R.string.locale);
		if (locale.equalsIgnoreCase("FR")) {

			startButton.setTextSize(14);
			startButton.setPadding(8, 0, 8, 0);

			stopButton.setTextSize(13);
			pauseButton.setTextSize(13);
			pauseButton.setPadding(8, 0, 8, 0);
		}

		RelativeLayout stopPauseContainer = (RelativeLayout) view.findViewById(R.id.pumpingStopPauseContainer);
		stopPauseContainer.setVisibility(View.INVISIBLE);

		return timerButtonClickListener;
	}

	/**
	 * creates the tick marks based on the metric/imperial setting
	 */
	private void addBottleTickMarks(View view)
	{
		ArrayList<String> labels;
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.formulaContainer);

		SharedPreferences sharedPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String unitOfMeasurement = sharedPrefs.getString("measurement", "Metric");
		BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);

		TextView measurementUnitsLabel = (TextView) view.findViewById(R.id.measurmentUnitsLabel);

		if (unitOfMeasurement.equalsIgnoreCase("Metric"))
		{
			labels = createLabelsMetric();
			tickMarkView.setMaxAmount(MAX_FORMULA_VOLUME_METRIC);
			tickMarkView.setUnitOfMeasurement(METRIC_UNIT_OF_MEASUREMENT);
			measurementUnitsLabel.setText(R.string.mlzero);
		}
		else
		{
			labels = createLabelsUS();
			tickMarkView.setMaxAmount(MAX_FORMULA_VOLUME_US);
			tickMarkView.setUnitOfMeasurement(US_UNIT_OF_MEASUREMENT);
			measurementUnitsLabel.setText(R.string.ozzero);
		}

		tickMarkView.setLabels(labels);
	}

	/**
	 * Example: counts 0, 25 and 50 give "0", "" and "50". The blank entries are ticks without
	 * text.
	 */
	private ArrayList<String> createLabelsMetric()
	{
		ArrayList<String> labels = new ArrayList<String>();
		for (int count = MIN_FORMULA_VOLUME_METRIC; count <= MAX_FORMULA_VOLUME_METRIC; count += FORMULA_TICKMARK_INCREMENT_METRIC)
		{
			if (count % FORMULA_LABEL_INCREMENT_METRIC == 0)
			{
				labels.add(count + "");
			}
			else
			{
				labels.add("");
			}
		}
		return labels;
	}

	private ArrayList<String> createLabelsUS()
	{
		ArrayList<String> labels = new ArrayList<String>();
		for (int count = MIN_FORMULA_VOLUME_US; count <= MAX_FORMULA_VOLUME_US; count += FORMULA_TICKMARK_INCREMENT_US)
		{
			if (count % FORMULA_LABEL_INCREMENT_US == 0)
			{
				labels.add(count + "");
			}
			else
			{
				labels.add("");
			}
		}
		return labels;
	}

	/**
	 * Measures the container height minus the tick view's density pixel and one interval (plus the
	 * indicator allowance), as a fraction of the remaining-area span, and scales it by maxAmount.
	 * Example, metric: height 300, indicator 0, density pixel 10, interval 20 give 270; with a
	 * span of 540 that is 0.5 × 500 = 250 mL.
	 */
	private double getFormulaAmount(View view)
	{
		double amount = 0;

		BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);

		RelativeLayout formulaContainer = (RelativeLayout) view.findViewById(R.id.formulaContainer);
		int formulaHeight = formulaContainer.getLayoutParams().height + circleindicator_height - tickMarkView.getDensityPixel() - (int) tickMarkView.getInterval();
		Log.d("formulaHeight----->", formulaHeight + "");

		float tickMarkHeight = tickMarkView.getmRemaining_area_end() - tickMarkView.getmRemaining_area_start();
		Log.d("tickMarkHeight---after-->", tickMarkHeight + "");

		double percent = (double) formulaHeight / tickMarkHeight;
		Log.d("percent----->", percent + "");

		double maxAmount = tickMarkView.getMaxAmount();

		SharedPreferences preferences = this.context.getSharedPreferences("myPrefs",
				android.content.Context.MODE_PRIVATE);

		String measurement = preferences.getString("measurement", "Metric");

		if (measurement.equalsIgnoreCase("Metric"))
		{
			amount = percent * maxAmount;
			if (amount > MAX_FORMULA_VOLUME_METRIC) {
				amount = MAX_FORMULA_VOLUME_METRIC;
			}
		}
		else
		{
			amount = percent * maxAmount;
			// On the US scale the fraction gives ounces, which are converted so the result is
			// always millilitres. The cap is then checked against the metric maximum.
			amount = BabyJournalUtils.convertOuncesToMilliliters(amount);
			if (amount > MAX_FORMULA_VOLUME_METRIC) {
				amount = MAX_FORMULA_VOLUME_METRIC;
			}
		}

		return amount;
	}

	/**
	 * Returns the pixel height of the formula view relative to the specified amount of formula. For example, where the volume axis has a start point at the bottom,
	 * height 0 and the start point at the top with height 100, amount 15 will be 15.
	 */
	private int getFormulaHeight(View view, double formulaAmount, boolean isSetHeight)
	{
		BottleTickMarkView tickMarkView = (BottleTickMarkView) view.findViewById(R.id.bottleTickMarks);

		int height;
		double maxAmount = tickMarkView.getMaxAmount();
		float tickMarkHeight = 0;
		float tickMarkHeight_view = 0;
		float tickMarkHeight_view_NewValue = tickMarkView.getHeight() + circleindicator_height;

		if (isSetHeight)
		{
			tickMarkHeight = tickMarkView.getHeight() + circleindicator_height;
		}
		else
		{
			tickMarkHeight_view = tickMarkView.getmRemaining_area_end() - tickMarkView.getmRemaining_area_start();
			tickMarkHeight = tickMarkHeight_view;
		}

		Log.e("getFormulaHeight tickMarkView.getHeight()", tickMarkView.getHeight() + "");
		Log.e("getFormulaHeight tickMarkView.getmRemaining_area_end()", tickMarkView.getmRemaining_area_end() + "");
		Log.e("getFormulaHeight getmRemaining_area_start", tickMarkView.getmRemaining_area_start() + "");
		Log.e("getFormulaHeight tickMarkHeight", tickMarkHeight + "");
		Log.e("getFormulaHeight maxAmount", maxAmount + "");
		SharedPreferences preferences = this.context.getSharedPreferences("myPrefs",
				android.content.Context.MODE_PRIVATE);
		String measurement = preferences.getString("measurement", "Metric");

		// Stored amounts are millilitres, while maxAmount on the US scale is in ounces, so the
		// amount is converted before dividing.
		if (!measurement.equalsIgnoreCase("Metric"))
		{
			formulaAmount = BabyJournalUtils.convertMillilitersToOunces(formulaAmount);
		}
		height = (int) (tickMarkHeight * formulaAmount / maxAmount) + tickMarkView.getDensityPixel() + (int) tickMarkView.getInterval();
		Log.e("getFormulaHeight formulaHeight", height + "");
		return height;
	}

	/**
	 * Shows the elapsed time of a restored session. When paused, the time is measured up to the
	 * pause moment, so the display stays frozen. Example: 330000 ms elapsed with 30 s already
	 * paused gives 300 s, shown as "05:00". Minutes are not wrapped, so 125 minutes shows as
	 * "125".
	 */
	private void resetTimer(View view, Child child)
	{
		PumpingEntry entry = (PumpingEntry) new DataController(context).getJournalEntry(child.getRunningPumpingEntryID());
		long startTime = entry.getStartTime().getTime();
		long elapsedTime = new Date().getTime() - startTime;
		if (entry.isPaused())
		{
			elapsedTime = entry.getTimePaused().getTime() - startTime;
		}

		int seconds = (int) ((long) (elapsedTime - entry.getSecondsSpentPaused() * 1000) / 1000);
		int minutes = seconds / 60;
		seconds = seconds % 60;

		TextView timerTextView = (TextView) view.findViewById(R.id.pumpingTimerText);
		String minutesString = minutes < 10 ? "0" + minutes : minutes + "";
		String secondsString = seconds < 10 ? "0" + seconds : seconds + "";
		timerTextView.setText(minutesString + ":" + secondsString);

	}

	/**
	 * Holds one page's timer state: the page view, the current PumpingEntry and a Handler that
	 * drives the once-a-second text refresh.
	 */
	private class TimerButtonClickListener implements View.OnClickListener
	{
		View					parentView;
		boolean			isPaused;

		PumpingEntry	entry;
		Handler				timerHandler	= new Handler();
		/**
		 * Reposts itself every 1000 ms until removeCallbacks or until the page leaves the window; it
		 * is removed before every new post so only one copy runs.
		 */
		private Runnable		updateTimerText	= new Runnable()
																		{
																			public void run()
																			{
																				// entry must be set by startTimer or togglePause
																				// before this runs. Time from the current pause is
																				// not subtracted, since the runnable is removed
																				// while paused and the pause is added to
																				// secondsSpentPaused on resume.
																				long startTime = entry.getStartTime().getTime();
																				long elapsedTime = new Date().getTime() - startTime;

																				int seconds = (int) ((long) (elapsedTime - entry.getSecondsSpentPaused() * 1000) / 1000);
																				int minutes = seconds / 60;
																				seconds = seconds % 60;

																				TextView timerTextView = (TextView) parentView.findViewById(R.id.pumpingTimerText);

																				String minutesString = minutes < 10 ? "0" + minutes : minutes + "";
																				String secondsString = seconds < 10 ? "0" + seconds : seconds + "";
																				timerTextView.setText(minutesString + ":" + secondsString);
																				if (parentView.getWindowToken() != null)
																					timerHandler.postDelayed(this, 1000);
																			}
																		};

		public TimerButtonClickListener(View parentView)
		{
			this.parentView = parentView;
		}

		@Override
		public void onClick(View view)
		{
			// The child comes from the app-wide current index, not from the page, so a click acts
			// on whichever child is current.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			switch (view.getId())
			{
			case R.id.pumpingStartButton:
				startTimer(parentView, child);
				break;
			case R.id.pumpingPauseButton:
				togglePause(child);
				break;
			case R.id.pumpingStopButton:
				stopTimer(child);
			}
		}

		/**
		 * Handles both a fresh Start and the restore of a running session. Either way the page
		 * switches to the running look before the entry is handled.
		 */
		private void startTimer(View view, Child child) {

			boolean isNewEntry = true;
			isPaused = false;

			// Swap the start line image for the stop line
			ImageView iv = (ImageView) parentView.findViewById(R.id.formulaStartLine);
			iv.setImageResource(R.drawable.formula_stop_line);

			TextView timerText = (TextView) parentView.findViewById(R.id.pumpingTimerText);
			timerText.setTextColor(context.getResources().getColor(R.color.black));
			// Hides the Start button and shows the Stop/Pause layout that contains the Pause and Stop/Submit buttons
			RelativeLayout stopPauseContainer = (RelativeLayout) parentView.findViewById(R.id.pumpingStopPauseContainer);
			stopPauseContainer.setVisibility(View.VISIBLE);

			Button startButton = (Button) parentView.findViewById(R.id.pumpingStartButton);
			startButton.setVisibility(View.INVISIBLE);

			RelativeLayout formulaContainer = (RelativeLayout) parentView.findViewById(R.id.formulaContainer);
			RelativeLayout.LayoutParams containerLayout = (RelativeLayout.LayoutParams) formulaContainer.getLayoutParams();

			if (child.getRunningPumpingEntryID() == -1)
			{

				// A new entry gets the current time and the amount at the container's current
				// height as both its start and end amounts.
				entry = new PumpingEntry(child);
				entry.setStartTime(new Date());

				entry.setStartAmountPumped(getFormulaAmount(parentView));
				entry.setEndAmountPumped(getFormulaAmount(view));
				WelcomeActivity.howFeed = "";
				new DataController(context).saveJournalEntry(entry);

			}
			else
			{
				isNewEntry = false;
				// Restore path: reload the stored entry and size the container from its end amount
				// after layout.
				entry = (PumpingEntry) new DataController(context).getJournalEntry(child.getRunningPumpingEntryID());
				entry.setChild(child);
				setContainerHeight(view, entry);
				new DataController(context).updateJournalEntry(entry);
			}

			displayFormulaInstruction(view, entry);
			// The id is read after saveJournalEntry, so the child records whatever id that save
			// leaves on the entry. Persisting the child lets setupView resume this session later.
			long id = entry.getId();
			child.setRunningPumpingEntryID(id);
			new DataController(context).updateChild(child);

			if (isNewEntry)
			{
				timerHandler.removeCallbacks(updateTimerText);
				timerHandler.postDelayed(updateTimerText, 1000);
			}
			else
			{
				timerHandler.removeCallbacks(updateTimerText);
				// A restored session that was paused shows the Resume label and does not tick
				// until togglePause.
				if (entry.isPaused())
				{
					Button pauseButton = (Button) parentView.findViewById(R.id.pumpingPauseButton);
					pauseButton.setText(R.string.timer_resume);
				}
				else
				{
					timerHandler.postDelayed(updateTimerText, 1000);
				}
			}

			// The running-activity badge is only refreshed when a session actually begins.
			if (isNewEntry) {
				BabyJournalUtils.setRunningActivityBadge(context);
			}
		}

		/**
		 * Reloads the entry and flips its stored paused flag. The local isPaused drives the
		 * branch; the field of the same name is not touched. Pausing stamps the pause time and
		 * stops the ticks. Resuming adds whole seconds paused, e.g. 90500 ms adds 90.
		 */
		private void togglePause(Child child)
		{
			Button pauseButton = (Button) parentView.findViewById(R.id.pumpingPauseButton);

			entry = (PumpingEntry) new DataController(context).getJournalEntry(child.getRunningPumpingEntryID());
			boolean isPaused = !entry.isPaused();

			entry.setChild(child);
			if (isPaused)
			{
				pauseButton.setText(R.string.timer_resume);
				entry.setTimePaused(new Date());
				entry.setPaused(true);
				timerHandler.removeCallbacks(updateTimerText);
			}
			else
			{
				pauseButton.setText(R.string.timer_pause);
				long millisPaused = new Date().getTime() - entry.getTimePaused().getTime();
				entry.setSecondsSpentPaused(millisPaused / 1000 + entry.getSecondsSpentPaused());

				entry.setTimePaused(null);
				entry.setPaused(false);
				timerHandler.postDelayed(updateTimerText, 1000);
			}
			new DataController(context).saveJournalEntry(entry);
		}

		/**
		 * Ends the session and takes its duration from the timer text, which must be "mm:ss" as
		 * written by the timer methods above. It saves the end amount from the current line
		 * height, opens the review screen in the journal activity group, then returns the page to
		 * idle and clears the child's running id.
		 */
		private void stopTimer(Child child)
		{
			timerHandler.removeCallbacks(updateTimerText);
			TextView timerTextView = (TextView) parentView.findViewById(R.id.pumpingTimerText);
			String timerText = timerTextView.getText().toString();
			String[] timeComponents = timerText.split(":");
			int minutes = Integer.parseInt(timeComponents[0]);
			int seconds = Integer.parseInt(timeComponents[1]);

			entry = (PumpingEntry) new DataController(context).getJournalEntry(child.getRunningPumpingEntryID());
			entry.setChild(child);
			entry.setDuration(convertMinutesToRoundedSeconds(minutes, seconds));
			entry.setEndAmountPumped(getFormulaAmount(parentView));
			new DataController(context).saveJournalEntry(entry);
			Intent in = new Intent(context, TrendsPumpingManualEntryActivity.class);
			in.putExtra("entryId", entry.getId());
			in.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			View view = JournalsActivityGroup.group.getLocalActivityManager().
					startActivity(TrendsPumpingManualEntryActivity.class.getName(), in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
			setUpButtons(parentView);
			resetTimerToZero(parentView);
			BabyJournalApp.setReviewScreenFromJournal(true);
			child.setRunningPumpingEntryID(-1);
			new DataController(context).updateChild(child);
			BabyJournalUtils.setRunningActivityBadge(context);
		}

		/**
		 * Rounds to whole minutes in seconds, with under a minute counted as one minute. Examples:
		 * 0:45 gives 60, 3:29 gives 180 and 3:30 gives 240.
		 */
		private int convertMinutesToRoundedSeconds(int minutes, int seconds)
		{

			if (minutes == 0) {
				return 60;
			}
			else
			{
				if (seconds < 30)
				{
					return minutes * 60;

				}
				else
				{
					return (minutes + 1) * 60;
				}
			}
		}
	}

	/**
	 * When the request is the review screen, the host is finished; this cast requires the
	 * adapter's context to be an Activity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
		case PumpingJournalActivity.REVIEW_RESULT_CODE:
			((Activity) context).finish();
			break;
		}
	};

}
