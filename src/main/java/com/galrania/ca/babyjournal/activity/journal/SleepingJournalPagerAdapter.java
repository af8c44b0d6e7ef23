/*
 * Builds each child's sleep-journal page in a pager: a start/stop timer for the child's sleep
 * entry, plus a day/night image that a tap on the timer area toggles. setupView decides whether
 * the page shows an idle 00:00:00 timer or resumes a running entry, based on the child's running
 * entry id, where -1 means none. TimerButtonClickListener owns the Handler tick that redraws
 * elapsed time every second. Start saves or reloads the entry and records its id on the child;
 * stop stores the duration, opens the manual-entry screen and clears the id. The day/night flag is
 * one adapter-wide field shared by every page and listener.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.trends.TrendsSleepingManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.SleepEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepingJournalPagerAdapter extends ChildPagerAdapter {

	/**
	 * Day and night boundaries, read once at construction; checkDayStartTime compares the current
	 * clock time against them.
	 */
	int dayStartHour, dayStartMin, nightStartHour, nightStartMin;
	/**
	 * Sleep type used by whichever page is being handled: new entries take this value, and the
	 * touch toggle flips it.
	 */
	private boolean isDaytimeSleepType = true;
	

	/**
	 * Falls back to 7:30 for day start and 21:00 for night start when the preferences hold no
	 * value.
	 */
	public SleepingJournalPagerAdapter(Context context) {
		super(context);
		layoutId = R.layout.bj_sleeping_journal;
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		dayStartHour=  prefs.getInt("dayStartTimeHour", 7);
		dayStartMin= prefs.getInt("dayStartTimeMin", 30);
		nightStartHour= prefs.getInt("nightStartTimeHour", 21);
		nightStartMin= prefs.getInt("nightStartTimeMin", 00);
	
	}

	@Override
	protected void setupView(View view, Child child) {

		RelativeLayout sleepTimerContainer = (RelativeLayout) view
				.findViewById(R.id.sleepTimerContainer);

		BabyJournalUtils.setTitle(view, R.string.sleeping, child);
		
		// Each press flips the type and swaps the image. When a sleep is running, the entry is
		// reloaded and saved with the new type, so the stored value follows the display.
		sleepTimerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {

				switch (motionevent.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		                ImageView startTimeImage = (ImageView) view.findViewById(R.id.time_of_day_image_view);
		                if(isDaytimeSleepType){
		                    isDaytimeSleepType = false;
		                    startTimeImage.setImageResource(R.drawable.night_sleep_entry_background);
		                }
		                else{
		                    isDaytimeSleepType = true;
		                    startTimeImage.setImageResource(R.drawable.daytime_sleep_entry_background);
	
		                }
		                if(child.getRunningSleepEntryID()!=-1){
		                	SleepEntry entry = (SleepEntry) new DataController(context).getJournalEntry(child.getRunningSleepEntryID());
							entry.setChild(child);
							entry.setIsDaytimeSleepType(isDaytimeSleepType);
							new DataController(context).updateJournalEntry(entry);
		                }
		                
		                
		                break;

		        }
				// Returning false leaves the touch unconsumed, and toggling only on ACTION_DOWN
				// makes one tap flip the type once.
				return false;
			}
			});
		

		// No running sleep: the type comes from the clock, and the timer shows zero until Start is
		// pressed.
		if (child.getRunningSleepEntryID() == -1) {
			isDaytimeSleepType = checkDayStartTime();
			setUpSleeptimeImage(view);
			resetTimerToZero(view);
			setUpButtons(view);
		} else {
			SleepEntry entry = (SleepEntry) new DataController(context).getJournalEntry(child.getRunningSleepEntryID());
			
			isDaytimeSleepType = entry.getIsDaytimeSleepType();
            
            boolean isDayTimefromStartTime = checkDayStartTime();
            // Checked case by case, the resulting type always equals the clock check; the entry is
            // rewritten only when the stored type or the clock says night. For example, a stored
            // night type at 12:00, with bounds 7:30 and 21:00, becomes day.
            if(!isDaytimeSleepType || !isDayTimefromStartTime ){
            	   entry.setChild(child);
                   entry.setIsDaytimeSleepType(isDayTimefromStartTime);
                   isDaytimeSleepType = isDayTimefromStartTime;
                   new DataController(context).updateJournalEntry(entry);
            }
            setUpSleeptimeImage(view);
			resetTimer(view, child);
			TimerButtonClickListener timerButtonClickListener = setUpButtons(view);
			// Resumes ticking for a sleep that was already running; startTimer reloads the
			// existing entry instead of creating a new one.
			timerButtonClickListener.startTimer(view,child);
		}

	}

	/**
	 * Returns true when the current hour and minute lie strictly between day start and night
	 * start. All three times are parsed as HH:mm on the same base date, so only clock time
	 * matters. For example, with 7:30 and 21:00, 12:05 gives true, but exactly 21:00 or 7:30 gives
	 * false because after and before are strict.
	 */
	public boolean checkDayStartTime() {
		
		Date date = new Date();
		final int hours = date.getHours();
		final int mins = date.getMinutes();
		
		String dayStartTime = dayStartHour + ":" + dayStartMin;
		String nightStartTime = nightStartHour + ":" + nightStartMin;
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String now = hours + ":" + mins;
		
		Date d1 = null;
		Date d2 = null;
		Date d3 = null;
		try {
		    d1 = sdf.parse(dayStartTime);
		    d2 = sdf.parse(nightStartTime);
		    d3 = sdf.parse(now);
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		
		// the daytime range wraps past midnight when night starts before day
		boolean split = (d2.compareTo(d1) < 0);
		System.out.println("[split]: " + split);
		

		boolean isInRange = split ? (d3.after(d1) || d3.before(d2))
		                          : (d3.after(d1) && d3.before(d2));
		
		return isInRange;
		
	}
	
	/**
	 * Each call creates a fresh listener with its own Handler and entry, and replaces the click
	 * listeners on both buttons. Start is made visible; Stop's visibility is left unchanged.
	 */
	private TimerButtonClickListener setUpButtons(View view) {
		TimerButtonClickListener timerButtonClickListener = new TimerButtonClickListener(
				view);
		Button startButton = (Button) view.findViewById(R.id.sleepStartButton);
		startButton.setOnClickListener(timerButtonClickListener);
		startButton.setVisibility(View.VISIBLE);

		Button stopButton = (Button) view.findViewById(R.id.sleepStopButton);
		stopButton.setOnClickListener(timerButtonClickListener);

		return timerButtonClickListener;
	}

	/**
	 * Shows the time elapsed since the running entry's start as HH:MM:SS. For example, 3725
	 * seconds gives 1 hour with 125 seconds left, then 2 minutes and 5 seconds, so 01:02:05.
	 */
	private void resetTimer(View view, Child child) {

		// need to calculate time difference between current system time and
		// start time of the sleep entry
		final SleepEntry entry = (SleepEntry) new DataController(context)
				.getJournalEntry(child.getRunningSleepEntryID());
		final long startTime = entry.getStartTime().getTime();
		int elapsed = (int) ((new Date().getTime() - startTime) / 1000);
		int hours = elapsed / 3600;
		elapsed = elapsed % 3600;
		int minutes = elapsed / 60;
		int seconds = elapsed % 60;
		final TextView timerTextView = (TextView) view
				.findViewById(R.id.sleepTimerText);
		String hourString = (hours < 10 ? ("0" + hours) : hours + "");
		String minuteString = (minutes < 10 ? ("0" + minutes) : minutes + "");
		String secondString = (seconds < 10 ? ("0" + seconds) : seconds + "");
		timerTextView.setText(hourString + ":" + minuteString + ":"
				+ secondString);
		timerTextView.setTextColor(Color.WHITE);

	}

	private void setUpSleeptimeImage(final View view) {
		
		final ImageView startTimeImage = (ImageView) view.findViewById(R.id.time_of_day_image_view);
		if(isDaytimeSleepType)
            startTimeImage.setImageResource(R.drawable.daytime_sleep_entry_background);
        else
            startTimeImage.setImageResource(R.drawable.night_sleep_entry_background);
		
	}

	
	/**
	 * Idle display, drawn in translucent grey rather than the white used while running.
	 */
	private void resetTimerToZero(View view) {
		final TextView timerText = (TextView) view
				.findViewById(R.id.sleepTimerText);
		timerText.setText("00:00:00");
		timerText.setTextColor(Color.parseColor("#666666bf"));
	}

	/**
	 * Drives one page's timer. entry must be set by startTimer before updateTimerText runs,
	 * because the runnable reads the entry's start time.
	 */
	private class TimerButtonClickListener implements View.OnClickListener {

		SleepEntry entry;

		/**
		 * Handler bound to the looper of the thread that builds the listener; the tick runnable
		 * runs there and updates views.
		 */
		Handler timerHandler = new Handler();

		private Runnable updateTimerText = new Runnable() {
			@Override
			public void run() {
				
				// need to calculate time difference between current system time and
				// start time of the sleep entry

				final long startTime = entry.getStartTime().getTime();
				int elapsed = (int) ((new Date().getTime() - startTime) / 1000);
				int hours = elapsed / 3600;
				elapsed = elapsed % 3600;
				int minutes = elapsed / 60;
				int seconds = elapsed % 60;
				final TextView timerTextView = (TextView) parentView
						.findViewById(R.id.sleepTimerText);
				String hourString = (hours < 10 ? ("0" + hours) : hours + "");
				String minuteString = (minutes < 10 ? ("0" + minutes)
						: minutes + "");
				String secondString = (seconds < 10 ? ("0" + seconds)
						: seconds + "");
				timerTextView.setText(hourString + ":" + minuteString + ":"
						+ secondString);

				// This self-repost keeps the display ticking while the page is in the window.
				if (parentView.getWindowToken() != null)
					timerHandler.postDelayed(updateTimerText, 1000);
			}
		};

		View parentView;

		public TimerButtonClickListener(View view) {
			super();
			this.parentView = view;

		}

		@Override
		public void onClick(View view) {
			
			
			
			// The child comes from the inherited children list at the app's current index, not
			// from the page this view belongs to.
			Child child = children.get(BabyJournalApp.getCurrentChildIndex());
			switch (view.getId()) {
			case R.id.sleepStartButton:
				startTimer(parentView, child);
				break;
			case R.id.sleepStopButton:
				stopTimer(child);
				break;
			}

		}
		
		/**
		 * Switches the page to its running state. It then either creates and saves a new entry
		 * stamped now with the current type, or reloads the running entry.
		 */
		private void startTimer(View view, Child child){
			
			final TextView timerText = (TextView) parentView
					.findViewById(R.id.sleepTimerText);
			timerText.setTextColor(context.getResources().getColor(
					R.color.white));

			Button stopButton = (Button) parentView
					.findViewById(R.id.sleepStopButton);
			stopButton.setVisibility(View.VISIBLE);

			Button startButton = (Button) parentView
					.findViewById(R.id.sleepStartButton);
			startButton.setVisibility(View.INVISIBLE);

			// save journal entry with start time
			// update child object with the current running job id.

			if (child.getRunningSleepEntryID() == -1) {

				entry = new SleepEntry(child);
				entry.setStartTime(new Date());
				entry.setIsDaytimeSleepType(isDaytimeSleepType);

				child.getFirstname();

				new DataController(context).saveJournalEntry(entry);

			} else {
				entry = (SleepEntry) new DataController(context)
						.getJournalEntry(child.getRunningSleepEntryID());
				entry.setChild(child);
				new DataController(context).updateJournalEntry(entry);
			}

			// Storing the id on the child is what makes setupView resume this sleep the next time
			// the page is built.
			long id = entry.getId();
			child.setRunningSleepEntryID(id);
			new DataController(context).updateChild(child);

			// Removing any pending tick first keeps a single once-per-second chain, even if Start
			// fires again.
			timerHandler.removeCallbacks(updateTimerText);
			timerHandler.postDelayed(updateTimerText, 1000);
			BabyJournalUtils.setRunningActivityBadge(context);

		}
		
		
		private void stopTimer(Child child){
			
			timerHandler.removeCallbacks(updateTimerText);
			final TextView timerTextView = (TextView) parentView
					.findViewById(R.id.sleepTimerText);
			// The duration is parsed from the displayed HH:MM:SS text, so it is the last drawn
			// value, up to a second behind the clock. For example, 00:00:42 gives 42 seconds,
			// which the minimum below raises to 60.
			String[] timeEntries = timerTextView.getText().toString()
					.split(":");
			int hours = Integer.parseInt(timeEntries[0]);
			int minutes = Integer.parseInt(timeEntries[1]);
			int seconds = Integer.parseInt(timeEntries[2]);
			int totalInSeconds = hours * 3600 + minutes * 60 + seconds;

			// record at least one minute of sleep
			if (totalInSeconds < 60)
				totalInSeconds = 60;

			// The entry is reloaded by the child's running id before the duration is set and
			// saved.
			entry = (SleepEntry) new DataController(context)
					.getJournalEntry(child.getRunningSleepEntryID());

			entry.setChild(child);
			entry.setDuration(totalInSeconds);

			new DataController(context).saveJournalEntry(entry);
			Button startSleeptimeButton = (Button) parentView
					.findViewById(R.id.sleepStartButton);
			startSleeptimeButton.setVisibility(View.VISIBLE);

			Button stopSleeptimeButton = (Button) parentView
					.findViewById(R.id.sleepStopButton);
			stopSleeptimeButton.setVisibility(View.INVISIBLE);

			//replacing activity group
			Intent intent = new Intent(context,
					TrendsSleepingManualEntryActivity.class);
			intent.putExtra("entryId", entry.getId());
			// Pass parent screen = 101 to TrendsSleepingManualEntryScreen when
			// it is opened from journal screen.
			intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
			// Opens the manual-entry screen for this entry inside the journal activity group with
			// FLAG_ACTIVITY_CLEAR_TOP, then swaps that window's view into the group.
			Window window = JournalsActivityGroup.group.getLocalActivityManager()
					.startActivity(TrendsSleepingManualEntryActivity.class.getName(), 
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = window.getDecorView();
			JournalsActivityGroup.group.replaceView(view);
						
				// The page is reset after navigating: new listeners and a zeroed display, then the
				// running id returns to -1 so the next build shows an idle timer.
				setUpButtons(parentView);
			resetTimerToZero(parentView);
			BabyJournalApp.setReviewScreenFromJournal(true);
			child.setRunningSleepEntryID(-1);
			new DataController(context).updateChild(child);
			BabyJournalUtils.setRunningActivityBadge(context);

		}
	}

}
