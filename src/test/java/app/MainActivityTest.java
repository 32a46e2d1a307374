package app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import layaair.game.Market.GameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends GameShellBase {

    @Test
    public void startSetsUpEngineViewAndSplash() {
        GameEngine engine = ReflectionHelpers.getField(activity, "mPlugin");
        // localize must be the string "false", not a boolean.
        assertEquals("false", engine.options.get("localize"));
        // The game URL must use https and end in index.js with these fixed channel and package
        // parameters, followed by a numeric now value.
        assertTrue(engine.options.get("gameUrl"),
                engine.options.get("gameUrl").matches("https://.+/index\\.js\\?channelid=officail&packagename=jlbapp&now=\\d+"));
        assertTrue(engine.proxy instanceof RuntimeProxy);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's view is the first child of the content frame, so the game is what the
        // activity shows.
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The splash is showing right after setup and stays up until the script hides it.
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void launcherStartOutsideTaskRootFinishes() {
        // A second launcher start that is not the task root must finish during create.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launcherIntent());
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void hideSplashTakesSplashDown() {
        JSBridge.hideSplash();
        // hideSplash only posts the dismiss, so the looper must run before the check.
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void lifecycleReachesEngineScriptAndKwai() {
        // With this channel set, page pause and resume are also reported to TurboAgent.
        MainActivity._channel = "kuaishou";
        ShadowLog.clear();
        // Setup left the activity resumed, so this sequence yields three pause/resume events and a
        // destroy. Stop adds nothing to either log, and each engine line comes before the matching
        // script call.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(String.join("\n", "onPause", answer("onBlur", "null"), "onResume", answer("onFocus", "null"),
                "onPause", answer("onBlur", "null"), "onDestroy", answer("onDestroy", "null")), log("GameEngine"));
        assertEquals("onPagePause app.MainActivity\nonPageResume app.MainActivity\nonPagePause app.MainActivity",
                log("TurboAgent"));
        // Destroy must also leave the splash closed.
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    private WebView openWebView(String url) {
        JSBridge.openWebView(url);
        idle();
        WebView web = ReflectionHelpers.getField(activity, "webView");
        // The web view is added to the decor view, on top of the engine's content rather than
        // inside it.
        assertSame(activity.getWindow().getDecorView(), web.getParent());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    private void assertWebViewClosed(WebView web) {
        idle();
        assertNull(web.getParent());
        assertNull(ReflectionHelpers.getField(activity, "webView"));
    }

    @Test
    public void backKeyGoesBackThenClosesWebView() {
        WebView web = openWebView("https://example.com/notice");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // When there is history, back navigates the page. When there is none, back closes the web
        // view. Both cases return true, so the activity consumes the key.
        shadowOf(web).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertWebViewClosed(web);
        // Closing again after the back key already closed the web view must not throw.
        JSBridge.closeWebView();
        idle();
    }

    @Test
    public void webViewUrlRules() {
        WebView web = openWebView("https://example.com/pay");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A same-site https URL stays in the web view, while a weixin: URL is handed to the system
        // as a view intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/pay/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=7"));
        assertEquals("weixin://wap/pay?prepayid=7", shadowOf(activity).getNextStartedActivity().getDataString());
        // This test expects alipays: to end in the "cannot open" toast rather than a started
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        assertEquals("无法打开:alipays://platformapi/startapp", ShadowToast.getTextOfLatestToast());
        // From here on, starting an activity that nothing resolves throws, so weixin: also falls
        // back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=8"));
        assertEquals("无法打开:weixin://wap/pay?prepayid=8", ShadowToast.getTextOfLatestToast());
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // An SSL error must cancel the load.
        client.onReceivedSslError(web, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
        // Any URL containing wapPayReturn is consumed and closes the web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/wapPayReturn?order=1"));
        assertWebViewClosed(web);
    }

    @Test
    public void networkDialogYesOpensSettingsNoFinishes() {
        // The dialog is posted to the UI thread, so the looper must run before the dialog is read.
        JSBridge.settingNetwork();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // The positive button opens wireless settings for a result under AR_CHECK_UPDATE without
        // finishing, and the negative button finishes the activity.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(activity.isFinishing());
        JSBridge.settingNetwork();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appFactsForScript() {
        // Replaces the package's signing certificate, so the digest below depends only on these
        // bytes.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature("abc".getBytes())};
        assertEquals(1, JSBridge.getVersionCode());
        assertEquals("1.0", JSBridge.getVersionName());
        // The answer is lowercase hex, 40 characters long, with no separators.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", JSBridge.getSHA1Signature("SHA1"));
    }

    @Test
    public void clipboardHoldsText() {
        JSBridge.setClipboardText("invite-42");
        assertEquals("invite-42", MainActivity.getClipboardManager().getPrimaryClip().getItemAt(0).getText().toString());
    }
}
