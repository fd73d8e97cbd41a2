/*
 * Lists a payer's bound bank cards for a ListView, one row each showing the bank name and card
 * number, with a check mark on the row whose model is selected. Selection lives in each
 * NXChooseCardModel, so whoever owns the list flips the flags and refreshes the adapter.
 */
package com.neusoft.dxhospital.patient.main.pay.cicc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emart.mall.tf.resp.BindingDto;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.pay.cicc.model.NXChooseCardModel;

import java.util.List;

/**
 * Bound bank cards to pay with: bank and card number, the chosen one checked.
 */
public class NXCICCDetailAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private final List<NXChooseCardModel> cards;

    public NXCICCDetailAdapter(Context context, List<NXChooseCardModel> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; every field is set again below so no old card shows
            // through.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_choice, parent, false);
        }
        NXChooseCardModel model = cards.get(position);
        // Expects models built from a BindingDto; a model built from a BankDto has no binding
        // here.
        BindingDto card = model.getBingDto();
        ((TextView) convertView.findViewById(R.id.tv_choice_name)).setText(card.getBankName() + " " + card.getCardNo());
        // GONE rather than INVISIBLE, so unselected rows also give up the check mark's space.
        convertView.findViewById(R.id.iv_choice_check).setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
