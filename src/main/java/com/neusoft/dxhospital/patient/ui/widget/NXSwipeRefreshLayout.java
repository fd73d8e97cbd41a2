/*
 * A SwipeRefreshLayout that takes its own one-method listener and adapts it to the support
 * library's refresh callback, which runs when the user pulls to refresh.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout whose listener is told when a refresh starts.
 */
public class NXSwipeRefreshLayout extends SwipeRefreshLayout {

    public NXSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload takes the nested OnRefreshListener type. The wrapper calls it with no null
     * check, so it expects a listener that is set.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onStart();
            }
        });
    }

    public interface OnRefreshListener {
        void onStart();
    }
}
