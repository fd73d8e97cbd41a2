/*
 * Registers a DataSetObserver on the adapter so that every change calls fill. fill walks the items
 * and passes the current child at each index to getView as the recycled view. It swaps the child
 * only when the adapter returns a different view, then trims the extra children. Each row gets an
 * equal share of the width through weight 1.
 */
package com.neusoft.dxhospital.patient.main.common.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list: one child per adapter item, rebuilt (reusing the old rows) whenever the data
 * changes or is invalidated.
 */
public class HListView extends LinearLayout {
    private ListAdapter adapter;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering keeps the old adapter from refilling this view after it is replaced.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Old rows are dropped so the new adapter never gets another adapter's views as
        // convertView.
        removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            fill();
        }
    }

    private void fill() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            // A returned convertView stays where it is; any other view replaces the old child at
            // the same index.
            if (row != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // Width 0 with weight 1 splits the width evenly: 4 items in a 400 px view without
                // padding get 100 px each.
                addView(row, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        // With 5 rows and a change to 3 items, children 3 and 4 are removed.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
