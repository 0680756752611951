package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK: it keeps what it is told (context, app id, push off or
 * on); nothing is sent and no notification arrives.
 */
public class OneSignal {
    public static Context appContext;
    public static String appId;
    public static boolean pushDisabled = false;

    public static void initWithContext(Context context) {
        appContext = context;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
    }
}
