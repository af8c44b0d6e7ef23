/*
 * Adds every adapter row as a child up front and lays them out in one column, starting at the
 * middle slot. The view scrolls by whole item heights, so a scroll of currentItem * itemHeight
 * puts that item in the frame. itemHeight is only known after onMeasure, so touches and
 * setCurrentItem scroll correctly only after a measure. Change listeners fire only when the index
 * really changes. Scroll listeners are told only about drags with at least one move.
 */
package com.galrania.ca.babyjournal.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrania.ca.babyjournal.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * A vertical picker. The adapter's rows are stacked one under another; the view shows
 * visibleItems rows with the current item framed in the middle. Dragging moves the rows, the item
 * nearest the middle becomes current, and on release the wheel settles on it.
 */
public class WheelView extends ViewGroup {

	// Set and read by users of the wheel, e.g. between onScrollingStarted and onScrollingFinished.
	public boolean scrolling;

	private AbstractWheelTextAdapter viewAdapter;
	/**
	 * The height becomes itemHeight times this count; setVisibleItems asks for a new layout to
	 * apply it.
	 */
	private int visibleItems = 5;
	private int currentItem;
	private int itemHeight;
	/**
	 * True from the first move until up or cancel. While it is set, onLayout does not snap the
	 * scroll.
	 */
	private boolean dragging;
	private float lastY;
	private Paint framePaint = new Paint();
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.DKGRAY);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		// Inflates every row at once with no cached view. currentItem is left as it was.
		viewAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			addView(adapter.getItem(i, null, this));
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		changeCurrentItem(index);
		// Before the first measure itemHeight is 0, so this scrolls to 0. onLayout scrolls to the
		// item again once heights are known.
		scrollTo(0, currentItem * itemHeight);
	}

	private void changeCurrentItem(int index) {
		// Setting the same index notifies no one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		itemHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified height lets each row take its natural height. The tallest one sets
			// itemHeight, the size of every slot.
			measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
		}
		int width = maxWidth + getPaddingLeft() + getPaddingRight();
		// For example, itemHeight 40 with 5 visible items and no padding gives 200.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
		int top = getCenterTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + (innerWidth - child.getMeasuredWidth()) / 2;
			// Each row is centred in its slot, and slot i starts i item heights below the middle
			// slot, so with scroll 0 item 0 sits in the frame.
			int childTop = top + i * itemHeight + (itemHeight - child.getMeasuredHeight()) / 2;
			child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
		}
		if (!dragging) {
			scrollTo(0, currentItem * itemHeight);
		}
	}

	// Top of the middle row, in unscrolled coordinates.
	private int getCenterTop() {
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// For example, height 200 and itemHeight 40 give a middle-row top of 80.
		return getPaddingTop() + (innerHeight - itemHeight) / 2;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, with the scroll added back, so the frame stays fixed on screen
		// while the rows move.
		int top = getScrollY() + getCenterTop();
		canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + itemHeight, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no measured rows, touches go to the default View handling.
		if (itemHeight == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Dragging down brings earlier items into the middle.
			int maxScroll = (getChildCount() - 1) * itemHeight;
			// From scroll 80, a finger moving 30 px down gives 50. The result is then clamped to 0
			// through (count - 1) * itemHeight.
			int scroll = (int) (getScrollY() - (event.getY() - lastY));
			scroll = Math.max(0, Math.min(maxScroll, scroll));
			lastY = event.getY();
			scrollTo(0, scroll);
			// The nearest row becomes current: with height 40, (50 + 20) / 40 gives item 1.
			changeCurrentItem((scroll + itemHeight / 2) / itemHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release always snaps to the current item, even after a tap with no move.
			scrollTo(0, currentItem * itemHeight);
			if (dragging) {
				dragging = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
