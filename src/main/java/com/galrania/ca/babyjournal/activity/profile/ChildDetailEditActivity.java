/*
 * Edits one child field, received as the fieldName and fieldValue extras, and returns the result
 * as the "newValue" extra with RESULT_OK. fieldName selects the title and the input. Text fields
 * use the EditText, and gender swaps in a Spinner. Birthdate fields make the EditText
 * non-focusable and open a DatePickerDialog through the managed showDialog, onCreateDialog and
 * onPrepareDialog calls. The year, month and day fields hold the picker's current date and are
 * shared by onCreate, the dialog callbacks and the date listener.
 */
package com.galrania.ca.babyjournal.activity.profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.Child;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChildDetailEditActivity extends Activity {

private String fieldValue;
private String fieldName;
Activity activity = null;
Context context = null;

/**
 * Dialog id shared by showDialog, onCreateDialog and onPrepareDialog.
 */
static final int DATE_DIALOG_ID = 1;

private int year;
private int month;
private int day;

/**
 * Today's date, captured in onCreate; onDateSet rejects any picked date after it.
 */
int maxYear;
int maxMonth;
int maxDay;

/**
 * Returns whichever input is visible: the EditText text, or for gender the spinner's selected item
 * text, which ChildDetailActivity matches against its male and female strings.
 */
private View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		Log.i("ChildDetailEditActivity", "saveButtonClickListener onClick");
		
		String newValue = "";
		
		EditText et = (EditText) findViewById(R.id.editTextDetail);
		Spinner s = (Spinner) findViewById(R.id.spinnerGender);
		
		if (et.getVisibility() == View.VISIBLE) {
			newValue = et.getText().toString();
		} else if (s.getVisibility() == View.VISIBLE) {
			newValue = s.getSelectedItem().toString();
		}
		
		Intent data = new Intent();
		data.putExtra("newValue", newValue);
		setResult(RESULT_OK, data);
		finish();
	}
};

private View.OnClickListener mDateListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        showDialog(DATE_DIALOG_ID);
    }
};

@SuppressWarnings("deprecation")
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bj_child_detail_edit_activity);
    activity = this;
    context = this;

	Button enterButton = (Button) this.findViewById(R.id.childDetailEditButtonEnter);
	enterButton.setOnClickListener(saveButtonClickListener);
    
	// get values from intent
	Bundle extras = getIntent().getExtras();
	fieldName = extras.getString("fieldName");
	fieldValue = extras.getString("fieldValue");

	// populate field with data
	EditText editText = (EditText) this.findViewById(R.id.editTextDetail);
	editText.setText(fieldValue);

	//init current date
	Date currentDate = new Date();
	// year, month and day start at today, so the picker has a date even when fieldValue does not
	// parse; month is Calendar's zero-based month.
	Calendar currentDateCal = Calendar.getInstance();
	currentDateCal.setTime(currentDate);
	year = currentDateCal.get(Calendar.YEAR);
	month = currentDateCal.get(Calendar.MONTH);
	day = currentDateCal.get(Calendar.DAY_OF_MONTH);

	Calendar cal = Calendar.getInstance();
	maxYear = cal.get(Calendar.YEAR);
	maxMonth = cal.get(Calendar.MONTH);
	maxDay = cal.get(Calendar.DAY_OF_MONTH);
	
	//set title based on field name
	TextView tv = (TextView) this.findViewById(R.id.title);
	// A fieldName not listed here leaves the title as laid out and edits with the plain EditText.
	if (fieldName.equals("babyfirstname")){
		tv.setText(R.string.baby_first_name);
	} else if (fieldName.equals("firstname")){
		tv.setText(R.string.firstname);
	} else if (fieldName.equals("parentname")){
		tv.setText(R.string.your_name);
	} else if (fieldName.equals("lastname")){
		tv.setText(R.string.lastname);
	} else if (fieldName.equals("birthdate")){
		tv.setText(R.string.birthday);
		editText.setFocusable(false);
		editText.setOnClickListener(mDateListener);
		
	    SimpleDateFormat df = new SimpleDateFormat(this.getString(R.string.dateFormat));
	    Date birthday;
		try {
			// A fieldValue that fails to parse is logged, and the picker opens on today instead.
			birthday = df.parse(fieldValue);
			Calendar cal2 = Calendar.getInstance();
		    cal2.setTime(birthday);
		    year = cal2.get(Calendar.YEAR);
		    month = cal2.get(Calendar.MONTH);
		    day = cal2.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			Log.e(getClass().getName(), "error parsing date:" + fieldValue);
		}
		
		//show dialog
        showDialog(DATE_DIALOG_ID);
	} else if (fieldName.equals("babybirthdate")){
		tv.setText(R.string.baby_birthdate);
		editText.setFocusable(false);
		editText.setOnClickListener(mDateListener);
		
	    SimpleDateFormat df = new SimpleDateFormat(this.getString(R.string.dateFormat));
	    Date birthday;
		try {
			birthday = df.parse(fieldValue);
			Calendar cal2 = Calendar.getInstance();
		    cal2.setTime(birthday);
		    year = cal2.get(Calendar.YEAR);
		    month = cal2.get(Calendar.MONTH);
		    day = cal2.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			Log.e(getClass().getName(), "error parsing date:" + fieldValue);
		}
		
		//show dialog
        showDialog(DATE_DIALOG_ID);
	} else if (fieldName.equals("gender")){
		tv.setText(R.string.gender);
		
		Spinner s = (Spinner) this.findViewById(R.id.spinnerGender);
		// Only a MALE value selects position 1; every other value, including empty, selects
		// position 0.
		if (fieldValue.equalsIgnoreCase(Child.Gender.MALE.toString())){
			s.setSelection(1);
		} else {
			s.setSelection(0);
		}
		
		//show spinner hide editText
		s.setVisibility(View.VISIBLE);
		editText.setVisibility(View.GONE);
	}
	
	openKeyboard(editText);
	
}

