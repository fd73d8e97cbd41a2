/*
 * Shows the shared placeholder layout titled with doctor_schedule_title; it reads no extras, so it
 * looks the same for any department.
 */
package com.neusoft.dxhospital.patient.main.hospital.appointment.doctorSchedule;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Doctor schedule of one department.
 */
public class NXDoctorScheduleActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the title lookup, which searches this layout.
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.doctor_schedule_title);
    }
}
