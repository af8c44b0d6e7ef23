/*
 * Lets the user pick one date and time no later than the moment the screen opened, and returns it
 * as text. onCreate fills the shared year, month, day, hours and minutes fields from the current
 * time or from the caller's "s_date" extra. It also records the current moment as the upper bound
 * and opens the date dialog at once. An accepted date is stored and leads into the time dialog,
 * and an accepted time writes the formatted text into the edit field. The Done button returns that
 * field's text under "starttime" and finishes.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrendsDateTimePickerActivity extends Activity {

    /**
     * Kept so the anonymous listeners below can show toasts and load strings.
     */
    Context context = null;
    /**
     * Current selection shared by both dialogs and the formatter. month is zero-based, as
     * Calendar.MONTH gives it.
     */
    private int year;
    private int month;
    private int day;
    private int hours;

    private int minutes;

    /**
     * Ids passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    private static final int START_DATE_DIALOG = 0;
    private static final int START_TIME_DIALOG = 1;

    /**
     * Upper bound taken in onCreate from the current date and time. Both listeners reject any pick
     * after it.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private int maxhours;
    private int maxmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker_layout);

        Date startdate = new Date();
        context = this;

        EditText datetimeedit = (EditText) findViewById(R.id.datetext);
        // Not focusable, so a tap runs mDatelistener and opens the date dialog instead of the
        // keyboard.
        datetimeedit.setFocusable(false);
        datetimeedit.setOnClickListener(mDatelistener);

        SimpleDateFormat dateFormat = new SimpleDateFormat(this.getString(R.string.dateTimeFormat));
        String def_datestart = dateFormat.format(startdate);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(startdate);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY);
        minutes = calendar.get(Calendar.MINUTE);
        if (bundle != null) {

            // The caller's string is shown as is in the field and is also parsed to seed the
            // dialogs.
            def_datestart = bundle.getString("s_date").toString();

            if (bundle.getString("view_title") != null) {
                bundle.getString("view_title").toString();
            }


            Date dt = new Date();
            try {
                dt = BabyJournalUtils.dateFromString(def_datestart);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar_date = Calendar.getInstance();
            calendar_date.setTime(dt);
            year = calendar_date.get(Calendar.YEAR);
            month = calendar_date.get(Calendar.MONTH);
            day = calendar_date.get(Calendar.DAY_OF_MONTH);
            hours = calendar_date.get(Calendar.HOUR_OF_DAY);
            minutes = calendar_date.get(Calendar.MINUTE);

        }

        datetimeedit.setText(def_datestart);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.datetime));

        Calendar c = Calendar.getInstance();
        maxYear = c.get(Calendar.YEAR);
        maxMonth = c.get(Calendar.MONTH);
        maxDay = c.get(Calendar.DAY_OF_MONTH);

        // calendar still holds startdate here, so the hour and minute bound is the time the screen
        // opened.
        maxhours = calendar.get(Calendar.HOUR_OF_DAY);

        maxmin = calendar.get(Calendar.MINUTE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Button donebtn = (Button) findViewById(R.id.done_btn);
        donebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                EditText editField = (EditText) findViewById(R.id.datetext);
                String datevalue = editField.getText().toString();
                Intent intent_new = new Intent();
                intent_new.putExtra("starttime", datevalue);
                // When this activity runs inside a parent activity, the result has to go to the
                // parent to reach the caller.
                if (getParent() == null) {
                    setResult(RESULT_OK, intent_new);

                } else {
                    getParent().setResult(RESULT_OK, intent_new);
                }
                finish();
            }

        });


        // Opens the date dialog straight away, so the user starts choosing without tapping the
        // field.
        showDialog(START_DATE_DIALOG);


    }


    protected void onResume() {
        super.onResume();
    }


    protected void onStart() {
        super.onStart();
        GAAppTracker.getInstance(getApplicationContext()).sendView("/DatePickerViewController");
    }


    /**
     * Managed dialogs are built once per id, and later showings reuse them through
     * onPrepareDialog.
     */
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case START_DATE_DIALOG:

                dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                dialog.setTitle(R.string.starttime);
                break;


            case START_TIME_DIALOG:

                dialog = new TimePickerDialog(this, ontimelistener, hours, minutes, false);
                dialog.setTitle(R.string.starttime);

                break;
        }
        return dialog;
    }


    /**
     * Pushes the current fields into the reused dialog, so it shows the last accepted pick and not
     * the values from when it was built.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case START_DATE_DIALOG:

                ((DatePickerDialog) dialog).updateDate(year, month, day);
                break;

            case START_TIME_DIALOG:

                ((TimePickerDialog) dialog).updateTime(hours, minutes);

                break;
        }
    }

    private View.OnClickListener mDatelistener = new View.OnClickListener() {
        public void onClick(View v) {
            showDialog(START_DATE_DIALOG);
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // Compares (year, month, day) in order against the bound. Example: with the bound month
        // equal to the picked month, only a day above maxDay is rejected, and any earlier month
        // passes whatever the day.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            int year_l = selectedYear;
            int month_l = selectedMonth;
            int day_l = selectedDay;
            if ((year_l > maxYear) ||
                    ((year_l == maxYear) &&
                            (month_l > maxMonth)) ||
                    ((year_l == maxYear) &&
                            (month_l == maxMonth) &&
                            (day_l > maxDay))) {

                // On rejection the fields stay as they were and no time dialog follows, so the
                // user must pick the date again.
                Toast.makeText(context, context.getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
            } else {

                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;

                // The time is asked for only after a date has been accepted.
                showDialog(START_TIME_DIALOG);

            }
        }

    };

    private TimePickerDialog.OnTimeSetListener ontimelistener
            = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int min) {


            int hours_l = hourOfDay;
            int minutes_l = min;
            // Checks the stored date again, then compares hour and minute only when the date is
            // the bound day. On any earlier day every time passes.
            if ((year > maxYear) ||
                    ((year == maxYear) &&
                            (month > maxMonth)) ||
                    ((year == maxYear) &&
                            (month == maxMonth) &&
                            (day > maxDay)) ||
                    ((year == maxYear) &&
                            (month == maxMonth) &&
                            (day == maxDay) &&
                            (hours_l > maxhours)) ||
                    ((year == maxYear) &&
                            (month == maxMonth) &&
                            (day == maxDay) &&
                            (hours_l == maxhours) &&
                            (minutes_l > maxmin))) {

                Toast.makeText(context, context.getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
            } else {
                hours = hourOfDay;
                minutes = min;

                String dateFormat = getString(R.string.dateTimeFormat);
                // Fills tokens into the format pattern by text replacement instead of
                // SimpleDateFormat, so only MM, dd, yyyy, hh, mm and a are substituted. month + 1
                // turns the zero-based month into the shown one. Example: month 0 and day 5 give
                // "01" and "05".
                dateFormat = dateFormat.replace("MM", (((month + 1) < 10) ? "0" : "") + (month + 1));
                dateFormat = dateFormat.replace("dd", ((day < 10) ? "0" : "") + day);
                dateFormat = dateFormat.replace("yyyy", "" + year);
                String time_format;
                // A time before 12:00 is AM. From 12:00 (noon) on it is PM.
                if (hours < 12) {
                    time_format = "AM";
                } else {
                    time_format = "PM";
                }
                // Example: hours 15 becomes "03" with PM, hours 12 stays "12" with PM, and hours 0
                // stays at 0 and gives "00" with AM.
                int hours12 = (hours > 12 ? (hours - 12) : hours);
                dateFormat = dateFormat.replace("hh", ((hours12 < 10) ? "0" : "") + hours12);
                dateFormat = dateFormat.replace("mm", ((minutes < 10) ? "0" : "") + minutes);
                dateFormat = dateFormat.replace("a", time_format);
                // Only the edit field changes here. The value reaches the caller only when Done is
                // pressed.
                EditText editField = (EditText) findViewById(R.id.datetext);
                editField.setText(dateFormat);
            }
        }
    };
}
