/*
 * Shows driving directions from the device's location to a destination in a WebView, with back,
 * forward and refresh buttons. The destination comes from the fragment arguments. initData asks
 * for coarse location permission. If it is granted, GetLocationUtil reports through MyHandle,
 * which fills the origin fields and posts message 111 to load the direction page. If it is denied,
 * the page loads with an empty origin. A progress dialog covers the wait and is dismissed on the
 * first of permission denial, a location result, or a finished page load.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class LBSMapFragment extends BaseFragment implements View.OnClickListener {
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String ADDRESS = "ADDRESS";
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.webview_goback_btn)
    private ImageView gobackBtn;
   /*返回键*/
    @ViewInject(R.id.webview_forword_btn)
    private ImageView forwordBtn;
    /*前进键*/
    @ViewInject(R.id.webview_refresh_btn)
    private ImageView refreshBtn;
    /*刷新键*/
    private String longitude = "";/*经度*/
    private String latitude = "";/*纬度*/
    private String locationName = "";/*现在地址*/
    private ProgressDialog pDialog;/*滚动圈*/
    private MyHandle myHandle;/*handle对象*/
    private GetLocationUtil mGetLocationUtil;/*定位工具类*/
    /**
     * Destination values from the arguments; they stay null until parpareParams runs, or if no
     * arguments were set.
     */
    private String lat;
    private String lng;
    private String add;

    public static LBSMapFragment newInstance(String lat, String lng, String add) {
        Bundle bundle = new Bundle();
        bundle.putString(LATITUDE, lat);
        bundle.putString(LONGITUDE, lng);
        bundle.putString(ADDRESS, add);
        LBSMapFragment fragment = new LBSMapFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.lbs_map_activity;
    }

    private void parpareParams() {
        Bundle args = getArguments();
        if (args != null) {
            lat = args.getString(LATITUDE);
            lng = args.getString(LONGITUDE);
            add = args.getString(ADDRESS);
        }
    }

    @Override
    protected void initView() {
        parpareParams();
        initWebView();
        // The dialog is shown before any location or page work starts, so each result path below
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("请稍候...");
        pDialog.show();
        // Created here so that location() can pass it to GetLocationUtil; the handler holds the
        // fragment only weakly.
        myHandle = new MyHandle(this);

        gobackBtn.setOnClickListener(this);
        forwordBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    /*初始化webview*/
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Drops these named JavaScript bridges before JavaScript is turned on. Setting
        // MyWebViewClient keeps every navigation inside this WebView, so the back and forward
        // history stays local.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void initData() {
        RxPermissions mRxPermissions = new RxPermissions(getActivity());
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so the callback
        // below cannot arrive after that point.
        mRxPermissions.request(
                Manifest.permission.ACCESS_COARSE_LOCATION).compose(bindToLifecycle()).subscribe(aBoolean -> {
                    if (aBoolean) {
                        location();
                    } else {
                        ToastUtils.showShort("定位权限申请失败");
                        pDialog.dismiss();
                        showMapView();
                    }
                });
    }

    /*定位*/
    private void location() {
        mGetLocationUtil = new GetLocationUtil(myHandle);
        mGetLocationUtil.mLocClient.start();
    }

    /*显示地图*/
    private void showMapView() {
        // Origin and destination are joined into the URL as they are. With no location fix, the
        // origin becomes "latlng:,|name:". With latitude "32.05", longitude "118.78" and name "A",
        // it becomes "latlng:32.05,118.78|name:A".
        String descUrl = "http://api.map.baidu.com/direction?"
                + "origin=latlng:" + latitude + "," + longitude + "|name:" + locationName
                + "&destination=latlng:" + lat + "," + lng + "|name:" + add
                + "&mode=driving"
                + "&region=南京"
                + "&output=html"
                + "&src=" + "示例软件公司" + "|" + "微门户" + "3.0.0";
        // This only warns; the page still loads, without a usable origin.
        if ("".equals(latitude) || "".equals(longitude)) {
            ToastUtils.showShort("对不起，系统不能获取到您所在位置的经纬度。");
        }
        webView.loadUrl("about:blank");
        webView.loadUrl(descUrl);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.webview_goback_btn) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (view.getId() == R.id.webview_forword_btn) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (view.getId() == R.id.webview_refresh_btn) {
            webView.reload();
        }
    }

    /**
     * After each page load it dismisses the dialog and picks each arrow icon from the current
     * history: the selector drawable if the WebView can move that way, the disabled drawable if
     * not.
     */
    @SuppressLint("ResourceAsColor")
    private class MyWebViewClient extends WebViewClient {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            pDialog.dismiss();
            if (webView.canGoBack()){
                gobackBtn.setImageResource(R.drawable.article_link_goback_selector);
            }else{
                gobackBtn.setImageResource(R.drawable.article_link_nogoback);
            }
            if (webView.canGoForward()){
                forwordBtn.setImageResource(R.drawable.article_link_goforword_selector);
            }else{
                forwordBtn.setImageResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * The WeakReference keeps queued messages from holding the fragment in memory; a message that
     * arrives after the fragment is collected is dropped.
     */
    private static class MyHandle extends Handler {
        private WeakReference<LBSMapFragment> mFragment;

        private MyHandle(LBSMapFragment mFragment) {
            this.mFragment = new WeakReference<>(mFragment);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() == null) {
                return;
            }
            // Every message stops a running location client, so only the first report is used.
            // This also runs for message 111.
            if (mFragment.get().mGetLocationUtil.mLocClient != null && mFragment.get().mGetLocationUtil.mLocClient.isStarted()) {
                mFragment.get().mGetLocationUtil.mLocClient.stop();
            }
            // This check comes after stopping the client, so location stops even when the view is
            // gone.
            if (mFragment.get().getView() == null) {/*页面已关闭*/
                return;
            }
            switch (msg.what) {
                case 123:/*定位失败*/
                    mFragment.get().pDialog.dismiss();
                    mFragment.get().myHandle.sendEmptyMessage(111);
                    break;
                case 111:/*显示地图*/
                    mFragment.get().showMapView();
                    break;
                case 456:/*定位成功*/
                    mFragment.get().pDialog.dismiss();
                    // The coordinate doubles become strings for the URL; for example, 118.78
                    // becomes "118.78". Message 111 then loads the page on a later pass of the
                    // handler.
                    mFragment.get().longitude = String.valueOf(msg.getData().getDouble("longitude"));
                    mFragment.get().latitude = String.valueOf(msg.getData().getDouble("latitude"));
                    mFragment.get().locationName = msg.getData().getString("addrStr");
                    mFragment.get().myHandle.sendEmptyMessage(111);
                    break;
            }
        }
    }
}
