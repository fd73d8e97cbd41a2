/*
 * Shows the shared placeholder layout with the select-patient title and nothing else.
 */
package com.neusoft.dxhospital.patient.main.treatment.selectpatient;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Patient selection.
 */
public class NXSelectPatientActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same placeholder layout as the other stub screens, with only the title changed.
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.select_patient_title);
    }
}
