package com.galrania.ca.babyjournal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.data.model.Child;

import java.io.File;

/**
 * Base for screens that let the user take or pick a photo of the child. The chosen photo's file
 * path goes to mImageRealPath and to the child, and the photo is shown in mImageView.
 */
public class PhotoEnabledActivity extends Activity {

	// Kept apart from the subclasses' request codes (100, 200, 300, 400, 1000).
	private static final int TAKE_PHOTO_REQUEST = 500;
	private static final int CHOOSE_PHOTO_REQUEST = 501;

	protected Child child;
	protected ImageView mImageView;
	protected String mImageRealPath;

	// The file the camera writes the photo to.
	private File mPhotoFile;

	public void showPhotoOptions() {
		CharSequence[] items = { getString(R.string.photo_take_photo), getString(R.string.photo_choose_from_lib),
				getString(R.string.photo_cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					takePhoto();
				} else if (which == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, CHOOSE_PHOTO_REQUEST);
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void takePhoto() {
		// A shared folder, so the media scanner can hand the camera a content Uri for this file.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		mPhotoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
		startActivityForResult(intent, TAKE_PHOTO_REQUEST);
	}

	/**
	 * A file Uri gives its path; a media Uri gives the path stored in its DATA column.
	 */
	private String realPathFromUri(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO_REQUEST) {
			path = mPhotoFile.getAbsolutePath();
		} else if (requestCode == CHOOSE_PHOTO_REQUEST) {
			path = realPathFromUri(data.getData());
		}
		if (path == null) {
			return;
		}
		mImageRealPath = path;
		if (child != null) {
			child.setPhoto(path);
		}
		// A plain path, as the subclasses use when they redraw the photo.
		mImageView.setImageURI(Uri.parse(path));
		mImageView.setVisibility(View.VISIBLE);
	}
}
