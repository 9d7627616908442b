/*
 * Hosts a Cordova web view inside a support Fragment, and the Fragment itself is the
 * CordovaInterface its plugins call back into. onCreateView gives the layout a Cordova-aware
 * context, reads preferences and plugin entries from the config, and wraps the layout's
 * SystemWebView in a Cordova engine; then initView wires the toolbar, the web clients and the
 * first load. When the is_check resource flag is set, the page loads only after an AsyncTask
 * fetches a key and secret, and that key gates location lookup and every report sent through
 * ConfirmUtil.senduserinfo. The web clients share error, reload and navigation-count fields with
 * the toolbar handlers and with onDestroy, which stops pending work and sends a closing report.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.fenghj.android.utilslibrary.EncryptUtils;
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
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CordovaInterface directly, so activity launches started by plugins, and their
 * results, go through this Fragment rather than through the host Activity.
 */
public class WebviewCountFragment extends Fragment implements CordovaInterface {
    /**
     * Argument keys: newInstance writes them into the Fragment's Bundle and initView reads them
     * back.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";

    protected CordovaWebView myCordovaWebView;
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    /**
     * Plugin that receives the next onActivityResult; set by either startActivityForResult or
     * setActivityResultCallback and never cleared in this class.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;
    /**
     * Switched to false when a plugin launches an activity; the value it had before is kept in
     * activityResultKeepRunning.
     */
    protected boolean keepRunning = true;

    /**
     * Cached pool handed to plugins through getThreadPool, both directly and via CordovaContext.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private LocationUtils getLocationUtil;
    private String loadUrl = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    private SystemWebView webView;
    /**
     * Set by onReceivedError, then read and reset by onPageFinished; the refresh button also
     * clears it before reloading.
     */
    private boolean isError = false;//页面错误

    private RelativeLayout close_r1;
    private TextView title_txt;
    private RelativeLayout errorRl;
    //错误刷新页面
    private String reloadUrl;
    /**
     * Filled only by GetKeySecret, so when is_check is false it stays null and the guarded reports
     * in onDestroy and the error callbacks are never sent.
     */
    private String jssdkkey;
    private String jssdksercret;
    private String loginname = "";
    private String net;
    private String providersnet;
    /**
     * Start time as a millisecond string, taken in initView and sent with both the location report
     * and the closing report.
     */
    private String startthetimes = "";
    /**
     * Starts at 1 and goes up on every shouldOverrideUrlLoading call; an initial page followed by
     * two link taps gives 3 in the closing report.
     */
    private int num = 1;
    private Timer mTimer;
    private boolean isfiled = false;
    /**
     * These two flags limit the 404 and 500 reports to one each per fragment instance, even though
     * both the HTTP-error callback and the title callback can detect them.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;


    /**
     * 新建WebView实例
     *
     * @param url         url（非空字符串）
     * @param title       title（可传空字符串）
     * @param isgoback    是否回退（可传空字符串）
     * @param topType    topType是否隐藏头部（可传空字符串）
     */
    public static WebviewCountFragment newInstance(String url,String title,String isgoback,String topType) {
        // Only packs the four strings; nothing here checks them, and initView stores whatever it
        // reads back, null included.
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putString(TITLE, title);
        bundle.putString(ISGOBACK, isgoback);
        bundle.putString(TOP_TYOE, topType);
        WebviewCountFragment webviewFragment = new WebviewCountFragment();
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 使用插件需要的Context
        LayoutInflater localInflater = inflater.cloneInContext(new CordovaContext(getActivity(), this));
        View rootView = localInflater.inflate(R.layout.jssdk_webview, container, false);
        // Redirects plugin launches to this Fragment's startActivityForResult, so the result
        // arrives in Fragment.onActivityResult and is forwarded to the stored plugin.
        cordovaInterface = new CordovaInterfaceImpl(getActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                WebviewCountFragment.this.startActivityForResult(command, intent, requestCode);
            }
        };

        // After recreation, restores the plugin-result state that CordovaInterfaceImpl saved
        // earlier.
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        webView = rootView.findViewById(R.id.cordova_webview);

