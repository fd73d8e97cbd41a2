/*
 * Shows the shared placeholder screen under the personal info title. When the intent carries a
 * PatientDto serialized under keyPatientDto, the patient's name becomes the body text.
 */
package com.neusoft.dxhospital.patient.main.user.member;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.api1.tf.resp.PatientDto;

/**
 * 就诊人信息; shows the patient it is given.
 */
public class NXPersonalInfoActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        ((TextView) findViewById(R.id.placeholder_title)).setText(R.string.personal_info_title);
        // Without that extra the cast yields null and the body text is left untouched.
        PatientDto patientDto = (PatientDto) getIntent().getSerializableExtra("keyPatientDto");
        if (patientDto != null) {
            ((TextView) findViewById(R.id.placeholder_text)).setText(patientDto.getName());
        }
    }
}
