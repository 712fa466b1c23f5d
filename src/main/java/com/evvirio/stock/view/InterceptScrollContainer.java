/*
 * Stops touches from reaching child views: every gesture on this LinearLayout is taken by the
 * layout itself.
 */
package com.evvirio.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Description: 拦截所有子View的触摸事件
 */
public class InterceptScrollContainer extends LinearLayout {

    public InterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollContainer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event sends the whole gesture, from the first down, to this
        // view's onTouchEvent, so children never receive touches.
        return true;
    }
}
