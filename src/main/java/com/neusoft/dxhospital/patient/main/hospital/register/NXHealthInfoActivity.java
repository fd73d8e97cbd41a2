/*
 * Shows a read-only summary of a patient's health details, all taken from string extras of the
 * launching Intent. The name, birthday, insurance and treatment text are shown as given, while
 * gender and diabetes history are codes turned into labels. The "med_type" extra fills the
 * insurance-type view and "ins_type" fills the treatment-type view.
 */
package com.neusoft.dxhospital.patient.main.hospital.register;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

public class NXHealthInfoActivity extends NXBaseActivity {

    @ViewInject(R.id.tv_patient_name)
    TextView tv_patient_name;
    @ViewInject(R.id.tv_patient_gender)
    TextView tv_patient_gender;
    @ViewInject(R.id.tv_patient_birthday)
    TextView tv_patient_birthday;
    @ViewInject(R.id.tv_medical_insurance_types)
    TextView tv_medical_insurance_types;
    @ViewInject(R.id.tv_diabetes_history)
    TextView tv_diabetes_history;
    @ViewInject(R.id.tv_medical_treatment_types)
    TextView tv_medical_treatment_types;

    private String patientName;
    private String patientGender;
    private String patientBirthday;
    private String diabetesHistory;
    private String medInsuranceTypes;
    private String medTreatmentTypes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_info);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {

        patientName = getIntent().getStringExtra("patientName");
        patientGender = getIntent().getStringExtra("gender");
        patientBirthday = getIntent().getStringExtra("birthday");
        diabetesHistory = getIntent().getStringExtra("isDiabetes");
        medInsuranceTypes = getIntent().getStringExtra("med_type");
        medTreatmentTypes = getIntent().getStringExtra("ins_type");

        tv_patient_name.setText(patientName);
        // Both "gender" and "isDiabetes" must be present, since equals is called on them directly.
        // A gender of "0" displays 女 and any other value displays 男.
        tv_patient_gender.setText(patientGender.equals("0") ? "女" : "男");
        tv_patient_birthday.setText(patientBirthday);
        // A diabetes code of "0" shows 无 (none), and any other value such as "1" shows 有.
        tv_diabetes_history.setText(diabetesHistory.equals("0") ? "无" : "有");
        tv_medical_insurance_types.setText(medInsuranceTypes);
        tv_medical_treatment_types.setText(medTreatmentTypes);
    }

}
