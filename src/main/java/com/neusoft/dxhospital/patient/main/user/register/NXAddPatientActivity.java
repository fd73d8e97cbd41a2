/*
 * Shows the shared placeholder layout titled with the add-patient string; it reads nothing from
 * the intent and fills no other views.
 */
package com.neusoft.dxhospital.patient.main.user.register;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Adding a patient.
 */
public class NXAddPatientActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.add_patient);
    }
}
