package com.neusoft.dxhospital.patient.main.guide.findDoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Fills one row of an LA; view is the row's (possibly recycled) view, and the result is shown. */
public interface LAI<T> {
    View getView(VH vh, List<T> list, T vo, Context context, int position, View view, LayoutInflater inflater,
                 ViewGroup parent);
}
