// Stand-in for JPush's BasicPushNotificationBuilder: the notification defaults (sound, vibration, lights) of pushes.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
