/*
 * Shows the shared placeholder layout under the QR code title string; it reads nothing from the
 * intent and fills no other views.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * The settings' QR code entry.
 */
public class NXQrCodeActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.qr_code_title);
    }
}
