package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

/**
 * Input checks of a form screen; the screens only create it.
 */
public class ValidateUiIput {

    public ValidateUiIput(Context context) {
    }
}
