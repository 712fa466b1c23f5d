/*
 * Makes a ViewPager whose swiping can be turned off, and it is off by default. When off, the pager
 * neither intercepts nor handles touches, so pages change only through setCurrentItem.
 */
package com.evvirio.stock.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止左右滑动的自定义ViewPager
 */
public class MyViewPager extends ViewPager {
    /**
     * Stays false for the XML-inflation constructor, so a pager declared in a layout never swipes.
     */
    private boolean swipeEnabled = false;

    public MyViewPager(Context context, boolean swipeEnabled) {
        super(context);
        this.swipeEnabled = swipeEnabled;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context, AttributeSet attrs, boolean swipeEnabled) {
        super(context, attrs);
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to children and never starts a page drag.
        if (!swipeEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
