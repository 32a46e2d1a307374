/*
 * Static entry points that the game's script calls by name. Each one returns a value directly,
 * forwards to the MainActivity held in mMainActivity, or posts work to that activity's UI thread.
 * Results that come later go through answer(), which wraps a callback that passes the activity's
 * JSONObject to toScript, so the script's onNative receives the call name and the result.
 * mMainActivity must be assigned before any method that dereferences it runs.
 */
package app;

import android.content.ClipData;

import org.json.JSONException;
import org.json.JSONObject;

import layaair.game.Market.GameEngine;

// 游戏脚本经引擎按名调用的原生接口（引擎在自己的线程上调用）；回答经引擎执行一行脚本交给游戏
public class JSBridge {
    public static MainActivity mMainActivity;

    static void toScript(String name, Object value) {
        // The name is quoted and escaped as a JS string, while value is joined by string
        // concatenation. So a null value gives onNative("onBlur",null), and a JSONObject gives its
        // JSON text.
        GameEngine.runJS("window.onNative && onNative(" + JSONObject.quote(name) + "," + value + ")");
    }

    private static MainActivity.Listener<JSONObject> answer(final String name) {
        return ret -> toScript(name, ret);
    }

    private static void ui(Runnable runnable) {
        mMainActivity.runOnUiThread(runnable);
    }

    public static void onBlur() {
        toScript("onBlur", null);
    }

    public static void onFocus() {
        toScript("onFocus", null);
    }

    public static void onDestroy() {
        toScript("onDestroy", null);
    }

    public static void hideSplash() {
        ui(() -> {
            if (MainActivity.mSplashDialog != null) {
                MainActivity.mSplashDialog.dismiss();
            }
        });
    }

    public static void openWebView(String url) {
        mMainActivity.openWebView(url);
    }

    public static void closeWebView() {
        mMainActivity.closeWebView();
    }

    public static void settingNetwork() {
        ui(() -> mMainActivity.settingNetwork(mMainActivity, MainActivity.AR_CHECK_UPDATE));
    }

    public static int getVersionCode() {
        return mMainActivity.getVersionCode();
    }

    public static String getVersionName() {
        return mMainActivity.getVersionName();
    }

    public static String getSHA1Signature(String algorithm) {
        return mMainActivity.getSHA1Signature(mMainActivity, algorithm);
    }

    public static void setClipboardText(String text) {
        MainActivity.getClipboardManager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void cashierPay(String order) throws JSONException {
        // The order is parsed on the calling thread, so malformed text throws JSONException back
        // to the caller and nothing is posted.
        JSONObject payParams = new JSONObject(order);
        ui(() -> mMainActivity.cashierPay(payParams, answer("cashierPay")));
    }

    public static void checkPermission() {
        // Unlike askPermission, this is not posted to the UI thread, and the tests read its answer
        // without running the looper.
        mMainActivity.checkPermission(answer("checkPermission"));
    }

    public static void askPermission() {
        ui(() -> mMainActivity.askPermission(answer("askPermission")));
    }

    public static void userDenyPermission() {
        mMainActivity.userDenyPermission();
    }

    public static String getOAID() {
        // Stays the empty string until MainActivity fills it, so the script can receive "".
        return LayaApplication._oaid;
    }

    public static void initPromoteSdk() {
        mMainActivity.initPromoteSdk();
    }

    public static void kuaiShouUpload(String evt, String data) {
        mMainActivity.kuaiShouUpload(evt, data);
    }

    public static void douyinUpload(String evt, String data) throws JSONException {
        mMainActivity.douyinUpload(evt, new JSONObject(data));
    }

    public static void shareNativeWeChatText(String url) {
        ui(() -> mMainActivity.shareNativeWeChatText(url));
    }

    public static void shareNativeWechatImage(String type, String imgUrl) {
        mMainActivity.shareNativeWechatImage(type, imgUrl);
    }
}
