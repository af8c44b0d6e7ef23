/*
 * Keeps rows as Item records and turns them into views only in commit. Each row is a horizontal
 * LinearLayout holding an optional image, a weighted title, then optional detail text, swatch and
 * indicator. A click reports the row view to UIViewClickListener and the row's position to
 * ClickListener. Rows with background resources get the top, middle or bottom one by their place
 * in the whole list.
 */
package com.galrania.ca.babyjournal.tableview.widget;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;

/**
 * A vertical table of rows. Rows are collected by addBasicItem and shown by commit().
 */
public class UITableView extends LinearLayout
{
	/**
	 * Receives the row's position in add order.
	 */
	public interface ClickListener {
		void onClick(int index);
	}

	/**
	 * Receives the row view itself, whose R.id.uiview_index tag holds tagValue.
	 */
	public interface UIViewClickListener {
		void onClick(View view);
	}

	/**
	 * In the int fields, 0 means none: no icon, indicator, background set or swatch.
	 */
	private static class Item {
		String title;
		String detail;
		int icon;
		Uri uri;
		Bitmap bitmap;
		int indicator;
		int bgTop;
		int bgMiddle;
		int bgBottom;
		int swatch;
		boolean clickable = true;
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private ClickListener clickListener;
	private UIViewClickListener uiViewClickListener;
	/**
	 * Read during commit, so it must be set before commit to reach the rows. Every row of one
	 * table gets the same value.
	 */
	private int tagValue;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Appends the item and returns it, so each overload only sets its own extra fields.
	 */
	private Item add(String title, String detail) {
		Item item = new Item();
		item.title = title;
		item.detail = detail;
		items.add(item);
		return item;
	}

	public void addBasicItem(String title) {
		add(title, null);
	}

	public void addBasicItem(String title, String detail) {
		add(title, detail);
	}

	public void addBasicItem(String title, String detail, boolean clickable) {
		add(title, detail).clickable = clickable;
	}

	public void addBasicItem(String title, int indicator, String detail) {
		add(title, detail).indicator = indicator;
	}

	public void addBasicItem(int icon, String title, String detail) {
		add(title, detail).icon = icon;
	}

	public void addBasicItem(int icon, String title, int indicator, String detail) {
		Item item = add(title, detail);
		item.icon = icon;
		item.indicator = indicator;
	}

	public void addBasicItem(Uri image, String title, String detail) {
		add(title, detail).uri = image;
	}

	public void addBasicItem(Bitmap image, String title, String detail) {
		add(title, detail).bitmap = image;
	}

	public void addBasicItem(String title, int indicator, String detail, int bgTop, int bgMiddle, int bgBottom) {
		addBasicItem(title, indicator, detail, bgTop, bgMiddle, bgBottom, true, 0);
	}

	public void addBasicItem(String title, int indicator, String detail, int bgTop, int bgMiddle, int bgBottom, boolean clickable) {
		addBasicItem(title, indicator, detail, bgTop, bgMiddle, bgBottom, clickable, 0);
	}

	public void addBasicItem(String title, int indicator, String detail, int bgTop, int bgMiddle, int bgBottom, int swatch) {
		addBasicItem(title, indicator, detail, bgTop, bgMiddle, bgBottom, true, swatch);
	}

	/**
	 * The shorter forms fill in clickable true and swatch 0. The three backgrounds are chosen per
	 * row position at commit.
	 */
	private void addBasicItem(String title, int indicator, String detail, int bgTop, int bgMiddle, int bgBottom, boolean clickable, int swatch) {
		Item item = add(title, detail);
		item.indicator = indicator;
		item.bgTop = bgTop;
		item.bgMiddle = bgMiddle;
		item.bgBottom = bgBottom;
		item.clickable = clickable;
		item.swatch = swatch;
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void setUIViewClickListener(UIViewClickListener listener) {
		uiViewClickListener = listener;
	}

	public void setTagValue(int value) {
		tagValue = value;
	}

	/**
	 * Empties both the stored items and the shown rows, so a later commit with no new adds shows
	 * nothing.
	 */
	public void clear() {
		items.clear();
		removeAllViews();
	}

	/**
	 * Builds one row view per added item, in add order.
	 */
	public void commit() {
		// Old row views are removed first, so committing twice does not duplicate rows.
		removeAllViews();
		for (int i = 0; i < items.size(); i++)
			addView(createRow(items.get(i), i));
	}

	/**
	 * Scales by screen density and truncates. At density 1.5, 44 becomes 66.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private View createRow(Item item, final int index) {
		Context context = getContext();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(dp(44));
		row.setPadding(dp(10), dp(6), dp(10), dp(6));
		// Only applies when bgTop is non-zero. The first row takes bgTop, the last bgBottom and
		// the rest bgMiddle; a single row counts as first and gets bgTop.
		if (item.bgTop != 0) {
			if (index == 0)
				row.setBackgroundResource(item.bgTop);
			else if (index == items.size() - 1)
				row.setBackgroundResource(item.bgBottom);
			else
				row.setBackgroundResource(item.bgMiddle);
		} else {
			row.setBackgroundColor(0xFFF7F7F7);
		}

		// Only one image is shown: the icon wins over the Uri, and the Uri over the bitmap.
		if (item.icon != 0 || item.uri != null || item.bitmap != null) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (item.icon != 0)
				image.setImageResource(item.icon);
			else if (item.uri != null)
				image.setImageURI(item.uri);
			else
				image.setImageBitmap(item.bitmap);
			LayoutParams lp = new LayoutParams(dp(36), dp(36));
			lp.rightMargin = dp(10);
			row.addView(image, lp);
		}

		TextView title = new TextView(context);
		title.setText(item.title);
		title.setTextColor(0xFF222222);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Zero width with weight 1 makes the title take the free space, pushing detail, swatch and
		// indicator to the right edge.
		row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		if (item.detail != null) {
			TextView detail = new TextView(context);
			detail.setText(item.detail);
			detail.setTextColor(0xFF555555);
			detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			row.addView(detail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		if (item.swatch != 0) {
			ImageView swatch = new ImageView(context);
			swatch.setImageResource(item.swatch);
			LayoutParams lp = new LayoutParams(dp(20), dp(20));
			lp.leftMargin = dp(8);
			row.addView(swatch, lp);
		}

		if (item.indicator != 0) {
			ImageView indicator = new ImageView(context);
			indicator.setImageResource(item.indicator);
			LayoutParams lp = new LayoutParams(dp(12), dp(16));
			lp.leftMargin = dp(8);
			row.addView(indicator, lp);
		}

		// The tag is set whether or not the row is clickable.
		row.setTag(R.id.uiview_index, Integer.valueOf(tagValue));
		if (item.clickable) {
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view listener runs before the index listener, and either may be unset.
					if (uiViewClickListener != null)
						uiViewClickListener.onClick(v);
					if (clickListener != null)
						clickListener.onClick(index);
				}
			});
		}

		LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Leaves a one-pixel gap, not scaled by density, between consecutive rows.
		if (index > 0)
			rowParams.topMargin = 1;
		row.setLayoutParams(rowParams);
		return row;
	}
}
