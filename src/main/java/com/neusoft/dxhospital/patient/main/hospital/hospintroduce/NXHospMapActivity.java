/*
 * Shows the shared placeholder layout titled with hosp_map_title; this code loads no map or
 * location.
 */
package com.neusoft.dxhospital.patient.main.hospital.hospintroduce;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Map of the way to the hospital.
 */
public class NXHospMapActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout first so the title view exists when it is looked up.
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.hosp_map_title);
    }
}
