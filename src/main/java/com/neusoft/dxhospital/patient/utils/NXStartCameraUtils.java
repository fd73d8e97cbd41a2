package com.neusoft.dxhospital.patient.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera to take one picture into a file, handed over through the app's FileProvider;
 * getUri() names that file afterwards.
 */
public class NXStartCameraUtils {
    private static Uri uri;

    public static void startCameraByPath(Activity activity, int requestCode, File file) {
        uri = FileProvider.getUriForFile(activity, "com.neusoft.hsyk.patient.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Uri getUri() {
        return uri;
    }
}
