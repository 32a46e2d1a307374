/*
 * Creates one shared manager on first use and, through it, passes AUTH_SECRET to the phone-number
 * auth SDK.
 */
package app;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

// 一键登录管理
public class AliOneLoginMgr {
    private static final String AUTH_SECRET = "YOUR_ONE_LOGIN_SECRET";
    private static AliOneLoginMgr instance;

    /**
     * Synchronized so that two threads arriving first cannot each build their own instance.
     */
    public static synchronized AliOneLoginMgr getInstance() {
        if (instance == null) {
            instance = new AliOneLoginMgr();
        }
        return instance;
    }

    public void initSDK(Context context) {
        PhoneNumberAuthHelper.getInstance(context.getApplicationContext()).setAuthSDKInfo(AUTH_SECRET);
    }
}
