/*
 * Tests the My Profile tab, reached as tab 4: the children list, editing and adding a child
 * through the detail screen, deleting with confirmation, the unit and day/night settings kept in
 * "myPrefs", and the disclaimers. Each test enters a first child, then open() builds the tab host
 * and stores it in tabs and the profile activity in profile. openChild() records the request code
 * that My Profile sent, so that back() can replay the detail screen's result through the tab host
 * under the "myprofile" id. Extra children and growth entries are written straight through
 * DataController on the application.
 */
package com.galrania.ca.babyjournal.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.WebViewActivity;
import com.galrania.ca.babyjournal.activity.profile.ChildDetailActivity;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;
import com.galrania.ca.babyjournal.data.model.GrowthEntry;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileTest {
	/**
	 * Set by open(); the three fields hold state for one test only, since JUnit makes a new
	 * instance for each test.
	 */
	private TabActivity tabs;
	private Activity profile;
	/**
	 * Request code from the latest openChild(); back() returns it to My Profile, so back() must
	 * follow the openChild() whose screen it closes.
	 */
	private int requestCode;

	/** Children are listed oldest first (long names cut), with their photo or the default image, and "add a child" last. */
	@Test
	public void childrenListedByBirthdateWithPhotoOrDefault() throws Exception {
		Activity welcome = Steps.enterFirstChild("Mia", 2024, 2, 10);
		String photo = png("ava");
		add("Ava", 2023, 0, 5, photo, -1);
		add("Maximiliana Josephine", 2024, 5, 1, "", -1);
		open(welcome);
		// The list is sorted by birthdate: Ava (5 Jan 2023, months in add are 0-based), Mia, then
		// Maximiliana (1 Jun 2024). Names without a last name end in a space. "Maximiliana
		// Josephine" is cut to its first 18 characters, "Maximiliana Joseph", plus "...".
		assertEquals(Arrays.asList("Ava ", "Mia ", "Maximiliana Joseph...", "Add a child"), rowTitles());
		Drawable ava = rowImage(0).getDrawable();
		assertTrue(ava instanceof BitmapDrawable && ((BitmapDrawable) ava).getBitmap() != null);
		// Mia has no photo and Maximiliana has an empty path; both rows fall back to
		// R.drawable.user_image.
		assertEquals(R.drawable.user_image, shadowOf(rowImage(1).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.user_image, shadowOf(rowImage(2).getDrawable()).getCreatedFromResId());
		Launcher.screenshot(tabs, "t8-children");
	}

	/** Each row of a child edits through the one-field screen (a cancelled edit changes nothing), the photo through the picker; Save stores all. */
	@Test
	public void editChildFieldsAndPhotoThenSave() throws Exception {
		open(Steps.enterFirstChild("Mia", 2024, 2, 10));
		Activity detail = openChild(0);
		View table = detail.findViewById(R.id.childDetailTableView);
		Steps.row(table, 0);
		Intent first = shadowOf(detail).getNextStartedActivity();
		// The first edit screen is closed with Back and its result is handed back; the table's
		// texts alternate label and value, so index 1 must still read "Mia".
		Activity cancelled = Launcher.start(first);
		cancelled.onBackPressed();
		Steps.giveBack(detail, first, cancelled);
		assertEquals("Mia", Launcher.texts(table).get(1));
		Steps.row(table, 0);
		Steps.edit(detail, "Mila");
		Steps.row(table, 1);
		Steps.edit(detail, "Stone");
		Steps.row(table, 2);
		// Month 1 is February, which the table and day() show as "02/01/2024" in MM/dd/yyyy.
		Steps.date(detail, 2024, 1, 1);
		Steps.row(table, 3);
		Intent gender = shadowOf(detail).getNextStartedActivity();
		Activity edit = Launcher.start(gender);
		// Spinner item 1 is the gender the table shows as "Male".
		pick((Spinner) edit.findViewById(R.id.spinnerGender), 1);
		Steps.enter(detail, gender, edit);
		String photo = png("mila");
		detail.findViewById(R.id.childImageButton).performClick();
		// Item 1 of the photo source dialog is the one that sends ACTION_PICK; the picked file's
		// Uri is returned, and its absolute path is what the child must store.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pickPhoto = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickPhoto.getAction());
		shadowOf(detail).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
		assertEquals(Arrays.asList("First name", "Mila", "Last name", "Stone", "Birthday", "02/01/2024", "Gender", "Male"),
				Launcher.texts(table));
		Launcher.screenshot(detail, "t8-child-detail");
		// Save finishes the detail screen; only after back() replays its result does My Profile
		// reload and show "Mila Stone".
		detail.findViewById(R.id.existingChildSaveButton).performClick();
		back(detail);
		Child child = children().get(0);
		assertEquals("Mila", child.getFirstname());
		assertEquals("Stone", child.getLastname());
		assertEquals("02/01/2024", day(child));
		assertEquals(Child.Gender.MALE, child.getGender());
		assertEquals(photo, child.getPhoto());
		assertEquals(Arrays.asList("Mila Stone", "Add a child"), rowTitles());
	}

	/** A new child's Save is enabled only with a first name and a birthdate, and then adds the child. */
	@Test
	public void newChildNeedsFirstNameAndBirthdate() throws Exception {
		open(Steps.enterFirstChild("Mia", 2024, 2, 10));
		Activity detail = openChild(1);
		View save = detail.findViewById(R.id.newChildSaveButton);
		View table = detail.findViewById(R.id.childDetailTableView);
		assertFalse(save.isEnabled());
		Steps.row(table, 0);
		Steps.edit(detail, "Noah");
		assertFalse(save.isEnabled());
		Steps.row(table, 2);
		// A 2022 birthdate makes Noah the oldest, so he is listed before Mia.
		Steps.date(detail, 2022, 6, 4);
		assertTrue(save.isEnabled());
		save.performClick();
		back(detail);
		assertEquals(2, children().size());
		assertEquals(Arrays.asList("Noah ", "Mia ", "Add a child"), rowTitles());
	}

	/** Delete asks first; Cancel keeps the child, Delete removes it and refreshes the running-timer badge. */
	@Test
	public void deleteAsksThenRemovesChildAndRefreshesBadge() throws Exception {
		Activity welcome = Steps.enterFirstChild("Mia", 2024, 2, 10);
		// Ava gets running sleep entry 7, which gives the badge its count of 1; deleting Ava must
		// hide the badge.
		add("Ava", 2023, 0, 5, null, 7);
		open(welcome);
		assertEquals(View.VISIBLE, BabyJournalTabActivity.badge.getVisibility());
		assertEquals("1", BabyJournalTabActivity.badge.getText().toString());
		// Row 0 is Ava, since she is the oldest.
		Activity detail = openChild(0);
		detail.findViewById(R.id.existingChildDeleteButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.delete_confirm_messsage), shadowOf(ask).getMessage().toString());
		// Cancel must leave the screen open and both children stored.
		Steps.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(detail.isFinishing());
		assertEquals(2, children().size());
		detail.findViewById(R.id.existingChildDeleteButton).performClick();
		Steps.press(DialogInterface.BUTTON_POSITIVE);
		back(detail);
		assertEquals("Mia", children().get(0).getFirstname());
		assertEquals(1, children().size());
		assertEquals(View.GONE, BabyJournalTabActivity.badge.getVisibility());
		assertEquals(Arrays.asList("Mia ", "Add a child"), rowTitles());
		assertFalse(tabs.isFinishing());
	}

	/** Deleting the last child finishes My Profile (and so its tab host) and opens the welcome screen, without the licence again. */
	@Test
	public void deletingLastChildGoesToWelcome() throws Exception {
		open(Steps.enterFirstChild("Mia", 2024, 2, 10));
		Activity detail = openChild(0);
		detail.findViewById(R.id.existingChildDeleteButton).performClick();
		Steps.press(DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		back(detail);
		assertTrue(children().isEmpty());
		// Deleting the only child must finish My Profile; the welcome screen it starts must then
		// open with no dialog showing, so the licence is not asked for again.
		assertTrue(profile.isFinishing());
		Activity again = Launcher.start(next);
		assertEquals("Welcome", ((TextView) again.findViewById(R.id.title)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Units through the spinner, day and night start through time pickers: stored in "myPrefs", shown, and read by Snapshot. */
	@Test
	public void settingsStoreUnitsAndTimes() throws Exception {
		open(Steps.enterFirstChild("Mia", 2024, 2, 10));
		View table = profile.findViewById(R.id.settingsTableView);
		// Defaults before any change: Metric, day at 07:30 and night at 21:00; time() also checks
		// that each picker opens on these values.
		assertEquals(Arrays.asList("Measurements", "Metric", "Day starts at", "07:30", "Night starts at", "21:00"),
				Launcher.texts(table));
		Steps.row(table, 0);
		// Item 0 of the measurement spinner is US, stored as "US".
		pick((Spinner) profile.findViewById(R.id.spinnerMeasurement), 0);
		time(table, 1, 7, 30, 6, 15);
		time(table, 2, 21, 0, 20, 45);
		SharedPreferences prefs = profile.getSharedPreferences("myPrefs", 0);
		assertEquals("US", prefs.getString("measurement", null));
		assertEquals(6, prefs.getInt("dayStartTimeHour", -1));
		assertEquals(15, prefs.getInt("dayStartTimeMin", -1));
		assertEquals(20, prefs.getInt("nightStartTimeHour", -1));
		assertEquals(45, prefs.getInt("nightStartTimeMin", -1));
		assertEquals(Arrays.asList("Measurements", "US", "Day starts at", "06:15", "Night starts at", "20:45"),
				Launcher.texts(table));
		// A 3.5 kg weight under US units becomes 3.5 × 2.20462 ≈ 7.716 lb, that is 7 lb and 0.716
		// × 16 ≈ 11.5 oz, shown as "7 lbs 11 oz". A new tab activity is started so that Snapshot
		// is created after the setting changed.
		GrowthEntry growth = new GrowthEntry(children().get(0));
		growth.setWeight(3.5f);
		growth.setLength(50f);
		new DataController(profile).saveJournalEntry(growth);
		Activity snapshot = Steps.tab((TabActivity) Launcher.start(new Intent(tabs, BabyJournalTabActivity.class)), 0);
		String stats = ((TextView) snapshot.findViewById(R.id.snpshtChildInforBarChildStats)).getText().toString();
		assertTrue(stats, stats.contains("7 lbs 11 oz"));
	}

	/** Usage guidelines show in a dialog; the privacy policy opens WebViewActivity with R.raw.privacy_policy. */
	@Test
	public void disclaimersShowGuidelinesAndPrivacyPolicy() throws Exception {
		open(Steps.enterFirstChild("Mia", 2024, 2, 10));
		View table = profile.findViewById(R.id.disclaimersTableView);
		Steps.row(table, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Arrays.asList("Baby Journal", profile.getString(R.string.usage_guidelines_text), "OK"),
				Launcher.texts(dialog.getWindow().getDecorView()));
		Launcher.screenshot(tabs, "t8-guidelines");
		View decor = dialog.getWindow().getDecorView();
		ArrayList<View> titles = new ArrayList<View>();
		decor.findViewsWithText(titles, "Baby Journal", View.FIND_VIEWS_WITH_TEXT);
		// Checks the guideline title's contrast: relative luminance of its text colour against the
		// drawn pixel 2 px inside the title's top-left corner, as (lighter + 0.05) / (darker +
		// 0.05), which must be at least 4.5. Both positions are window coordinates, because the
		// decor view is the window's root.
		Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(drawn));
		int[] at = new int[2];
		titles.get(0).getLocationInWindow(at);
		float text = Color.luminance(((TextView) titles.get(0)).getCurrentTextColor());
		float behind = Color.luminance(drawn.getPixel(at[0] + 2, at[1] + 2));
		assertTrue("title contrast", (Math.max(text, behind) + 0.05f) / (Math.min(text, behind) + 0.05f) >= 4.5f);
		Steps.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		Steps.row(table, 1);
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity policy = Launcher.start(intent);
		assertEquals("Privacy policy", ((TextView) policy.findViewById(R.id.title)).getText().toString());
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) policy.findViewById(R.id.webview))
				.getLastLoadDataWithBaseURL();
		// The policy page must be the raw resource unchanged, read with the same helper as the
		// advice pages.
		assertEquals(AdviceTest.raw(policy, R.raw.privacy_policy), page.data);
		assertEquals("text/html", page.mimeType);
	}

	/**
	 * Builds the tab host from the welcome screen and selects tab 4; every other helper here needs
	 * tabs and profile set first.
	 */
	private void open(Activity welcome) throws Exception {
		tabs = Steps.tabs(welcome);
		profile = Steps.tab(tabs, 4);
	}

	/**
	 * Taps a child row (the last row is "add a child") and checks that a ChildDetailActivity was
	 * started for a result, keeping its request code for back().
	 */
	private Activity openChild(int row) throws Exception {
		Steps.row(profile.findViewById(R.id.childTableView), row);
		ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(ChildDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		requestCode = opened.requestCode;
		return Launcher.start(opened.intent);
	}

	/** Hands the child screen's result to My Profile as the framework does for a tab's activity: through the tab host, by the tab's id. */
	private void back(Activity detail) {
		assertTrue(detail.isFinishing());
		ReflectionHelpers.callInstanceMethod(tabs, "dispatchActivityResult", from(String.class, "myprofile"),
				from(int.class, requestCode), from(int.class, shadowOf(detail).getResultCode()),
				from(Intent.class, shadowOf(detail).getResultIntent()), from(ComponentCaller.class, null),
				from(String.class, "ACTIVITY_RESULT"));
		Launcher.idle();
	}

	/**
	 * Takes the first text of each row of the child table, including the "Add a child" row.
	 */
	private List<String> rowTitles() {
		ViewGroup table = (ViewGroup) profile.findViewById(R.id.childTableView);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			titles.add(Launcher.texts(table.getChildAt(i)).get(0));
		}
		return titles;
	}

	/**
	 * Assumes the image is the first child view of each row.
	 */
	private ImageView rowImage(int row) {
		ViewGroup item = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.childTableView)).getChildAt(row);
		return (ImageView) item.getChildAt(0);
	}

	/** Opens a spinner as a tap does and picks an item in the list it shows. */
	private static void pick(Spinner spinner, int item) {
		spinner.performClick();
		Launcher.idle();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
		Launcher.idle();
	}

	/** Taps a time row, checks the picker opens on the stored time, sets a new time and presses its OK. */
	private static void time(View table, int row, int oldHour, int oldMinute, int hour, int minute) {
		Steps.row(table, row);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
		assertEquals(oldHour, (int) picker.getHour());
		assertEquals(oldMinute, (int) picker.getMinute());
		picker.setHour(hour);
		picker.setMinute(minute);
		Steps.press(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Depth-first, in pre-order: returns the view itself or the first matching descendant, or null
	 * if none matches.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A new DataController on the application is made on each call, so the result reflects what is
	 * stored at that moment.
	 */
	private static ArrayList<Child> children() {
		return new DataController(RuntimeEnvironment.getApplication()).getChildren();
	}

	/**
	 * Formats with the default time zone, the same one GregorianCalendar uses in add, so a date
	 * set here reads back unchanged.
	 */
	private static String day(Child child) {
		return new SimpleDateFormat("MM/dd/yyyy").format(child.getBirthDate());
	}

	/**
	 * The month is 0-based (GregorianCalendar), every added child is FEMALE, and runningSleep is
	 * passed through as the running sleep entry id.
	 */
	private static void add(String name, int year, int month, int day, String photo, long runningSleep) {
		Child child = new Child();
		child.setFirstname(name);
		child.setBirthDate(new GregorianCalendar(year, month, day).getTime());
		child.setGender(Child.Gender.FEMALE);
		child.setPhoto(photo);
		child.setProfiletime(new java.util.Date());
		child.setRunningSleepEntryID(runningSleep);
		new DataController(RuntimeEnvironment.getApplication()).addChild(child);
	}

	/** A small PNG on disk, as a photo picked from the library would be. */
	private static String png(String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.rgb(200, 60, 60));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}
}
