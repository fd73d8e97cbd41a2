/*
 * A RecyclerView adapter for a single item layout, configured through chained setters. The caller
 * supplies the data list, a layout id, a ShowItem that fills each bound row and an optional click
 * listener. loadGridVertical installs a vertical grid layout manager and attaches the adapter.
 * Rows are created by inflating the layout, and a click reports the row's current adapter position
 * and its data element.
 */
package com.neusoft.dxhospital.patient.ui.commonAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for one item layout: the caller fills each row through ShowItem and hears taps through
 * OnItemClickListener.
 */
public class ComAdapter<T> extends RecyclerView.Adapter<ComRecyclerViewHolder> {
    private Context context;
    private List<T> data;
    /**
     * Must be set through setItemView before the first row is created, because onCreateViewHolder
     * inflates it as is.
     */
    private int itemLayoutId;
    private ShowItem showItem;
    private OnItemClickListener onItemClickListener;

    public interface ShowItem {
        /**
         * The element arrives as Object, so the implementation casts it to the element type.
         */
        void show(ComRecyclerViewHolder viewHolder, Object object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    public ComAdapter(Context context) {
        this.context = context;
    }

    public ComAdapter<T> setData(List<T> data) {
        this.data = data;
        return this;
    }

    public ComAdapter<T> setItemView(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        return this;
    }

    public ComAdapter<T> setShowItem(ShowItem showItem) {
        this.showItem = showItem;
        return this;
    }

    public ComAdapter<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void loadGridVertical(RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this);
    }

    @Override
    public ComRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder here rather than on each bind, so
        // recycling does not pile up listeners.
        final ComRecyclerViewHolder holder = new ComRecyclerViewHolder(
                LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position reflects items inserted or removed since the
                // row was bound. NO_POSITION, seen while a row is being removed, is skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ComRecyclerViewHolder holder, int position) {
        // Without a ShowItem, rows keep whatever the inflated layout holds.
        if (showItem != null) {
            showItem.show(holder, data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before setData.
        return data == null ? 0 : data.size();
    }
}
