/*
 * Shows the shared placeholder layout titled with time_point_title; nothing is read from the
 * intent, so no doctor is loaded.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.doctorTimePoint;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Time points of one doctor.
 */
public class NXDoctorTimePointActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the view that holds placeholder_title before that view is looked up.
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.time_point_title);
    }
}
