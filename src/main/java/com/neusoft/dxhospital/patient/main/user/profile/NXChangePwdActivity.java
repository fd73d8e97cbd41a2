/*
 * Shows the placeholder layout titled for password change, with the body set to the phone_no
 * string extra. A missing extra gives null, which leaves the text view empty.
 */
package com.neusoft.dxhospital.patient.main.user.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Password change for the account {phone_no}.
 */
public class NXChangePwdActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.change_pwd_title);
        ((TextView) findViewById(R.id.placeholder_text)).setText(getIntent().getStringExtra("phone_no"));
    }
}
