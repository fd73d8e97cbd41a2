package com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter;

import android.util.SparseArray;
import android.view.View;

/** View holder of one list row: finds each child view once. */
public class VH {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public VH(View itemView) {
        this.itemView = itemView;
    }

    public View get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
