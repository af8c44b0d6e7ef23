/*
 * Fills each child's breastfeeding page in a pager: a left and a right side picker, an mm:ss timer
 * mirrored on both sides, and Start, Pause and Stop buttons. The child's running entry id (-1 when
 * none) is the shared state. setupView either suggests a start side from the newest saved entry or
 * rebuilds the display of the running one. The touch listeners, the button listener and its tick
 * runnable all read and write that id and its entry through DataController. Start saves a new
 * entry and records its id on the child, Pause stores paused time, and Stop stores a rounded
 * duration, opens the review screen and clears the id.
 */
package com.galrania.ca.babyjournal.activity.journal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.activity.trends.TrendsBreastFeedManualEntryActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.BreastfeedEntry;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.JournalEntry;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.ChildPagerAdapter;
import com.galrania.ca.babyjournal.utils.Constants;

import java.util.ArrayList;
import java.util.Date;

public class BreastfeedingJournalPagerAdapter extends ChildPagerAdapter {
    /**
     * Stores the layout used for each child's page in the inherited layoutId field.
     */
    public BreastfeedingJournalPagerAdapter(Context context) {
        super(context);
        this.layoutId = R.layout.bj_breastfeeding_journal;
    }

    @Override
    protected void setupView(final View view, final Child child) {
        BabyJournalUtils.setTitle(view, R.string.breastfeeding, child);

        final RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        final RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);

        if(child.getRunningBreastfeedEntryID() == -1) {
            // Finds the breastfeeding entry with the largest id and takes it as the latest; ids 3,
            // 7 and 5 give 7. With no entries, entryId stays 0 and nothing is loaded.
            long entryId = 0;
            ArrayList<JournalEntry> journalEntries = new DataController(this.context).getJournalEntries(child, JournalEntry.JournalType.BREASTFEEDING);
            for (JournalEntry journalEntry : journalEntries) {
                if (journalEntry.getId() > entryId)
                    entryId = journalEntry.getId();
            }

            // Suggest the side opposite to the one the latest feeding started on
            BreastfeedEntry entry = null;
            if (entryId > 0L) {
                entry = (BreastfeedEntry) new DataController(context).getJournalEntry(entryId);
            }
            // If the latest feeding began on the left, the right is offered as the start side. A
            // right start, a missing entry or any other value offers the left.
            if (entry != null && entry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)) {
                selectRightSideStart(view);
                makeRightTimerVisible(view);
                deselectLeftSide(view);
            } else {
                selectLeftSideStart(view);
                makeLeftTimerVisible(view);
                deselectRightSide(view);
            }

