/*
 * Hosts a Cordova web view that loads a URL passed by Intent extras, with its own top bar for
 * title, back, refresh and close. When the is_check resource flag is set, a background request
 * fetches a key and secret for the URL before anything loads; without a non-empty key the activity
 * finishes. Once a key exists, a five-second location lookup starts, and the key gates every
 * ConfirmUtil.senduserinfo call. Those calls go out when a city result arrives, on the first 404
 * and the first 500 error, and on destroy. The shared fields url, jssdkkey, isError, reloadUrl,
 * num and the error flags link the UI listeners, the web clients and the lifecycle methods.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.PhoneUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.LocationUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewCountActivity extends CordovaActivity {
    /**
     * Extra keys read by initView; intentActivity is the matching writer, so both must use these
     * constants.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";
    private TextView title_txt;
    private RelativeLayout close_r1, errorRl;
    /**
     * Defaults are empty, but initView overwrites them with getStringExtra, which returns null for
     * a missing extra.
     */
    private String url = "", title = "", isgoback = "";
    private SystemWebView webView;
    /**
     * Set by onReceivedError and read then cleared by onPageFinished, so the error overlay
     * reflects only the most recent load.
     */
    private boolean isError = false;
    /**
     * The URL of the last failed load. When set, refresh loads it again instead of calling
     * reload().
     */
    private String reloadUrl;
    /**
     * A value of "1" hides the top bar. Any other value, including null, shows it.
     */
    private String topType = "";
    private View mViewStatusBarPlace;
    /**
     * Filled only by GetKeySecret. While jssdkkey is null or empty, no error or destroy call
     * reaches ConfirmUtil.
     */
    private String jssdkkey, jssdksercret;
    private LocationUtils getLocationUtil;
    /**
     * Created on the main thread, so messages posted from the Timer thread in location() are
     * handled on the UI thread. getLocationUtil is only created in location(), so messages are
     * expected only after that.
     */
    Handler handlerlocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout path posted by location() after five seconds: stops the location client
                // and the timer without sending anything.
                case 123:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    break;
                // Result path for a message carrying a Bundle with a "city" string. It also stops
                // the client and the timer, so whichever of 123 or 456 comes first ends the
                // lookup.
                case 456:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city", "");
                        // An empty or absent city shows a failure toast, but the call below still
                        // runs with an empty city name.
                        if ("".equals(cityname)) {
                            Toast.makeText(WebviewCountActivity.this, "定位失败！", Toast.LENGTH_SHORT).show();
                        }
                        // Type "1" call with the login name, city, network type and carrier code
                        // captured in initView, plus the start time. The other fields are empty.
                        ConfirmUtil.senduserinfo(getApplicationContext(),
                                "1",
                                jssdkkey,
                                jssdksercret,
                                loginname,
                                cityname,
                                "2",
                                net,
                                providersnet,
                                "",
                                "",
                                startthetimes,
                                "",
                                "",
                                "",
                                "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Entry point for callers. isgoback "1" makes the back button close the page directly, and
     * topType "1" hides the top bar.
     */
    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewCountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init(), because Cordova's engine reads this preference when it sets up
        // the web view's user agent.
        preferences.set("AppendUserAgent", "eldero_1.4.2");

        // The layout must be in place before init(), since init() calls makeWebView(), which finds
        // the web view in this layout.
        setContentView(R.layout.jssdk_webview);
        // CordovaActivity.init() calls makeWebView() and then createViews(), so webView and the
        // clients exist before initView runs.
        super.init();
        this.initView();
        // The status bar spacer keeps its status-bar height only where a translucent status bar is
        // set. On older releases it is hidden so content is not pushed down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatus(this);
        } else {
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any of these can be null when the extra is absent. A null title later lets the
            // page's own title fill the bar.
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }

        /**
         * 获取时间
         */
        startthetimes = String.valueOf(System.currentTimeMillis());
        // Captured once when the page opens and reused by both the location callback and
        // onDestroy.
        loginname = ElderoJSSDKUtil.getLoginName(getApplicationContext());
        net = NetworkUtils.getNetworkType();
        providersnet = PhoneUtils.getSimOperatorCode();


        // The error view is inflated into errorRl once here. onPageFinished only toggles errorRl's
        // visibility.
        errorRl = findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(errorView);

        // Sizes the spacer to the status bar height so content starts below the translucent bar.
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = mViewStatusBarPlace.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(params);
        RelativeLayout topRl = findViewById(R.id.top_rl);
        // Only the exact string "1" hides the bar. For example, a null topType or "0" both leave
        // it visible.
        topRl.setVisibility(!"1".equals(topType) ? View.VISIBLE : View.GONE);
        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Refresh clears isError first, so a successful retry hides the overlay in onPageFinished.
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                // Example: after a load of a failing URL fails, reloadUrl holds that URL and
                // refresh loads it directly, since reload() would act on whatever the web view
                // currently holds.
                if (reloadUrl == null || "".equals(reloadUrl)) {
                    webView.reload();
                } else {
                    webView.loadUrl(reloadUrl);
                }
            }
        });

        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isgoback "1", history is ignored. Otherwise the button steps back through
                // history and finishes only at the first page.
                if ("1".equals(isgoback)) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        // A build-time switch. When false, the page loads at once, location() never runs and
        // jssdkkey stays null, so no ConfirmUtil call is made from this class.
        boolean is_check = getResources().getBoolean(R.bool.is_check);

        if (is_check) {
            GetKeySecret getKeySecret = new GetKeySecret(url);
            getKeySecret.execute();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Fetches the key and secret for appUrl off the main thread. Its result string is either the
     * raw response body or the literal "false", which onPostExecute treats as rejection.
     */
    private class GetKeySecret extends AsyncTask<String, String, String> {
        private String appUrl;

        private GetKeySecret(String appUrl) {

            this.appUrl = appUrl;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays "false" for a non-200 response or any exception. For example, a null appUrl
            // makes URLEncoder.encode throw, and the catch returns "false".
            String result = "false";
            try {
                String uuid = "863654024080715";
                long time = System.currentTimeMillis();
                // The token is an MD5 over the current millis, a fixed string and the uuid. The
                // same millis value is sent as uniquecode, so both values come from one timestamp.
                String tokenuuid = EncryptUtils.encryptMD5ToString(time + "318qwe" + uuid);
                URL url = new URL(Constant.JSSDK_get_keysecret);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");// 提交模式
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);// 是否输入参数
                // Only appUrl is URL-encoded. The other values are digits or an MD5 hex string.
                String params = "appUrl=" + URLEncoder.encode(appUrl, "UTF-8") + "&udid=" + uuid + "&uniquecode=" + time + "&tokenuuid=" + tokenuuid;
                byte[] bypes = params.getBytes();
                conn.getOutputStream().write(bypes);// 输入参数
                int responseCode = conn.getResponseCode();
                // Only HTTP 200 reads the body. Any other status keeps the "false" marker.
                if (responseCode == 200) {
                    InputStream inputStream = conn.getInputStream();
                    result = ElderoJSSDKUtil.streamToString(inputStream);
                } else {
                    result = "false";
                }
                return result;
            } catch (Exception e) {
                // Returns whatever result held when the exception hit, which is "false" unless the
                // exception came after the body was read.
                return result;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Rejection path: a toast, then the activity closes without loading the page.
            if ("false".equals(s)) {
                Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // isNull checks keep a JSON null from being read as text. A missing "key"
                    // leaves jssdkkey null, which fails the check below.
                    if (!jsonObject.isNull("key")) {
                        jssdkkey = jsonObject.optString("key", "");
                    }
                    if (!jsonObject.isNull("secret")) {
                        jssdksercret = jsonObject.optString("secret", "");
                    }
                    if (!jsonObject.isNull("modules")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("modules");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsontemp = jsonArray.getJSONObject(i);
                            }
                        }
                    }

                    // The page loads and location starts only with a non-empty key. If the JSON
                    // cannot be parsed, neither happens and the activity stays open on a blank
                    // view.
                    if (!TextUtils.isEmpty(jssdkkey)) {
                        loadUrl(url);
                        location();
                    } else {
                        Toast.makeText(WebviewCountActivity.this, "非法应用", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the location client and schedules message 123 on a one-shot Timer five seconds later.
     * The lookup ends either at that timeout or when a 456 result arrives first.
     */
    private void location() {
        getLocationUtil = new LocationUtils(this, handlerlocation);
        getLocationUtil.mLocClient.start();
        // Kept in a field so the handler and onDestroy can cancel it. Calling cancel on a Timer
        // that has already finished has no effect.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handlerlocation.sendMessage(message);
            }
        }, 5 * 1000);
    }

    /**
     * Captured in initView. They feed the type "1" call in the handler and the type "2" call in
     * onDestroy.
     */
    private String loginname = "";
    private String startthetimes = "";
    private Timer mTimer;
    private String net;
    private String providersnet;
    /**
     * Starts at 1 and grows by one on each shouldOverrideUrlLoading call. For example, two link
     * navigations give 3, which onDestroy sends as the string "3".
     */
    private int num = 1;

    /**
     * Called by init(). It takes the SystemWebView from the inflated layout, so the layout's
     * settings apply, and wraps it in Cordova's engine. Saved passwords are turned off.
     */
    @Override
    protected CordovaWebView makeWebView() {
        webView = findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    /**
     * Not calling super keeps the inflated layout rather than letting the base class set the
     * content view. It swaps in this class's web view client, chrome client and download listener.
     */
    @Override
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    /**
     * Adds error tracking, URL routing and top bar updates on top of Cordova's client, calling
     * super first in each override so Cordova's handling still runs.
     */
    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * HTTP status errors arrive here only on API 23 and up. Older devices are covered by the
         * title check in MyWebChromeClient.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            JLog.v("==statusCode==" + statusCode);
            // Each of 404 and 500 is sent at most once per activity because the flag is set after
            // sending. A 404 and then a 500 on later loads produce one call each.
            if (!is404Request && jssdkkey != null && !"".equals(jssdkkey)) {
                if (statusCode == 404) {
                    ConfirmUtil.senduserinfo(getApplicationContext(),
                            "3",
                            jssdkkey,
                            jssdksercret,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "1",
                            String.valueOf(System.currentTimeMillis()),
                            "url报错404"
                    );
                    is404Request = true;
                    isfiled = true;
                }
            }
            if (!is500Request && jssdkkey != null && !"".equals(jssdkkey)) {
                if (statusCode == 500) {
                    ConfirmUtil.senduserinfo(getApplicationContext(),
                            "3",
                            jssdkkey,
                            jssdksercret,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "2",
                            String.valueOf(System.currentTimeMillis()),
                            "url报错500"
                    );
                    is500Request = true;
                    isfiled = true;
                }
            }
        }

        /**
         * Records the failing URL for refresh and marks the load as failed. The overlay itself is
         * shown in onPageFinished.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl = failingUrl;
            isError = true;
        }

        /**
         * Returns true to keep the web view from loading, or defers to Cordova's client for normal
         * handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Counts every call, including URLs that are blocked or handed off below.
            num = num + 1;
            // Any URL containing this scheme is parsed as an intent URI and handed to the system.
            // It returns true even when parsing or the start fails, so the web view never loads
            // it.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Adding the BROWSABLE category and clearing the component and selector limits
                    // the intent to apps that accept browsable links, instead of a component named
                    // inside the URI.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt")
                    || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx")
                    || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                // Asks before handing a document or archive URL to the system viewer. After
                // showing the dialog, control still reaches the super call at the end.
                new AlertDialog.Builder(WebviewCountActivity.this).setTitle("是否下载此附件？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // Image URLs ending in jpg or png are blocked. Matching is by string suffix, so a
                // query string after the extension skips this branch.
                return true;
            } else if (url.endsWith("/back")) {
                // A URL ending in "/back" closes the activity instead of navigating.
                finish();
                return true;
            }
            // All other URLs go to Cordova's client, which decides whether the web view loads
            // them.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the overlay if onReceivedError fired for this load, then clears the flag so
            // the next clean load hides it.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            isError = false;
            // The close button appears only when there is history to leave. An intent title takes
            // priority, and the page title is used only when that title is null or empty.
            if (view != null) {
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                String webTitle = view.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(webTitle);
                }
            }
        }
    }

    /**
     * Handles the page title, which is used to detect errors on devices below API 23.
     */
    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23, detection relies on the page title. For example, a title "Server Error
            // 500" matches the first check through "error" and also the second through "500", so
            // both a type "1" and a type "2" call go out.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (!is404Request && jssdkkey != null && !"".equals(jssdkkey)) {
                    // Lowercasing makes "Error" and "ERROR" match. "404" is matched as written.
                    if (title.contains("404") || title.toLowerCase().contains("error")) {
                        ConfirmUtil.senduserinfo(getApplicationContext(),
                                "3",
                                jssdkkey,
                                jssdksercret,
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "1",
                                String.valueOf(System.currentTimeMillis()),
                                "url报错404"
                        );
                        is404Request = true;
                        isfiled = true;
                    }
                }
                if (!is500Request && jssdkkey != null && !"".equals(jssdkkey)) {
                    if (title.contains("500")) {
                        ConfirmUtil.senduserinfo(getApplicationContext(),
                                "3",
                                jssdkkey,
                                jssdksercret,
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "",
                                "2",
                                String.valueOf(System.currentTimeMillis()),
                                "url报错500"
                        );
                        is500Request = true;
                        isfiled = true;
                    }
                }
            }
        }

    }

    /**
     * These flags are shared between the HTTP error path and the title path, so a 404 sent by one
     * is not sent again by the other.
     */
    private boolean isfiled = false;
    private boolean is404Request = false;
    private boolean is500Request = false;

    /**
     * Stops the timer and location client in case the lookup is still running, so neither can post
     * to the handler after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }
        // Type "2" call with the navigation count, the start time from initView and the current
        // time as the end time. It is skipped when no key was fetched.
        if (jssdkkey != null && !"".equals(jssdkkey)) {
            ConfirmUtil.senduserinfo(getApplicationContext(),
                    "2",
                    jssdkkey,
                    jssdksercret,
                    loginname,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "" + num,
                    startthetimes,
                    String.valueOf(System.currentTimeMillis()),
                    "",
                    "",
                    ""
            );
        }
    }
}
