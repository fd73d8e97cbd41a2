package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

import com.neusoft.dxhospital.patient.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NXNumberUtil {

    /** From ten thousand up the number is shown in 万 with the pattern, e.g. "12000" and "0.0" give "1.2万". */
    public static CharSequence format(Context context, String number, String pattern) {
        try {
            BigDecimal value = new BigDecimal(number.trim());
            if (value.compareTo(BigDecimal.valueOf(10000)) < 0) {
                return value.toPlainString();
            }
            return context.getString(R.string.count_ten_thousand,
                    new DecimalFormat(pattern).format(value.divide(BigDecimal.valueOf(10000))));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
