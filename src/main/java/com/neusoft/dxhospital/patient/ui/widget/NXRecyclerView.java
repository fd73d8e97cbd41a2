/*
 * A RecyclerView that calls one optional listener when scrolling comes to rest and the last
 * attached child is the adapter's final item.
 */
package com.neusoft.dxhospital.patient.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that reports when a scroll comes to rest with the last item in view.
 */
public class NXRecyclerView extends RecyclerView {
    private OnBottomListener onBottomListener;

    public NXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomListener(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling stops, and only with a listener, an adapter and at least one
        // attached child.
        if (state != SCROLL_STATE_IDLE || onBottomListener == null || getAdapter() == null || getChildCount() == 0) {
            return;
        }
        View last = getChildAt(getChildCount() - 1);
        // With 20 items, the listener fires when the last child on screen sits at adapter position
        // 19. It fires again on every later stop that still shows that item.
        if (getChildAdapterPosition(last) == getAdapter().getItemCount() - 1) {
            onBottomListener.onBottom();
        }
    }

    public interface OnBottomListener {
        void onBottom();
    }
}
