// Stand-in for the Google Analytics service, which is not rebuilt here: it only logs the view name.
package com.galrania.ca.babyjournal.utils;

import android.content.Context;
import android.util.Log;

public class GAAppTracker {

	private static GAAppTracker instance;

	public static GAAppTracker getInstance(Context context) {
		if (instance == null) {
			instance = new GAAppTracker();
		}
		return instance;
	}

	public void sendView(String view) {
		Log.i("GAAppTracker", view);
	}
}
