package app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentAndSdkTest extends GameShellBase {
    /**
     * An order in the form the script sends it. md5_key is the signing key, and goods_name is
     * passed through but not signed.
     */
    private static final String ORDER = "{\"mer_no\":\"6888\",\"mer_key\":\"mk\",\"order_id\":\"A100\","
            + "\"create_time\":\"20261216120000\",\"expire_time\":\"20261216130000\",\"order_amt\":\"6.00\","
            + "\"notify_url\":\"https://game.example/notify\",\"create_ip\":\"127_0_0_1\",\"goods_name\":\"钻石\","
            + "\"md5_key\":\"secret\"}";

    /**
     * Sends the order and expects the cashier to be started for a result under UNION_CODE.
     */
    private ShadowActivity.IntentForResult pay() throws Exception {
        JSBridge.cashierPay(ORDER);
        idle();
        ShadowActivity.IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.UNION_CODE, cashier.requestCode);
        return cashier;
    }

    @Test
    public void cashierGetsOrderSignedOverSortedFields() throws Exception {
        JSONObject order = new JSONObject(pay().intent.getStringExtra("order"));
        // The expected signing text takes the order's fields plus fixed ones (accsplit_flag,
        // sign_type, store_id, version), with order_id renamed to mer_order_no. expire_time and
        // goods_name are left out. The fields are sorted by key and joined as key=value with &,
        // and key=md5_key is appended last, outside the sort.
        String signed = "accsplit_flag=NO&create_ip=127_0_0_1&create_time=20261216120000&mer_key=mk&mer_no=6888"
                + "&mer_order_no=A100&notify_url=https://game.example/notify&order_amt=6.00&sign_type=MD5"
                + "&store_id=000000&version=1.0&key=secret";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // The sign is the MD5 digest as 32 uppercase hex digits, and %032X keeps any leading
        // zeros.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), order.getString("sign"));
        assertEquals("钻石", order.getString("goods_name"));
    }

    @Test
    public void cashierAnswersReachScript() throws Exception {
        // Maps each pay_result to an expected code and message. "pending", which is none of the
        // first three, gives code 3.
        String[][] answers = {{"success", "0", "支付成功"}, {"FAIL", "1", "支付失败"}, {"cancel", "2", "用户取消支付"},
                {"pending", "3", "支付异常"}};
        for (String[] answer : answers) {
            // Each result needs its own pending request, so every round pays a new order.
            Intent cashier = pay().intent;
            shadowOf(activity).receiveResult(cashier, Activity.RESULT_OK, new Intent().putExtra("pay_result", answer[0]));
            assertTrue(log("GameEngine").endsWith(
                    answer("cashierPay", "{\"code\":" + answer[1] + ",\"message\":\"" + answer[2] + "\"}")));
        }
    }

    @Test
    public void checkPermissionGrantedStartsSdks() {
        // Set before the check, because the granted path copies ANDROID_ID into _oaid.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSBridge.checkPermission();
        // The answer arrives synchronously, with no looper run.
        assertTrue(log("GameEngine").endsWith(answer("checkPermission", "{\"code\":0}")));
        assertEquals("setAuthSDKInfo YOUR_ONE_LOGIN_SECRET", log("PhoneNumberAuthHelper"));
        assertEquals("device-7", LayaApplication._oaid);
        assertEquals("device-7", JSBridge.getOAID());
    }

    @Test
    public void checkPermissionRefusedStartsNothing() {
        // Without the grant, the answer is code 1 and the one-login SDK is not initialized.
        JSBridge.checkPermission();
        assertTrue(log("GameEngine").endsWith(answer("checkPermission", "{\"code\":1}")));
        assertEquals("", log("PhoneNumberAuthHelper"));
    }

    @Test
    public void askPermissionAnswerReachesScript() {
        JSBridge.askPermission();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // A denial answers code 1 and shows a toast, yet the one-login SDK is still initialized.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(log("GameEngine").endsWith(answer("askPermission", "{\"code\":1}")));
        assertEquals("请求权限被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("setAuthSDKInfo YOUR_ONE_LOGIN_SECRET", log("PhoneNumberAuthHelper"));
    }

    @Test
    public void promoteSdksStartOnTheirChannelsUnlessRefused() {
        MainActivity._channel = "douyin_kuaishou";
        // Once the user has refused, initPromoteSdk starts no SDK, even on a channel that names
        // both.
        JSBridge.userDenyPermission();
        JSBridge.initPromoteSdk();
        assertEquals("", log("BDConvert") + log("TurboAgent"));
        // Sets the field directly to skip the grant flow.
        activity.isPermissionAgree = true;
        ShadowLog.clear();
        // douyin starts BDConvert and AppLog. kuaishou starts TurboAgent with its app id and
        // channel, then reports the app as active.
        MainActivity._channel = "douyin";
        JSBridge.initPromoteSdk();
        assertEquals("init", log("BDConvert"));
        assertEquals("start", log("AppLog"));
        MainActivity._channel = "kuaishou";
        JSBridge.initPromoteSdk();
        assertEquals("init appId=YOUR_KUAISHOU_APP_ID appName=huoxianchongtu03 channel=kuaishou debug=false\n"
                + "onAppActive", log("TurboAgent"));
    }

    @Test
    public void conversionReportsReachSdks() throws Exception {
        // Empty data is accepted for register, and pay data is parsed as a number, so "6" logs as
        // 6.0.
        JSBridge.kuaiShouUpload("register", "");
        JSBridge.kuaiShouUpload("pay", "6");
        assertEquals("onRegister\nonPay 6.0", log("TurboAgent"));
        JSBridge.douyinUpload("register", "{\"way\":\"phone\"}");
        // The douyin pay fields map onto a purchase with fixed type gold, count 1 and currency ¥.
        // For register, way becomes the method.
        JSBridge.douyinUpload("pay", "{\"name\":\"钻石\",\"id\":\"d60\",\"pay_channel\":\"wechat\",\"price\":6}");
        assertEquals("register method=phone success=true\npurchase type=gold name=钻石 id=d60 number=1 "
                + "channel=wechat currency=¥ success=true amount=6", log("GameReportHelper"));
    }
}
