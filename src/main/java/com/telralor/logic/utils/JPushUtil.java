/*
 * Posts toast messages onto the main thread's looper, so code running on a background thread can
 * show them.
 */
package com.telralor.logic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class JPushUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows a short toast; callable from any thread. */
    public static void showToast(final String toast, final Context context) {
        // The handler is bound to the main looper, so the toast is created and shown on the UI
        // thread whatever thread posted it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
