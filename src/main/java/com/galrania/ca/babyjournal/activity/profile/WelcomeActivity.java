/*
 * Collects a parent name, a baby first name, a birthdate and an optional photo, then saves the
 * baby and opens the main tab screen. A four-row table shows the current values. Tapping a row
 * opens ChildDetailEditActivity for a result, or opens the photo options for the last row.
 * onActivityResult writes the returned value into a static field, redraws the table and decides
 * whether the enter button is active. The parent name is also kept in SharedPreferences so it
 * survives restarts, while the baby name and birthdate live only in static fields for the life of
 * the process.
 */
package com.galrania.ca.babyjournal.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.PhotoEnabledActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.tableview.widget.UITableView;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;
import com.galrania.ca.babyjournal.utils.Eula;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The onClick this class implements is empty; clicks are handled by the table, radio button and
 * enter button listeners set up below.
 */
public class WelcomeActivity extends PhotoEnabledActivity implements View.OnClickListener {

    // name of parent from SharedPreferences
    private static String parentName;

    // name of baby
    private static String babyName;

    // birthdate of baby
    private static Date babyBirthDate = null;

    // onResult codes

    // baby name
    public static final int RESULT_BABY_NAME     = 100;
    // baby DOB
    public static final int RESULT_BABY_BIRTHDATE    = 300;

    // the captured image bitmap
    private static Bitmap mImageBitmap;

    // How I feed my baby
    public static String howFeed = "breastfeed";

    /**
     * Styled and wired by setupEnterButton or deactivateEnterButton, depending on isValidChild; it
     * must be looked up in onCreate before onResume touches it.
     */
    private Button enterButton;
    /**
     * Set to this activity in onCreate and passed to setupInfoTable, including the redraw from
     * onActivityResult.
     */
    Context context = null;

