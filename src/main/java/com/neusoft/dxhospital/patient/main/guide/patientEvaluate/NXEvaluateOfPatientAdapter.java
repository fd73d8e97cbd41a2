/*
 * Turns each DoctorEvaluationDto into a list row that shows a masked phone number, the evaluation
 * text if there is any, the creation day and a star rating. The adapter reads the list instance
 * the activity passes in, so rows the activity appends show up after notifyDataSetChanged. Binding
 * the last row calls the registered OnListViewBottom, and the activity uses that call to load the
 * next page.
 */
package com.neusoft.dxhospital.patient.main.guide.patientEvaluate;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.telralor.api1.tf.resp.DoctorEvaluationDto;
import com.telralor.ui.layout.AutoScaleLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NXEvaluateOfPatientAdapter extends BaseAdapter {

    private static final String TAG = "NXEvaluateOfPatientAdapter";
    private LayoutInflater inflater;
    private Context context;
    private List<DoctorEvaluationDto> patientEvaluate;
    OnListViewBottom onListViewBottom = null;

    /**
     * The list is kept, not copied; getCount and getView read its current size on each call.
     */
    NXEvaluateOfPatientAdapter(Context context, List<DoctorEvaluationDto> patientEvaluate) {
        this.context = context;
        this.patientEvaluate = patientEvaluate;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return patientEvaluate.size();
    }

    @Override
    public Object getItem(int position) {
        return patientEvaluate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The first inflation stores the looked-up child views in the row's tag, and a recycled
        // row reuses them without calling findViewById again.
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.item_patient_evaluate,parent,false);
            vh = new ViewHolder();
            vh.rbGood = (AppCompatRatingBar) convertView.findViewById(R.id.rb_good);
            vh.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            vh.ll_evaluate = (AutoScaleLinearLayout) convertView.findViewById(R.id.ll_evaluate);
            vh.view = convertView.findViewById(R.id.view);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        DoctorEvaluationDto dto = patientEvaluate.get(position);
        if (dto!=null) {
            // The view with id view is hidden on every row that has data.
            vh.view.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dto.getPatientPhoneNo())) {
                // Mask the middle digits of the phone number
                String phoneNo = dto.getPatientPhoneNo();
                // Keeps the first three characters and everything from index 7 on, for example
                // 12345678901 becomes 123****8901. The number must have at least seven characters.
                phoneNo = phoneNo.substring(0,3)+"****"+phoneNo.substring(7,phoneNo.length());
                vh.tvName.setText(phoneNo);
            } else {
                vh.tvName.setText("");
            }
            if (!TextUtils.isEmpty(dto.getEvaluationContent())) {
                vh.tvEvaluate.setText(dto.getEvaluationContent());
                vh.ll_evaluate.setVisibility(View.VISIBLE);
            }else {
                // With no evaluation text, the whole text block is hidden rather than left blank.
                vh.ll_evaluate.setVisibility(View.GONE);
            }
            // Parses a 14-digit timestamp and shows only its year-month-day part; when the field
            // is empty or does not parse, tvDate is not set in this call.
            if (!TextUtils.isEmpty(dto.getTimeCreated())) {
                try {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
                    Date date = dateFormat2.parse(dto.getTimeCreated());
                    vh.tvDate.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // A score of 0 or below shows no stars.
            if (dto.getScore()>0) {
                // The score goes through its string form to a float, for example 4 becomes "4" and
                // then 4.0.
                float general = Float.parseFloat(dto.getScore()+"");
                vh.rbGood.setRating(general);
            } else {
                vh.rbGood.setRating(0);
            }
        }
        // Fires every time the last row is bound, including rebinds after notifyDataSetChanged or
        // scrolling back; the listener decides whether a load is due.
        if (position == patientEvaluate.size()-1) {
            if (onListViewBottom != null) {
                onListViewBottom.onBottom();
            }
        }
        return convertView;
    }

    /**
     * The activity replaces this listener on each refreshUi call; only one listener is held at a
     * time.
     */
    public void setOnListViewBottom(OnListViewBottom onListViewBottom) {
        this.onListViewBottom = onListViewBottom;
    }

    public interface OnListViewBottom {
        void onBottom();
    }

    private class ViewHolder {
        AppCompatRatingBar rbGood;
        TextView tvEvaluate;
        TextView tvName;
        TextView tvDate;
        AutoScaleLinearLayout ll_evaluate;
        View view;
    }
}
