/*
 * Shows one web page, passed in by Intent, inside a Cordova web view with a custom top bar for
 * back, close, refresh and title. intentActivity packs the URL, title, back mode and top-bar mode
 * as extras. onCreate appends a user-agent suffix, sets the layout, and runs Cordova's init, which
 * calls makeWebView and createViews. initView then reads the extras, loads the page and wires the
 * bar. MyWebViewClient routes special links. It shares the isError flag and reloadUrl with the
 * refresh button to show an error overlay after a failed load.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class WebviewActivity extends CordovaActivity {

    /**
     * Assigned in makeWebView during init. createViews and the bar's click handlers rely on it
     * being set.
     */
    private SystemWebView webView;

    private String url = "";
    private String title = "";
    /**
     * "1" makes the back button close the activity instead of stepping back through web history.
     */
    private String isgoback = "";
    /**
     * "1" hides the top bar. Any other value, null included, shows it.
     */
    private String topType = "";

    private RelativeLayout close_r1;

    /**
     * Set by onReceivedError and consumed and reset by onPageFinished for the same load.
     */
    private boolean isError = false;
    private RelativeLayout errorRl;
    /**
     * Last URL that failed to load. The refresh button prefers it over a plain reload.
     */
    private String reloadUrl;

    private TextView title_txt;

    private View mViewStatusBarPlace;

    /**
     * Extra keys shared by intentActivity and initView. The spelling of TOP_TYOE must stay
     * identical on both sides.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ISGOBACK = "ISGOBACK";
    public static final String TOP_TYOE = "TOP_TYOE";

    public static void intentActivity(Activity context, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before super.init(), which builds the web view from these preferences.
        preferences.set("AppendUserAgent", "eldero_1.4.2");
        // Must precede init, because makeWebView looks up R.id.cordova_webview in this layout.
        setContentView(R.layout.jssdk_webview);
        super.init();

        // Runs after init so appView and webView exist when the URL loads and the bar handlers
        // fire.
        initView();

        // From KitKat on, the status bar is made translucent and the placeholder view fills its
        // space. On older versions the placeholder is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            BarUtils.setTranslucentStatus(this);
        } else {
            if (mViewStatusBarPlace != null) {
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
    }

    public void initView(){
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so these fields can become null and
        // replace their "" defaults.
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
        }
        loadUrl(url);

        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        // Inflated with attachToRoot false and then added explicitly. It stays hidden or shown
        // through errorRl in onPageFinished.
        View view = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(view);

        mViewStatusBarPlace = this.findViewById(R.id.view_status_bar_place);

        // Sizes the placeholder to the status bar height so content starts below the translucent
        // bar.
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);

        final RelativeLayout topRl = (RelativeLayout) this.findViewById(R.id.top_rl);
        topRl.setVisibility("1".equals(topType)?View.GONE:View.VISIBLE);
        // The close button's visibility is updated after every page load, shown only when web
        // history exists.
        close_r1 = (RelativeLayout) findViewById(R.id.top_close_r1);
        title_txt = (TextView) findViewById(R.id.webview_title);
        title_txt.setText(title);
        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.this.finish();
            }
        });
        findViewById(R.id.top_refresh_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the error flag so the next onPageFinished hides the overlay unless the
                // load fails again. reloadUrl is never cleared, so once any load has failed,
                // refresh goes to that URL.
                isError = false;
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        });
        findViewById(R.id.top_back_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isgoback "1" the button always finishes. Otherwise it steps back through
                // web history and finishes only on the first page.
                if ("1".equals(isgoback)) {
                    WebviewActivity.this.finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        WebviewActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected CordovaWebView makeWebView() {
        // Reuses the WebView declared in the layout rather than creating one. The wide viewport
        // and overview mode fit the page to the screen width, and password saving is turned off.
        webView = (SystemWebView) this.findViewById(R.id.cordova_webview);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
    }

    @Override
    protected void createViews() {
        // Overrides Cordova's default view setup, which would make the web view the whole content
        // view and drop the jssdk_webview layout.
        appView.getView().requestFocusFromTouch();
        // Wraps the Cordova engine so the super calls below keep Cordova's own URL and page
        // handling.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        /**
         * A true return stops the WebView from navigating to the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 支付宝链接交给外部应用，附件询问后下载，图片不加载，"/back" 关闭页面
            boolean returnString = true;
            // Alipay links are opened as an external intent with BROWSABLE added and component and
            // selector cleared. If no app can take the intent, the exception is printed and the
            // page stays as it is. This branch returns true.
            if (url.contains("alipays:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    WebviewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                    || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {

                new AlertDialog.Builder(WebviewActivity.this).setTitle("是否下载此附件？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(mIntent);
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
                // The dialog does not block, so the return value is decided by Cordova's default
                // handling, not by the user's answer.
                returnString = super.shouldOverrideUrlLoading(view, url);

            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                return true;
            } else if (url.endsWith("/back")) {

                // Closes the screen, and returnString stays true so the "/back" URL itself is
                // never loaded.
                WebviewActivity.this.finish();

            } else {
                returnString = super.shouldOverrideUrlLoading(view, url);
            }

            return returnString;
        }

        /**
         * 页面加载完毕，根据加载结果显示或隐藏错误页
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // Shows the overlay only if onReceivedError fired during this load. The flag is then
            // reset so the next load starts clean.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            isError = false;
            if (view != null) {
                // The close button appears only once there is history to step back through.
                if (view.canGoBack()) {
                    close_r1.setVisibility(View.VISIBLE);
                } else {
                    close_r1.setVisibility(View.GONE);
                }
                // The page's own title is used only when no title extra was given.
                if (TextUtils.isEmpty(title)) {
                    title_txt.setText(view.getTitle());
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Records the failing URL for the refresh button and flags the error for
            // onPageFinished.
            reloadUrl = failingUrl;
            isError = true;
        }
    }

}
