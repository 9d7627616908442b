/*
 * Hosts a Cordova web view inside a support Fragment, set up from the arguments that newInstance
 * packs. onCreateView builds the Cordova interface, reads preferences and plugin entries with
 * ConfigXmlParser, and initializes a CordovaWebViewImpl over a SystemWebViewEngine; only then does
 * initView read the arguments, wire the header buttons and load the first URL. The fragment itself
 * acts as the CordovaInterface: a plugin that starts an activity is stored so onActivityResult can
 * hand the result back to it. MyWebViewClient, the refresh button and onResume share isError and
 * reloadUrl to show the error overlay and retry the failed page.
 */
package com.eldero.android.product.application.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.WebviewDiyActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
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
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebViewDIYFragment extends Fragment implements CordovaInterface{
    /**
     * Bundle keys written by newInstance and read back in initView; values travel only through the
     * fragment arguments.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";//1 ,点击关闭页面，0，点击返回上一页
    public static final String TOP_TYOE = "TOP_TYOE";//0,1（1代表没有头部按钮）
    public static final String HAS_SHARE = "HAS_SHARE";//是否分享
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * Plugin waiting for an activity result; set by startActivityForResult or
     * setActivityResultCallback and read in onActivityResult.
     */
    protected CordovaPlugin activityResultCallback = null;
    /**
     * Holds the keepRunning value from before a plugin launched an activity, while keepRunning
     * itself is cleared during that wait.
     */
    protected boolean activityResultKeepRunning;
    protected boolean keepRunning = true;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaWebView myCordovaWebView;

    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;

    /**
     * Handed to plugins through getThreadPool; a cached pool creates threads on demand and reuses
     * idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    private SystemWebView webView;

    private RelativeLayout errorRl,close_r1;
    private TextView title_txt;

    /**
     * Set by onReceivedError and read by onPageFinished to show or hide the error overlay; each
     * retry clears it first.
     */
    private boolean isError = false;

    /**
     * Last URL that failed to load; stays null until the first error, so retries fall back to
     * webView.reload().
     */
    private String reloadUrl;

    private String loadUrl = "";
    private String title = "";
    private String isgoback = "";
    private String topType = "";
    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";

    /**
     * Short form with sharing off and every share field set to an empty string.
     */
    public static WebViewDIYFragment newInstance(String url,String title,String isgoback,String topType) {
        return newInstance(url,title,isgoback,topType,false,"","","","","");
    }
    /**
     * Values go into the arguments Bundle rather than fields, so Android restores them when it
     * re-creates the fragment.
     */
    public static WebViewDIYFragment newInstance(String url, String title, String isgoback, String topType, boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        args.putString(ISGOBACK, isgoback);
        args.putString(TOP_TYOE, topType);
        args.putBoolean(HAS_SHARE, hasShare);
        args.putString(SHARE_TITLE, shareTitle);
        args.putString(SHARE_TEXT, shareText);
        args.putString(SHARE_URL, shareUrl);
        args.putString(IMAGE_PATH, imagePath);
        args.putString(IMAGE_URL, imageUrl);
        WebViewDIYFragment fragment = new WebViewDIYFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseConfig.isReload is a shared static flag; clearing it before reloading means only one
        // resume acts on a single request.
        if (BaseConfig.isReload) {
            BaseConfig.isReload = false;
            isError = false;
            // Same retry rule as the refresh button: reloadUrl "" or null reloads the current
            // page, otherwise the failed URL is loaded again.
            if (reloadUrl == null || "".equals(reloadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(reloadUrl);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clones the inflater with a CordovaContext, so views inflated from the layout, the web
        // view among them, get a Context that also implements CordovaInterface.
        LayoutInflater contextLayoutInflater = inflater.cloneInContext(new CordovaContext(getActivity(),this));
        View layout = contextLayoutInflater.inflate(R.layout.jssdk_webview, container,false);

        // startActivityForResult is routed through the fragment so the result arrives in this
        // fragment's onActivityResult rather than only the activity's.
        cordovaInterface = new CordovaInterfaceImpl(getActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                WebViewDIYFragment.this.startActivityForResult(command, intent, requestCode);
            }
        };
        // Restores the saved plugin-callback state after the fragment is re-created.
        if(savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }

        webView = (SystemWebView) layout.findViewById(R.id.cordova_webview);

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        // The host activity's intent extras are attached to the parsed preferences so they can
        // supply values on top of the configuration file.
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        // Cordova appends this value to the WebView user agent, letting loaded pages detect the
        // app.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        pluginEntries = parser.getPluginEntries();

        myCordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(webView));
        // Guard so init runs once for this web view instance.
        if (!myCordovaWebView.isInitialized()) {
            myCordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Must follow init, since it needs the plugin manager that init creates.
        cordovaInterface.onCordovaInit(myCordovaWebView.getPluginManager());

        initView(layout);
        return layout;
    }

    /**
     * Depends on myCordovaWebView being initialized, so it is called at the end of onCreateView.
     */
    protected void initView(View view) {
        Bundle args = getArguments();
        // Without arguments the fields keep their "" defaults and no URL loads; a missing key in
        // present arguments yields null, which the load check below allows for.
        if(args != null) {
            loadUrl = args.getString(URL);
            title = args.getString(TITLE);
            isgoback = args.getString(ISGOBACK);
            topType = args.getString(TOP_TYOE);
            hasShare = args.getBoolean(HAS_SHARE, Boolean.FALSE);
            shareTitle = args.getString(SHARE_TITLE);
            shareText = args.getString(SHARE_TEXT);
            shareUrl = args.getString(SHARE_URL);
            imagePath = args.getString(IMAGE_PATH);
            imageUrl = args.getString(IMAGE_URL);
        }
        errorRl= (RelativeLayout) view.findViewById(R.id.error_rl);
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(errorView);

        RelativeLayout topRl = (RelativeLayout) view.findViewById(R.id.top_rl);
        // Only "1" hides the header; any other value, null included, shows it.
        if ("1".equals(topType)) {
            topRl.setVisibility(View.GONE);
        } else {
            topRl.setVisibility(View.VISIBLE);
        }

        View mViewStatusBarPlace = view.findViewById(R.id.view_status_bar_place);
        mViewStatusBarPlace.setVisibility(View.GONE);

        close_r1 = (RelativeLayout) view.findViewById(R.id.top_close_r1);
        title_txt = (TextView) view.findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Clearing isError first lets the next onPageFinished hide the overlay unless a new error
        // arrives.
        view.findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                if (reloadUrl==null || "".equals(reloadUrl)) {
                    webView.reload();
                } else {
                    webView.loadUrl(reloadUrl);
                }
            }
        });
        view.findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" always closes; otherwise it steps back through page history and closes only
                // when there is none.
                if ("1".equals(isgoback)) {
                    getActivity().finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        myCordovaWebView.getView().requestFocusFromTouch();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // Replaces Cordova's default client with MyWebViewClient, which extends
        // SystemWebViewClient so the engine's own handling stays in place.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) myCordovaWebView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(getActivity()));
        if(loadUrl != null && !"".equals(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets Cordova tear down the plugins and the web view along with the fragment.
        myCordovaWebView.handleDestroy();
    }

    /**
     * 点击分享
     */
    private void onMenuShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);
        if (imagePath != null && !"".equals(imagePath)) {
            oks.setImagePath(imagePath);
        } else {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(getActivity());
    }

    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode) {
        // keepRunning is cleared only when a plugin is waiting; a null plugin leaves it unchanged.
        this.activityResultCallback = cordovaPlugin;
        this.activityResultKeepRunning = this.keepRunning;
        if(cordovaPlugin != null) {
            this.keepRunning = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        activityResultCallback = cordovaPlugin;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The stored plugin is not cleared after delivery, so a later result also reaches it
        // unless another plugin replaces it.
        CordovaPlugin callback = activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Context wrapper that forwards each CordovaInterface call it implements to the given
     * interface, here the fragment.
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
        public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        }

        @Override
        public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }
    }

    /**
     * Keeps Cordova's navigation handling for pages that stay in this view and sends all other
     * links to a new activity.
     */
    private class MyWebViewClient extends SystemWebViewClient{

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.endsWith("rebellion/index.html") || !myCordovaWebView.getPluginManager().shouldAllowNavigation(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                WebviewDiyActivity.intentActivity(getActivity(), url,"","","0");
                return true;
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isError can only be set by onReceivedError during this load or an earlier one not
            // yet retried.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button appears only once there is history to go back through.
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.INVISIBLE);
                }
                // The page's own title fills the header only when no title was passed in.
                if(TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored so the refresh button and onResume reload the failed page rather than
            // whatever the view shows.
            reloadUrl = failingUrl;
            isError = true;
        }
    }
}
