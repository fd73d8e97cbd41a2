/*
 * Shows the shared placeholder layout titled with the outpatient explanation text; nothing is read
 * from the intent.
 */
package com.neusoft.dxhospital.patient.main.treatment.outpatientexplian;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * The outpatient explanation page of a hospital (extra hospId).
 */
public class NXOutPatientExplainActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The common placeholder layout is reused, so only its title view is set.
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.outpatient_explain_title);
    }
}
