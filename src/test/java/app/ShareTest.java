/*
 * Tests for WeChat sharing through the bridge. A text link goes to WeChat's share screen when
 * com.tencent.mm is installed, and otherwise opens the download page in the web view. An image is
 * downloaded to the external cache and shared as a content URI to the moments screen or the chat
 * screen. The last step checks that a share with no matching activity does not throw.
 */
package app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends GameShellBase {

    /**
     * Image shares start from a download thread, so this polls up to 100 times at 100 ms, about 10
     * s, and returns null if nothing started.
     */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void linkGoesToWeChatElseDownloadPage() throws Exception {
        JSBridge.shareNativeWeChatText("https://game.example/invite");
        idle();
        WebView web = ReflectionHelpers.getField(activity, "webView");
        // With com.tencent.mm not installed, the link share opens this page instead of sharing.
        assertEquals("http://weixin.qq.com/download", shadowOf(web).getLastLoadedUrl());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes the install check pass.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        JSBridge.shareNativeWeChatText("https://game.example/invite");
        idle();
        Intent share = nextStarted();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), share.getComponent());
        assertEquals("https://game.example/invite", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageIsDownloadedThenSharedToMomentsOrChat() throws Exception {
        // The content is compared byte for byte, so it need not be a complete image.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/invite.jpg", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/invite.jpg";
        try {
            String[][] targets = {{"circle", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},
                    {"friend", "com.tencent.mm.ui.tools.ShareImgUI"}};
            for (String[] target : targets) {
                // This call is not posted to the UI thread, so no looper run is needed; the test
                // waits for the download to start the share.
                JSBridge.shareNativeWechatImage(target[0], url);
                Intent share = nextStarted();
                assertNotNull(target[0], share);
                assertEquals(new ComponentName("com.tencent.mm", target[1]), share.getComponent());
                Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("content", stream.getScheme());
                // Both rounds expect the download saved as invite.jpg in the external cache
                // directory.
                File saved = new File(activity.getExternalCacheDir(), "invite.jpg");
                assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
            }
            // WeChat missing: the download thread's share must not crash the app
            shadowOf(activity.getApplication()).checkActivities(true);
            // Calls ShareUtil directly so the missing-activity path runs on the test thread, where
            // an uncaught ActivityNotFoundException would fail the test.
            ShareUtil shareUtil = ReflectionHelpers.getField(activity, "shareUtil");
            shareUtil.shareImg("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
                    new File(activity.getExternalCacheDir(), "invite.jpg"));
        } finally {
            // Stops the server at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
