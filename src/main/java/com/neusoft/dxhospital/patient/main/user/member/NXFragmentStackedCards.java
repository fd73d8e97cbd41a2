package com.neusoft.dxhospital.patient.main.user.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseV4Fragment;

/**
 * The patient's cards, stacked; tells the listener once the stack is laid out.
 */
public class NXFragmentStackedCards extends NXBaseV4Fragment {

    private OnStackListener onStackListener;

    public interface OnStackListener {
        void onStack();
    }

    public void setOnStackListener(OnStackListener onStackListener) {
        this.onStackListener = onStackListener;
    }

    @Override
    protected View initView(View view, LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_stacked_cards, container, false);
        ((TextView) view.findViewById(R.id.tv_card_patient)).setText(getArguments().getString("patientName"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onStackListener != null) {
            onStackListener.onStack();
        }
    }
}
