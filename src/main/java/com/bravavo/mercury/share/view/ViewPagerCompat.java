/*
 * ViewPager whose swiping can be turned off. When pagingEnabled is false, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches, and touch cannot change
 * pages.
 */
package com.bravavo.mercury.share.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {

    // False to disable paging, true otherwise.
    private boolean pagingEnabled = true;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // && short-circuits, so the superclass handler is not even called while paging is
        // disabled.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
