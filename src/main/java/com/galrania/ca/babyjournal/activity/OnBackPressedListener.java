/*
 * Callback an activity group uses to handle a back press itself.
 */
package com.galrania.ca.babyjournal.activity;

public interface OnBackPressedListener {
	public void onActivityGroupBackPressed();
}
