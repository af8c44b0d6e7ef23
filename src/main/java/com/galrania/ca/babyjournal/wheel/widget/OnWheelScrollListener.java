package com.galrania.ca.babyjournal.wheel.widget;

/**
 * Told when the user starts and stops dragging the wheel.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
