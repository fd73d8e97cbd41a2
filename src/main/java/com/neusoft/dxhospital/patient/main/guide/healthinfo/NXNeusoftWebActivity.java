/*
 * Reads the serializable NewsDto extra. Its title goes in one view of the placeholder layout, and
 * its date and text, separated by a line break, go in the other.
 */
package com.neusoft.dxhospital.patient.main.guide.healthinfo;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.resp.NewsDto;

/**
 * One news entry (extra "newdto"): its title, date and text.
 */
public class NXNeusoftWebActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        // The extra must be present: a missing one leaves dto null, and the next line throws.
        NewsDto dto = (NewsDto) getIntent().getSerializableExtra("newdto");
        ((TextView) findViewById(R.id.placeholder_title)).setText(dto.getTitle());
        ((TextView) findViewById(R.id.placeholder_text)).setText(dto.getDate() + "\n" + dto.getContent());
    }
}
