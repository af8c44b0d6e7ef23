/*
 * Draws a centred row of dots, one per adapter page, with the current page's dot in the fill
 * colour. setViewPager makes this view the pager's page listener, which replaces any listener set
 * on the pager itself. Other code listens through setOnPageChangeListener instead, and all three
 * page events are passed on to it. Selecting a page also stores that position as BabyJournalApp's
 * current child index, so page positions double as child indexes.
 */
package com.galrania.ca.babyjournal.pageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galrania.ca.babyjournal.utils.BabyJournalApp;

/**
 * One dot per page of the pager's adapter, the current page filled. As the pager's page
 * listener it also records the selected page as the current child.
 */
public class CirclePageIndicator extends View implements PageIndicator
{
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels. Dots sit 3 radii apart centre to centre, and the view is 4
		// radii tall plus padding.
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xFF2F6FB7);
		pagePaint.setColor(0xFFBBBBBB);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// setViewPager must have run first, or viewPager is null here.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is updated before invalidate, so the redraw fills the new dot.
		currentPage = position;
		BabyJournalApp.setCurrentChildIndex(position);
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null)
			return;
		// The pager needs an adapter by the first draw. Example: 3 pages, radius 8 px, gap 24 and
		// width 200 give a first x of (200 - 48) / 2 = 76, so dots sit at 76, 100 and 124.
		int count = viewPager.getAdapter().getCount();
		float gap = 3 * radius;
		float x = (getWidth() - (count - 1) * gap) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? fillPaint : pagePaint);
	}
}
