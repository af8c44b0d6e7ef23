/*
 * Shows one child's profile as a four-row table (first name, last name, birthday, gender) and lets
 * the user edit, save or delete it. Tapping a row starts ChildDetailEditActivity for a result,
 * passing the field's current value. onActivityResult then writes the returned "newValue" into the
 * shared child object, re-checks whether Save may be enabled and rebuilds the table. A childId
 * extra of -1 marks a new, unsaved child; that picks the new-child button set and makes saveChild
 * insert instead of update. Save and delete both finish with RESULT_OK so the caller can refresh.
 */
package com.galrania.ca.babyjournal.activity.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.PhotoEnabledActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalApp;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChildDetailActivity extends PhotoEnabledActivity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * which child field a returned value belongs to.
	 */
	private final int FIRST_NAME_ACTIVITY = 100;
	private final int LAST_NAME_ACTIVITY = 200;
	private final int BIRTHDATE_ACTIVITY = 300;
	private final int GENDER_ACTIVITY = 400;

	private Context context;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Used as the context for the delete confirmation dialog.
		context = this;

		setContentView(R.layout.bj_child_detail);

		// mImageView and imageButton refer to the same view: the inherited mImageView shows the
		// child's photo, and tapping it opens the photo options.
		mImageView = (ImageView)findViewById(R.id.childImageButton);

		ImageButton imageButton = (ImageButton)findViewById(R.id.childImageButton);

		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					showPhotoOptions();
			}
		});
		
		

		//get child id from intent, -1 means no child selected.
		int childId = getIntent().getIntExtra("childId", -1);

		//		if there is a child... retrieve it, otherwise instantiate a new one.
		if (childId == -1) {
			// A fresh Child keeps id -1, which saveChild and onActivityResult later read to tell a
			// new child from a stored one.
			child = new Child();
			child.setId(childId);	
		} else {
			//retrieve child
			DataController db = new DataController(this);
			child = db.getChild(childId);
		}

		setUpChildDetailTable(childId);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Reports a view of this profile screen to the analytics tracker each time the activity
		// becomes visible.
		GAAppTracker.getInstance(getApplicationContext()).sendView("/ChildViewController");
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	/**
	 * Rebuilds the table from the current state of child, so it clears the old rows first; it runs
	 * from onCreate and again after every accepted edit. The row order added here (0 first name, 1
	 * last name, 2 birthday, 3 gender) is the index ChildClickListener switches on, so the two
	 * must change together.
	 */
	private void setUpChildDetailTable(int childId) {

		UITableView childDetailTable = (UITableView) findViewById(R.id.childDetailTableView);
		//clear out table
		childDetailTable.clear();

		//set up button section
		RelativeLayout buttonSet;

		if (childId == -1) {
			buttonSet = (RelativeLayout)findViewById(R.id.newChildButtonSet);
			Button saveButton = (Button) findViewById(R.id.newChildSaveButton);
			saveButton.setOnClickListener(this);
			// For a new child, Save starts disabled until isValidChild holds, and onActivityResult
			// re-evaluates it after each edit.
			saveButton.setEnabled(isValidChild()); //disabled unless valid
		} else {
			buttonSet = (RelativeLayout)findViewById(R.id.existingChildButtonSet);
			findViewById(R.id.existingChildDeleteButton).setOnClickListener(this);
			findViewById(R.id.existingChildSaveButton).setOnClickListener(this);
		}

		// A null or empty photo string leaves the image view as laid out.
		if (child.getPhoto() != null && child.getPhoto().length() > 0) {
			mImageView.setImageURI(Uri.parse(child.getPhoto()));
		}

		// firstname
		String firstname = "";
		if (child.getFirstname() != null) {
			firstname = child.getFirstname();
			// Names longer than 20 characters are cut to their first 18 plus "...", so a
			// 25-character name displays as 21 characters while the full value stays in child.
			if (firstname.length() > 20) {
				firstname = firstname.substring(0, 18) + "...";
			}
		}
		
		String firstNamelabel = this.getString(R.string.firstname);
		String firstNamevalue = "";
		if(child.getFirstname() != null) firstNamevalue = firstname;
		childDetailTable.addBasicItem(firstNamelabel, firstNamevalue);
		

		// lastname
		String lastname = "";
		if (child.getLastname() != null) {
			lastname = child.getLastname();
			if (lastname.length() > 20) {
				lastname = lastname.substring(0, 18) + "...";
			}
		}
		String lastNamelabel = this.getString(R.string.lastname);
		String lastNamevalue = "";
		if(child.getLastname() != null) lastNamevalue = lastname;
		childDetailTable.addBasicItem(lastNamelabel, lastNamevalue);
		
		// birthday
		Date birthdate = child.getBirthDate();
		if (birthdate == null) {
			childDetailTable.addBasicItem(getString(R.string.birthday), "");
		} else {
			// The birthday is shown in the dateFormat string resource pattern, the same pattern
			// used to parse it back in onActivityResult.
			childDetailTable.addBasicItem(getString(R.string.birthday), new SimpleDateFormat(getResources().getString(R.string.dateFormat)).format(birthdate));
		}

		// gender
		if (child.getGender() == null || child.getGender() == Child.Gender.UNDETERMINED) {
			childDetailTable.addBasicItem(getString(R.string.gender), "");
		} else {
			childDetailTable.addBasicItem(getString(R.string.gender), BabyJournalUtils.formatGender(this, child.getGender()));
		}

		childDetailTable.setClickListener(new ChildClickListener());
		childDetailTable.commit();

		//enable buttons
		buttonSet.setVisibility(View.VISIBLE);


	}

	/**
	 * Maps a tapped row index to the field to edit, its request code and its current value, and
	 * sends the name and value to ChildDetailEditActivity as the fieldName and fieldValue extras.
	 */
	private class ChildClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Intent intent = new Intent(ChildDetailActivity.this, ChildDetailEditActivity.class);
			int requestCode = -1;

			if (child != null) {
				String fieldValue = "";
				String fieldName = "";
				switch (index) {

					case 0:
						fieldValue = child.getFirstname();
						fieldName = "firstname";
						requestCode = FIRST_NAME_ACTIVITY;
						break;

					case 1:
						fieldValue = child.getLastname();
						fieldName = "lastname";
						requestCode = LAST_NAME_ACTIVITY;
						break;

					case 2:
						SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateFormat));
						if (child.getBirthDate() == null) {
							// With no birthdate yet, today's date is sent so the edit screen's
							// picker opens on today.
							fieldValue = sdf.format(new Date());
						} else {
							fieldValue = sdf.format(child.getBirthDate());
						}
						fieldName = "birthdate";
						requestCode = BIRTHDATE_ACTIVITY;
						break;

					case 3:
						// Gender is sent as the enum's toString, which the edit screen compares
						// against MALE to preselect its spinner; otherwise an empty value is sent.
						if (child.getGender() != null && child.getGender() != Child.Gender.UNDETERMINED) {
							fieldValue = child.getGender().toString();
						}
						fieldName = "gender";
						requestCode = GENDER_ACTIVITY;
						break;

					default:
						break;
				}

				intent.putExtra("fieldValue", fieldValue);
				intent.putExtra("fieldName", fieldName);
			}

			startActivityForResult(intent, requestCode);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both save buttons share saveChild, which tells insert from update by the child's id.
			case R.id.existingChildSaveButton:
			case R.id.newChildSaveButton:
				saveChild();
				break;

			case R.id.existingChildDeleteButton:

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

				// Deletion happens only after the user confirms with the positive button; cancel
				// just closes the dialog and keeps the child.
				alertDialogBuilder.setMessage(R.string.delete_confirm_messsage);   

				// set positive button: delete
				alertDialogBuilder.setCancelable(true).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if user selected delete
						deleteChild(child);
					}
				});

				// set negative button: cancel
				alertDialogBuilder.setNegativeButton(R.string.cancel_button_label,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// cancel dialog box
								dialog.cancel();
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();


				break;
			default:
				break;
		}
	}

	/**
	 * Clears the child's names and birthdate, deletes it and refreshes the running-activity badge,
	 * then decides where to go by how many children remain.
	 */
	private void deleteChild(Child childToDelete) {
		DataController dc = new DataController(this);    	
		childToDelete.setFirstname("");
		childToDelete.setLastname("");
		childToDelete.setBirthDate(null);
		dc.deleteChild(childToDelete);
		
		BabyJournalUtils.setRunningActivityBadge(this);


		// go back to top list
		List<Child> childList = dc.getChildren();
		// With no children left, the welcome screen is started and this activity returns an intent
		// carrying finish=true; otherwise the current child index is reset to 0, the first
		// remaining child.
		if (childList.size() == 0) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
			Intent intentforfinish = new Intent();
			intentforfinish.putExtra("finish", true);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			setResult(RESULT_OK, intentforfinish);
			finish();
		} else {

			BabyJournalApp.setCurrentChildIndex(0);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * A child with id -1 is inserted with the current time as its profile time; any other id
	 * updates the stored record.
	 */
	private void saveChild() {
		if (child.getId() == -1) {
			child.setProfiletime(new Date());
			DataController db = new DataController(this);
			db.addChild(child);
		} else {
			DataController db = new DataController(this);
			db.updateChild(child);
		}

		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	

		// A cancelled edit changes nothing and leaves the table untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case FIRST_NAME_ACTIVITY:
					String firstname = data.getStringExtra("newValue");
					child.setFirstname(firstname);
					break;

				case LAST_NAME_ACTIVITY:
					String lastname = data.getStringExtra("newValue");
					child.setLastname(lastname);
					break;

				case BIRTHDATE_ACTIVITY:
					String bday = data.getStringExtra("newValue");
					try {
						// The value comes back in the dateFormat pattern; if it fails to parse,
						// the error is logged and the previous birthdate is kept.
						Date birthdate = new SimpleDateFormat(getString(R.string.dateFormat)).parse(bday);
						child.setBirthDate(birthdate);
					} catch (ParseException e) {
						Log.e("ChildDetailActivity", "error parsing birthdate: " + bday);
					}
					break;

				case GENDER_ACTIVITY:
					String gender = data.getStringExtra("newValue");
					// The spinner text is matched case-insensitively against the localized male
					// and female strings; anything else becomes UNDETERMINED.
					if (gender.equalsIgnoreCase(getString(R.string.male))) {
						child.setGender(Child.Gender.MALE);
					} else if (gender.equalsIgnoreCase(getString(R.string.female))) {
						child.setGender(Child.Gender.FEMALE);
					} else {
						child.setGender(Child.Gender.UNDETERMINED);
					}
					break;

				default:
					super.onActivityResult(requestCode, resultCode, data);
					break;
			}


			Button saveButton;
			// Which button to update depends on whether the child is new (id -1) or stored,
			// matching the button set chosen in setUpChildDetailTable.
			if(child.getId() == -1){
				saveButton = (Button) findViewById(R.id.newChildSaveButton);
			} else {
				saveButton = (Button) findViewById(R.id.existingChildSaveButton);
			}
			saveButton.setEnabled(isValidChild()); 

			// Rebuilding the table shows the new value, including the 20-character truncation of
			// names.
			setUpChildDetailTable(child.getId());
		}
	}


	/**
	 * A child is valid once it has a non-empty first name and a birthdate; last name, gender and
	 * photo are optional.
	 */
	private boolean isValidChild() {

		return child.getFirstname() != null && child.getFirstname().length() > 0 &&
				child.getBirthDate() != null;
	}
}
