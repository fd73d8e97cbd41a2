/*
 * Opens the visit passed under NXNoEvaluationFragment.KEY_EVALUATE_INFO and shows its doctor and
 * department below the placeholder title.
 */
package com.neusoft.dxhospital.patient.main.user.evaluation;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.resp.EvaluationDto;

/**
 * 待评价详情; shows the visit it is given.
 */
public class NXNoEvaluationDetailActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.no_eva_detail_title);
        // The extra is missing when the screen is opened without a visit; then only the title is
        // shown.
        EvaluationDto dto = (EvaluationDto) getIntent().getSerializableExtra(NXNoEvaluationFragment.KEY_EVALUATE_INFO);
        // Skipped when the visit is missing, leaving the text view with its layout default.
        if (dto != null) {
            ((TextView) findViewById(R.id.placeholder_text)).setText(dto.getDrName() + "  " + dto.getDeptName());
        }
    }
}
