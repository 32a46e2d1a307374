/*
 * Hosts a game engine view as the activity's whole content and exposes native services to it: a
 * cashier payment with an MD5-signed request, a removable WebView overlay, a phone-state
 * permission flow, image and link sharing, and event reports that depend on the channel string. A
 * static instance, set in onCreate, lets JSBridge and other code reach the running activity.
 * onCreate must run initEngine before anything else uses mPlugin or rootLayout, and the lifecycle
 * methods forward to the engine only while isLoad is true. Pending payment and permission
 * listeners wait in fields and are cleared before they are called, so each result is delivered
 * once.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Assigned only in onCreate, after the duplicate-launch check, so it keeps pointing at the
     * running activity when a second launcher instance finishes itself; getInstance logs and
     * returns null until then.
     */
    private static MainActivity instance;

    public static synchronized MainActivity getInstance() {
        if (instance == null) {
            Log.e(TAG, "get MainActivity instance failed!");
        }
        return instance;
    }

    private static final String TAG = "MainActivity";

    /**
     * Static and overwritten by initEngine; channel gates use contains, so any value holding
     * "douyin" or "kuaishou" turns on the matching SDK calls.
     */
    public static String _channel = "";

    private View gameView = null;
    private WebView webView = null;
    private FrameLayout rootLayout = null;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * True from the end of initEngine until onDestroy tears the engine down; it guards every
     * forward to mPlugin in the lifecycle methods.
     */
    boolean isLoad  = false;
    boolean isExit = false;
    boolean isDebug = false;
    /**
     * Set at the end of AllSDKStart; each caller checks it first, so the SDK start runs at most
     * once per activity instance.
     */
    boolean isSdkInit = false;

    /**
     * Starts true and only userDenyPermission clears it, after which initPromoteSdk does nothing.
     */
    boolean isPermissionAgree = true;

    public static final int AR_CHECK_UPDATE = 1;


    public static ClipboardManager clipboardManager; //初始化剪贴板服务
    public static ClipboardManager getClipboardManager() {
        return clipboardManager;
    }



    // 检测是否是debug版本
    private boolean isApkInDebug() {
        // Reads the debuggable bit from the manifest flags; any exception leaves the result false.
        boolean result = false;
        try {
            ApplicationInfo info = getApplicationContext().getApplicationInfo();
            result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return result;
    }

    /*
     * 启动显示Splash界面
     * */
    public static SplashDialog mSplashDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // A launcher tap that lands on a task already running the game would create a second
        // activity; finishing before instance is assigned and initEngine runs keeps the existing
        // game alive and untouched.
        if (!isTaskRoot()) {
            // 非任务根且由启动器入口打开时，直接关闭自己
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }


        MainActivity.instance = this;


        // 防休眠模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestFeature has to come before setContentView, which initEngine calls, or the window
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // JSBridge gets the activity before the engine starts, so script calls made during startup
        // can already reach it.
        JSBridge.mMainActivity = this;


        // The splash is static and shown before the engine loads; onDestroy of the root instance
        // dismisses it if it is still up.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        // 初始化引擎
        initEngine();
        isDebug = isApkInDebug();

        // 初始化剪贴板服务
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        Log.i(TAG, "BuildConfig.DEBUG:false");

        //初始化分享模块
        shareUtil=new ShareUtil(this);

        // AppLog is set up with auto start off; AppLog.start is called later from initPromoteSdk
        // or AllSDKStart.
        if(_channel.contains("douyin"))
        {
            InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "douyin");
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);

            config.setLogEnable(false);
            config.setAutoStart(false);
            AppLog.setEncryptAndCompress(true);
            config.setEnablePlay(true);
            AppLog.init(getApplicationContext(), config, this);
        }
    }



    /**
     * Hashes the first signing certificate with whatever digest algorithm the caller names and
     * hex-encodes it as two lowercase characters per byte, so SHA1 gives 40 characters. It returns
     * "" when the package or the algorithm can't be found.
     */
    public String getSHA1Signature(Context context, String algorithm) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] digest = messageDigest.digest(signature);
            StringBuilder sb = new StringBuilder();
            int i = 0;

            while (i < digest.length) {
                // Masking with 0xFF turns a signed byte into 0..255; byte -1 becomes "ff" instead
                // of "ffffffff", and byte 0x0A gives "a", which the next step pads to "0a".
                String _hex = Integer.toHexString(0xFF & digest[i]).toLowerCase(Locale.US);

                if (_hex.length() == 1) {
                    sb.append("0");
                }

                sb.append(_hex);
                i += 1;
            }

            return sb.toString();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return "";
    }



    /**
     * The order matters: the runtime proxy and options must be set before game_plugin_init, the
     * view can only be fetched after init, and isLoad is raised only once the view is the content.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(MainActivity.this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        long now = System.currentTimeMillis();

        Log.e(TAG, "System.currentTimeMillis: "+ now);

        _channel="officail";


        // Gives a URL suffix such as "?channelid=officail&packagename=jlbapp&now=<millis>"; the
        // millisecond value changes on every launch.
        String args = "?channelid=" + _channel + "&packagename=jlbapp&now=" + now;
        mPlugin.game_plugin_set_option("gameUrl", "https://203.0.113.1/resource/index.js" + args);

        mPlugin.game_plugin_init(3);

        // 启动游戏
        gameView = mPlugin.game_plugin_get_view();
        setContentView(gameView);

        isLoad = true;

        // The root above android.R.id.content is cast to FrameLayout; openWebView and closeWebView
        // add and remove the overlay here, so it is drawn above gameView.
        rootLayout = (FrameLayout) findViewById(android.R.id.content).getRootView();
        Log.i("rootLayout:", rootLayout != null ? "true" : "false");
    }


    // 跳转到设置界面,设置网络连接
    public void settingNetwork(final Context context,final int requestCode){
        AlertDialog.Builder builder = new  AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系");
        builder.setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    // 先判断手机的API版本：

                    Intent intent = null;
                    // Parses the SDK level string; above 10 the settings action is used, otherwise
                    // an explicit settings component is targeted, and any launch failure is only
                    // printed.
                    if(Integer.valueOf(android.os.Build.VERSION.SDK)>10){

                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);//3.0以上版本的跳转

                    }else{

                        intent = new Intent();

                        ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");

                        intent.setComponent(comp);

                        intent.setAction("android.intent.action.VIEW");//3.0以前版本的跳转

                    }

                    //注意:此处为了实现页面跳转并获取返回的信息，使用了startActivityForResult

                    ((Activity)context).startActivityForResult(intent, requestCode);

                }catch(Exception e){

                    e.printStackTrace();

                }
            }

        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

    }


    /**
     * onActivityResult treats results with this request code as cashier payment outcomes.
     */
    public static final int UNION_CODE = 10;
    /**
     * Holds one pending payment listener; calling cashierPay again before a result replaces it, so
     * only the latest caller hears back.
     */
    private Listener<JSONObject> paySandCallback = null;
    /**
     * Copies the caller's order fields into the cashier format (order_id becomes mer_order_no),
     * adds fixed fields, signs a subset and hands the JSON string to PayUtil.CashierPay. If a key
     * is missing, getString throws, the catch swallows it, and the cashier still gets whatever was
     * put before the failure.
     */
    public void cashierPay(JSONObject _payParams, Listener<JSONObject> callback)
    {
        paySandCallback = callback;

        JSONObject payParams = new JSONObject();
        try
        {
            payParams.put("version", "1.0"); // 接口版本号
            payParams.put("sign_type", "MD5"); // 签名方法
            payParams.put("mer_no", _payParams.getString("mer_no")); // 商户号
            payParams.put("mer_key", _payParams.getString("mer_key")); // 商户密钥
            payParams.put("mer_order_no", _payParams.getString("order_id")); // 商户订单号
            payParams.put("create_time", _payParams.getString("create_time")); // 商户生成订单时间
            payParams.put("expire_time", _payParams.getString("expire_time")); // 商户订单过期时间
            payParams.put("order_amt", _payParams.getString("order_amt")); // 金额
            payParams.put("notify_url", _payParams.getString("notify_url")); // 异步通知地址
            payParams.put("return_url", ""); // 同步通知地址
            payParams.put("create_ip", _payParams.getString("create_ip")); // 终端ip
            payParams.put("goods_name",  _payParams.getString("goods_name")); // 商品名称
            payParams.put("store_id", "000000"); // 门店ID
            payParams.put("product_code", "02020004"); // 产品类型
            payParams.put("clear_cycle", "0"); // 清算周期
            payParams.put("pay_extra", ""); // 支付扩展域
            payParams.put("accsplit_flag", "NO"); // 是否分账
            payParams.put("jump_scheme", "examplegame://auth_back/ss"); // 支付成功返回地址
            payParams.put("activity_no", ""); // 优惠信息
            payParams.put("benefit_amount", ""); // 优惠金额
            String md5Key = _payParams.getString("md5_key"); // md5密钥

            // Only these eleven fields are signed; expire_time, goods_name and the other fields
            // are sent unsigned.
            Map<String, String> signParamMap = new HashMap<>();//MD5签名list
            signParamMap.put("version", payParams.getString("version")); // 接口版本号
            signParamMap.put("mer_no", payParams.getString("mer_no")); // 商户号
            signParamMap.put("mer_key", payParams.getString("mer_key")); // 商户密钥
            signParamMap.put("mer_order_no", payParams.getString("mer_order_no")); // 商户订单号
            signParamMap.put("create_time", payParams.getString("create_time")); // 商户生成订单时间
            signParamMap.put("order_amt", payParams.getString("order_amt")); // 金额
            signParamMap.put("notify_url", payParams.getString("notify_url")); // 异步通知地址
            signParamMap.put("create_ip", payParams.getString("create_ip")); // 终端ip
            signParamMap.put("store_id", payParams.getString("store_id")); // 门店id
            signParamMap.put("accsplit_flag", payParams.getString("accsplit_flag")); // 是否分账
            signParamMap.put("sign_type", payParams.getString("sign_type")); // 签名方法
            List<Map.Entry<String, String>> infoIds = MD5Utils.sortMap(signParamMap);
            StringBuilder signParamStr = new StringBuilder();
            // Joins the entries in the order MD5Utils.sortMap returns and appends the key last;
            // for entries a=1 and b=2 and md5Key K the signed text is "a=1&b=2&key=K".
            for (Map.Entry<String, String> item : infoIds) {
                signParamStr.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
            signParamStr.append("key").append("=").append(md5Key);
            // The hex digest is uppercased before it is stored as sign.
            String sign_str = MD5Utils.getMD5(signParamStr.toString()).toUpperCase();
            payParams.put("sign", sign_str);
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(this, payParams.toString());
    }

    /**
     * A result with null data returns before any branch, so a payment that ends without data
     * leaves paySandCallback pending until the next cashierPay replaces it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode);
        if (null == data) {
            return;
        }

        if (Activity.RESULT_OK == resultCode) {
            if(requestCode == UNION_CODE)
            {
                Bundle bundle = data.getExtras();
                if(bundle == null)
                    return;

                String msg = "支付异常";
                String result = bundle.getString("pay_result");
                Log.i(TAG, "result:" + result);
                // Matching is case-insensitive: "SUCCESS" gives 0, "fail" gives 1, "cancel" gives
                // 2, and a missing or other value keeps 3 with the 支付异常 message.
                int status = 3;
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        msg = "支付成功";
                        status = 0;
                    }
                    else if (result.equalsIgnoreCase("fail")) {
                        msg = "支付失败";
                        status = 1;
                    }
                    else if (result.equalsIgnoreCase("cancel")) {
                        msg = "用户取消支付";
                        status = 2;
                    }
                }

                if(paySandCallback != null)
                {
                    // The field is cleared before onResponse runs, so a listener that starts a new
                    // payment inside the callback keeps its new registration.
                    Listener<JSONObject> callback = paySandCallback;
                    paySandCallback = null;
                    JSONObject ret = new JSONObject();
                    try
                    {
                        ret.put("code", status);
                        ret.put("message", msg);
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    callback.onResponse(ret);
                }
            }
            if (requestCode == 100) {
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
            }
        }
    }



    // 显示版本号
    public int getVersionCode() {
        Context context = getApplicationContext();
        try {
            // Returns 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 显示版本名称
    public String getVersionName() {
        Context context = getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "on pause!");
        // Before initEngine finishes, or after destroy, mPlugin must not be called.
        if (isLoad) {
            mPlugin.game_plugin_onPause();
            JSBridge.onBlur();
        }
        // Page pause and resume reports for the kuaishou channel are kept paired with onResume.
        if(_channel.contains("kuaishou"))
        {
            TurboAgent.onPagePause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "on resume!");
        if (isLoad) {
            mPlugin.game_plugin_onResume();
            JSBridge.onFocus();
        }
        if(_channel.contains("kuaishou"))
        {
            TurboAgent.onPageResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "on destroy!");
        // Instances that finished in onCreate are not task roots; returning here keeps them from
        // dismissing the shared static splash or destroying the running engine.
        if(!isTaskRoot())
            return;
        if (mSplashDialog != null && mSplashDialog.isShowing()) {
            mSplashDialog.dismiss();
        }
        if (isLoad) {
            mPlugin.game_plugin_onDestroy();
            JSBridge.onDestroy();
            // Clearing isLoad stops later lifecycle calls from reaching the destroyed plugin.
            isLoad = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 退出webview页面
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                else
                {
                    closeWebView();
                }
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the overlay with the application context and assigns it to webView as well as
     * returning it. The client decides per URL whether to load it in place, close the overlay or
     * hand it to an intent.
     */
    public WebView newWebView(){
        webView = new WebView(MainActivity.getInstance().getApplicationContext());
        webView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Network URLs that contain any of the three markers close the overlay instead of
                // loading; for example, a page ending in finishPay is never shown. Other http or
                // https URLs load in place because the method returns false.
                if (URLUtil.isNetworkUrl(url)) {
                    // http 协议，在当前，打开
                    if (url.contains("wapPayReturn") || url.contains("finishPay") || url.contains("success.txt")) {
                        Log.i(TAG, "close webview by url: " + url);
                        closeWebView();
                        return true;
                    } else {
                        Log.i(TAG, "openNetworkUrl: " + url);
                        return false;
                    }
                }

                // 识别其他协议
                else if (url.startsWith("weixin://wap/pay?")) {
                    // 打开微信
                    Log.i(TAG, "intent openUrl: " + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.getInstance(), "无法打开:" + url, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MainActivity.getInstance(), "无法打开:" + url, Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                // 证书错误时中止加载
                handler.cancel();
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Scripts, DOM storage and script-opened windows are enabled for the pages the overlay
        // loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        return webView;
    }

    /**
     * Posts to the UI thread, where the WebView must be created and used. An existing overlay is
     * reused, so a second call loads the new URL into the same view and history.
     */
    public void openWebView(final String url ){
        Log.i(TAG, "openWebView ...");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView == null){
                    webView = newWebView();
                    Log.i(TAG, "add webView to rootLayout ...");
                    rootLayout.addView(webView);
                }
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Hides, detaches and then destroys the view, and nulls the field, so the next openWebView
     * builds a fresh overlay and onKeyDown goes back to default handling.
     */
    public void closeWebView(){
        Log.i(TAG, "closeWebView ...");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    Log.i(TAG, "remove webView from rootLayout ...");

                    webView.setVisibility(View.GONE);
                    rootLayout.removeView(webView);
                    webView.destroy();
                    webView = null;
                }
            }
        });
    }

    /**
     * Does nothing once the user has declined through userDenyPermission; otherwise it starts the
     * attribution SDK for each channel that _channel contains.
     */
    public void initPromoteSdk(){

        if(!isPermissionAgree)
        {
            return;
        }
            // 抖音推广
        if(_channel.contains("douyin"))
        {
            BDConvert.getInstance().init(this, AppLog.getInstance());
            AppLog.start();
        }

        //快手
        if(_channel.contains("kuaishou"))
        {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(this)
                    .setAppId("YOUR_KUAISHOU_APP_ID")
                    .setAppName("huoxianchongtu03")
                    .setAppChannel("kuaishou")
                    .setEnableDebug(false)
                    .build());
            // Activation is reported right after TurboAgent.init, which it depends on.
            TurboAgent.onAppActive();
        }

    }

    /**
     * One-time SDK start. The OAID arrives asynchronously and is stored in LayaApplication._oaid;
     * an error leaves that value unchanged. isSdkInit is set synchronously, so the OAID may still
     * be missing when other code checks the flag.
     */
    private void AllSDKStart()
    {
        //一键登录初始化
        AliOneLoginMgr.getInstance().initSDK(this);

        if(_channel.contains("douyin"))
            AppLog.start();

        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                LayaApplication._oaid = result;
            }

            @Override
            public void onOAIDGetError(Exception error) {

            }
        });

        isSdkInit = true;
    }

    // 检查读取手机状态权限
    public void checkPermission(final Listener<JSONObject> _callback)
    {
        String[] arr = {Manifest.permission.READ_PHONE_STATE};
        boolean allGranted = true;
        for (String s : arr) {
            int granted = ActivityCompat.checkSelfPermission(getApplicationContext(), s);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }

        JSONObject ret = new JSONObject();
        try{
            if (allGranted) {
                if(!isSdkInit)
                {
                    AllSDKStart();
                }
                ret.put("code", 0);
            }else
            {
                ret.put("code", 1);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        _callback.onResponse(ret);

    }

    /**
     * On API 23 and up, the answer comes later through onRequestPermissionsResult, and a second
     * call before then replaces askPermitCallback. Below 23, permissions are granted at install,
     * so code 0 is reported at once.
     */
    public void askPermission(final Listener<JSONObject> _callback)
    {
        if (Build.VERSION.SDK_INT >= 23) {

            askPermitCallback = _callback;
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_PHONE_STATE }, PHONE_STATE_PERMISSIONS_CODE);
        }else
        {
            if(!isSdkInit)
            {
                AllSDKStart();
            }
            try {
                _callback.onResponse(new JSONObject().put("code", 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SDKs still start, but clearing isPermissionAgree blocks initPromoteSdk from then on.
     */
    public void userDenyPermission()
    {
        if(!isSdkInit)
        {
            AllSDKStart();
        }
        isPermissionAgree = false;
    }

    private static final int PHONE_STATE_PERMISSIONS_CODE = 1;
    private Listener<JSONObject> askPermitCallback = null;

    /**
     * AllSDKStart runs whether or not the permission was granted. An empty grantResults array
     * leaves allGranted true, so the listener gets code 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONE_STATE_PERMISSIONS_CODE) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;

                    // Only one toast is shown even if several permissions are denied, because the
                    // loop stops at the first denial.
                    Toast.makeText(this, "请求权限被拒绝", Toast.LENGTH_LONG).show();
                    break;
                }
            }
            if(!isSdkInit)
            {
                AllSDKStart();
            }
            if(askPermitCallback != null)
            {
                Listener<JSONObject> callback = askPermitCallback;
                askPermitCallback = null;
                JSONObject ret = new JSONObject();
                try{
                    if(allGranted)
                        ret.put("code", 0);
                    else
                        ret.put("code", 1);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                callback.onResponse(ret);
            }

        }
    }




    /**
     * The dialog can't be cancelled; confirming opens this app's details settings page and
     * finishes the activity.
     */
    private void showDialog(){

        new AlertDialog.Builder(this).setMessage("游戏需要读取imei和储存权限，否则无法游戏！").setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                Uri uri = Uri.fromParts("package", getPackageName(), null);

                intent.setData(uri);

                MainActivity.this.startActivity(intent);

                finish();

            }

        })

                .setCancelable(false).show();

    }

    // 微信分享链接
    ShareUtil shareUtil;
    public void shareNativeWeChatText(String url)
    {

        // When the package com.tencent.mm isn't installed, shareUtil.toInstallWebView is given a
        // download page instead of sharing.
        boolean wx = shareUtil.checkInstall("com.tencent.mm");
        if(wx)
            shareUtil.shareUrl("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI",
                    url, "分享", "分享到微信");
        else
            shareUtil.toInstallWebView("http://weixin.qq.com/download");
    }

    /**
     * Runs on a new thread because network I/O is not allowed on the main thread. Only a 200
     * response is saved and shared, with 5-second connect and read timeouts. TypeShare "friend"
     * shares to a chat, and any other value shares to the timeline activity.
     */
    public void shareNativeWechatImage(final String TypeShare,final String imgUrl)
    {

        new Thread(new Runnable(){

            @Override

            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imgUrl);
                    connection =
                            (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    int code = connection.getResponseCode();
                    if(code==200){
                        InputStream is=connection.getInputStream();
                        // The same file name in the external cache is used on every call, so each
                        // download overwrites the previous image.
                        File file=new File(instance.getExternalCacheDir(),"invite.jpg");
                        byte[] by=new byte[1024*1024];
                        int len=-1;
                        // Try-with-resources closes both the response stream and the file before
                        // the share starts, so the share sees a complete file.
                        try (is; FileOutputStream fos=new FileOutputStream(file)) {
                            while((len=is.read(by))!=-1){
                                fos.write(by, 0, len);
                            }
                            fos.flush();
                        }

                        if(TypeShare.equals("friend"))
                            shareUtil.shareImg("com.tencent.mm",
                                    "com.tencent.mm.ui.tools.ShareImgUI",
                                    file);
                        else
                            shareUtil.shareImgToWXCircle("分享",
                                    "com.tencent.mm",
                                    "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                                    file);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

        }).start();



    }

    /**
     * Unknown events are ignored. For "pay" the data must be numeric, for example "6.00" becomes
     * 6.0; anything else throws NumberFormatException out of this method.
     */
    public void kuaiShouUpload(String evt, String data)
    {
        if(evt.equals("register"))
        {
            //注册事件上报
            TurboAgent.onRegister();
        }else if(evt.equals("pay"))
        {
            double payAmount = Double.parseDouble(data);
            //支付事件上报
            TurboAgent.onPay(payAmount);
        }
    }

    /**
     * Missing keys throw JSONException to the caller. A purchase is reported with content type
     * "gold", quantity 1, a fixed currency sign and an integer price read through getInt.
     */
    public void douyinUpload(String evt, JSONObject data) throws JSONException {
        if(evt.equals("register"))
        {
            String way=data.getString("way");
            GameReportHelper.onEventRegister(way, true);
        }else if(evt.equals("pay"))
        {
            String name=data.getString("name");
            String id=data.getString("id");
            String paytype=data.getString("pay_channel");
            String paycurrency="¥";
            int price= data.getInt("price");
            GameReportHelper.onEventPurchase("gold", name, id, 1, paytype, paycurrency, true, price);
        }
    }

    /**
     * Single-method callback used for payment and permission results, each delivered as a JSON
     * object with a "code" field.
     */
    public interface Listener<T> {

        public void onResponse(T ret);

    }


}
