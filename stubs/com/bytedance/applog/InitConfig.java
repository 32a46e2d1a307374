// Stand-in for ByteDance AppLog's InitConfig (not served here): keeps each setting it is given.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings keep call order for AppLog's init log, and setting a key twice keeps only the last
 * value.
 */
public class InitConfig {
    public final Map<String, Object> settings = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        settings.put("appId", appId);
        settings.put("channel", channel);
    }

    public void setUriConfig(int uriConfig) {
        settings.put("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        settings.put("imeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        settings.put("autoTrackEnabled", enable);
    }

    public void setLogEnable(boolean enable) {
        settings.put("logEnable", enable);
    }

    public void setAutoStart(boolean enable) {
        settings.put("autoStart", enable);
    }

    public void setEnablePlay(boolean enable) {
        settings.put("enablePlay", enable);
    }
}
