// Stand-in for Kwai TurboAgent (an ad service, not served here): keeps its config and writes each event
// to the log. It sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    public static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init appId=" + turboConfig.appId + " appName=" + turboConfig.appName
                + " channel=" + turboConfig.appChannel + " debug=" + turboConfig.enableDebug);
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause " + activity.getLocalClassName());
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume " + activity.getLocalClassName());
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }
}
