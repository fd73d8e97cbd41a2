/*
 * Fills a grid or list with one tile per relation, showing its picture and label. A tap opens
 * NXPersonalInfoActivity with that relation's id and the isFromPatientInfo flag, for a result
 * under request code 10.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.List;

/**
 * 选择关系: a tile per relation; a tap opens the personal info form for that relation.
 */
public class ChooseRelationAdapter extends BaseAdapter {

    private Context context;
    private List<Relation> relationList;
    /**
     * Passed through unchanged to the form so it can tell which screen opened it.
     */
    private boolean isFromPatientInfo;

    /**
     * Plain holder of two resource ids for the tile and the relation id sent to the form.
     */
    public static class Relation {
        public int picResId;
        public int relDescResId;
        public int relationId;
    }

    public ChooseRelationAdapter(Context context, List<Relation> relationList, boolean isFromPatientInfo) {
        this.context = context;
        this.relationList = relationList;
        this.isFromPatientInfo = isFromPatientInfo;
    }

    @Override
    public int getCount() {
        return relationList.size();
    }

    @Override
    public Relation getItem(int position) {
        return relationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; relationId is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_relation, parent, false);
        }
        // Final so the click listener created below captures this row's relation.
        final Relation relation = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_relation)).setImageResource(relation.picResId);
        ((TextView) convertView.findViewById(R.id.tv_relation)).setText(relation.relDescResId);
        // A new listener on each bind, so a recycled tile always opens the relation it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity because of the cast used to start this screen
                // for a result.
                Intent intent = new Intent(context, NXPersonalInfoActivity.class);
                intent.putExtra("relationId", relation.relationId);
                intent.putExtra("isFromPatientInfo", isFromPatientInfo);
                ((Activity) context).startActivityForResult(intent, 10);
            }
        });
        return convertView;
    }
}
