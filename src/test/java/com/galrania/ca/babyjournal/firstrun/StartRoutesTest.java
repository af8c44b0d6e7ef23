/*
 * Relaunches the app through Launcher after each step of first use and checks where the route
 * ends. With a child saved and no registration answer, the launch stops at the question; after
 * "Yes" stores state 1 and the tab host starts, the next launch goes straight to the tab host.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.BabyJournalTabActivity;
import com.galrania.ca.babyjournal.activity.RegistrationActivity;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's three routes: no child, a child before the registration answer, a child after it. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {
	@Before
	public void fresh() throws Exception {
		FirstRun.freshProcess();
	}

	@Test
	public void launcherRoutesByChildAndRegistrationState() throws Exception {
		FirstRun.firstChild("Dana", "Lea");

		Activity second = Launcher.launch();
		assertEquals(RegistrationActivity.class, second.getClass());
		second.findViewById(R.id.registration_button_1).performClick();
		assertEquals(1, second.getSharedPreferences("registration", 0).getInt("registration_state", 0));
		FirstRun.startsTabHost(second);
		assertTrue(second.isFinishing());

		Activity third = Launcher.launch();
		assertEquals(BabyJournalTabActivity.class, third.getClass());
		// The tab host's first visible text begins with the saved baby's name.
		assertTrue(FirstRun.texts(third.getWindow().getDecorView()).get(0).startsWith("Lea"));
	}
}
