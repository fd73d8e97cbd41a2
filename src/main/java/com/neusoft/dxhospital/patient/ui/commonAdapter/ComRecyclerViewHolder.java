/*
 * A row holder that caches child views by id, so each id is looked up in the row once and then
 * served from the SparseArray.
 */
package com.neusoft.dxhospital.patient.ui.commonAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of ComAdapter; looks each view up once.
 */
public class ComRecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public ComRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * An id that is not in the row gives null, which is cached as well; because get then returns
     * null again, that id is searched on every call.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
