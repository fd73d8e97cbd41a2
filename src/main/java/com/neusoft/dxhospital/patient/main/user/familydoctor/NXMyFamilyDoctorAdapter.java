/*
 * Lists family doctor team names in a RecyclerView, one text row per string. Taps go to the single
 * optional listener with the adapter and the tapped position, so the owner looks up the team in
 * its own list.
 */
package com.neusoft.dxhospital.patient.main.user.familydoctor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.List;

/**
 * 我的家庭医生: one row per team name.
 */
public class NXMyFamilyDoctorAdapter extends RecyclerView.Adapter<NXMyFamilyDoctorAdapter.TeamHolder> {
    /**
     * Optional; checked for null on each tap, so it may be set or replaced after rows exist.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(NXMyFamilyDoctorAdapter adapter, int position);
    }

    private Context context;
    /**
     * The caller's list, not a copy; the caller must notify the adapter after changing it.
     */
    private List<String> list;

    public NXMyFamilyDoctorAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; the RecyclerView attaches
        // it.
        return new TeamHolder(LayoutInflater.from(context).inflate(R.layout.item_family_doctor_team, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // Only the name is shown; the string is the whole row model.
        holder.tvTeamName.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTeamName;

        TeamHolder(View itemView) {
            super(itemView);
            tvTeamName = (TextView) itemView.findViewById(R.id.tv_team_name);
            // Set once per holder, so rebinding a recycled holder keeps the same listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time, not at bind time, so it follows moved rows; it
                // may be NO_POSITION during removal.
                listener.onItemClicked(NXMyFamilyDoctorAdapter.this, getAdapterPosition());
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
