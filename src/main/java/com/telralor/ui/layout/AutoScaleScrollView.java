/*
 * A ScrollView that reports each change of scroll position to one optional listener, after the
 * superclass has handled it.
 */
package com.telralor.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AutoScaleScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public AutoScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            // Passes the new and previous offsets in pixels, so a listener can tell the direction
            // from y minus oldY. Only the most recently set listener is called.
            onScrollListener.onScrollChangedListener(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollListener {
        void onScrollChangedListener(View view, int x, int y, int oldX, int oldY);
    }
}
