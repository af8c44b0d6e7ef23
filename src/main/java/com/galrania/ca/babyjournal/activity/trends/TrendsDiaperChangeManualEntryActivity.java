/*
 * Runs the screen for creating or editing one diaper-change journal entry. The screen is a table
 * of six rows. Each tap either opens one of the invisible spinners or starts a picker activity
 * through the parent activity group. Choices are kept as display strings in fields.
 * saveDiaperEntry turns those strings into DiaperEntry values and stores them through
 * DataController, and setUpUITable redraws the whole table from the same fields. Picker results
 * come back through onActivityResultForManualEntry, because onCreate registers this activity as
 * the group's result listener.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.journal.JournalsActivityGroup;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.DiaperEntry;
import com.galrania.ca.babyjournal.tableview.widget.CustomSpinner;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Constants;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.text.ParseException;
import java.util.Date;

public class TrendsDiaperChangeManualEntryActivity extends
		TrendsManualEntryActivity implements TrendsManulEntryInterface {

	/**
	 * An empty texture, or an empty color_str with color_resid -1, means no value has been chosen;
	 * loading an entry whose color id is 0 resets the color to this state.
	 */
	private String texture = "";
	private String color_str = "";
	private int color_resid = -1;

	Spinner diapertype_spinner;
	Spinner diaper_leak_spinner;
	CustomSpinner texture_spinner;
	Spinner color_spinner;

	DiaperEntry entry;
	private String diaper_leak, diapertype;
	/**
	 * Each flag starts false, so the first onItemSelected call on its spinner only sets the flag
	 * and is treated as setup; later calls are handled as user choices.
	 */
	boolean isDiaperTypeClicked, isDiaperLeakClicked, isColorClicked;
	private boolean isTextureFirstTimeClicked;
	private String diaper_NA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		BabyJournalUtils.setTitle(this, R.string.diaperchange, child);

		// Shown in the texture/color row in place of a value when the diaper type is the "none"
		// label.
		diaper_NA = getString(R.string.notaplicable);
		// checking the parent screen type
		parent_screen_type = getIntent().getIntExtra("parent_screen", -1);

		// Picks the activity group that hosts this screen; it is used as the context for the
		// spinners and for every startActivityForResult call.
		if (parent_screen_type == Constants.PARENT_SCREEN_TYPE_JOURNAL) {
			parent_activity_group = JournalsActivityGroup.group;
		} else {
			parent_activity_group = TrendsActivityGroup.trends_group;
		}

		// initially setting the listener
		if (parent_activity_group instanceof JournalsActivityGroup) {
			JournalsActivityGroup.group.setOnActivityResultListener(this);
		} else {
			TrendsActivityGroup.trends_group.setOnActivityResultListener(this);
		}

		// Defaults for a new entry: no diaper type and no leak. These fields are compared with
		// equals in setUpUITable and saveDiaperEntry, so they must never be null.
		diapertype = getString(R.string.noone);
		diaper_leak = getString(R.string.no);

		// setting up the hidden spinners, the table and the delete button
		setUpSpinner(main_layout);
		setUpUITable();
		setUpDeleteButton();
		// Must come after setUpSpinner, because loading an existing entry calls setSelection on
		// the spinners.
		loadSaveDataIfAvaliable();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reports a screen view to the analytics tracker each time the activity starts.
		GAAppTracker.getInstance(getApplicationContext()).sendView("/DiaperConsistencyColorViewController");
	}

	/**
	 * An entryId extra of -1 means a new entry. Otherwise the stored entry is read back into the
	 * display fields and spinner positions. A new entry is saved at once so entryid holds a real
	 * id before Delete or More can use it.
	 */
	private void loadSaveDataIfAvaliable() {

		entryid = getIntent().getLongExtra("entryId", -1);
		if (entryid != -1) {
			entry = (DiaperEntry) new DataController(this)
					.getJournalEntry(entryid);
			entry.setChild(child);

			// Setting last save time
			if (entry.getLastSavedTime() != null) {
				super.setUpLastSavedTimeLabel(BabyJournalUtils
						.stringFromDate(entry.getLastSavedTime()));
			}
			// Init start time
			starttime = BabyJournalUtils.stringFromDate(entry.getStartTime());
			boolean isDiaperLeak = entry.getDiaperDidLeak();
			if (isDiaperLeak) {

				diaper_leak = getString(R.string.yes);
				// The leak spinner's positions are taken as 0 for the "no" item and 1 for the
				// "yes" item.
				diaper_leak_spinner.setSelection(1);
			} else {

				diaper_leak = getString(R.string.no);
				diaper_leak_spinner.setSelection(0);
			}
			// initializing diaper type
			int diaperno = entry.getTypeNumber();
			// Maps type numbers to spinner positions: type 1 to 0, both to 1, type 2 to 2. Any
			// other number, such as 0, leaves the selection unchanged.
			if (diaperno == Constants.DIAPER_TYPE_1) {
				diapertype_spinner.setSelection(0);
			} else if (diaperno == Constants.DIAPER_TYPE_2) {
				diapertype_spinner.setSelection(2);
			} else if (diaperno == Constants.DIAPER_TYPE_BOTH) {
				diapertype_spinner.setSelection(1);
			}
			// A stored type of 0 means no diaper type and is shown with the "none" label.
			diapertype = diaperno == 0 ? getString(R.string.noone) : BabyJournalUtils.getDiaperTypeString(this, diaperno);

			int colorid = entry.getColorId();
			
			if (colorid == 0) {
				
				color_str = "";
				color_resid = -1;
			} else {
				color_str = BabyJournalUtils.getColorString(this, colorid);			
				color_resid = BabyJournalUtils.getColorResID(this, color_str);
			}
			// initializing texture
			texture = BabyJournalUtils.getTextureResString(this,
					entry.getConsistency());
			// Init notes
			notes = entry.getNote();
			// Redraws the table, since onCreate already drew it once with the default values
			// before this load.
			setUpUITable();
		} else {
			// Allocate the entry if we don't have it already
			entry = new DiaperEntry(child);
			saveDiaperEntry();
		}

	}

	/**
	 * The delete handler gets the current entryid; for a new entry that is the id assigned by the
	 * first save.
	 */
	private void setUpDeleteButton() {
		Button delete_entry = (Button) findViewById(R.id.deleteentry_btn);
		delete_entry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BabyJournalUtils.deleteAlert(parent_activity_group, entryid);
			}
		});
	}

	/**
	 * Builds four invisible spinners and adds them to the layout. Only table rows open them,
	 * through performClick.
	 */
	private void setUpSpinner(RelativeLayout main) {
		// For Texture spinner
		ArrayAdapter<CharSequence> texture_adapter = ArrayAdapter
				.createFromResource(this, R.array.texturearray,
						android.R.layout.simple_spinner_item);
		texture_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		texture_spinner = new CustomSpinner(parent_activity_group);
		// After a texture is picked, the color spinner opens straight away, so texture and color
		// are chosen in one flow. Saving happens only when the color selection arrives.
		texture_spinner.setOnCustomSpinnerClick(new OnCustomSpinnerClick() {

			@Override
			public void onSpinnerClick(int which) {
				texture = texture_spinner.getItemAtPosition(which).toString();
				isTextureFirstTimeClicked = false;
				color_spinner.performClick();
				setUpUITable();
			}
		});
		texture_spinner.setAdapter(texture_adapter);
		texture_spinner.setPrompt(getString(R.string.texture));
		texture_spinner.setVisibility(View.INVISIBLE);
		main.addView(texture_spinner);

		// for color spinner
		color_spinner = new Spinner(parent_activity_group);
		color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// the first selection event comes from the initial setup, not the user
				if (isColorClicked) {
					Log.e("isColorClicked", ""+isColorClicked);
					color_str = color_spinner.getItemAtPosition(position)
							.toString();
					// The icon resource is looked up from the chosen label, so label and icon stay
					// matched.
					color_resid = BabyJournalUtils.getColorResID(
							parent_activity_group, color_str);
					Log.e("color_resid", ""+color_resid);
					saveDiaperEntry();
					setUpUITable();
				} else {
					isColorClicked = true;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// ColorAdapter draws each color item with its icon, both in the closed spinner and in the
		// dropdown.
		color_spinner
				.setAdapter(new ColorAdapter(
						this,
						R.layout.custom_spinner,
						getResources().getStringArray(
								R.array.diapercolorarray)));
		
		color_spinner.setPrompt(getString(R.string.color));
		color_spinner.setVisibility(View.INVISIBLE);

		main.addView(color_spinner);

		// For diapertype spinner
		ArrayAdapter<CharSequence> diapertype_adapter = ArrayAdapter
				.createFromResource(this, R.array.diapertypearray,
						android.R.layout.simple_spinner_item);
		diapertype_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		diapertype_spinner = new Spinner(parent_activity_group);
		diapertype_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isDiaperTypeClicked) {
							diapertype = diapertype_spinner
									.getItemAtPosition(position).toString();
							saveDiaperEntry();
							setUpUITable();
						} else {
							isDiaperTypeClicked = true;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		diapertype_spinner.setAdapter(diapertype_adapter);
		diapertype_spinner.setPrompt(getString(R.string.diapertype));
		diapertype_spinner.setVisibility(View.INVISIBLE);
		main.addView(diapertype_spinner);

		// For diaper_leak spinner
		ArrayAdapter<CharSequence> diaper_leak_adapter = ArrayAdapter
				.createFromResource(this, R.array.FedOnBothSides,
						android.R.layout.simple_spinner_item);
		diaper_leak_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		diaper_leak_spinner = new Spinner(parent_activity_group);
		diaper_leak_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isDiaperLeakClicked) {
							diaper_leak = diaper_leak_spinner
									.getItemAtPosition(position).toString();
							saveDiaperEntry();
							setUpUITable();
						} else {
							isDiaperLeakClicked = true;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		diaper_leak_spinner.setAdapter(diaper_leak_adapter);
		diaper_leak_spinner.setPrompt(getString(R.string.diaperleak));
		diaper_leak_spinner.setVisibility(View.INVISIBLE);
		main.addView(diaper_leak_spinner);
	}

	/**
	 * Clears and rebuilds every row on each call. The row order (time, type, texture/color, leak,
	 * notes, more) must match the indexes in DiaperChangeManualEntryClickListener.
	 */
	private void setUpUITable() {
		UITableView uitable = (UITableView) findViewById(R.id.manual_entry_table_id);
		uitable.clear();

		// Add 'Entry time' label to the table
		uitable.addBasicItem(getString(R.string.entrytime),
				R.drawable.yellow_disclosure_indicator_selector, starttime,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		// Add 'diaper type' label to the table
		uitable.addBasicItem(getString(R.string.diapertype),
				R.drawable.yellow_disclosure_indicator_selector, diapertype,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		// With no diaper type, the texture/color row shows diaper_NA and no color icon.
		if (diapertype.equals(getString(R.string.noone))) {
			uitable.addBasicItem(getString(R.string.texturecolor),
					R.drawable.yellow_disclosure_indicator_selector, diaper_NA,
					R.drawable.table_background_top_selector,
					R.drawable.table_background_middle_selector,
					R.drawable.table_background_bottom_selector, false);
		} else {

			// Add 'texture' label to the table
			if (texture.equalsIgnoreCase(getString(R.string.notaplicable))) {
				// A "not applicable" texture is cleared to empty. This changes the field itself,
				// so the next save stores the empty texture, not that label.
				texture = "";
			}
			// French labels of 15 characters or more are shown cut to 12 characters plus "..."; a
			// 20-character label becomes 15. The texture field keeps the whole label for saving.
			String shown_texture = texture;
			if (getString(R.string.locale).equalsIgnoreCase("FR")&& (texture != null && texture.length() >= 15)) {
				shown_texture = texture.substring(0, 12) + "...";
			}
			uitable.addBasicItem(
					getString(R.string.texturecolor),
					R.drawable.yellow_disclosure_indicator_selector,
					shown_texture, R.drawable.table_background_top_selector,
					R.drawable.table_background_middle_selector,
					R.drawable.table_background_bottom_selector, color_resid);

		}

		// Add 'diaper_leak' label to the table
		uitable.addBasicItem(getString(R.string.diddiaperleak),
				R.drawable.yellow_disclosure_indicator_selector, diaper_leak,
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);
		// The notes row always shows empty text; the note itself is only shown on the notes
		// screen.
		uitable.addBasicItem(getString(R.string.notes),
				R.drawable.yellow_disclosure_indicator_selector, "",
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		uitable.addBasicItem("",
				R.drawable.yellow_disclosure_indicator_selector,
				getString(R.string.more),
				R.drawable.table_background_top_selector,
				R.drawable.table_background_middle_selector,
				R.drawable.table_background_bottom_selector);

		// A new listener is attached on every rebuild, and it reads the fields at click time.
		uitable.setClickListener(new DiaperChangeManualEntryClickListener());
		uitable.commit();
	}

	private class DiaperChangeManualEntryClickListener implements
			UITableView.ClickListener {

		@Override
		public void onClick(int index) {

			// Each index is a row position from setUpUITable; a table with a different row order
			// would send taps to the wrong handler.
			switch (index) {
			case 0: {

				// when user click on first item of the table
				Intent intent = new Intent(parent_activity_group,
						TrendsDateTimePickerActivity.class);
				intent.putExtra("s_date", starttime);
				// The result goes to the parent group, which passes it to
				// onActivityResultForManualEntry with RESULT_STARTIME.
				parent_activity_group.startActivityForResult(intent, RESULT_STARTIME);
			}
				break;

			case 1: {
				diapertype_spinner.performClick();
			}
				break;

			case 2: {
				// Taps on the texture/color row do nothing while no diaper type is chosen.
				if(!diapertype.equals(getString(R.string.noone))){
				// Moves the texture spinner to the current texture before opening it, so the
				// dropdown starts on the saved choice.
				int sel = BabyJournalUtils.getDiaperConsistencyStringID(texture,TrendsDiaperChangeManualEntryActivity.this);
				texture_spinner.setSelectionCall(true);
				texture_spinner.setSelection(sel);
				texture_spinner.performClick();
			}}
				break;

			case 3: {
				// when user click on diaper_leak
				diaper_leak_spinner.performClick();
			}
				break;
			case 4: {
				// when user click on notes
				Intent intent_note = new Intent(
						TrendsDiaperChangeManualEntryActivity.this,
						TrendsNotesActivity.class);

				intent_note.putExtra("set_note", notes);

				parent_activity_group.startActivityForResult(intent_note, RESULT_NOTES);
			}
				break;
			case 5: {
				// when user click on more options
				Intent intent_more = new Intent(
						TrendsDiaperChangeManualEntryActivity.this,
						TrendsDiaperChangeMoreActivity.class);
				// for saving the data
				saveDiaperEntry();

				// The entry is saved just above, so the More screen gets an id whose stored values
				// match this screen. That screen is started directly, not through the group.
				intent_more.putExtra("entryId", entryid);
				intent_more.putExtra("parent_screen",
						parent_screen_type);
				startActivity(intent_more);

			}
				break;
			}
		}
	}

	/**
	 * Called by the parent group with picker results. Null data leaves everything unchanged; any
	 * other result updates one field, then saves and redraws.
	 */
	@Override
	public void onActivityResultForManualEntry(int requestCode, Intent data) {

		if (data != null) {

			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case RESULT_STARTIME:// for starttime
				starttime = bundle.getString("starttime");
				break;
			case RESULT_NOTES: // for Notes
				notes = bundle.getString("notes");
				// An empty note is stored as null, not as an empty string.
				if (notes.length() <= 0)
					notes = null;
				break;
			}
			// for saving the data
			saveDiaperEntry();
			// set up table
			setUpUITable();
		}
	}

	/**
	 * Converts the display strings into entry values and persists them, then copies the id back
	 * into entryid. If starttime fails to parse, the stack trace is printed and the start time is
	 * set to null.
	 */
	private void saveDiaperEntry() {

		// time, typeno, colorid, texture
		Date dt = null;
		try {
			dt = BabyJournalUtils.dateFromString(starttime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		entry.setStartTime(dt);

		// With no diaper type the entry is stored as type 0, not as type 3 (num12).
		int typeno = diapertype.equals(getString(R.string.noone)) ? 0 : BabyJournalUtils.getDiaperTypeNumber(this, diapertype);
		entry.setTypeNumber(typeno);
		// Without a diaper type, consistency is forced to the "not applicable" constant and the
		// color to 0, so a texture or color chosen earlier is not stored.
		if (diapertype.equals(getString(R.string.noone))) {
			entry.setConsistency(BabyJournalUtils.getTextureConstantString(this,
					getString(R.string.notaplicable)));
			entry.setColorId(0);
		} else {
			entry.setConsistency(BabyJournalUtils.getTextureConstantString(this,
					texture));
			int colorid = BabyJournalUtils.getColorID(this, color_str);
			entry.setColorId(colorid);
		}
		// The leak flag is true only when the label equals the "yes" string exactly; any other
		// text saves false.
		if (diaper_leak.equals(getString(R.string.yes))) {
			entry.setDiaperDidLeak(true);
		} else {
			entry.setDiaperDidLeak(false);
		}
		entry.setNote(notes);
		new DataController(this).saveJournalEntry(entry);
		// The id is read after saving, so the first save of a new entry gives entryid its stored
		// id.
		entryid = entry.getId();
	}

	/**
	 * Pairs the color label at each position with the icon at the same index, so the order of
	 * diapercolorarray must match diaperimage_array. The icon array has 11 entries, so a 12th
	 * label would index past its end.
	 */
	public class ColorAdapter extends ArrayAdapter<String> {
		String[] diapercolor_array = null;
		Integer[] diaperimage_array = { R.drawable.diaper_black,
				R.drawable.diaper_greenish_black, R.drawable.diaper_dark_brown,
				R.drawable.diaper_red_streaked, R.drawable.diaper_brown,
				R.drawable.diaper_grenish_brown, R.drawable.diaper_dark_green,
				R.drawable.diaper_bright_green, R.drawable.diaper_pinkish_red,
				R.drawable.diaper_yellow, R.drawable.diaper_tan };

		public ColorAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			// The labels are read again from the same resource the caller passes in, so the
			// objects argument only sets the item count.
			diapercolor_array = context.getResources().getStringArray(
					R.array.diapercolorarray);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		// It gets a View that displays in the drop down popup the data at the
		// specified position in the data set.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		// This method for populate and return customView Object
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// Inflates a new row on every call and never reuses convertView.
			View row = inflater.inflate(R.layout.custom_spinner, parent, false);
			TextView sub = (TextView) row.findViewById(R.id.textView2);
			sub.setText(diapercolor_array[position]);
			ImageView icon = (ImageView) row.findViewById(R.id.imageView1);
			icon.setBackgroundResource(diaperimage_array[position]);
			return row;
		}
	}
}
