package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengClickAgentUtil {

    /** Counts a click event named by the string resource. */
    public static void onEvent(Context context, int eventNameRes) {
        MobclickAgent.onEvent(context, context.getString(eventNameRes));
    }
}
