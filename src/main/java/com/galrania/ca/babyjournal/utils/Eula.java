/*
 * Checks a flag in the PREF_EULA preferences. While it is false or missing, shows a dialog that
 * cannot be cancelled, holding the web view from BabyJournalUtils. Accepting stores true, so later
 * calls return at once.
 */
package com.galrania.ca.babyjournal.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.galrania.ca.babyjournal.R;

/**
 * Shows the licence until the user accepts it once. Refusing closes the activity.
 */
public class Eula {

	public static void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(Constants.PREF_EULA, Activity.MODE_PRIVATE);
		if (preferences.getBoolean(Constants.PREF_EULA_ACCEPTED, false)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		// Back and outside taps cannot close it, so the user must accept or refuse.
		builder.setCancelable(false);
		builder.setView(BabyJournalUtils.dialogWebView(activity, null));
		builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit writes the flag synchronously before the dialog closes.
				preferences.edit().putBoolean(Constants.PREF_EULA_ACCEPTED, true).commit();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Refusing stores nothing, so the dialog appears again the next time show runs.
				activity.finish();
			}
		});
		builder.show();
	}
}
