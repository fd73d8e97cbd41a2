/*
 * Lists banks to choose from for a ListView, each row showing only the bank name and a check mark
 * for the selected model. It uses the same row layout and selection flag as the bound-card list,
 * but reads the BankDto side of each NXChooseCardModel.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;

import java.util.List;

/**
 * Banks to choose for a new card, the chosen one checked.
 */
public class NXChooseCardAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller, so toggling a model's selection and calling notifyDataSetChanged is
     * enough to move the check mark.
     */
    private final List<NXChooseCardModel> banks;

    public NXChooseCardAdapter(Context context, List<NXChooseCardModel> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id; there is no bank key behind it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_choice, parent, false);
        }
        NXChooseCardModel model = banks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_choice_name)).setText(model.getBankDto().getBankName());
        convertView.findViewById(R.id.iv_choice_check).setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
