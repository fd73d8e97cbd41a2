package com.telralor.logic.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class NXPermissionUtil {

    /** The answer arrives in the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
