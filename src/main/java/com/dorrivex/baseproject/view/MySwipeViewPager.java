/*
 * Extends ViewPager with a pagingEnabled flag that gates both of its touch handlers.
 */
package com.dorrivex.baseproject.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose finger swiping is off until setPagingEnabled(true); setCurrentItem always works.
 */
public class MySwipeViewPager extends ViewPager {
    private boolean pagingEnabled = false;

    public MySwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This short-circuits: while paging is off, super never sees the event, so no drag starts
        // and the event is reported as unhandled.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches with the child views, so pages stay clickable while
        // swiping is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
