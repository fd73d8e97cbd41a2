package com.neusoft.dxhospital.patient.main.user.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * 我的评价: hosts the visits waiting for an evaluation and shows their count on its tab.
 */
public class NXEvaluationActivity extends NXBaseActivity {

    @ViewInject(R.id.tv_no_eva)
    private TextView tvNoEva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        ViewUtils.inject(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_evaluation, new NXNoEvaluationFragment()).commit();
        }
    }

    /**
     * @param index 0 is the tab of the visits waiting for an evaluation
     * @param count the number of items on that tab
     */
    public void refeshUI(int index, int count) {
        if (0 == index) {
            tvNoEva.setText(getString(R.string.no_eva_count, count));
        }
    }

    @OnClick(R.id.ll_previous)
    public void onClickPrevious(View view) {
        finish();
    }
}
