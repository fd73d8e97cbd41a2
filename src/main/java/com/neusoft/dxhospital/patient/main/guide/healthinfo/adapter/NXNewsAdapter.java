/*
 * Binds the title and date of each entry into item_news rows and keeps the caller's list
 * reference, so changes to that list need a notify call. Each holder becomes its row's click
 * listener once, at creation. On a tap it looks up the row's current adapter position and hands
 * the matching entry to the listener.
 */
package com.neusoft.dxhospital.patient.main.guide.healthinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.NewsDto;

import java.util.List;

/**
 * 健康资讯列表: title and date of each news entry; a tap hands the entry to the listener.
 */
public class NXNewsAdapter extends RecyclerView.Adapter<NXNewsAdapter.NewsHolder> {

    public interface OnItemClickListener {
        void onClick(NewsDto dto);
    }

    private Context context;
    private List<NewsDto> newsDtos;
    private OnItemClickListener listener;

    public NXNewsAdapter(Context context, List<NewsDto> newsDtos) {
        this.context = context;
        this.newsDtos = newsDtos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        NewsDto dto = newsDtos.get(position);
        holder.tvTitle.setText(dto.getTitle());
        holder.tvDate.setText(dto.getDate());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return newsDtos.size();
    }

    class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvDate;

        NewsHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_news_date);
            // Set once per holder rather than on each bind, so a recycled row keeps working
            // without new listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current place, which can differ from its
                // place at bind time after inserts or removals. While the row is being removed it
                // returns NO_POSITION (-1), which get() does not accept.
                listener.onClick(newsDtos.get(getAdapterPosition()));
            }
        }
    }
}
