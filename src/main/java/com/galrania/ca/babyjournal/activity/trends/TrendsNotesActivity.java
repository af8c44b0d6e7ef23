/*
 * Note editor that opens with the soft keyboard shown and is prefilled from the "set_note" extra.
 * On done it returns the text under the "notes" extra with RESULT_OK and finishes. The caller must
 * start it for a result to read the note back.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

public class TrendsNotesActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trends_notes_layout);
		BabyJournalUtils.setTitle(this, R.string.notes, null);
		
		// Asks for the soft keyboard to be shown when this window gains focus, so the user can
		// type at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);		
		
		EditText editField = (EditText)findViewById(R.id.notestext);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// getExtras is null when the intent has no extras. If a bundle lacks "set_note", getString
		// gives null and the field shows empty.
		if (bundle != null){
			editField.setText(bundle.getString("set_note"));
		}
		
		Button donebtn = (Button)findViewById(R.id.done_notes_btn);
		
		donebtn.setOnClickListener(new View.OnClickListener(){
			/*
			 * Saves the note if the done button is
			 * pressed, then returns back to the previously viewed
			 * window.
			 */
			public void onClick(View v) {
				EditText editField = (EditText)findViewById(R.id.notestext);
				String value = editField.getText().toString();
				
				Intent intent = new Intent();

				// The result key "notes" differs from the input key "set_note"; callers must read
				// "notes".
				intent.putExtra("notes", value);
				setResult(RESULT_OK,intent);  //indicates it was successful
				finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