        // 初始化配置文件，主要读取插件部分
        ConfigXmlParser parser = new ConfigXmlParser();
        // 解析配置文件
        parser.parse(getActivity());
        // 获取配置信息
        preferences = parser.getPreferences();
        // Extras from the host Activity's Intent are layered over the parsed config preferences;
        // this needs the Fragment to be attached, because getActivity is dereferenced.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        //加入版本号自定义标识
        preferences.set("AppendUserAgent","eldero_1.4.2");
        pluginEntries = parser.getPluginEntries();
        myCordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        // Guard against initialising the Cordova web view twice.
        if (!myCordovaWebView.isInitialized()) {
            myCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Must follow init, because the plugin manager passed here exists only once the web view
        // is initialised.
        cordovaInterface.onCordovaInit(myCordovaWebView.getPluginManager());
        // Runs last because it reads myCordovaWebView.getEngine(), which needs the engine built
        // above.
        initView(rootView);
        return rootView;
    }

    protected void initView(View rootView) {
        // With no arguments, loadUrl stays "" and the check before loading skips the first load
        // entirely.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadUrl = bundle.getString(URL);
            title = bundle.getString(TITLE);
            isgoback = bundle.getString(ISGOBACK);
            topType = bundle.getString(TOP_TYOE);
        }

        errorRl = rootView.findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(errorView);

        RelativeLayout topRl = rootView.findViewById(R.id.top_rl);
        // Only the exact string "1" hides the top bar and the status-bar placeholder; null or any
        // other value shows them.
        topRl.setVisibility("1".equals(topType)? View.GONE : View.VISIBLE);
        View mViewStatusBarPlace = rootView.findViewById(R.id.view_status_bar_place);
        mViewStatusBarPlace.setVisibility("1".equals(topType)? View.GONE : View.VISIBLE);

