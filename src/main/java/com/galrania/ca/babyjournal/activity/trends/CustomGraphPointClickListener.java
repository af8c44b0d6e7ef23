/*
 * Callback that reports a clicked graph point by its long id.
 */
package com.galrania.ca.babyjournal.activity.trends;

public interface CustomGraphPointClickListener {
	public abstract void onGraphPointClick(long id);
}
