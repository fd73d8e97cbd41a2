/*
 * Lists exam orders as rows of package name, patient name and exam date. Row taps go to a listener
 * together with the adapter and the tapped position. The adapter keeps the caller's list object
 * itself. Edits the caller makes to that list, and clearList, show on screen only once the adapter
 * is notified.
 */
package com.neusoft.dxhospital.patient.main.hospital.examination.myExamOrder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.MedInfoDto;

import java.util.List;

/**
 * Rows of the exam orders: package name, patient and exam date.
 */
public class NXMyExamOrderListAdapter extends RecyclerView.Adapter<NXMyExamOrderListAdapter.ExamHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(NXMyExamOrderListAdapter adapter, int position);
    }

    private Context context;
    private List<MedInfoDto> medInfos;
    private OnRecyclerViewItemClickListener listener;

    public NXMyExamOrderListAdapter(Context context, List<MedInfoDto> medInfos) {
        this.context = context;
        this.medInfos = medInfos;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the shared list but does not notify; the caller must call notifyDataSetChanged to
     * redraw.
     */
    public void clearList() {
        medInfos.clear();
    }

    @Override
    public ExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamHolder(LayoutInflater.from(context).inflate(R.layout.item_my_exam_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ExamHolder holder, int position) {
        MedInfoDto dto = medInfos.get(position);
        // An order without a PhysicalDto shows an empty name and date instead of failing; the
        // patient name is read straight from the MedInfoDto.
        holder.tvName.setText(dto.getPhysicalDto() == null ? "" : dto.getPhysicalDto().getPhysicalName());
        holder.tvPatient.setText(dto.getPatientName());
        holder.tvDate.setText(dto.getPhysicalDto() == null ? "" : dto.getPhysicalDto().getPhysicalDate());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return medInfos.size();
    }

    class ExamHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        TextView tvPatient;
        TextView tvDate;

        ExamHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tvPatient = (TextView) itemView.findViewById(R.id.tv_exam_patient);
            tvDate = (TextView) itemView.findViewById(R.id.tv_exam_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.onItemClicked(NXMyExamOrderListAdapter.this, getAdapterPosition());
            }
        }
    }
}
