/*
 * Shows the signed-in user's cards at one hospital by hosting NXFragmentStackedCards with a mode,
 * a hospital id and patientId -1. Mode 2 is titled inpatient cards; any other mode, including the
 * default 1, is titled medical cards. The back row closes the screen.
 */
package com.neusoft.dxhospital.patient.main.user.medicalcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.user.member.NXFragmentStackedCards;

/**
 * The signed-in user's cards at a hospital: medical cards, or inpatient cards for mode 2.
 */
public class NXMedicalCardActivity extends NXBaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_calendar);
        ViewUtils.inject(this);
        // Defaults to 1 when the caller passes no mode.
        int mode = getIntent().getIntExtra("mode", 1);
        tvTitle.setText(2 == mode ? R.string.inp_cards : R.string.med_cards);
        Bundle bundle = new Bundle();
        // -1 is passed as the patientId here; the fragment reads it together with mode and hospId.
        bundle.putLong("patientId", -1);
        bundle.putInt("mode", mode);
        // May be null if the caller gave no hospId; it is passed on as is.
        bundle.putString("hospId", getIntent().getStringExtra("hospId"));
        NXFragmentStackedCards fragment = new NXFragmentStackedCards();
        fragment.setArguments(bundle);
        // Replace rather than add, so a fragment restored into the container after recreation is
        // swapped for this new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.scl_stacked_cards, fragment).commit();
    }

    @OnClick(R.id.ll_previous)
    public void onClickPrevious(View view) {
        finish();
    }
}
