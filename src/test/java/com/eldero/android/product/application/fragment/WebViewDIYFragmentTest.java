package com.eldero.android.product.application.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.WebviewDiyActivity;
import com.eldero.android.product.config.BaseConfig;

import org.apache.cordova.engine.SystemWebView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's light app in WebViewDIYFragment, and the pages it opens in WebviewDiyActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDIYFragmentTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void lightAppOpensItsLinksInWebviewDiyActivity() {
        // This URL is on the same host and port as the other portal URLs in these tests.
        String app = "http://127.0.0.1:8089/rebellion/index.html";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewDIYFragment fragment = WebViewDIYFragment.newInstance(app, "", "", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SystemWebView webView = (SystemWebView) fragment.getView().findViewById(R.id.cordova_webview);
        assertEquals(app, shadowOf((WebView) webView).getLastLoadedUrl());
        // The top bar is hidden inside the fragment. WebviewDiyActivity shows it once a page has
        // finished.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.top_rl).getVisibility());
        assertNotNull(webView.getCordovaWebView().getPluginManager().getPlugin("NotificationPlugin"));

        String link = "http://127.0.0.1:8089/page/app2.html";
        // Returning true means the WebView does not load the link itself; the fragment starts
        // WebviewDiyActivity with it instead.
        assertTrue(shadowOf((WebView) webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebviewDiyActivity.class.getName(), next.getComponent().getClassName());
        // a link the navigation whitelist does not allow opens no page of its own
        assertTrue(shadowOf((WebView) webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        // The tel: link is also consumed, but null shows that no activity was queued for it.
        assertNull(shadowOf(host).getNextStartedActivity());

        // The activity is built from the exact Intent that was started, so it receives the link.
        WebviewDiyActivity page = Robolectric.buildActivity(WebviewDiyActivity.class, next).setup().get();
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.cordova_webview)).getLastLoadedUrl());
        JssdkTestSupport.pageFinished(page, link);
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_rl).getVisibility());
        // an attachment is asked for first: the page does not load it meanwhile; "确定" opens it
        String pdf = "http://127.0.0.1:8089/files/guide.pdf";
        WebView pageView = (WebView) page.findViewById(R.id.cordova_webview);
        assertTrue(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, pdf));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This lets the open posted by the dialog's button run.
        JssdkTestSupport.idle();
        assertEquals(pdf, shadowOf(page).getNextStartedActivity().getDataString());
        // The flag is static and keeps its value across tests, so it is reset here. Only then does
        // the check below prove that the back button set it.
        BaseConfig.isReload = false;
        page.findViewById(R.id.top_back_rl).performClick();
        assertTrue(page.isFinishing() && BaseConfig.isReload);
    }

    @Test
    public void pluginGetsTheResultOfTheScreenItOpened() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewDIYFragment fragment = WebViewDIYFragment.newInstance("http://127.0.0.1:8089/rebellion/index.html", "", "", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("zhang", new JssdkTestSupport().loginThroughItsScreen(host));
    }
}
