/*
 * Contract for a page indicator that is itself a ViewPager page-change listener, is bound to a
 * ViewPager and is told when its data changes.
 */
package com.galrania.ca.babyjournal.pageindicator.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);
    
    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
    
}
