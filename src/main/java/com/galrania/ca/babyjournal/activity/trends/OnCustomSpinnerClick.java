/*
 * Callback interface whose one method receives the position of a clicked custom spinner item.
 */
package com.galrania.ca.babyjournal.activity.trends;

public interface OnCustomSpinnerClick
{
	public void onSpinnerClick(int position);
}
