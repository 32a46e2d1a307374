// Stand-in for the OAID reader (not served here): answers from the device it runs on,
// its ANDROID_ID where one is set, else an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            getter.onOAIDGetError(new IllegalStateException("no device identifier"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
