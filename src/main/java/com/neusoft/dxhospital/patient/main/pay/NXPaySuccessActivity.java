package com.neusoft.dxhospital.patient.main.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * Pay result: payStatus 0 paid, otherwise not paid. Going back answers 27, which the CICC screens
 * pass up.
 */
public class NXPaySuccessActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        boolean paid = 0 == getIntent().getIntExtra("payStatus", 1);
        ((TextView) findViewById(R.id.placeholder_title)).setText(paid ? R.string.pay_success : R.string.pay_failed);
    }

    @Override
    public void onBackPressed() {
        setResult(27);
        super.onBackPressed();
    }
}
