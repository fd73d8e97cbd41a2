/*
 * Fills the shared placeholder layout from the intent extras: the title goes in one view, and the
 * content and the time, joined by a line break, go in the other.
 */
package com.neusoft.dxhospital.patient.main.guide;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * One hospital notice: title, content and date from the extras.
 */
public class NXShowNoticeActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.placeholder_text)).setText(getIntent().getStringExtra("content")
                + "\n" + getIntent().getStringExtra("time"));
    }
}
