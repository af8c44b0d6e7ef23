/*
 * Contract for list items whose clickability can be read and changed.
 */
package com.galrania.ca.babyjournal.tableview.model;

public interface IListItem {

	boolean isClickable();

	void setClickable(boolean isclickable);

}
