/*
 * Callback for handing a manual-entry result, a request code and intent, to its implementer.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.Intent;

public interface TrendsManulEntryInterface {

	public void onActivityResultForManualEntry(int requestCode, Intent intent);
}
