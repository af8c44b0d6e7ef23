/*
 * Runs the welcome screen's whole first-child flow once per row of babies(), each on a fresh
 * install. Enter must stay inactive until the parent's name, the baby's name and the birth date
 * are all set, and must turn inactive again when the baby's name is cleared. The feed choice and
 * each stored field are then read back from the one saved child. The first row's parent name shows
 * as its first 18 characters plus "..." while the preference keeps the full text.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The welcome screen creates the first child; each baby runs on its own fresh install. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WelcomeTest {
	/**
	 * Each run is named by the baby's name, the third column.
	 */
	@Parameters(name = "{2}")
	public static List<Object[]> babies() {
		// Months are zero-based: 10 is November and 0 is January, so 2024, 0, 31 is 31 January
		// 2024.
		return Arrays.asList(new Object[][] {
				{ "Christopher Alexander", "Christopher Alexan...", "Emma", "Emma", 2025, 10, 3,
						R.id.howFeedRadioButton_BottleFeed, "bottlefeed" },
				{ "Sam", "Sam", "Maximilian Augustine", "Maximilian Augustine", 2024, 0, 31,
						R.id.howFeedRadioButton_Both, "both" } });
	}

	private final String parent;
	private final String parentShown;
	private final String baby;
	private final String babyShown;
	private final int year;
	private final int month;
	private final int day;
	private final int feedButton;
	private final String feed;

	/**
	 * The runner passes each row's columns in the order babies() lists them.
	 */
	public WelcomeTest(String parent, String parentShown, String baby, String babyShown, int year, int month, int day,
			int feedButton, String feed) {
		this.parent = parent;
		this.parentShown = parentShown;
		this.baby = baby;
		this.babyShown = babyShown;
		this.year = year;
		this.month = month;
		this.day = day;
		this.feedButton = feedButton;
		this.feed = feed;
	}

	@Before
	public void fresh() throws Exception {
		FirstRun.freshProcess();
	}

	@Test
	public void enterSavesTheChildOnceNameBirthdateAndParentAreSet() throws Exception {
		// Rounded down to the whole minute, so a saved profile time without seconds still passes;
		// 12:34:56 becomes 12:34:00.
		Date started = new Date(System.currentTimeMillis() / 60000 * 60000);
		WelcomeActivity welcome = FirstRun.welcome();
		View enter = welcome.findViewById(R.id.buttonEnter);
		assertInactive(welcome, enter);

		FirstRun.type(welcome, R.id.welcome_table, 0, parent);
		assertEquals(Arrays.asList("Your name", parentShown), FirstRun.texts(FirstRun.row(welcome, R.id.welcome_table, 0)));
		// The preference keeps the full name even when the row shows it shortened.
		assertEquals(parent, welcome.getSharedPreferences("parent_name", 0).getString("parent", null));
		FirstRun.type(welcome, R.id.welcome_table, 1, baby);
		assertEquals(Arrays.asList("Baby's first name", babyShown), FirstRun.texts(FirstRun.row(welcome, R.id.welcome_table, 1)));
		// Both names without a birth date still leave Enter inactive.
		assertInactive(welcome, enter);
		FirstRun.birthdate(welcome, R.id.welcome_table, 2, year, month, day);
		// Same format as the editor: 2025, 10, 3 gives "11/03/2025".
		String date = String.format("%02d/%02d/%d", month + 1, day, year);
		assertEquals(Arrays.asList("Baby's birth date", date), FirstRun.texts(FirstRun.row(welcome, R.id.welcome_table, 2)));
		// With all three set, Enter switches to the select background.
		assertEquals(R.drawable.blue_button_select_layout, shadowOf(enter.getBackground()).getCreatedFromResId());

		Activity editor = FirstRun.open(welcome, R.id.welcome_table, 1);
		EditText field = (EditText) editor.findViewById(R.id.editTextDetail);
		assertEquals(baby, field.getText().toString());
		field.setText("");
		FirstRun.enter(welcome, editor);
		// An empty name leaves only the title in the row, since texts skips empty views, and Enter
		// turns inactive again.
		assertEquals(Arrays.asList("Baby's first name"), FirstRun.texts(FirstRun.row(welcome, R.id.welcome_table, 1)));
		assertInactive(welcome, enter);
		FirstRun.type(welcome, R.id.welcome_table, 1, baby);

		// freshProcess resets howFeed to "breastfeed", so that is the default choice.
		assertEquals("breastfeed", WelcomeActivity.howFeed);
		welcome.findViewById(feedButton).performClick();
		assertEquals(feed, WelcomeActivity.howFeed);

		FirstRun.pressEnter(welcome);
		List<Child> children = new DataController(welcome).getChildren();
		assertEquals(1, children.size());
		Child child = children.get(0);
		assertEquals(baby, child.getFirstname());
		// The birth date is stored as the start of the chosen day in the default time zone, as
		// GregorianCalendar builds it.
		assertEquals(new GregorianCalendar(year, month, day).getTime(), child.getBirthDate());
		// The welcome screen asks no gender, so the child starts undetermined.
		assertEquals(Child.Gender.UNDETERMINED, child.getGender());
		assertFalse(child.getProfiletime().before(started));
		assertFalse(child.getProfiletime().after(new Date()));
		// getPhoto gives "" when the child has no Photo row, null for a row that holds no path.
		assertNull(child.getPhoto());
	}

	private static void assertInactive(Activity welcome, View enter) {
		// Inactive means the disabled background, an unhandled click, a welcome screen still open,
		// no activity started and no child saved.
		assertEquals(R.drawable.blue_button_disabled, shadowOf(enter.getBackground()).getCreatedFromResId());
		assertFalse(enter.performClick());
		assertFalse(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertEquals(0, new DataController(welcome).getChildren().size());
	}
}