            // An idle page shows 00:00 and only the Start button.
            resetTimerToZero(view);
            setUpButtons(view);
        }
        else {
            // For a running entry, the elapsed time is painted at once. startTimer then resumes it
            // on the same listener the buttons use, so a paused entry stays frozen and a running
            // one ticks again.
            resetTimer(view, child);
            TimerButtonClickListener timerButtonClickListener = setUpButtons(view);
            timerButtonClickListener.startTimer(view, child);
        }

        // While idle, touching the left marks it as the start side. While a feeding runs, touching
        // it records use of both sides if the feeding began on the right. The listener runs for
        // every touch event it receives, reading the entry each time and writing it until the flag
        // is true.
        leftSideContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasStarted = false;
                if (child.getRunningBreastfeedEntryID() != -1) {
                    hasStarted = true;
                    BreastfeedEntry runningEntry = (BreastfeedEntry) new DataController(context).getJournalEntry(child.getRunningBreastfeedEntryID());
                    runningEntry.setChild(child);
                    // Only a false flag is changed here, so once true it stays true. Example: a
                    // feeding starts on the right and the left is touched, so true is saved;
                    // touching the right later skips this block.
                    if(!runningEntry.getDidFeedOnBothSides()){
                        if(runningEntry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT))
                            runningEntry.setDidFeedOnBothSides(false);
                        else
                            runningEntry.setDidFeedOnBothSides(true);
                        new DataController(context).updateJournalEntry(runningEntry);
                    }
                }


                // The start-side image is used only before a feeding; during one, the plain
                // selected image is used. Only the left timer stays visible, and startTimer reads
                // that visibility to pick the start side.
                if (!hasStarted) {
                    selectLeftSideStart(view);
                }
                else {
                    selectLeftSide(view);
                }
                deselectRightSide(view);
                makeLeftTimerVisible(view);
                makeRightTimerInvisible(view);

                // Returning false leaves the event unconsumed, so the container's own handling
                // still runs.
                return false;
            }
        });

        // Mirror of the left listener with the sides swapped: a feeding started on the left
        // becomes a both-sides feeding when the right is touched.
        rightSideContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasStarted = false;
                if(child.getRunningBreastfeedEntryID()!= -1) {
                    hasStarted = true;
                    BreastfeedEntry runningEntry = (BreastfeedEntry) new DataController(context).getJournalEntry(child.getRunningBreastfeedEntryID());
                    runningEntry.setChild(child);
                    if(!runningEntry.getDidFeedOnBothSides()){
                        if(runningEntry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_RIGHT))
                            runningEntry.setDidFeedOnBothSides(false);
                        else
                            runningEntry.setDidFeedOnBothSides(true);
                        new DataController(context).updateJournalEntry(runningEntry);
                    }
                }

                if (!hasStarted) {
                    selectRightSideStart(view);
                }
                else {
                    selectRightSide(view);
                }
                deselectLeftSide(view);
                makeLeftTimerInvisible(view);
                makeRightTimerVisible(view);

                return false;
            }
        });
    }

    /**
     * Each select or deselect helper swaps one side's image. The start variant marks a suggested
     * start side, and the plain selected variant marks the side in use during a feeding.
     */
    private void deselectRightSide(View view) {
        RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);
        ImageView rightSideImage = (ImageView) rightSideContainer.findViewById(R.id.breastfeeding_right_side_image);
        rightSideImage.setImageResource(
                R.drawable.breastfeeding_unselected_side_right);
    }

    private void deselectLeftSide(View view) {
        RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        ImageView leftSideImage = (ImageView) leftSideContainer.findViewById(R.id.breastfeeding_left_side_image);
        leftSideImage.setImageResource(
                R.drawable.breastfeeding_unselected_side_left);
    }

    private void selectLeftSideStart(View view) {
        RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        ImageView leftSideImage = (ImageView) leftSideContainer.findViewById(R.id.breastfeeding_left_side_image);
        leftSideImage.setImageResource(
                R.drawable.breastfeeding_start_side_left);
    }

    private void selectLeftSide(View view) {
        RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        ImageView leftSideImage = (ImageView) leftSideContainer.findViewById(R.id.breastfeeding_left_side_image);
        leftSideImage.setImageResource(
                R.drawable.breastfeeding_selected_side_left);
    }

    private void selectRightSide(View view) {
        RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);
        ImageView rightSideImage = (ImageView) rightSideContainer.findViewById(R.id.breastfeeding_right_side_image);
        rightSideImage.setImageResource(
                R.drawable.breastfeeding_selected_side_right);
    }

    private void selectRightSideStart(View view) {
        RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);
        ImageView rightSideImage = (ImageView) rightSideContainer.findViewById(R.id.breastfeeding_right_side_image);
        rightSideImage.setImageResource(
                R.drawable.breastfeeding_start_side_right);
    }

    /**
     * The timer helpers change only visibility. INVISIBLE keeps the hidden timer's space, and
     * which timer is visible is what startTimer uses to choose the start side.
     */
    private void makeLeftTimerVisible(View view) {
        RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        TextView leftSideTimer = (TextView) leftSideContainer.findViewById(R.id.breastfeeding_left_side_timer_text);
        leftSideTimer.setVisibility(View.VISIBLE);
    }

    private void makeRightTimerVisible(View view) {
        RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);
        TextView rightSideTimer = (TextView) rightSideContainer.findViewById(R.id.breastfeeding_right_side_timer_text);
        rightSideTimer.setVisibility(View.VISIBLE);
    }

    private void makeLeftTimerInvisible(View view) {
        RelativeLayout leftSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_left_side_container);
        TextView leftSideTimer = (TextView) leftSideContainer.findViewById(R.id.breastfeeding_left_side_timer_text);
        leftSideTimer.setVisibility(View.INVISIBLE);
    }

    private void makeRightTimerInvisible(View view) {
        RelativeLayout rightSideContainer = (RelativeLayout) view.findViewById(R.id.breastfeeding_right_side_container);
        TextView rightSideTimer = (TextView) rightSideContainer.findViewById(R.id.breastfeeding_right_side_timer_text);
        rightSideTimer.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles one page's three buttons and owns that page's tick loop. Each setUpButtons call
     * makes a fresh instance whose Handler is bound to the looper of the thread that created it.
     */
    private class TimerButtonClickListener implements View.OnClickListener {
        Handler timerHandler = new Handler();
        /**
         * Set false when a new entry starts; togglePause uses a local flag of the same name and
         * leaves this field as is.
         */
        boolean isPaused;
        /**
         * The entry most recently loaded or created. The tick runnable reads its start time and
         * paused seconds, so each action reloads it before posting ticks.
         */
        BreastfeedEntry entry;
        View parentView;

        public TimerButtonClickListener(View parentView) {
            this.parentView = parentView;
        }

        @Override
        public void onClick(View v) {
            // The child comes from the app's current child index, not from the page that built
            // this listener.
            Child child = children.get(BabyJournalApp.getCurrentChildIndex());
            switch (v.getId()) {
                case R.id.breastfeedingStartButton:
                    startTimer(parentView, child);
                    break;
                case R.id.breastfeedingPauseButton:
                    togglePause(child);
                    break;
                case R.id.breastfeedingStopButton:
                    stopTimer(child);
                    break;
            }
        }

        /**
         * Starts a new feeding when the child has no running entry. Otherwise it reloads the
         * running one and restores its side and pause state. Either way, the child's running id is
         * set and saved.
         */
        private void startTimer(View view, Child child) {
            final TextView leftTimerTextView =
                    (TextView) parentView.findViewById(R.id.breastfeeding_left_side_timer_text);
            final TextView rightTimerTextView =
                    (TextView) parentView.findViewById(R.id.breastfeeding_right_side_timer_text);

            // Black replaces the idle color set by resetTimerToZero.
            leftTimerTextView.setTextColor(context.getResources().getColor(R.color.black));
            rightTimerTextView.setTextColor(context.getResources().getColor(R.color.black));

            ((LinearLayout) parentView.findViewById(R.id.breastfeedingStopPauseContainer)).setVisibility(View.VISIBLE);
            ((Button) parentView.findViewById(R.id.breastfeedingStartButton)).setVisibility(View.INVISIBLE);

            boolean isNewEntry = true;
            if (child.getRunningBreastfeedEntryID() == -1) {
                isPaused = false;

                entry = new BreastfeedEntry(child);
                entry.setStartTime(new Date());
                // Right is recorded when its timer is visible; otherwise left.
                String startSide = Constants.BREASTFEEDING_STARTSIDE_LEFT;
                if (rightTimerTextView.getVisibility() == View.VISIBLE)
                    startSide = Constants.BREASTFEEDING_STARTSIDE_RIGHT;
                entry.setStartSide(startSide);
                entry.setDidFeedOnBothSides(false);
                WelcomeActivity.howFeed = "";
                new DataController(context).saveJournalEntry(entry);
            } else {
                entry = (BreastfeedEntry) new DataController(context)
                        .getJournalEntry(child.getRunningBreastfeedEntryID());
                entry.setChild(child);
                isNewEntry = false;
                // Side shown on resume: a both-sides feeding shows the side opposite its start (a
                // left start shows the right); otherwise the start side is shown.
                if(entry.getDidFeedOnBothSides() && entry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)) {
                    selectRightSide(view);
                    makeRightTimerVisible(view);
                    deselectLeftSide(view);
                }
                else if(entry.getDidFeedOnBothSides() && entry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_RIGHT)){
                    selectLeftSide(view);
                    makeLeftTimerVisible(view);
                    deselectRightSide(view);
                }
                else if(entry.getStartSide().equals(Constants.BREASTFEEDING_STARTSIDE_LEFT)) {
                    selectLeftSide(view);
                    makeLeftTimerVisible(view);
                    deselectRightSide(view);
                }
                else {
                    selectRightSide(view);
                    makeRightTimerVisible(view);
                    deselectLeftSide(view);
                }
                new DataController(context).updateJournalEntry(entry);
            }
            // Pending ticks are removed before posting, so repeated starts never run two loops on
            // this handler. A resumed paused entry gets no tick, and its button reads Resume
            // instead.
            if (isNewEntry) {
                timerHandler.removeCallbacks(updateTimerText);
                timerHandler.postDelayed(updateTimerText, 1000);
            } else {
                timerHandler.removeCallbacks(updateTimerText);
                if (entry.isPaused()) {
                    Button pauseButton = (Button) parentView.findViewById(R.id.breastfeedingPauseButton);
                    pauseButton.setText(R.string.timer_resume);
                } else {
                    timerHandler.postDelayed(updateTimerText, 1000);
                }
            }
            // For a new entry, the id is read after saveJournalEntry, so the child records
            // whatever id the entry holds after that save.
            long entryId = entry.getId();
            child.setRunningBreastfeedEntryID(entryId);
            new DataController(context).updateChild(child);
            // The running-activity badge is refreshed when a feeding begins, and again in
            // stopTimer; resuming does not touch it.
            if (isNewEntry) {
                BabyJournalUtils.setRunningActivityBadge(context);
            }
        }

        /**
         * Flips the stored paused state of the running entry. Pausing stamps the time and stops
         * ticks. Resuming adds the whole seconds since that stamp to the paused total and restarts
         * ticks. Example: a pause of 90,800 ms adds 90 seconds, since integer division drops the
         * 800 ms.
         */
        private void togglePause(Child child) {
            Button pauseButton = (Button) parentView.findViewById(R.id.breastfeedingPauseButton);
            entry = (BreastfeedEntry) new DataController(context)
                    .getJournalEntry(child.getRunningBreastfeedEntryID());
            boolean isPaused;
            // This local hides the field of the same name; only the entry's flag decides the
            // branch.
            isPaused = !entry.isPaused();
            entry.setChild(child);

            if (isPaused) {
                pauseButton.setText(R.string.timer_resume);
                entry.setTimePaused(new Date());
                entry.setPaused(true);
                timerHandler.removeCallbacks(updateTimerText);
            } else {
                pauseButton.setText(R.string.timer_pause);
                long millisecondsPaused = new Date().getTime() - entry.getTimePaused().getTime();
                entry.setSecondsSpentPaused(
                        (millisecondsPaused / 1000) + entry.getSecondsSpentPaused());
                entry.setTimePaused(null);
                entry.setPaused(false);
                timerHandler.postDelayed(updateTimerText, 1000);
            }

            WelcomeActivity.howFeed = "";
            new DataController(context).updateJournalEntry(entry);
        }

        /**
         * Order matters. Ticks stop first so the text read below cannot change, the duration comes
         * from that text, and the entry is saved. Then the review screen replaces this view inside
         * JournalsActivityGroup, and the page and child return to idle.
         */
        private void stopTimer(Child child) {
            timerHandler.removeCallbacks(updateTimerText);

            final TextView leftTimerTextView =
                    (TextView) parentView.findViewById(R.id.breastfeeding_left_side_timer_text);

            // Parsing needs minutes, a colon and seconds, so the separator string shown by the
            // ticks must be a colon. For example, "12:34" gives 12 minutes and 34 seconds.
            String[] splitTime = leftTimerTextView.getText().toString().split(":");
            int minutes = Integer.parseInt(splitTime[0]);
            int seconds = Integer.parseInt(splitTime[1]);

            entry = (BreastfeedEntry) new DataController(context)
                    .getJournalEntry(child.getRunningBreastfeedEntryID());
            entry.setChild(child);
            entry.setDuration(convertMinutesToRoundedSeconds(minutes, seconds));
            WelcomeActivity.howFeed = "";
            new DataController(context).saveJournalEntry(entry);

            // The review screen receives the entry id and the journal as its parent screen, and
            // the intent carries CLEAR_TOP into the group's LocalActivityManager.
            Intent intent = new Intent(context, TrendsBreastFeedManualEntryActivity.class);
            intent.putExtra("entryId", entry.getId());
            intent.putExtra("parent_screen", Constants.PARENT_SCREEN_TYPE_JOURNAL);
            View view = JournalsActivityGroup.group
                    .getLocalActivityManager()
                    .startActivity(
                            TrendsBreastFeedManualEntryActivity.class.getName(),
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    .getDecorView();
            JournalsActivityGroup.group.replaceView(view);
            setUpButtons(parentView);
            resetTimerToZero(parentView);

            BabyJournalApp.setReviewScreenFromJournal(true);
            // With the running id back at -1 and the child saved, later setupView calls for this
            // child take the idle branch.
            child.setRunningBreastfeedEntryID(-1);
            new DataController(context).updateChild(child);
            BabyJournalUtils.setRunningActivityBadge(context);
        }

        /**
         * Rounds to whole minutes, returned in seconds. Anything under a minute counts as one
         * minute; otherwise 30 seconds or more rounds up. Examples: 0:45 gives 60, 4:29 gives 240
         * and 4:30 gives 300.
         */
        private int convertMinutesToRoundedSeconds(int minutes, int seconds) {
            if (minutes == 0) {
                return 60;
            } else if (seconds < 30) {
                return minutes * 60;
            } else {
                return (minutes + 1) * 60;
            }
        }

        /**
         * Elapsed seconds are the wall time since start minus the paused total, written to both
         * timers as two-digit minutes and seconds. Example: 185,400 ms since start with 60 seconds
         * paused gives 125 s, shown as 02 and 05; minutes of 100 or more print in full.
         */
        private Runnable updateTimerText = new Runnable() {
            public void run() {
                long start = entry.getStartTime().getTime();
                long end;
                end = new Date().getTime();

                // remove time spent paused
                long millis = end - start;
                long seconds =
                        (long) (millis - (entry.getSecondsSpentPaused() * 1000)) / 1000;

                int minutes = (int) (seconds / 60);
                seconds = seconds % 60;
                // update text view
                final TextView leftTimerTextView =
                        (TextView) parentView.findViewById(R.id.breastfeeding_left_side_timer_text);
                final TextView rightTimerTextView =
                        (TextView) parentView.findViewById(R.id.breastfeeding_right_side_timer_text);

                String minutesText = "";
                if (minutes < 10) {
                    minutesText = "0" + minutes;
                } else {
                    minutesText += minutes;
                }

                String secondsText = "";
                if (seconds < 10) {
                    secondsText = "0" + seconds;
                } else {
                    secondsText += seconds;
                }

                leftTimerTextView.setText(
                        minutesText + context.getText(R.string.timer_separater) + secondsText);
                rightTimerTextView.setText(
                        minutesText + context.getText(R.string.timer_separater) + secondsText);
                // Each tick is posted 1000 ms after the previous one finished, so ticks drift but
                // the shown value does not. A page that has left the window ticks no more.
                if (parentView.getWindowToken() != null)
                    timerHandler.postDelayed(this, 1000);
            }
        };
    }

    /**
     * Puts a page in its idle button state, with Start shown and Stop and Pause hidden, and
     * attaches one new listener to all three buttons. setupView uses the returned listener to
     * resume a running entry.
     */
    private TimerButtonClickListener setUpButtons(View view) {
        TimerButtonClickListener timerButtonClickListener =
                new TimerButtonClickListener(view);
        Button startButton = (Button) view.findViewById(R.id.breastfeedingStartButton);
        startButton.setOnClickListener(timerButtonClickListener);
        startButton.setVisibility(View.VISIBLE);
        Button pauseButton = (Button) view.findViewById(R.id.breastfeedingPauseButton);
        pauseButton.setOnClickListener(timerButtonClickListener);
        Button stopButton = (Button) view.findViewById(R.id.breastfeedingStopButton);
        stopButton.setOnClickListener(timerButtonClickListener);
        ((LinearLayout) view.findViewById(R.id.breastfeedingStopPauseContainer)).setVisibility(View.INVISIBLE);

        return timerButtonClickListener;
    }

    /**
     * Shows 00:00 on both sides in a fixed color that startTimer replaces with black.
     */
    private void resetTimerToZero(View view) {
        final TextView rightTimerTextView = (TextView) view.findViewById(R.id.breastfeeding_right_side_timer_text);
        rightTimerTextView.setText("00:00");
        rightTimerTextView.setTextColor(Color.parseColor("#666666bf"));

        final TextView leftTimerTextView = (TextView) view.findViewById(R.id.breastfeeding_left_side_timer_text);
        leftTimerTextView.setText("00:00");
        leftTimerTextView.setTextColor(Color.parseColor("#666666bf"));

    }

    /**
     * Paints the running entry's elapsed time once, without scheduling ticks. The current pause is
     * not yet in the paused total, so end stops at the pause stamp. Example: start at t=0, paused
     * at t=330 s with 60 s already paused, gives 270 s, shown as 04:30.
     */
    private void resetTimer(View view, Child child) {
        BreastfeedEntry entry = (BreastfeedEntry)
                new DataController(context).getJournalEntry(child.getRunningBreastfeedEntryID());

        long start = entry.getStartTime().getTime();
        long end;

        end = new Date().getTime();

        // a paused entry counts only up to the moment it was paused
        if (entry.isPaused())
            end = entry.getTimePaused().getTime();
        long millis = end - start;
        // remove time spent paused
        long seconds =
                (long) (millis - (entry.getSecondsSpentPaused() * 1000)) / 1000;

        int minutes = (int) (seconds / 60);
        seconds = seconds % 60;

        // update text view
        final TextView leftTimerTextView =
                (TextView) view.findViewById(R.id.breastfeeding_left_side_timer_text);
        final TextView rightTimerTextView =
                (TextView) view.findViewById(R.id.breastfeeding_right_side_timer_text);

        String minutesText = "";
        if (minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText += minutes;
        }

        String secondsText = "";
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText += seconds;
        }

        leftTimerTextView.setText(
                minutesText + context.getText(R.string.timer_separater) + secondsText);
        rightTimerTextView.setText(
                minutesText + context.getText(R.string.timer_separater) + secondsText);
    }
}
