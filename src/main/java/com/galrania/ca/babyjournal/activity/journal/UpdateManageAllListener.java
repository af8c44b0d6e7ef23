/*
 * Single-method callback interface; implementers react when onUpdateManageAll is invoked.
 */
package com.galrania.ca.babyjournal.activity.journal;

public interface UpdateManageAllListener {
	
	void onUpdateManageAll();
}
