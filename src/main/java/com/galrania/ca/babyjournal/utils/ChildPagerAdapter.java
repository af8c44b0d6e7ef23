/*
 * ViewPager adapter that shows one page per child, reading the child list once from DataController
 * when it is constructed. Subclasses supply layoutId and setupView. instantiateItem inflates the
 * layout, lets setupView fill it for that position's child, adds it to the pager and returns the
 * view itself as the page key. destroyItem removes it, and isViewFromObject matches by identity.
 */
package com.galrania.ca.babyjournal.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.galrania.ca.babyjournal.data.DataController;
import com.galrania.ca.babyjournal.data.model.Child;

import java.util.ArrayList;

/**
 * Pager adapter showing one page per child.
 */
public abstract class ChildPagerAdapter extends PagerAdapter {

	/**
	 * Subclasses must set this before the pager asks for a page; the default 0 is not a layout.
	 */
	protected int layoutId;

	protected ArrayList<Child> children;

	protected Context context;

	/**
	 * Called once each time a page is created, including when a destroyed page is created again.
	 */
	protected abstract void setupView(View view, Child child);

	@Override
	public Object instantiateItem(View collection, int position) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewPager pager = (ViewPager) collection;
		Log.e("ChildPagerAdapter", "instantiateItem called-->" + layoutId);

		// Inflate the page layout.
		View view = inflater.inflate(layoutId, null);

		// Let the subclass fill the page for this child.
		setupView(view, children.get(position));

		// Remember to add it to the viewpager.
		pager.addView(view, 0);

		return view;
	}

	protected ChildPagerAdapter(Context context) {
		this.context = context;
		DataController dataController = new DataController(context);
		// Loaded only here, so children added later do not appear until a new adapter is built.
		this.children = dataController.getChildren();
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		Log.e("destroyItem", " called");
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as its key.
		return view == ((View) object);
	}

}
