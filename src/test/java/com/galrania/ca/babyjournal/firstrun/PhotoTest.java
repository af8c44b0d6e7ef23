/*
 * Walks the welcome screen's photo row from its options dialog to the saved child. The test checks
 * that "Choose from library" starts an ACTION_PICK request for images, answers that request with a
 * PNG it writes itself, and checks the shown picture before filling the other rows and pressing
 * Enter. Native graphics mode makes the bitmap really encode and decode, so the shown size can be
 * compared with the written one.
 */
package com.galrania.ca.babyjournal.firstrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.activity.profile.WelcomeActivity;
import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.host.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The welcome screen's photo row (PhotoEnabledActivity.showPhotoOptions): a chosen picture is shown and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
	@Before
	public void fresh() throws Exception {
		FirstRun.freshProcess();
	}

	@Test
	public void chosenPictureShowsAndIsSavedWithTheChild() throws Exception {
		WelcomeActivity welcome = FirstRun.welcome();
		// Row 3 of the welcome table is the photo row; its tap opens the options list.
		assertTrue(FirstRun.row(welcome, R.id.welcome_table, 3).performClick());
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = options.getListView();
		assertEquals("Choose from library", items.getAdapter().getItem(1).toString());
		// Item 1 is clicked with its own view, passing 1 as both position and id.
		items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
		Launcher.idle();
		Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals("image/*", pick.getType());

		// A real 40x30 PNG in the app's files directory gives the activity a readable file to
		// decode; the solid fill just gives it non-empty pixels.
		File image = new File(welcome.getFilesDir(), "lea.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(230, 120, 40));
		FileOutputStream out = new FileOutputStream(image);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result must answer the exact pick intent and carries a file URI.
		shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Launcher.idle();

		ImageView babyPic = (ImageView) welcome.findViewById(R.id.babyPic);
		assertEquals(View.VISIBLE, babyPic.getVisibility());
		Drawable shown = babyPic.getDrawable();
		// An intrinsic 40x30 size shows the written bitmap was decoded at its own size.
		assertEquals(40, shown.getIntrinsicWidth());
		assertEquals(30, shown.getIntrinsicHeight());
		FirstRun.type(welcome, R.id.welcome_table, 0, "Dana");
		FirstRun.type(welcome, R.id.welcome_table, 1, "Lea");
		FirstRun.birthdate(welcome, R.id.welcome_table, 2, 2025, 5, 1);
		// Writes target/firstrun-welcome-photo.png with all four rows filled.
		Launcher.screenshot(welcome, "firstrun-welcome-photo");

		FirstRun.pressEnter(welcome);
		// The stored photo is the file's absolute path, taken from the file URI.
		assertEquals(image.getAbsolutePath(), new DataController(welcome).getChildren().get(0).getPhoto());
	}
}
