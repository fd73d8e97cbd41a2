/*
 * A list adapter that draws each NXPayDataModel as a row showing the pay way's name, plus a check
 * image only for a model marked selected. It reads the caller's list on every call. A changed
 * selected flag therefore shows once the list is redrawn.
 */
package com.neusoft.dxhospital.patient.main.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import java.util.List;

/**
 * The cashier's pay ways: a name per row, the chosen one checked.
 */
public class NXPayAdapter extends BaseAdapter {
    private final Context context;
    private final List<NXPayDataModel> payWays;

    /** The cashier passes 0 as the last argument; it has no other mode. */
    public NXPayAdapter(Context context, List<NXPayDataModel> payWays, int mode) {
        this.context = context;
        this.payWays = payWays;
    }

    @Override
    public int getCount() {
        return payWays.size();
    }

    @Override
    public Object getItem(int position) {
        return payWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow row order rather than the pay way.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_choice, parent, false);
        }
        NXPayDataModel model = payWays.get(position);
        ((TextView) convertView.findViewById(R.id.tv_choice_name)).setText(model.getPayWayDto().getPayWayName());
        // GONE rather than INVISIBLE, so an unchecked row keeps no space for the check.
        convertView.findViewById(R.id.iv_choice_check).setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
