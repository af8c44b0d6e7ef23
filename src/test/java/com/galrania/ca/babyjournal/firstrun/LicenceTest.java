/*
 * Checks the licence dialog shown over the welcome screen: once accepted it never returns, even
 * when the last child is deleted and welcome shows again; refused, it closes the app and returns
 * on the next start. The tests detect a new dialog by comparing ShadowDialog.getLatestDialog with
 * one held earlier, because any newly shown dialog would replace it.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The licence over the welcome screen (utils.Eula). */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	@Before
	public void fresh() throws Exception {
		FirstRun.freshProcess();
	}

	@Test
	public void acceptedLicenceIsNotAskedAgainEvenAfterTheLastChildIsDeleted() throws Exception {
		WelcomeActivity welcome = (WelcomeActivity) Launcher.launch();
		FirstRun.press(FirstRun.licence(), DialogInterface.BUTTON_POSITIVE);
		// Accepting keeps the welcome screen running and dismisses the licence.
		assertFalse(welcome.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// fill enters both names and 1 June 2025 (month 5 is zero-based), then presses Enter.
		TabActivity tabs = (TabActivity) FirstRun.fill(welcome, "Dana", "Lea");
		tabs.getTabHost().setCurrentTab(4);
		Launcher.idle();
		Activity profile = tabs.getLocalActivityManager().getActivity("myprofile");
		Activity detail = FirstRun.open(profile, R.id.childTableView, 0);
		detail.findViewById(R.id.existingChildDeleteButton).performClick();
		FirstRun.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Deleting the only child and confirming leaves no child stored.
		assertEquals(0, new DataController(detail).getChildren().size());

		// Any licence shown later would replace this dialog and break assertSame.
		Dialog before = ShadowDialog.getLatestDialog();
		// With no child left, the detail screen starts the welcome screen.
		Activity again = Launcher.start(shadowOf(detail).getNextStartedActivity());
		assertEquals(WelcomeActivity.class, again.getClass());
		assertSame(before, ShadowDialog.getLatestDialog());

		// A fresh launch with no child also routes to welcome without the licence.
		Activity later = Launcher.launch();
		assertEquals(WelcomeActivity.class, later.getClass());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedLicenceLeavesTheAppAndIsAskedOnTheNextStart() throws Exception {
		Activity welcome = Launcher.launch();
		AlertDialog first = FirstRun.licence();
		first.onBackPressed();
		// Back does not dismiss the licence; only a button closes it.
		assertTrue(first.isShowing());
		FirstRun.press(first, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(welcome.isFinishing());
		assertFalse(first.isShowing());

		Activity next = Launcher.launch();
		assertEquals(WelcomeActivity.class, next.getClass());
		// The next start shows a new licence dialog, not the refused one.
		assertTrue(FirstRun.licence() != first);
		assertFalse(next.isFinishing());
	}
}
