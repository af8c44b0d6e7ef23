package com.galrania.ca.babyjournal.tableview.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small count badge drawn over the top right corner of one tab's indicator view.
 */
public class BadgeView extends TextView
{
	private final FrameLayout container;

	public BadgeView(Context context, TabWidget tabs, int tabIndex) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setVisibility(GONE);

		// A full-size frame added to the tab view, so the badge lies over the tab's icon and label.
		container = new FrameLayout(context);
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		((ViewGroup) tabs.getChildTabViewAt(tabIndex)).addView(container,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Takes the badge and its frame off the tab, so a new badge can be built on it.
	 */
	public void removeContainer() {
		((ViewGroup) container.getParent()).removeView(container);
	}
}
