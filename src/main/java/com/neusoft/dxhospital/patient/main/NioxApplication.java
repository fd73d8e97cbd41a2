/*
 * Keeps a static reference to the running application, set in onCreate. It also offers the login
 * state read from the stored token, the current process name looked up by pid, and a way to close
 * the screens of a task.
 */
package com.neusoft.dxhospital.patient.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.telralor.db.utils.cache.NXThriftPrefUtils;

/**
 * The application: login state and process helpers.
 */
public class NioxApplication extends Application {
    private static NioxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance() returns null when called before the application's
        // onCreate has run.
        instance = this;
    }

    /** The running application, for code that has no context at hand (the local database). */
    public static NioxApplication getInstance() {
        return instance;
    }

    public static NioxApplication getInstance(Context context) {
        // Casts the application context, which throws ClassCastException if the application class
        // in use is another one.
        return (NioxApplication) context.getApplicationContext();
    }

    public boolean isLogin() {
        // A null or empty stored token counts as logged out.
        return !TextUtils.isEmpty(NXThriftPrefUtils.getToken(this));
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The running-process list can be null; then, as when no entry has this pid, the result is
        // null.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Closes the app's screens, from the given one down. */
    public static void quit(Context context) {
        // Only an Activity can finish its screens; any other context makes this a no-op.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