        close_r1 = rootView.findViewById(R.id.top_close_r1);
        title_txt = rootView.findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        rootView.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isError = false;
                // Prefers the last failing URL recorded by onReceivedError; when none has been
                // recorded, it reloads the current page.
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                }else{
                    webView.reload();
                }
            }
        });

        rootView.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isgoback "1" makes back close the Activity at once instead of walking the web
                // history first.
                if("1".equals(isgoback)){
                    getActivity().finish();
                }
                else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

        myCordovaWebView.getView().requestFocusFromTouch();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // Both clients are built on the Cordova engine and call super in their overrides, so
        // Cordova's own handling still runs before the extra logic.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        if (loadUrl != null && !"".equals(loadUrl)) {
            // With is_check on, the first load waits until GetKeySecret receives a non-empty key;
            // with it off, the page loads at once and no key is ever fetched.
            if(getResources().getBoolean(R.bool.is_check)) {
                new GetKeySecret(loadUrl).execute();
            }else{
                webView.loadUrl(loadUrl);
            }
        }
        // 采集的参数
        startthetimes = String.valueOf(System.currentTimeMillis());
        loginname = ElderoJSSDKUtil.getLoginName(getActivity());
        net = NetworkUtils.getNetworkType();
        // Network type and SIM operator are sampled once here and reused unchanged in later
        // reports.
        providersnet = PhoneUtils.getSimOperatorCode();
    }

    /**
     * Fetches the key, secret and module list for the page URL off the main thread; onPostExecute
     * then either loads the page and starts location, or finishes the Activity.
     */
    private class GetKeySecret extends AsyncTask<String,String,String>{
        private String appUrl;
        private GetKeySecret(String appUrl) {
            this.appUrl = appUrl;
        }

        @Override
        protected String doInBackground(String... strings) {
            // "false" serves as the failure value, returned on a non-200 response or on any
            // exception (which is swallowed), and onPostExecute treats it as a rejection.
            String result = "false";
            try {
                String uuid = "863654024080715";
                long time = System.currentTimeMillis();
                // tokenuuid is the MD5 of the current time, a fixed string and the udid; the same
                // time value is sent as uniquecode.
                String tokenuuid = EncryptUtils.encryptMD5ToString(time+"YOUR_TOKEN_SALT"+uuid);
                URL url = new URL(Constant.JSSDK_get_keysecret);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);
                // Only appUrl is URL-encoded; the parameters go out as bytes in the request body,
                // not in the query string.
                String requestParams = "appUrl="+URLEncoder.encode(appUrl,"UTF-8")+"&udid="+uuid+"&uniquecode="+time+"&tokenuuid="+tokenuuid;
                byte[] bypes = requestParams.getBytes();
                conn.getOutputStream().write(bypes);
                // The body is read only for HTTP 200; any other status leaves the result as
                // "false".
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    // 负责读取数据
                    result = ElderoJSSDKUtil.streamToString(is);
                }else{
                    result = "false";
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The Fragment may have been detached while the request ran; without this check the
            // toast and finish calls below would get a null Activity.
            if(getActivity()==null){
                return;
            }
            // A rejection shows a toast and closes the whole host Activity, not just this
            // Fragment.
            if("false".equals(s)){
                Toast.makeText(getActivity(),"非法应用",Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else{
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // isNull checks mean that an absent or JSON-null field leaves the existing
                    // value untouched rather than overwriting it with "".
                    if(!jsonObject.isNull("key")){
                        jssdkkey = jsonObject.optString("key","");
                    }
                    if(!jsonObject.isNull("secret")){
                        jssdksercret = jsonObject.optString("secret","");
                    }
                    if(!jsonObject.isNull("modules")){
                        JSONArray jsonArray = jsonObject.optJSONArray("modules");
                        if(jsonArray!=null&&jsonArray.length()>0){
                            for(int i=0;i<jsonArray.length();i++){
                                jsonArray.getJSONObject(i);
                            }
                        }
                    }
                    // Even a 200 response is rejected when the key is empty; a non-empty key loads
                    // the page and starts location. Malformed JSON only logs, so the page neither
                    // loads nor closes.
                    if(!TextUtils.isEmpty(jssdkkey)){
                        webView.loadUrl(loadUrl);
                        location();
                    }else{
                        Toast.makeText(getActivity(),"非法应用",Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 启动定位，5秒后超时停止
    private void location(){
        // Starts the location client, then schedules a Timer task that posts message 123 after
        // 5000 ms. Timer runs on its own thread, so the task goes through the Handler instead of
        // touching state directly.
        getLocationUtil = new LocationUtils(getActivity(), handlerlocation);
        getLocationUtil.mLocClient.start();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handlerlocation.sendMessage(message);
            }
        },5000);
    }
    /**
     * Processes messages on the looper of the thread that constructed this Fragment; both cases
     * stop the location client and cancel the timer, so whichever message arrives first ends the
     * lookup.
     */
    Handler handlerlocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout case: it stops lookup and sends no report.
                case 123:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if(mTimer!=null){
                        mTimer.cancel();
                    }
                    break;
                // Result case: reads "city" from the message's data Bundle. An empty city still
                // sends the report, only after a failure toast.
                case 456:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if(mTimer!=null){
                        mTimer.cancel();
                    }
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city", "");
                        if("".equals(cityname)){
                            Toast.makeText(getActivity(),"定位失败！",Toast.LENGTH_SHORT).show();
                        }
                        ConfirmUtil.senduserinfo(getActivity(),"1",jssdkkey,jssdksercret,
                                loginname,cityname,"2",net,providersnet,"","",
                                startthetimes,"","","","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Saves the plugin and the current keepRunning, and turns keepRunning off only when a plugin
     * is waiting. Calling the Fragment's own startActivityForResult makes the result come back to
     * this Fragment.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // 记录需要回调处理的插件
        activityResultCallback = command;
        activityResultKeepRunning = keepRunning;
        // 跳转Activity时，不能释放CordovaEngine的内容
        if (command != null) {
            keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin command) {
        activityResultCallback = command;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Permission requests are accepted and ignored here, and hasPermission below always answers
     * false.
     */
    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {}

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {}

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    // 当该Activity结束的时候，回调插件对应Activity的方法(针对回调处理插件)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards to the stored plugin if there is one; the callback is not cleared, so a later
        // result would go to the same plugin.
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Context used to inflate the layout, so views built from it get a context that is also a
     * CordovaInterface; every call is delegated to the wrapped interface, which is this Fragment.
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        CordovaInterface cordova;
        public CordovaContext(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }
        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            cordova.startActivityForResult(command, intent, requestCode);
        }
        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            cordova.setActivityResultCallback(plugin);
        }
        @Override
        public Activity getActivity() {
            return cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            return cordova.onMessage(id, data);
        }
        @Override
        public ExecutorService getThreadPool() {
            return cordova.getThreadPool();
        }

        @Override
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {}

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {}

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }

    }

    /**
     * Cancels the timer and stops location first, so neither the handler nor the location client
     * keeps working after the Fragment is destroyed; the closing report with num and the start and
     * end times is sent only once a key was obtained.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTimer!=null){
            mTimer.cancel();
        }
        if (getLocationUtil != null && getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }
        if(jssdkkey!=null&&!"".equals(jssdkkey)){
            ConfirmUtil.senduserinfo(getActivity(),"2",jssdkkey,jssdksercret,
                    loginname,"","","","","",
                    num+"",startthetimes,String.valueOf(System.currentTimeMillis()),"","","");
        }
    }


    private class MyWebViewClient extends SystemWebViewClient {
        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * This callback is invoked only on API 23 and above, so on older devices HTTP errors are
         * detected only through the title heuristic in MyWebChromeClient.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // Each status is reported once: the flag is set right after the first report and is
            // never reset.
            if(!is404Request){
                if(jssdkkey!=null&&!"".equals(jssdkkey)&&statusCode == 404){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,
                            "","","","","",
                            "","","","","1",String.valueOf(System.currentTimeMillis()),"url报错404");
                    is404Request = true;
                    isfiled = true;
                }
            }
            if(!is500Request){
                if(jssdkkey!=null&&!"".equals(jssdkkey)&&statusCode == 500){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,
                            "","","","","",
                            "","","","","2",String.valueOf(System.currentTimeMillis()),"url报错500");
                    is500Request = true;
                    isfiled = true;
                }
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Counts every URL this method sees, including the ones intercepted below rather than
            // loaded.
            num++;
            // The URL is parsed as an intent URI; clearing the component and the selector leaves
            // the intent to be resolved by action, data and BROWSABLE category only. If no app
            // handles it, the exception is caught and logged.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(url.endsWith(".xls")||url.endsWith(".doc")||url.endsWith(".ppt")||url.endsWith(".pdf")
                    ||url.endsWith(".xlsx")||url.endsWith(".docx")||url.endsWith(".pptx")
                    ||url.endsWith(".rar")||url.endsWith(".zip")){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("是否下载此附件？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                return super.shouldOverrideUrlLoading(view,url);
            }
            else if(url.endsWith("jpg")||url.endsWith("png")){
                return true;
            }
            else if(url.endsWith("/back")){
               getActivity().finish();
            }else{
                return super.shouldOverrideUrlLoading(view,url);
            }
            // Reached from the intent-scheme and "/back" branches; true tells the web view not to
            // load the URL itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //错误处理
            if(isError){
                errorRl.setVisibility(View.VISIBLE);//显示错误布局
            }else{
                errorRl.setVisibility(View.GONE);
            }
            isError = false;
            //右上角关闭按钮显示
            if(view != null ){
                // The close button shows only while there is web history to go back through.
                if(view.canGoBack()){
                    close_r1.setVisibility(View.VISIBLE);
                }else{
                    close_r1.setVisibility(View.GONE);
                }
                //网页未传入title，加载完成后重置网页title为webtitle
                if(TextUtils.isEmpty(title)){
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Records the failing URL so the refresh button can retry that URL rather than the
            // current page.
            super.onReceivedError(view, errorCode, description, failingUrl);
            reloadUrl=failingUrl;
            isError = true;
        }
    }

    private class MyWebChromeClient extends SystemWebChromeClient {
        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Title heuristic: "404" or "error" in any case counts as a 404, and "500" as a 500. A
            // title such as "Server Error 500" matches both, so both reports go out, once each.
            if(!is404Request){
                if(jssdkkey!=null&&!"".equals(jssdkkey)&&(title.contains("404")||title.toLowerCase().contains("error"))){
                    ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,
                            "","","","","",
                            "","","","","1",String.valueOf(System.currentTimeMillis()),"url报错404");
                    is404Request = true;
                    isfiled = true;
                }
            }
           if(!is500Request){
               if(jssdkkey!=null&&!"".equals(jssdkkey)&&title.contains("500")){
                   ConfirmUtil.senduserinfo(getActivity(),"3",jssdkkey,jssdksercret,
                           "","","","","",
                           "","","","","2",String.valueOf(System.currentTimeMillis()),"url报错500");
                   is500Request = true;
                   isfiled = true;
               }
            }
        }
    }

}
