/*
 * Callback for passing a new Configuration on to trends code.
 */
package com.galrania.ca.babyjournal.activity.trends;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {
	public void onConfigurationChangedInTrends(Configuration newConfig);
}
