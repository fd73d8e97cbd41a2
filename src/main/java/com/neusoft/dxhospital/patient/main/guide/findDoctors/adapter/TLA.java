package com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter with one row layout per view type. An item's type is what its public
 * getItemViewType() returns (0 when it has none) and indexes the layouts.
 */
public class TLA<T> extends LA<T> {
    private final int[] layouts;

    public TLA(TLAI<T> tlai, List<T> list, Context context, int[] layouts) {
        super(tlai, list, context, layouts[0]);
        this.layouts = layouts;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        try {
            return (Integer) item.getClass().getMethod("getItemViewType").invoke(item);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected int getLayoutRes(int position) {
        return layouts[getItemViewType(position)];
    }
}
