// Stand-in for ByteDance's conversion SDK (an ad service, not served here): keeps what it is given
// and writes the call to the log. It sends nothing.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    public AppLog appLog;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        this.appLog = appLog;
        Log.i("BDConvert", "init");
    }
}
