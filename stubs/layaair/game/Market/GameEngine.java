// Stand-in for the LayaAir engine (a whole engine, not served here): it keeps the options and the proxy
// it is given, gives back a plain view, and writes to the log each lifecycle call and each line of script
// that native code runs in the game. It loads no game.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    public final Map<String, String> options = new HashMap<>();
    public IPluginRuntimeProxy proxy;
    private final View view;

    public GameEngine(Context context) {
        view = new View(context);
    }

    /** Runs a line of script in the game. */
    public static void runJS(String script) {
        Log.i(TAG, "runJS: " + script);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init " + options + ", cache " + proxy.laya_get_value("CacheDir"));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
