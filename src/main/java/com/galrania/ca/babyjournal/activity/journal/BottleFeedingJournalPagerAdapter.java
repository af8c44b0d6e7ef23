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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBottleFeedManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BottleFeedingEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.BottleTickMarkView;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BottleFeedingJournalPagerAdapter extends ChildPagerAdapter {
	/**
	 * The tick count comes from MIN, MAX and the tick increment. A label shows only where a tick
	 * value is divisible by the label increment.
	 */
	private int MAX_FORMULA_VOLUME_METRIC = 400;
	private int MIN_FORMULA_VOLUME_METRIC = 25;
	private int FORMULA_TICKMARK_INCREMENT_METRIC = 25;
	private int FORMULA_LABEL_INCREMENT_METRIC = 50;
	private int MAX_FORMULA_VOLUME_US = 12;
	private int MIN_FORMULA_VOLUME_US = 1;
	private int FORMULA_TICKMARK_INCREMENT_US = 1;
	private int FORMULA_LABEL_INCREMENT_US = 2;
	private String METRIC_UNIT_OF_MEASUREMENT = "mL";
	private String US_UNIT_OF_MEASUREMENT = "oz";
	String unitOfMeasurement;
	final Handler handler = new Handler();
	Timer ntimer = new Timer();
	// Height of the page dots under the pager: the tick marks are placed from the bottom of the
	// activity's content, which includes the dots' strip, while levels are measured in the page.
	int circleindicator_height = 0;

	public void setCircleindicator_height(int circleindicator_height) {
		this.circleindicator_height = circleindicator_height;
	}

	protected BottleFeedingJournalPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_bottlefeeding_journal;
	}

	@Override
	protected void setupView(final View view, final Child child) {
		BabyJournalUtils.setTitle(view, R.string.bottlefeeding, child);
		SharedPreferences sharedPrefs = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		unitOfMeasurement = sharedPrefs.getString("measurement", "Metric");
		addBottleTickMarks(view);

		// -1 means no feed is running for this child.
		if (child.getRunningBottleFeedingEntryID() == -1) {
			resetTimerToZero(view);
			setUpButtons(view);
		} else {
			resetTimer(view, child);
			// A running feed resumes through startTimer, which reuses the stored entry instead of
			// creating one.
			TimerButtonClickListener timerButtonClickListener = setUpButtons(view);
			timerButtonClickListener.startTimer(view, child);
		}

		// Move the formula lines
		view.setOnTouchListener(new OnTouchListener() {
			// This remembers the last accepted height, one value per setupView call, starting at
			// 0.
			int lastheight = 0;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					moveFormulaLine(view, event);
					view.invalidate();
				}

				return true;
			}

			/**
			 * If the user tries to move the stop formula line down beyond the
			 * start formula line value, then don't allow the move
			 * 
			 * @param view
			 *            the main view
			 * @param newHeight
			 *            the new proposed height of the formula container
			 * @param entry
			 *            the bottle feeding entry
			 * @return True or False, True if the new height is valid, False if
			 *         the new height is not valid
			 */
			private boolean isValidLineMove(View view, int newHeight,
					BottleFeedingEntry entry) {
				entry.setChild(child);
				int formulaStartValue = getFormulaHeight(view,
						entry.getFormulaStartAmount(), false);

				// A move is accepted only when the new height does not exceed the height of the
				// start amount, so the stop amount never rises above the start amount.
				return newHeight <= formulaStartValue;
			}

			private void moveFormulaLine(View view, MotionEvent event) {
				float touchY = event.getY();

				Log.d("moveFormulaLine view.getHeight()--->",
						view.getHeight() + "");
				Log.d("moveFormulaLine touchY--->", touchY + "");

				// Height is measured from the bottom of the view using the touch's Y in the view. It
				// is clamped at 0 below, but not above.
				int newHeight = view.getHeight() - (int) touchY;
				Log.d("moveFormulaLine newHeight--->", newHeight + "");
				if (newHeight < 0)
					newHeight = 0;
				RelativeLayout formulaContainer = (RelativeLayout) view
						.findViewById(R.id.formulaContainer);
				LayoutParams containerLayout = (LayoutParams) formulaContainer
						.getLayoutParams();

				// Is there a feeding entry in progress, and if so, get the
				// entry
				BottleFeedingEntry entry = null;
				if (child.getRunningBottleFeedingEntryID() != -1) {
					entry = (BottleFeedingEntry) new DataController(context)
							.getJournalEntry(child
									.getRunningBottleFeedingEntryID());
				}
				// With no running feed, the line moves freely and nothing is saved. startTimer
				// later reads this height as both start and stop amount.
				if (entry == null || entry.getStartTime() == null) {
					containerLayout.height = newHeight;
					formulaContainer.setLayoutParams(containerLayout);

				} else {
					// check that the user is not trying to move the top line
					// below the start line
					if (isValidLineMove(view, newHeight, entry)) {
						containerLayout.height = newHeight;
						lastheight = newHeight;
						// Update the formula stop amount based on the new
						// formula stop height
						entry.setFormulaStopAmount(getFormulaAmount(view));

						saveEntryWhenTickMarkMove(entry);

						formulaContainer.setLayoutParams(containerLayout);
					} else {
						// The user is trying to move the top line below the
						// bottom line
						// Set back the top formula line where it should
						// naturally be (versus where the user is trying to move
						// it)
						int formulaStartValue = getFormulaHeight(view,
								entry.getFormulaStartAmount(), false);
						// A rejected move snaps to the start height only if the line was below it,
						// so repeated rejected moves do not save again.
						if (lastheight < formulaStartValue) {
							containerLayout.height = formulaStartValue;
							lastheight = formulaStartValue;

							entry.setFormulaStopAmount(entry.getFormulaStartAmount());

							saveEntryWhenTickMarkMove(entry);

							formulaContainer.setLayoutParams(containerLayout);
						}
					}
				}
			}
		});
	}

	/*
	 * Save the entry after a short delay rather than on each invalidate
	 */
	public void saveEntryWhenTickMarkMove(final BottleFeedingEntry entry) {
		// This is a debounce. Each call cancels the pending timer and schedules a new one 100 ms
		// out, so only the last move in a burst is written. Exceptions from cancel are ignored.
		try {
			ntimer.cancel();
			ntimer.purge();
		} catch (Exception e) {
		}
		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is needed every
		// time.
		final Timer timer = new Timer();
		ntimer = timer;
		ntimer.schedule(new TimerTask() {

			public void run() {

				// The TimerTask runs on the Timer's own thread. Posting to the handler runs the
				// write on the thread that created the adapter.
				handler.post(new Runnable() {
					public void run() {
						new DataController(context)
								.updateJournalEntry(entry);

						// Only this save's own timer: a newer move may have started another.
						try {
							timer.cancel();
							timer.purge();
						} catch (Exception e2) {

						}
					}
				});
			}
		}, 100);
	}

	/**
	 * Set the feeding container's height
	 * 
	 * @param view
	 *            the related View
	 * @param entry
	 *            the feeding entry
	 */
	private void setContainerHeight(final View view, final BottleFeedingEntry entry) {
		// Get the tick mark view
		final BottleTickMarkView tickMarkView = (BottleTickMarkView) view
				.findViewById(R.id.bottleTickMarks);

		// Listen for when the tick mark view has been drawn, and then we can
		// adjust the formula lines
		ViewTreeObserver vto = tickMarkView.getViewTreeObserver();
		// Heights are 0 before layout, so this waits for the tick view to be laid out. It then
		// removes itself so it runs only once.
		OnGlobalLayoutListener listener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				RelativeLayout formulaContainer = (RelativeLayout) view
						.findViewById(R.id.formulaContainer);
				LayoutParams containerLayout = (LayoutParams) formulaContainer
						.getLayoutParams();
				containerLayout.height = getFormulaHeight(view,
						entry.getFormulaStopAmount(), true);
				formulaContainer.setLayoutParams(containerLayout);

				// Clean up the listener
				tickMarkView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
			}
		};
		vto.addOnGlobalLayoutListener(listener);
	}

	/**
	 * Reset the timer in case the user enters the screen while a feeding is in
	 * progress
	 * 
	 * @param view
	 *            the main view
	 * @param child
	 *            the child
	 */
	private void resetTimer(View view, Child child) {
		// Get the DB entry for this entry
		DataController dataController = new DataController(context);
		BottleFeedingEntry entry = ((BottleFeedingEntry) dataController
				.getJournalEntry(child.getRunningBottleFeedingEntryID()));
		long start = entry.getStartTime().getTime();
		long millis = new Date().getTime() - start;

		// While paused, elapsed time is measured only up to the pause moment, so the reopened
		// screen shows the frozen value. The current pause is not yet in getSecondsSpentPaused,
		// because that is only added on resume.
		if (entry.isPaused())
			millis = entry.getTimePaused().getTime() - start;

		// Active seconds are the elapsed milliseconds minus the accumulated pause, truncated to
		// whole seconds. For example, a start 125,000 ms ago with 5 s paused gives 120 s, shown as
		// "02:00". Minutes are not capped, so 100 or more minutes shows three digits.
		int seconds = (int) ((long) ((millis - entry.getSecondsSpentPaused() * 1000)) / 1000);
		int minutes = seconds / 60;
		seconds = seconds % 60;

		TextView timerTextView = (TextView) view
				.findViewById(R.id.bottleTimerText);
		String minutesStr = "" + minutes;
		if (minutes < 10)
			minutesStr = "0" + minutesStr;
		String secStr = "" + seconds;
		if (seconds < 10)
			secStr = "0" + secStr;
		timerTextView.setText(minutesStr + ":" + secStr);
	}

	/**
	 * Reset the timer to zero
	 * 
	 * @param view
	 *            the main view
	 */
	private void resetTimerToZero(View view) {
		TextView timerText = (TextView) view.findViewById(R.id.bottleTimerText);
		timerText.setText("00:00");
		timerText.setTextColor(Color.parseColor("#666666bf"));
	}

	/**
	 * Sets up the timer buttons
	 * 
	 * @param view
	 *            the main view
	 */
	private TimerButtonClickListener setUpButtons(View view) {
		TimerButtonClickListener timerButtonClickListener = new TimerButtonClickListener(
				view);
		Button button = (Button) view.findViewById(R.id.bottleStartButton);
		button.setOnClickListener(timerButtonClickListener);
		button.setVisibility(View.VISIBLE);
		button = (Button) view.findViewById(R.id.bottleStopButton);
		button.setOnClickListener(timerButtonClickListener);
		button = (Button) view.findViewById(R.id.bottlePauseButton);
		button.setOnClickListener(timerButtonClickListener);

		// French labels get smaller text and padding only when the locale string resource is "FR".
		if (context.getString(R.string.locale).equalsIgnoreCase("FR")) {
			final float largeButtonTextSize = 16f;
			final float smallButtonTextSize = 13f;
			Button startButton = (Button) view.findViewById(R.id.bottleStartButton);
			startButton.setTextSize(largeButtonTextSize);
			
			Button stopButton = (Button) view.findViewById(R.id.bottleStopButton);
			stopButton.setTextSize(smallButtonTextSize);
			
			Button pauseButton = (Button) view.findViewById(R.id.bottlePauseButton);
			pauseButton.setTextSize(smallButtonTextSize);
			pauseButton.setPadding(8, 0, 8, 0);
		}
		
		((RelativeLayout) view.findViewById(R.id.bottleStopPauseContainer))
				.setVisibility(View.INVISIBLE);

		return timerButtonClickListener;
	}

	/**
	 * Adds the tick marks and labels to the formula feeding container
	 * 
	 * @param view
	 *            the main view
	 */
	private void addBottleTickMarks(View view) {
		BottleTickMarkView tickMarkView = (BottleTickMarkView) view
				.findViewById(R.id.bottleTickMarks);
		TextView measurementUnitsLabel = (TextView) view
				.findViewById(R.id.measurmentUnitsLabel);

		ArrayList<String> labels;
		if (unitOfMeasurement.equalsIgnoreCase("Metric")) {

			labels = createLabelsMetric();

			tickMarkView.setMaxAmount(MAX_FORMULA_VOLUME_METRIC - MIN_FORMULA_VOLUME_METRIC);
			tickMarkView
					.setUnitOfMeasurement(METRIC_UNIT_OF_MEASUREMENT);

			measurementUnitsLabel.setText(R.string.mlzero);
		} else {
			labels = createLabelsUS();
			tickMarkView.setMaxAmount(MAX_FORMULA_VOLUME_US - MIN_FORMULA_VOLUME_US);
			tickMarkView
					.setUnitOfMeasurement(US_UNIT_OF_MEASUREMENT);
			measurementUnitsLabel.setText(R.string.ozzero);
		}

		tickMarkView.setLabels(labels);
		tickMarkView.getHeight();
	}

	/**
	 * Create the ArrayList of labels for the tick mark marks in metric unit
	 * 
	 * @return the ArrayList of labels
	 */
	private ArrayList<String> createLabelsMetric() {
		ArrayList<String> labels = new ArrayList<String>();

		// Metric gives 16 ticks, 25 to 400 in steps of 25. Only multiples of 50 get text: "",
		// "50", "", "100", and so on.
		for (int count = MIN_FORMULA_VOLUME_METRIC; count <= MAX_FORMULA_VOLUME_METRIC; count += FORMULA_TICKMARK_INCREMENT_METRIC) {
			if (count % FORMULA_LABEL_INCREMENT_METRIC == 0)
				labels.add("" + count);
			else
				labels.add("");
		}
		return labels;
	}

	/**
	 * Create the ArrayList of labels for the tick mark marks in US unit
	 * 
	 * @return the ArrayList of labels
	 */
	private ArrayList<String> createLabelsUS() {
		ArrayList<String> labels = new ArrayList<String>();

		// US gives 12 ticks, 1 to 12. Only even values get text.
		for (int count = MIN_FORMULA_VOLUME_US; count <= MAX_FORMULA_VOLUME_US; count += FORMULA_TICKMARK_INCREMENT_US) {
			if (count % FORMULA_LABEL_INCREMENT_US == 0)
				labels.add("" + count);
			else
				labels.add("");
		}

		return labels;
	}

	/**
	 * Get the formula amount based on the position of the formula lines
	 * 
	 * @param view
	 *            the main view
	 * @return the derived formula amount in milliliters
	 */
	private double getFormulaAmount(View view) {
		BottleTickMarkView tickMarkView = (BottleTickMarkView) view
				.findViewById(R.id.bottleTickMarks);
		RelativeLayout formulaContainer = (RelativeLayout) view
				.findViewById(R.id.formulaContainer);

		int formulaHeight = formulaContainer.getLayoutParams().height + circleindicator_height - tickMarkView.getDensityPixel();
		float tickMarkHeight = tickMarkView.getmRemaining_area_end()
				- tickMarkView.getmRemaining_area_start();

		// The amount is proportional to the container's share of the tick-mark area. For example,
		// 200 px of a 400 px area with metric max 400 gives 200. With US max 12 it gives 6 oz,
		// which is converted, so the returned amount is always in mL.
		double percentage = (double) formulaHeight / tickMarkHeight;
		double maxVolume = tickMarkView.getMaxAmount();
		double volume = percentage * maxVolume;

		if (unitOfMeasurement.equalsIgnoreCase("Metric"))
			return volume;
		else
			return BabyJournalUtils.convertOuncesToMilliliters(volume);
	}

	/**
	 * Show the formula instructions
	 * 
	 * @param view
	 *            the main view
	 * @param entry
	 *            the feeding entry
	 */
	private void displayFormulaInstruction(final View view,
			final BottleFeedingEntry entry) {
		final BottleTickMarkView tickMarkView = (BottleTickMarkView) view
				.findViewById(R.id.bottleTickMarks);
		final ImageView formulaStartLine = (ImageView) view
				.findViewById(R.id.formulaStartLine);

		tickMarkView.setFeedingtype(Constants.FEEDING_TYPE_BOTTLE);

		// Listen for when the tick mark view has been drawn, and then we can
		// adjust the formula lines
		ViewTreeObserver vto = tickMarkView.getViewTreeObserver();
		// The listener removes itself, so the instruction position is computed once, on the
		// first layout pass after the feed starts.
		OnGlobalLayoutListener listener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				tickMarkView.setFormula_instruction_text(view.getContext()
						.getString(R.string.bottlefeed_formula_instructions));

				int newHeight = getFormulaHeight(view,
						entry.getFormulaStartAmount(), false);
				int startlineheight = formulaStartLine.getHeight();
				float margin = 0;
				SharedPreferences sharedPrefs = context
						.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
				String unitOfMeasurement = sharedPrefs.getString("measurement",
						"Metric");
				if (unitOfMeasurement.equalsIgnoreCase("Metric")) {
					margin = tickMarkView.getInterval() * 1.8f;
				} else {
					margin = tickMarkView.getInterval() * 1.4f;
				}

				// The text sits above the start line's height by a unit-dependent number of tick
				// intervals. startlineheight / 4 is integer division.
				float textY = view.getHeight() - newHeight - margin
						+ startlineheight / 4;

				Bitmap formula_dotted_line = BitmapFactory.decodeResource(
						view.getResources(), R.drawable.formula_dotted_line);
				tickMarkView.setFormula_stop_dotted_line(formula_dotted_line);

				tickMarkView.setFormula_instruction_textY(textY);
				tickMarkView.invalidate();
				tickMarkView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		};
		vto.addOnGlobalLayoutListener(listener);
	}

	/**
	 * Get the relative height for the feeding container based on the amount of
	 * formula
	 * 
	 * @param view
	 *            the related view
	 * @param amount
	 *            the amount of formula
	 * @param isSetHeight
	 *            specifies if we're trying to set the height (otherwise assume
	 *            we're getting the height)
	 * @return the relative height for the feeding container
	 */
	private int getFormulaHeight(View view, double amount, boolean isSetHeight) {
		BottleTickMarkView tickMarkView = (BottleTickMarkView) view
				.findViewById(R.id.bottleTickMarks);

		double maxVolume = tickMarkView.getMaxAmount();

		float tickMarkHeight;
		// When setting the height, the tick view's full height is used. Otherwise only the span
		// between the remaining-area start and end is used.
		if (isSetHeight)
			tickMarkHeight = tickMarkView.getHeight();
		else
			tickMarkHeight = tickMarkView.getmRemaining_area_end()
					- tickMarkView.getmRemaining_area_start();
		double amountLocal = amount;
		if (!unitOfMeasurement.equalsIgnoreCase("Metric"))
			amountLocal = BabyJournalUtils.convertMillilitersToOunces(amount);
		// This is the inverse of getFormulaAmount, truncated to whole pixels. For example, 200 mL
		// with max 400 over 400 px gives 200 px. In US mode, mL are converted to oz first, because
		// the max amount is in oz.
		return (int) (tickMarkHeight * amountLocal / maxVolume) + tickMarkView.getDensityPixel() - circleindicator_height;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case BottleFeedingJournalActivity.REVIEW_RESULT_CODE:
			((Activity) context).finish();
			break;
		}
	}

	private class TimerButtonClickListener implements OnClickListener {
		BottleFeedingEntry entry;
		Handler timerHandler = new Handler();
		View parentView;

		public TimerButtonClickListener(View parentView) {
			this.parentView = parentView;
		}

		@Override
		public void onClick(View view) {
			// The child comes from the app's current index, not the child passed to setupView.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			switch (view.getId()) {
			case R.id.bottleStartButton:
				startTimer(parentView, child);
				break;
			case R.id.bottlePauseButton:
				togglePause(child);
				break;
			case R.id.bottleStopButton:
				stopTimer(child);
				break;
			}
		}

		/**
		 * Start the feeding timer
		 */
		private void startTimer(View view, Child child) {
			ImageView formulaStartLine = (ImageView) parentView
					.findViewById(R.id.formulaStartLine);
			formulaStartLine.setImageResource(R.drawable.formula_stop_line);
			TextView timerText = (TextView) parentView
					.findViewById(R.id.bottleTimerText);
			timerText.setTextColor( context.getResources().getColor(
					R.color.black));
			((RelativeLayout) parentView
					.findViewById(R.id.bottleStopPauseContainer))
					.setVisibility(View.VISIBLE);
			((Button) parentView.findViewById(R.id.bottleStartButton))
					.setVisibility(View.INVISIBLE);

			RelativeLayout formulaContainer = (RelativeLayout) parentView
					.findViewById(R.id.formulaContainer);

			LayoutParams layoutParams = (LayoutParams) formulaContainer
					.getLayoutParams();

			boolean isNewEntry = true;

			// If we weren't in the middle of a feeding, start a new DB entry
			if (child.getRunningBottleFeedingEntryID() == -1) {
				entry = new BottleFeedingEntry(child);
				entry.setStartTime(new Date());

				// A new entry starts with equal start and stop amounts, both taken from the
				// current line height.
				entry.setFormulaStartAmount(getFormulaAmount(parentView));
				entry.setFormulaStopAmount(getFormulaAmount(parentView));
				WelcomeActivity.howFeed = "";
				new DataController(context).saveJournalEntry(entry);
			} else {
				isNewEntry = false;
				// Otherwise continue with the existing entry
				entry = ((BottleFeedingEntry) new DataController(context)
						.getJournalEntry(child
								.getRunningBottleFeedingEntryID()));

				entry.setChild(child);
				setContainerHeight(view, entry);
				new DataController(context).updateJournalEntry(entry);
			}
			displayFormulaInstruction(view, entry);

			// if we're starting the timer start it fresh, otherwise just grab
			// the existing time and resume
			if (isNewEntry) {
				// Removing callbacks first keeps at most one tick loop queued.
				timerHandler.removeCallbacks(updateTimerText);
				timerHandler.postDelayed(updateTimerText, 1000);
			} else {
				timerHandler.removeCallbacks(updateTimerText);

				// A paused entry is resumed without ticking, and the button offers resume.
				if (entry.isPaused())
					((Button) parentView.findViewById(R.id.bottlePauseButton))
							.setText(R.string.timer_resume);
				else {
					timerHandler.postDelayed(updateTimerText, 1000);
				}
			}

			long entryId = entry.getId();
			// The running ID is persisted on the child, so reopening the screen goes through
			// resetTimer and resumes this entry.
			child.setRunningBottleFeedingEntryID(entryId);
			new DataController(context).updateChild(child);
			// The badge is updated only when a feed begins, not when one resumes.
			if (isNewEntry) {
				BabyJournalUtils
						.setRunningActivityBadge(BottleFeedingJournalPagerAdapter.this.context);
			}

		}

		/**
		 * Toggle pausing and resuming the timer
		 */
		private void togglePause(Child child) {
			Button pauseButton = (Button) parentView
					.findViewById(R.id.bottlePauseButton);
			// true means the timer is currently running and this click pauses it.
			boolean state = true;
			entry = (BottleFeedingEntry) new DataController(context)
					.getJournalEntry(child.getRunningBottleFeedingEntryID());

			if (entry.isPaused()) {
				state = false;
			}
			entry.setChild(child);

			// if it's currently running, then pause it
			if (state) {
				// change the button text
				pauseButton.setText(R.string.timer_resume);

				// keep track of the time paused
				entry.setTimePaused(new Date());

				// set the status
				entry.setPaused(true);

				timerHandler.removeCallbacks(updateTimerText);
			}
			// otherwise resume it
			else {
				pauseButton.setText(R.string.timer_pause);

				long millisPaused = new Date().getTime()
						- entry.getTimePaused().getTime();

				// Integer division drops each pause's sub-second part. For example, a 2,900 ms
				// pause adds only 2 s.
				entry.setSecondsSpentPaused(millisPaused / 1000
						+ entry.getSecondsSpentPaused());
				// timePaused is cleared only after its span has been added to the total.
				entry.setTimePaused(null);
				entry.setPaused(false);

				timerHandler.postDelayed(updateTimerText, 1000);
			}
			WelcomeActivity.howFeed = "";
			new DataController(context).saveJournalEntry(entry);

		}

		/**
		 * Stop the feeding timer
		 * 
		 * @param child
		 *            the child being fed
		 */
		private void stopTimer(Child child) {
			timerHandler.removeCallbacks(updateTimerText);

			TextView timerView = (TextView) parentView
					.findViewById(R.id.bottleTimerText);
			String timeString = timerView.getText().toString();
			// The saved duration is parsed back from the displayed "mm:ss" text, so this relies on
			// that exact format. The ticking is removed first so the text cannot change between
			// this read and the save.
			String[] times = timeString.split(":");
			int mins = Integer.parseInt(times[0]);
			int secs = Integer.parseInt(times[1]);

			entry = (BottleFeedingEntry) new DataController(context)
					.getJournalEntry(child.getRunningBottleFeedingEntryID());
			entry.setChild(child);

			entry.setDuration(mins * 60 + secs);
			entry.setFormulaStopAmount(getFormulaAmount(parentView));
			WelcomeActivity.howFeed = "";
			new DataController(context).saveJournalEntry(entry);

			// Start review/edit activity
			Intent i = new Intent(context,
					TrendsBottleFeedManualEntryActivity.class);

			i.putExtra("entryId", entry.getId());
			i.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);

			Window w = JournalsActivityGroup.group.getLocalActivityManager()
					.startActivity(
							TrendsBottleFeedManualEntryActivity.class.getName(),
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View v = w.getDecorView();

			JournalsActivityGroup.group.replaceView(v);

			// reset the buttons and timer
			setUpButtons(parentView);
			resetTimerToZero(parentView);

			// Reset the RunningEntryId
			BabyJournalApp.setReviewScreenFromJournal(true);
			// -1 marks that no feed is running, so the next setupView shows the idle state.
			child.setRunningBottleFeedingEntryID(-1);
			new DataController(context).updateChild(child);
			BabyJournalUtils
					.setRunningActivityBadge(BottleFeedingJournalPagerAdapter.this.context);
		}

		private Runnable updateTimerText = new Runnable() {
			@Override
			public void run() {
				long start = entry.getStartTime().getTime();
				long millis = new Date().getTime() - start;
				int seconds = (int) ((long) ((millis - entry
						.getSecondsSpentPaused() * 1000)) / 1000);
				int minutes = seconds / 60;
				seconds = seconds % 60;
				TextView timerTextView = (TextView) parentView
						.findViewById(R.id.bottleTimerText);
				String minutesStr = "" + minutes;
				if (minutes < 10)
					minutesStr = "0" + minutesStr;
				String secStr = "" + seconds;
				if (seconds < 10)
					secStr = "0" + secStr;

				timerTextView.setText(minutesStr + ":" + secStr);
				// This reposts itself every second until removeCallbacks is called on pause or
				// stop, or the page leaves the window. Because it does not run while paused, the
				// current pause does not need subtracting.
				if (parentView.getWindowToken() != null)
					timerHandler.postDelayed(this, 1000);
			}
		};
	}

}
