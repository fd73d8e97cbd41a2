/*
 * Shows one adapter view at a time in a frame and replaces the child on each selection.
 * setSelection wraps the position by the adapter's count and moves the attached indicator to that
 * position modulo sideBuffer. Once started, a runnable on a main-looper handler advances one step
 * every timeSpan and reposts itself until the view is detached.
 */
package com.telralor.ui.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Banner pager: shows one adapter view at a time and, once started, flips every time span. The
 * indicator follows the position modulo the side buffer.
 */
public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private int position;
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private CircleFlowIndicater indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoFlow = new Runnable() {
        @Override
        public void run() {
            setSelection(position + 1);
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelection(0);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = Math.max(sideBuffer, 1);
    }

    public void setFlowIndicator(CircleFlowIndicater indicator) {
        this.indicator = indicator;
        // The dot count comes from sideBuffer as it is now, and a later setmSideBuffer call does
        // not change it.
        indicator.setCount(sideBuffer);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // For example, with 4 items, position 5 becomes 1. A new view is requested each time
        // because no convertView is passed.
        this.position = position % adapter.getCount();
        removeAllViews();
        addView(adapter.getView(this.position, null, this));
        if (indicator != null) {
            indicator.setCurrent(this.position % sideBuffer);
        }
    }

    public void startAutoFlowTimer() {
        // Clears any pending step first, so calling this twice does not make the banner flip twice
        // as often.
        handler.removeCallbacks(autoFlow);
        handler.postDelayed(autoFlow, timeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so the handler stops calling back into a detached view.
        handler.removeCallbacks(autoFlow);
        super.onDetachedFromWindow();
    }
}
