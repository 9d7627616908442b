package com.eldero.android.jssdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Opens pages in the JS-SDK hosts and calls plugins as the Cordova bridge does. */
public final class JssdkTestSupport {
    /**
     * Pages come from the local portal on port 8089, which PluginBridgeTest starts before any
     * test.
     */
    public static final String PAGE = "http://127.0.0.1:8089/page/app1.html";

    /** Results the plugins sent, decoded (String, JSONObject, or JSONObject.NULL; "ERROR:..." for errors). */
    public final List<Object> results = new ArrayList<>();

    /**
     * setup runs the activity through onCreate to onResume, then the page load is faked so no
     * Cordova load timeout fires later.
     */
    public static WebviewActivity openPage(String url, String title, String isgoback, String topType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL, url).putExtra(WebviewActivity.TITLE, title)
                .putExtra(WebviewActivity.ISGOBACK, isgoback).putExtra(WebviewActivity.TOP_TYOE, topType);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        pageFinished(page, url);
        return page;
    }

    /**
     * The page started and finished loading (Robolectric's WebView loads nothing): without this, Cordova's
     * load timeout would report an error dialog into a later test. Cordova ignores a finish without a start.
     */
    public static void pageFinished(Activity host, String url) {
        WebView webView = (WebView) host.findViewById(R.id.cordova_webview);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** The plugin registered in res/xml/config.xml under this service name, from the page's PluginManager. */
    public static CordovaPlugin plugin(Activity host, String service) {
        SystemWebView webView = (SystemWebView) host.findViewById(R.id.cordova_webview);
        return webView.getCordovaWebView().getPluginManager().getPlugin(service);
    }

    /** Calls service.action(args) with a CallbackContext whose results land in {@link #results}. */
    public boolean exec(Activity host, String service, String action, String args) throws JSONException {
        // A proxy replaces the web view for the CallbackContext. Only sendPluginResult is
        // recorded, and every other call returns null.
        CordovaWebView page = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CordovaWebView.class}, (p, m, a) -> {
                    if ("sendPluginResult".equals(m.getName())) {
                        PluginResult r = (PluginResult) a[0];
                        // OK messages are JSON-encoded, so wrapping them in brackets and taking
                        // element 0 decodes strings, objects and null alike. Any other status is
                        // recorded with its string message, for example ERROR:经纬度格式错误.
                        results.add(r.getStatus() == PluginResult.Status.OK.ordinal()
                                ? new JSONArray("[" + r.getMessage() + "]").get(0) : "ERROR:" + r.getStrMessage());
                    }
                    return null;
                });
        // args is parsed before the plugin runs, so a malformed or missing argument surfaces here
        // as JSONException. The looper is drained afterwards so that dialogs and results posted to
        // the main thread exist on return.
        boolean handled = plugin(host, service).execute(action, new JSONArray(args), new CallbackContext("cb", page));
        idle();
        return handled;
    }

    /** Asks the page's LoginPlugin to log in, answers the login screen it opens, and returns the user it reports. */
    public String loginThroughItsScreen(Activity host) throws Exception {
        exec(host, "LoginPlugin", "loginApp", "[]");
        // Takes the login screen the plugin started and stores a user as that screen would. It
        // then returns RESULT_OK to the host, so the plugin reports that user.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        ElderoJSSDKUtil.TransmittingUserInfo("{\"username\":\"zhang\",\"loginid\":\"zhang\"}", 1);
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, null);
        awaitResults(1);
        // The reported result is a JSON string holding userinfo.username.
        return new JSONObject((String) last()).getJSONObject("userinfo").getString("username");
    }

    public Object last() {
        return results.get(results.size() - 1);
    }

    /** Lets the main looper run until the number of results reaches n (network answers), at most 10 s. */
    public void awaitResults(int n) throws InterruptedException {
        // Returns without failing when n is not reached; callers assert on results themselves.
        for (int i = 0; i < 200 && results.size() < n; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view under root whose text is text. */
    public static boolean click(View root, String text) {
        // Searches depth-first; the first view whose text matches exactly is clicked and the
        // search stops. contentEquals also matches text held as a CharSequence that is not a
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** GET on the portal stand-in. */
    public static String portal(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089" + path).openStream()) {
            // The \A delimiter makes next() return the whole body at once. An empty body makes
            // next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
