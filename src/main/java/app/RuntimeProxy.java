/*
 * Answers the engine's value lookups. The key "CacheDir" yields the activity's cache directory
 * path, and any other key, null included, yields null.
 */
package app;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

// 引擎运行时代理：回答引擎向宿主要的值
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object laya_get_value(String key) {
        if ("CacheDir".equals(key)) {
            return mActivity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
