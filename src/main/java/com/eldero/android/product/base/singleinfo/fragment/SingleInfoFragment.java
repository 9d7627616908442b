/*
 * Shows one resource's article HTML in a WebView created on demand. newInstance stores the
 * resource id in the arguments. initView reads it together with the saved font choice. The first
 * time the fragment is shown, the id goes to the presenter, which answers through showArticle or
 * showNoDataView. The WebView is built only when content arrives, applies the font size through a
 * page script once loaded, and is detached and destroyed when the view or fragment goes away.
 */
package com.eldero.android.product.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoContract;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoPresenter;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 单条信息页
 */
public class SingleInfoFragment extends BaseLazyFragment<SingleInfoContract.Presenter> implements SingleInfoContract.View {
    /**
     * Bundle key shared by newInstance, which writes the id, and initView, which reads it.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    private String resourceId;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    WebView webView;
    /**
     * Stays empty unless the stored font_pos is 0, 1 or 2.
     */
    String font_size = "";

    public static SingleInfoFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        SingleInfoFragment singleInfoFragment = new SingleInfoFragment();
        singleInfoFragment.setArguments(bundle);
        return singleInfoFragment;
    }

    /**
     * The article is requested only on the first visibility; later show and hide events do
     * nothing.
     */
    @Override
    protected void onFirstUserVisible() {
        presenter.requestArticle(resourceId);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches and destroys the WebView along with the view hierarchy.
        destoryWebView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryWebView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.single_info_fragment;
    }

    @Override
    protected void initView() {
        resourceId = getArguments().getString(RESOURCE_ID,"");
        // Defaults to 1, the medium size; 0 picks large and 2 small. Any other stored value leaves
        // font_size empty, so doZoom receives ''.
        int font_pos = SPUtils.init().getInt("font_pos", 1);
        switch (font_pos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built in code from UtilsInit's context and added to the container, so destoryWebView can
        // remove and destroy it.
        webView = new WebView(UtilsInit.getContext());
        mLinearLayout.addView(webView);
        // Removes these three interfaces by name so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch fresh content instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("js://")) { // 如果是调用js函数
                    Uri uri = Uri.parse(url);
                    new WebViewInterfaceMethods(getActivity()).getUrl(uri.getQueryParameter("arg1"), uri.getQueryParameter("arg2"), uri.getQueryParameter("arg3"));
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                // 交给外部应用打开以下载
                                dialog.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            })
                            .setNegativeButton(R.string.cancle, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else if (!url.endsWith("jpg") && !url.endsWith("png")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    return true;
                }
                return true;
            }

            // 页面加载结束后执行的方法
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the page's doZoom function with the chosen size once the HTML has loaded;
                // it has an effect only if the page defines doZoom.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }
        });
    }

    @Override
    public void setPresenter() {
        presenter = new SingleInfoPresenter();
    }


    /**
     * Hides the spinner, builds a fresh WebView for this content and loads the HTML string
     * directly.
     */
    @Override
    public void showArticle(ArticleEntity articleEntity, String contentStr) {
        content_progressbar.setVisibility(View.GONE);
        initWebView();
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String errormessage) {
        // Shows the presenter's error text, hides the spinner and reveals the no-data label.
        ToastUtils.showShort(errormessage);
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    private void destoryWebView(){
        // Guards the case where no content ever arrived, so initWebView never ran and webView is
        // still null.
        if(webView!=null){
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
