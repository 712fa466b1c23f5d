/*
 * Extends HorizontalScrollView so other code can follow its scrolling. Every scroll change is
 * forwarded through this view's own ScrollDispatcher to the registered listeners before normal
 * handling continues. Each touch event is logged under the "pdwy" tag and then handled as usual.
 */
package com.evvirio.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 自定义HorizontalScrollView, 提供scroll事件监听
 */
public class MyHScrollView extends HorizontalScrollView {

    public MyHScrollView(Context context) {
        super(context);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //分发类
    public static class ScrollDispatcher {
        /**
         * Listeners are called in the order they were added. Adding one twice calls it twice, and
         * no method removes them.
         */
        List<OnScrollListener> listeners = new ArrayList<>();

        public void dispatchScroll(int l, int t, int oldl, int oldt) {
            // With no listeners it returns at once; null entries are skipped rather than called.
            if (listeners == null || listeners.size() == 0) return;
            for (int i = 0; i < listeners.size(); i++) {
                OnScrollListener listener = listeners.get(i);
                if (listener == null) continue;
                listener.onScroll(l, t, oldl, oldt);
            }
        }

        public void addListener(OnScrollListener listener) {
            listeners.add(listener);
        }

    }

    ScrollDispatcher scrollDispatcher = new ScrollDispatcher();

    public void addScrollListener(OnScrollListener listener) {
        MyHScrollView.this.scrollDispatcher.addListener(listener);
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners receive the new and old x/y offsets before the superclass handles the change.
        if (scrollDispatcher != null) scrollDispatcher.dispatchScroll(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("pdwy","MyHScrollView onTouchEvent");
        return super.onTouchEvent(ev);
    }
}
