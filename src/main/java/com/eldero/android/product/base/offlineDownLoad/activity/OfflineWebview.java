/*
 * Shows a web page in an in-app WebView, taking its title and address from the launching intent,
 * with toolbar buttons for back, forward, refresh and close. initView calls prepareParams, then
 * findViewById, then initWebView, which sets up the WebView, installs download, navigation and
 * page clients, loads the address and wires the buttons. The url field is read both at first load
 * and on refresh. WebView and no-data layout visibility is flipped in both directions: the error
 * callback shows the no-data layout and the navigation buttons restore the page. Load progress
 * drives the progress bar, and each finished page updates the back and forward icons.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;


public class OfflineWebview extends BaseActivity implements View.OnClickListener{
    /**
     * These start empty, but prepareParams replaces them with getStringExtra results, which are
     * null when an extra is absent; that is why loading and refreshing check for both null and
     * empty.
     */
    private String title = "";
    private String url = "";
    @ViewInject(R.id.top_rl)
    public RelativeLayout top_rl;
    @ViewInject(R.id.title_txt)
    private TextView titleTxt;
    @ViewInject(R.id.top_setting_btn)
    public Button settingBtn;
    @ViewInject(R.id.content_nodata)
    protected LinearLayout nodataLinear;
    @ViewInject(R.id.back_btn)
    private RelativeLayout backBtn;

    @ViewInject(R.id.content_webview)
    private WebView webView;
    @ViewInject(R.id.webview_goback_btn)
    private ImageView gobackBtn;

    @ViewInject(R.id.webview_forword_btn)
    private ImageView forwordBtn;

    @ViewInject(R.id.webview_refresh_btn)
    private ImageView refreshBtn;

    @ViewInject(R.id.webview_progress)
    private ProgressBar webviewProgress;

    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;

    /**
     * Latest load percentage reported by onProgressChanged.
     */
    private int nowProgress = 0;
    protected String tragetName;

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is paused and then destroyed after the superclass has finished its own
        // teardown.
        webView.onPause();
        webView.destroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.offline_link_webview_content;
    }

    @Override
    protected void initView() {
        // The order matters: findViewById shows title and initWebView loads url, so prepareParams
        // has to fill both fields first.
        prepareParams();
        findViewById();
        initWebView();
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the extras "title" and "hudongurl"; if anything throws, the stack trace is printed and
     * the fields keep their earlier values.
     */
    public void prepareParams() {
        try {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("hudongurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViewById() {
        // Only puts the intent title into the title text view.
        titleTxt.setText(title);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Together with overview mode, a page laid out for a wider viewport is zoomed out to fit
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in zoom, while the on-screen zoom buttons are hidden
        // a few lines below.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultFontSize(17);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets the WebView decide from the HTTP cache headers whether to use cached
        // copies.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);

        // Remove JavaScript interfaces the system WebView may expose
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setLongClickable(true);
        // Hand downloads over to an external viewer
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // The download URL goes to whatever app handles ACTION_VIEW for it; if no app
                // matches, a short toast is shown instead of letting the exception end the
                // activity.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(OfflineWebview.this, "您的手机未安装相关软件，无法预览!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both clients are empty anonymous subclasses, so they behave exactly like the inner
        // classes defined below.
        webView.setWebViewClient(new MyWebViewClient() {
        });
        webView.setWebChromeClient(new MyWebChromeClient() {
        });

        // Loading happens only for a non-null, non-empty address; otherwise the article_no_link
        // toast appears and the WebView stays blank, though the buttons are still wired below.
        if (url != null && !"".equals(url)) {
            // Clears whatever the WebView was showing before the new load starts.
            webView.clearView();
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, getString(R.string.article_no_link), Toast.LENGTH_SHORT).show();
        }
        backBtn.setOnClickListener(this);
        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
    }


    @Override
    public void setPresenter() {

    }



    @Override
    public void onClick(View v) {
        // Back, forward and refresh first make the WebView visible and hide the no-data layout,
        // undoing what onReceivedError set, and only then navigate.
        switch (v.getId()){
            case R.id.webview_goback_btn:
                if(webView.canGoBack()){
                    webView.setVisibility(View.VISIBLE);
                    nodataLinear.setVisibility(View.GONE);
                    webView.goBack();
                }
                break;
            case R.id.webview_forword_btn:
                if(webView.canGoForward()){
                    webView.setVisibility(View.VISIBLE);
                    nodataLinear.setVisibility(View.GONE);
                    webView.goForward();
                }
                break;
            case R.id.webview_refresh_btn:
                // Uses the same address check as the first load, so with no address a refresh does
                // nothing.
                if (url != null && !"".equals(url)) {
                    webView.setVisibility(View.VISIBLE);
                    nodataLinear.setVisibility(View.GONE);
                    webView.reload();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        /**
         * Returning false leaves alert() dialogs to the WebView's default handling.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(OfflineWebview.this)
                    .setTitle(origin)
                    .setMessage("This page wants to use your location.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: a report of 40 shows the bar if it was hidden and sets it to 40; a report
            // of 100 hides it; the first report below 100 on the next load shows it again.
            nowProgress = newProgress;
            if (nowProgress == 100) {
                webviewProgress.setVisibility(View.GONE);
            } else {
                if (webviewProgress.getVisibility() == View.GONE) {
                    webviewProgress.setVisibility(View.VISIBLE);
                }
                webviewProgress.setProgress(nowProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }


    @SuppressLint("ResourceAsColor")
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            nodataLinear.setVisibility(View.VISIBLE);
            switch (errorCode) {
                case ERROR_HOST_LOOKUP:
                    Toast.makeText(OfflineWebview.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page finishes, the back and forward icons switch between their active and
            // inactive drawables according to the WebView's history.
            if(webView.canGoBack()){
                gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
            }else{
                gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
            }
            if(webView.canGoForward()){
                forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
            }else{
                forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }

    }

}
