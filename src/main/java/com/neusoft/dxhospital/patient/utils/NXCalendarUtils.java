package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

import java.util.Calendar;

public class NXCalendarUtils {
    private static final NXCalendarUtils INSTANCE = new NXCalendarUtils();

    public static NXCalendarUtils getInstance(Context context) {
        return INSTANCE;
    }

    /** A new calendar set to the current time. */
    public Calendar now() {
        return Calendar.getInstance();
    }
}