@Override
protected void onResume() {
    super.onResume();
}

/**
 * Requests focus at once but shows the soft keyboard 200 ms later, once the view can accept it.
 */
private void openKeyboard(final EditText et){
	//open keyboard after a short delay so the field has focus
	et.requestFocus();
	et.postDelayed(new Runnable() {
		@Override
	    public void run() {
	        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        keyboard.showSoftInput(et, 0);
	    }
	}, 200);
}

/**
 * Managed dialogs are created once per id and then reused, so the date given here only matters the
 * first time.
 */
@Override
protected Dialog onCreateDialog(int id) {
    switch (id) {
    case DATE_DIALOG_ID:
    	DatePickerDialog datePickerDialog = new DatePickerDialog(this,datePickerListener,year, month,day);
    	datePickerDialog.setTitle(R.string.baby_birthdate);
        return datePickerDialog;
    }
    return null;
}

/**
 * Runs before every showing and resets the reused picker to the current year, month and day.
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
    case DATE_DIALOG_ID:
        ((DatePickerDialog) dialog).updateDate(year, month, day);
        break;
    }
}

private DatePickerDialog.OnDateSetListener datePickerListener 
        = new DatePickerDialog.OnDateSetListener() {

    public void onDateSet(DatePicker view, int selectedYear, 
            int selectedMonth, int selectedDay) {
	        //keep a copy of values passed into this method
	        int year_l = selectedYear;
	        int month_l = selectedMonth;
	        int day_l = selectedDay;
	
	        //filter out future dates
	        if ( year_l <= maxYear 
	                && (month_l <= maxMonth || year_l != maxYear) 
	                && (day_l <= maxDay || month_l != maxMonth || year_l != maxYear) ) {
		        year = selectedYear;
		        month = selectedMonth;
		        day = selectedDay;
		
		        String output = getString(R.string.dateFormat);	
				// Fills the dateFormat pattern by replacing its MM, dd and yyyy tokens; month is
				// zero-based, so month 2 and day 7 become "03" and "07".
				int month_display = month + 1;
				output = output.replace("MM", 
						((month_display < 10) ? "0" : "") + month_display);
				output = output.replace("dd", 
						((day < 10) ? "0" : "") + day);
				output = output.replace("yyyy", "" + year);
		
		        EditText et = (EditText) findViewById(R.id.editTextDetail);
		        et.setText(output);
	        //future
	        } else {
		        // A future date leaves year, month, day and the text unchanged and only shows the
		        // invalid-date toast.
		        Toast.makeText(context, context.getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
			}
    }
};
}
