/*
 * Shows classifications as a row of tabs and tracks which one is chosen. The selected index and
 * the loading flag are shared by binding and the row click handler. A tap stores the tapped
 * position and redraws every row so only that tab gets the selected color. It then hands that
 * tab's InfoClassifyDto to the listener. setLoading only flips the flag that onClick checks before
 * doing anything.
 */
package com.neusoft.dxhospital.patient.main.guide.healthinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.InfoClassifyDto;

import java.util.List;

/**
 * 资讯分类: one tab per classification, the first selected. While a list loads, taps are ignored.
 */
public class NXNewsTypeAdapter extends RecyclerView.Adapter<NXNewsTypeAdapter.TypeHolder> {

    public interface OnChangeListener {
        void change(InfoClassifyDto dto);
    }

    private List<InfoClassifyDto> types;
    private Context context;
    private OnChangeListener listener;
    /**
     * Index into types; each bound row compares its own position against it to choose between the
     * two colors.
     */
    private int selected = 0;
    private boolean loading = false;

    public NXNewsTypeAdapter(List<InfoClassifyDto> types, Context context) {
        this.types = types;
        this.context = context;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_news_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        holder.tvType.setText(types.get(position).getInfoClassifyName());
        holder.tvType.setTextColor(context.getResources().getColor(
                position == selected ? R.color.news_type_selected : R.color.news_type_normal));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tabs instead of failing.
        return types == null ? 0 : types.size();
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvType;

        TypeHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_news_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (loading) {
                return;
            }
            // The position is stored before the redraw so that binding colors the tapped tab as
            // selected.
            selected = getAdapterPosition();
            // Redraws all rows, because both the previously selected tab and the new one change
            // color.
            notifyDataSetChanged();
            if (listener != null) {
                listener.change(types.get(selected));
            }
        }
    }
}
