package com.galrania.ca.babyjournal.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the wheel one row view per item, inflated from itemResource. When itemTextResource is not
 * 0, that TextView in the row shows getItemText.
 */
public abstract class AbstractWheelTextAdapter {

	private LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			view = inflater.inflate(itemResource, parent, false);
		}
		if (itemTextResource != 0) {
			TextView text = (TextView) view.findViewById(itemTextResource);
			text.setText(getItemText(index));
		}
		return view;
	}
}
