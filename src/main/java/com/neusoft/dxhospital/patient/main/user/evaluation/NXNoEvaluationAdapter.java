/*
 * Binds visits waiting for an evaluation into a RecyclerView, one row each with doctor and
 * department, patient, and visit date. Row clicks are passed to the single optional listener
 * together with the adapter and the row's current adapter position.
 */
package com.neusoft.dxhospital.patient.main.user.evaluation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.utils.DateUtils;
import com.telralor.api1.tf.resp.EvaluationDto;

import java.util.List;

/**
 * 待评价列表: doctor, department, patient and visit date of each visit.
 */
public class NXNoEvaluationAdapter extends RecyclerView.Adapter<NXNoEvaluationAdapter.EvaluationHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(NXNoEvaluationAdapter adapter, int position);
    }

    private Context context;
    /**
     * Held by reference; the owner changes this list and notifies the adapter itself.
     */
    private List<EvaluationDto> evaluationDtos;
    /**
     * Optional; with no listener set, row taps do nothing.
     */
    private OnRecyclerViewItemClickListener listener;

    public NXNoEvaluationAdapter(Context context, List<EvaluationDto> evaluationDtos) {
        this.context = context;
        this.evaluationDtos = evaluationDtos;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EvaluationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type only, so viewType is ignored.
        return new EvaluationHolder(LayoutInflater.from(context).inflate(R.layout.item_no_evaluation, parent, false));
    }

    @Override
    public void onBindViewHolder(EvaluationHolder holder, int position) {
        EvaluationDto dto = evaluationDtos.get(position);
        DateUtils utils = DateUtils.getInstance(context);
        // Doctor and department share one text view, separated by two spaces.
        holder.tvDrName.setText(dto.getDrName() + "  " + dto.getDeptName());
        holder.tvPatientName.setText(dto.getPatientName());
        // Parses the raw medDate into a Date with DateUtils and formats it back as the shorter
        // display text.
        holder.tvMedDate.setText(utils.getYYYY_MM_DDString(utils.getDateByYYYYMMDDHHMMSSString(dto.getMedDate())));
    }

    @Override
    public int getItemCount() {
        return evaluationDtos.size();
    }

    class EvaluationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDrName;
        TextView tvPatientName;
        TextView tvMedDate;

        EvaluationHolder(View itemView) {
            super(itemView);
            tvDrName = (TextView) itemView.findViewById(R.id.tv_eva_dr_name);
            tvPatientName = (TextView) itemView.findViewById(R.id.tv_eva_patient_name);
            tvMedDate = (TextView) itemView.findViewById(R.id.tv_eva_med_date);
            // The holder listens once at creation, so recycled rows never need a new click
            // listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                // removed, so listeners may receive -1.
                listener.onItemClicked(NXNoEvaluationAdapter.this, getAdapterPosition());
            }
        }
    }
}
