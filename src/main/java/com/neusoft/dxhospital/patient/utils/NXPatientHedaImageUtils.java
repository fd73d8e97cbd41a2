package com.neusoft.dxhospital.patient.utils;

import com.neusoft.dxhospital.patient.R;

public class NXPatientHedaImageUtils {

    /** Default head picture by gender: 0 is female, any other value male. The callers pass 0 as type. */
    public static int patientHeadImageResId(int gender, int type) {
        return gender == 0 ? R.drawable.ic_head_female : R.drawable.ic_head_male;
    }
}
