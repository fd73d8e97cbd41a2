/*
 * Shows a header row followed by one row per search history entry; each entry is a map whose
 * history key holds the text. Positions are offset by one for the header. The item count is the
 * list size plus one, and a history row at position n binds list entry n - 1. Only history rows
 * report taps, and the listener gets the adapter position, so the entry index is that position
 * minus one.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索历史: row 0 is the header, row n shows entry n - 1 of the list (key "history").
 */
public class NXDocSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HISTORY = 1;

    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(NXDocSearchAdapter adapter, int position);
    }

    private ArrayList<HashMap<String, String>> list;
    private Context context;

    public NXDocSearchAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; with two entries, for example, positions 1 and 2 are
        // history rows.
        return position == 0 ? TYPE_HEADER : TYPE_HISTORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_doc_search_header, parent, false);
            // RecyclerView.ViewHolder is abstract, so the header needs an empty anonymous
            // subclass; it has no click listener.
            return new RecyclerView.ViewHolder(v) {
            };
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_doc_search_history, parent, false);
        return new HistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryHolder) {
            ((HistoryHolder) holder).tvHistory.setText(list.get(position - 1).get("history"));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the header; the list must not be null.
        return list.size() + 1;
    }

    private class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHistory;

        private HistoryHolder(View itemView) {
            super(itemView);
            tvHistory = (TextView) itemView.findViewById(R.id.tv_history);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position includes the header, so entry 0 arrives as 1.
                listener.onItemClicked(NXDocSearchAdapter.this, getAdapterPosition());
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
