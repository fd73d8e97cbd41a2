/*
 * Hands out one shared logger whose methods pass the tag, message and throwable straight to
 * android.util.Log.
 */
package com.telralor.logic.utils;

import android.util.Log;

/**
 * The app's logger, over android.util.Log.
 */
public class LogUtils {
    /**
     * Created once when the class loads, and getLog returns this same instance every time.
     */
    private static final LogUtils LOG = new LogUtils();

    public static LogUtils getLog() {
        return LOG;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