    @SuppressWarnings("unused")
    private View.OnClickListener mPhotoSelectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            showPhotoOptions();

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_welcome_activity);

        // Reads the name that onActivityResult saves under the same file and key; the empty
        // default keeps isValidChild false until a parent name is entered.
        SharedPreferences parentNameSp = getSharedPreferences("parent_name", MODE_PRIVATE);
        parentName = parentNameSp.getString("parent", "");

        Eula.show(this);

        // child is the inherited field; each creation starts with a fresh Child that
        // createBabyEntry fills just before saving, and the birthdate row reads its birth date for
        // the editor default.
        child = new Child();

        // Context
        context = this;

        // set the title
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.welcome_activity_label);

        // set enterbutton
        enterButton = (Button) findViewById(R.id.buttonEnter);

        // Kind of Like a table view
        setupInfoTable(context);

        // radiogroup
        RadioGroup howFeedGroup = (RadioGroup) findViewById(R.id.howDoYouFeedRadioGroup);
        setupHowFeedRadioButtons(howFeedGroup);

        // mImageView is the inherited image field; it is hidden at creation whatever bitmap it
        // holds.
        mImageView = (ImageView) findViewById(R.id.babyPic);
        mImageView.setImageBitmap(mImageBitmap);
        mImageView.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();

        GAAppTracker.getInstance(getApplicationContext()).sendView("/WelcomeViewController");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume because the static name and date fields may already be filled by
        // an earlier instance or an edit result.
        if (isValidChild()) {
            setupEnterButton();
        } else {
            deactivateEnterButton();
        }
    }

    /**
     * Attaches one shared listener to the three feeding choices; the radio group is used only to
     * look the buttons up.
     */
    private void setupHowFeedRadioButtons(View view) {

        // radio buttons
        RadioButton howFeedBreastfeeding = (RadioButton) view.findViewById(R.id.howFeedRadioButton_Breastfeed);
        RadioButton howFeedBottleFeeding = (RadioButton) view.findViewById(R.id.howFeedRadioButton_BottleFeed);
        RadioButton howFeedBoth = (RadioButton) view.findViewById(R.id.howFeedRadioButton_Both);

        HowFeedRadioButtonListener radioButtonListener = new HowFeedRadioButtonListener();
        howFeedBreastfeeding.setOnClickListener(radioButtonListener);
        howFeedBottleFeeding.setOnClickListener(radioButtonListener);
        howFeedBoth.setOnClickListener(radioButtonListener);

    }

    private class HowFeedRadioButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Maps the tapped button to the string kept in the public static howFeed; any other id
            // leaves the previous choice, which starts as breastfeed.
            switch (v.getId()) {
                case R.id.howFeedRadioButton_Breastfeed:
                    howFeed = "breastfeed";
                    break;
                case R.id.howFeedRadioButton_BottleFeed:
                    howFeed = "bottlefeed";
                    break;
                case R.id.howFeedRadioButton_Both:
                    howFeed = "both";
                    break;
            }

        }

    }

    /**
     * Rebuilds the table each call by clearing it, adding four rows in a fixed order, then
     * committing. That order defines the indices the click listener switches on: 0 parent, 1 baby
     * name, 2 birthdate, 3 photo.
     */
    private void setupInfoTable(Context context) {
        UITableView infoTableView = (UITableView) findViewById(R.id.welcome_table);

        // set table data and listener
        infoTableView.clear();

        String parentname = "";
        if (parentName != null) {
            parentname =  parentName;

            // Names over 20 characters become their first 18 plus an ellipsis, so a 25-character
            // name shows as 21 characters; a name of exactly 20 stays whole.
            if (parentname.length() > 20) {
                parentname = parentname.substring(0, 18) + "...";
            }
        }

        String babyname = "";
        if (babyName != null) {
            babyname = babyName;

            if (babyname.length() > 20) {
                babyname = babyname.substring(0, 18) + "...";
            }
        }

        infoTableView.addBasicItem(context.getString(R.string.your_name), R.drawable.blue_disclosure_indicator_selector, parentname);
        infoTableView.addBasicItem(context.getString(R.string.baby_first_name), R.drawable.blue_disclosure_indicator_selector, babyname);
        // With no birthdate yet, the row shows no detail text instead of a formatted date.
        if (babyBirthDate == null) {
            infoTableView.addBasicItem(context.getString(R.string.baby_birthdate), R.drawable.blue_disclosure_indicator_selector, null);
        } else {
            infoTableView.addBasicItem(context.getString(R.string.baby_birthdate), R.drawable.blue_disclosure_indicator_selector, BabyJournalUtils.shortStringFromDate(babyBirthDate));
        }
        // The photo row never shows detail text; tapping it opens the photo options rather than
        // the editor.
        infoTableView.addBasicItem(context.getString(R.string.baby_photo_text), R.drawable.blue_disclosure_indicator_selector, (String) null);

        infoTableView.setClickListener(new infoTableViewTableViewClickListener());
        infoTableView.commit();
        Log.v("WelcomeACtivity", "still ok for sure");
    }

    private class infoTableViewTableViewClickListener implements UITableView.ClickListener {
        @Override
        public void onClick(int index) {

            // Rows 0 to 2 open the shared text editor with a field name, a current value and a
            // title. The request code tells onActivityResult which static field to update.
            if (index != 3) {
                Intent ci = new Intent(WelcomeActivity.this, ChildDetailEditActivity.class);

                // Stays -1 only for an index outside 0 to 3; a negative request code means no
                // result is delivered back.
                int onResultKey = -1;
                String view_title = "", fieldName = "", fieldValue = "";

                switch(index) {
                    case 0:
                        view_title = getString(R.string.your_name);
                        fieldName = "parentname";
                        fieldValue = parentName;
                        onResultKey = RESULT_PARENT_NAME;
                        break;
                    case 1:
                        view_title = getString(R.string.baby_first_name);
                        fieldName = "babyfirstname";
                        fieldValue = babyName;
                        onResultKey = RESULT_BABY_NAME;
                        break;
                    case 2:
                        // The editor default is today's date in the app's dateFormat pattern,
                        // unless the child already has a birth date. Once a birthdate has been
                        // picked, the short display string of babyBirthDate replaces it.
                        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dateFormat));
                        if (child.getBirthDate() == null) {
                            fieldValue = format.format(new Date());
                        } else {
                            fieldValue = format.format(child.getBirthDate());
                        }
                        view_title = getString(R.string.baby_birthdate);
                        fieldName = "babybirthdate";
                        if (babyBirthDate != null) {
                            fieldValue = BabyJournalUtils.shortStringFromDate(babyBirthDate);
                        }
                        onResultKey = RESULT_BABY_BIRTHDATE;
                        break;
                }

                ci.putExtra("fieldValue", fieldValue);
                ci.putExtra("fieldName", fieldName);
                ci.putExtra("view_title", view_title);
                startActivityForResult(ci, onResultKey);
            } else {
                showPhotoOptions();
            }
        }
    }

    /**
     * Copies the static baby fields and the inherited photo path into child, sets gender to
     * undetermined and stamps the profile time with now, then stores the child through a new
     * DataController. It is called only from the enter button handler, so isValidChild has already
     * passed.
     */
    protected void createBabyEntry() {

        // save the baby to db
        DataController dataController = new DataController(this);

        child.setFirstname(babyName);
        child.setBirthDate(babyBirthDate);
        child.setGender(Child.Gender.UNDETERMINED);
        child.setPhoto(mImageRealPath);
        child.setProfiletime(new Date());

        dataController.addChild(child);

    }

    private static final String BITMAP_STORAGE_KEY = "viewbitmap";
    private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";

    /**
     * Stores the static bitmap and a flag for whether one exists, so the image and its visibility
     * can be brought back from the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(BITMAP_STORAGE_KEY, mImageBitmap);
        outState.putBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY, (mImageBitmap != null));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Asks the package manager for activities that resolve the bare action with
     * MATCH_DEFAULT_ONLY, and returns true when at least one does.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Request code for the parent name editor, distinct from 100 and 300 so onActivityResult can
     * tell the three edits apart.
     */
    public static final int RESULT_PARENT_NAME = 1000;

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed edits are ignored, leaving the fields, the button and the table as
        // they were.
        if (resultCode == RESULT_OK) {
            Log.v("OUTER Result code: ", "" + resultCode);
            Log.v("OUTER Request code: ", "" + requestCode);
            Log.v("OUTER Parent Name:", "" + parentName);
            Log.v("OUTER Baby First Name:", "" + babyName);

            String newValue;

            // Each known case reads the editor's newValue extra into the matching static field.
            switch (requestCode) {
                case RESULT_BABY_NAME:
                    newValue = data.getStringExtra("newValue");
                    babyName = newValue;
                    break;
                case RESULT_BABY_BIRTHDATE:
                    newValue = data.getStringExtra("newValue");
                    // Get a date object from views for saving.
                    try {
                        // Parsed with the same dateFormat pattern used to build the editor
                        // default; on a parse error the previous babyBirthDate is kept.
                        babyBirthDate = new SimpleDateFormat(getString(R.string.dateFormat)).parse(newValue);
                    }  catch(ParseException e) {
                        Log.e("WelcomeActivity", "error parsing birthdate: " + newValue);
                    }
                    break;
                case RESULT_PARENT_NAME:
                    newValue = data.getStringExtra("newValue");
                    parentName = newValue;

                    // Written under the file and key that onCreate reads, so the parent name
                    // survives a restart.
                    SharedPreferences parentNameSp = getSharedPreferences("parent_name", MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = parentNameSp.edit();
                    prefEditor.putString("parent", parentName);
                    prefEditor.commit();

                    break;
                default:
                    // Any other request code is passed to the superclass unchanged.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }

            // Runs after every successful result, including those passed to the superclass, so the
            // button and the table reflect the latest values.
            if (isValidChild()) {
                setupEnterButton();
            } else {
                deactivateEnterButton();
            }

            setupInfoTable(context);
        }
    }

    /**
     * Shows the button as active and attaches the create handler; each valid result calls this
     * again and replaces the earlier listener.
     */
    private void setupEnterButton() {
        enterButton.setBackgroundResource(R.drawable.blue_button_select_layout);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving must come before the reset below, because createBabyEntry reads babyName
                // and babyBirthDate.
                createBabyEntry();

                // reset values in prep for another child?
                babyName = "";
                // Clearing these statics means a new instance starts with empty baby fields, while
                // parentName is kept.
                babyBirthDate = null;

                Intent ci = new Intent(WelcomeActivity.this, BabyJournalTabActivity.class);
                startActivity(ci);

                // Finishing removes this screen from the back stack, so pressing back on the tab
                // screen does not return here.
                WelcomeActivity.this.finish();
            }
        });
    }

    /**
     * A null listener makes taps do nothing while the button shows the disabled background.
     */
    private void deactivateEnterButton() {
        enterButton.setBackgroundResource(R.drawable.blue_button_disabled);
        enterButton.setOnClickListener(null);
    }

    /**
     * Needs a non-empty parent name, a non-empty baby name and a birthdate; the photo and the
     * feeding choice are optional.
     */
    private boolean isValidChild() {
        return (parentName != null && parentName.length() > 0) &&
                (babyName != null && babyName.length() > 0) &&
                babyBirthDate != null;
    }

}
