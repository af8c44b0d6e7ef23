/*
 * Runs the app as the launcher icon starts it and prints what it shows. Launcher starts the app
 * and collects visible texts; this class prints the shown activity's class name and texts, then
 * the texts of any showing dialog, then the path of a screenshot.
 */
package com.galrania.ca.babyjournal.host;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The start command (see README): the app as the launcher icon starts it, in Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity shown = Launcher.launch();
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : Launcher.texts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		// getLatestDialog can be null when the app never created a dialog, and a dismissed dialog
		// may still be the latest, so both checks are needed before reading it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			for (String text : Launcher.texts(dialog.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
		}
		File png = Launcher.screenshot(shown, "start");
		System.out.println("Screen: " + png);
	}
}
