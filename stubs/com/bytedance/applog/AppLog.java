// Stand-in for ByteDance AppLog (an analytics service, not served here): keeps what it is given
// and writes each call to the log. It sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final AppLog INSTANCE = new AppLog();
    public static InitConfig config;
    public static boolean encryptAndCompress;
    public static boolean started;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig.settings);
    }

    public static void start() {
        started = true;
        Log.i(TAG, "start");
    }
}
