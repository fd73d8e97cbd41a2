// Stand-in for JPush's JPushInterface: no push service here; it keeps the settings it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static BasicPushNotificationBuilder defaultBuilder;
    private static boolean pushStopped;

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }
}
