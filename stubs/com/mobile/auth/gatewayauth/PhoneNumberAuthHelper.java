// Stand-in for the one-click-login SDK (a sign-in service, not served here): keeps the key it is given
// and writes it to the log. It signs nobody in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.util.Log;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    public String authSDKInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String secretInfo) {
        authSDKInfo = secretInfo;
        Log.i("PhoneNumberAuthHelper", "setAuthSDKInfo " + secretInfo);
    }
}
