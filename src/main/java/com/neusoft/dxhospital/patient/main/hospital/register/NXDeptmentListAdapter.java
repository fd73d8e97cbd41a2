/*
 * Shows a list of departments, one row per DeptDto with its name and description, and reports row
 * taps to a single listener. The list is the caller's own object, held by reference, so its
 * changes show once the caller notifies the adapter.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.DeptDto;

import java.util.List;

public class NXDeptmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnRecyclerViewItemClickListener listener;


    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(NXDeptmentListAdapter adapter, int position);
    }

    private List<DeptDto> deptDtoList;
    private Context context;

    public NXDeptmentListAdapter(Context context, List<DeptDto> deptDtoList){
      this.deptDtoList = deptDtoList;
      this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default type, so onCreateViewHolder ignores viewType and always
        // inflates the same row layout.
        return super.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dept_introduce, parent, false);
        DeptmentItemHolder deptmentItemHolder = new DeptmentItemHolder(v);
        return deptmentItemHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeptDto mDeptDto = deptDtoList.get(position);
        // Empty values are set to "" rather than skipped, so a recycled row never keeps the
        // previous department's text.
        if (!TextUtils.isEmpty(mDeptDto.getDeptName())) {
            ((DeptmentItemHolder) holder).tvDept.setText(mDeptDto.getDeptName());
        }else{
            ((DeptmentItemHolder) holder).tvDept.setText("");
        }
        if (!TextUtils.isEmpty(mDeptDto.getDeptDesc())) {
            ((DeptmentItemHolder) holder).tvDeptIntroduce.setText(mDeptDto.getDeptDesc());
        }else{
            ((DeptmentItemHolder) holder).tvDeptIntroduce.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return deptDtoList.size();
    }
    private class DeptmentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvDept;
        TextView tvDeptIntroduce;
        private DeptmentItemHolder(View itemView) {
          super(itemView);
          tvDept = (TextView) itemView.findViewById(R.id.tv_dept);
          tvDeptIntroduce = (TextView)itemView.findViewById(R.id.tv_dept_introduce);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                // getAdapterPosition gives the row's position at tap time, not the one it was
                // bound at; with no listener set the tap does nothing.
                listener.onItemClicked(NXDeptmentListAdapter.this, getAdapterPosition());
            }
        }
    }
    public void clearList(){
        // Clears the shared list in place, so the caller's list empties too; it does not notify,
        // so the rows change only when the caller notifies.
        if(deptDtoList!=null){
            deptDtoList.clear();
        }
    }


    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener=listener;
    }
}
