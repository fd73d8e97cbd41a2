/*
 * Shows the placeholder layout titled my_exam_detail_title, with the physicalId and orderId string
 * extras printed on two lines of its text view. A missing extra is printed as the word null, since
 * getStringExtra returns null and string concatenation turns that into text.
 */
package com.neusoft.dxhospital.patient.main.hospital.examination.myExamOrder;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

/**
 * One exam order: its exam number and order number from the extras.
 */
public class NXMyExamDetailActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.my_exam_detail_title);
        ((TextView) findViewById(R.id.placeholder_text)).setText(getIntent().getStringExtra("physicalId")
                + "\n" + getIntent().getStringExtra("orderId"));
    }
}
