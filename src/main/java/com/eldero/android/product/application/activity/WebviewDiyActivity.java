/*
 * Hosts a Cordova web view that shows a URL and title passed as intent extras, with a custom top
 * bar for back, close and refresh. intentActivity packs the extras. onCreate runs Cordova's init,
 * where makeWebView and createViews set up the view and install the inner client. initView then
 * reads the extras, starts the load and wires the bar, and onCreate finally tints the status-bar
 * placeholder. The client closes the screen, hands links to other apps or offers downloads for
 * some URLs, and records load errors in isError and reloadUrl, which the refresh button and
 * onPageFinished read. The bar buttons and the URL-triggered closes set BaseConfig.isReload to
 * true.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.eldero.android.jssdklib.intent.MyDownLoadListener;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewDiyActivity extends CordovaActivity {

    /**
     * These empty defaults are overwritten in initView by getStringExtra, which yields null for
     * any extra the intent lacks.
     */
    private String url = "";
    private String title = "";
    /**
     * isgoback "1" makes the back button close the screen instead of walking web history; topType
     * "1" hides the top bar.
     */
    private String isgoback = "";
    private String topType = "";
    /**
     * Extra keys shared by intentActivity and initView; callers must use the same constants.
     */
    public final static String URL = "URL";
    public final static String TITLE = "TITLE";
    public final static String ISGOBACK = "ISGOBACK";
    public final static String TOP_TYOE = "TOP_TYOE";

    private TextView title_txt;

    private RelativeLayout close_r1,errorRl;

    private SystemWebView webView;
    private View mViewStatusBarPlace;
    /**
     * Last URL that failed to load; refresh loads it directly when set, otherwise reloads the
     * current page.
     */
    private String reloadUrl;

    /**
     * Set by onReceivedError and cleared only by the refresh button; onPageFinished shows the
     * error overlay while it is true.
     */
    private boolean isError = false;

    public static void intentActivity(Activity activity, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewDiyActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.init(), which builds the web view that applies this user-agent suffix.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        // Must come before super.init(), because makeWebView looks up R.id.cordova_webview in this
        // layout.
        setContentView(R.layout.jssdk_webview);
        // Cordova's init calls makeWebView and then createViews, so webView and its client exist
        // before initView uses them.
        super.init();
        initView();
        // From 4.4 on, the status bar is made translucent and content draws beneath it, so the
        // placeholder view sized in initView is coloured to stand in for the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatus(this);
            int colorRes = R.color.jssdk_layout_top;
            int barColor = ContextCompat.getColor(this, colorRes);
            // A white bar would hide white status icons. Where dark icons can be enabled (two
            // vendor helpers or Android 6.0+), the bar stays white; otherwise it falls back to
            // light gray. For example, a white bar on Android 5.0 with neither vendor helper
            // becomes LTGRAY.
            if (barColor == Color.WHITE) {
                int defaultColor = Color.LTGRAY;
                if (OsUtils.isMIUI()) {
                    BarUtils.setStatusBarModeByMIUI(this, true);
                    defaultColor = barColor;
                } else if (OsUtils.isFlyme()) {
                    BarUtils.setStatusBarModeByFlyme(this, true);
                    defaultColor = barColor;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BarUtils.setStatusBarMode(this, true);
                    defaultColor = barColor;
                }
                barColor = defaultColor;
            }
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setBackgroundColor(barColor);
            }
        } else {
            // Below 4.4 content does not draw under the status bar, so the placeholder is removed
            // from layout.
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        // Page callbacks arrive on the UI thread after initView returns, by which time errorRl,
        // close_r1 and title_txt below are assigned.
        loadUrl(url);
        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        // Inflated with attachToRoot false and then added, so the error layout's own layout params
        // are applied under errorRl.
        View views = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(views);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = mViewStatusBarPlace.getLayoutParams();
        // Gives the placeholder the real status bar height, so page content starts below the bar.
        lp.height = BarUtils.getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(lp);
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        // Only the exact string "1" hides the bar; null or any other value shows it.
        topRl.setVisibility("1".equals(topType) ? View.GONE :View.VISIBLE);
        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseConfig.isReload = true;
                finish();
            }
        });
        View refresh_r1 = findViewById(R.id.top_refresh_r1);
        refresh_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isError = false;
                // Retries the failed URL directly when one was recorded; an empty or null value
                // falls back to reloading the current page.
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                }else{
                    webView.reload();
                }
            }
        });
        View back_r = findViewById(R.id.top_back_rl);
        back_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseConfig.isReload = true;
                // With "1", back closes the screen even when the page has history.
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
    }

    /**
     * Construct the web view object.
     * <p/>
     * Override this to customize the webview that is used.
     */
    @Override
    protected CordovaWebView makeWebView() {
        webView = (SystemWebView) findViewById(R.id.cordova_webview);
        // Wide viewport plus overview mode fit pages to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Stops the view from offering to remember passwords typed into forms.
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        View view = appView.getView();
        // Gives the page focus in touch mode, so inputs can take focus.
        view.requestFocusFromTouch();
        // Replaces Cordova's default client with the subclass below; passing the engine keeps
        // Cordova's own handling through the super calls.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));

    }

    private class MyWebViewClient extends SystemWebViewClient {
        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Checks run top to bottom and the first match wins; for example ".../report.pdf"
            // reaches the attachment branch, and ".../page/back" closes the screen.
            if (url.endsWith("mysubmitList.html")) {
                //如果是我的列表则关闭
                BaseConfig.isReload = true;
                finish();
                return true;
            } else if (url.contains("alipays:")) {
                try {
                    // Parses intent-style URIs. Adding BROWSABLE and clearing the component and
                    // selector means only apps that accept browsable links can receive the intent,
                    // not a component named in the URL.
                    Intent intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached, for example, when no installed app can handle the intent; the user
                    // is told that the required app is missing.
                    Toast.makeText(WebviewDiyActivity.this, "您的手机未安装相关软件，无法打开!", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")
                    || url.endsWith(".zip")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebviewDiyActivity.this);
                builder.setTitle("是否下载此附件？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 设置要跳转的页面
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return true;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {// 拦截图片链接
                // Returning true keeps the view on the current page, so these image links do
                // nothing.
                return true;
            } else if (url.endsWith("/back")) {
                BaseConfig.isReload = true;
                finish();
                return true;
            } else {
                // All other URLs get Cordova's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isError stays true until refresh is tapped, so the overlay remains visible across
            // later page finishes until then.
            if(isError){
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view != null) {
                // The close button is shown only when there is history, since the back button then
                // goes back instead of closing.
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // The page's own title is used only when no title was passed in.
                if(TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Records the failure for the refresh button and the error overlay shown by
            // onPageFinished.
            reloadUrl = failingUrl;
            isError = true;
        }
    }

}
