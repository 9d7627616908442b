package com.eldero.android.jssdklib.intent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.jssdklib.R;
import com.eldero.android.product.PortalServer;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page in WebviewActivity; a counted page in WebviewCountActivity / WebviewCountFragment. */
@RunWith(RobolectricTestRunner.class)
public class WebviewHostsTest {

    @BeforeClass
    public static void server() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Every host here shows its page in the view with id cordova_webview, so one lookup serves
     * activity and fragment tests.
     */
    private static WebView webView(Activity a) {
        return (WebView) a.findViewById(R.id.cordova_webview);
    }

    @Test
    public void pageOpensWithTopBarErrorViewAttachmentsAndDownloads() {
        WebviewActivity page = JssdkTestSupport.openPage(JssdkTestSupport.PAGE, "办事指南", "0", "0");
        WebView webView = webView(page);
        assertEquals(JssdkTestSupport.PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("办事指南", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_rl).getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An error followed by the finish of the same URL must leave the error view shown. Only a
        // later finish on another URL hides it again.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", JssdkTestSupport.PAGE);
        client.onPageFinished(webView, JssdkTestSupport.PAGE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_rl).getVisibility());
        JssdkTestSupport.pageFinished(page, "http://127.0.0.1:8089/page/app2.html");
        assertEquals(View.GONE, page.findViewById(R.id.error_rl).getVisibility());

        String doc = "http://127.0.0.1:8089/files/guide.pdf";
        // A link to a PDF is not loaded in place. It raises a dialog, and only the positive button
        // hands the URL to an ACTION_VIEW activity.
        client.shouldOverrideUrlLoading(webView, doc);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start is posted, so the looper runs before the started activity is read.
        JssdkTestSupport.idle();
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(doc, view.getDataString());

        // Unlike a link, a download opens the same ACTION_VIEW at once, with no dialog in between.
        shadowOf(webView).getDownloadListener().onDownloadStart(doc, "", "", "application/pdf", 10);
        assertEquals(doc, shadowOf(page).getNextStartedActivity().getDataString());

        page.findViewById(R.id.top_back_rl).performClick();
        assertTrue(page.isFinishing());
    }

    /** The newest statistics record of this type that the portal received since the given time. */
    private static String statsAfter(long since, String type) throws Exception {
        // Records reach the portal asynchronously, so this polls up to 100 times, 100 ms apart
        // (about 10 s). It returns null when no matching record arrives.
        for (int i = 0; i < 100; i++) {
            JSONArray stats = new JSONObject(JssdkTestSupport.portal("/_stats")).getJSONArray("stats");
            // Walks from the end so the newest matching record is the one returned.
            for (int k = stats.length() - 1; k >= 0; k--) {
                JSONObject s = stats.getJSONObject(k);
                // Records received before the test started are skipped, so leftovers from earlier
                // tests cannot satisfy it.
                if (type.equals(s.getString("statisticsType")) && Long.parseLong(s.getString("received")) >= since) {
                    return s.toString();
                }
            }
            Thread.sleep(100);
            JssdkTestSupport.idle();
        }
        return null;
    }

    @Test
    public void countedPageIsCheckedAndItsVisitCounted() throws Exception {
        // Taken before anything can send a record, so every record of this test counts.
        long since = System.currentTimeMillis();
        // This username is expected back as the leave record's uuid.
        ElderoJSSDKUtil.TransmittingUserInfo("{\"username\":\"zhang\"}", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.06);
        here.setLongitude(118.8);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewCountActivity.class)
                .putExtra(WebviewCountActivity.URL, JssdkTestSupport.PAGE).putExtra(WebviewCountActivity.TOP_TYOE, "0")
                .putExtra(WebviewCountActivity.TITLE, "办事指南");
        ActivityController<WebviewCountActivity> controller = Robolectric.buildActivity(WebviewCountActivity.class, intent).setup();
        assertEquals("办事指南", ((TextView) controller.get().findViewById(R.id.webview_title)).getText().toString());
        // Type 1 is the visit, sent while the activity is set up. Type 2, the leave, is looked for
        // only after destroy.
        assertNotNull("visit (type 1) counted after the key check", statsAfter(since, "1"));
        assertEquals(JssdkTestSupport.PAGE, shadowOf(webView(controller.get())).getLastLoadedUrl());
        JssdkTestSupport.pageFinished(controller.get(), JssdkTestSupport.PAGE);
        controller.pause().stop().destroy();
        // The leave record is read only after this blank page has finished too.
        JssdkTestSupport.pageFinished(controller.get(), "about:blank"); // the blank page that destroy loads
        String leave = statsAfter(since, "2");
        assertEquals(leave, "1", new JSONObject(leave).getString("pageNumber"));
        assertEquals(leave, "zhang", new JSONObject(leave).getString("uuid"));
    }

    @Test
    public void refusedAppIsClosedInActivityAndFragment() throws Exception {
        String foreign = "http://apps.unknown.example/index.html";
        WebviewCountActivity activity = Robolectric.buildActivity(WebviewCountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewCountActivity.class)
                        .putExtra(WebviewCountActivity.URL, foreign)).setup().get();
        // The app check answers asynchronously, so this polls up to 100 × 50 ms for the activity
        // to finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            JssdkTestSupport.idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("非法应用", ShadowToast.getTextOfLatestToast());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // In a fragment the refusal finishes the whole host activity, not only the fragment.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebviewCountFragment.newInstance(foreign, "应用", "0", "0")).commitNow();
        for (int i = 0; i < 100 && !host.isFinishing(); i++) {
            Thread.sleep(50);
            JssdkTestSupport.idle();
        }
        assertTrue(host.isFinishing());
    }

    @Test
    public void fragmentLeftBeforeTheKeyCheckAnswers() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebviewCountFragment fragment = WebviewCountFragment.newInstance("http://apps.unknown.example/index.html", "应用", "0", "0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is gone before the check can answer, so its answer must not finish the
        // host.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        AtomicBoolean checked = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one after another, so this flag is set only after the check
        // queued before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true)); // runs once the key check has answered
        PortalServer.waitFor(checked::get);
        JssdkTestSupport.idle();
        assertFalse(host.isFinishing());
    }

    @Test
    public void pluginInTheFragmentGetsTheResultOfTheScreenItOpened() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebviewCountFragment.newInstance(JssdkTestSupport.PAGE, "应用", "0", "0")).commitNow();
        // The result of the screen the plugin opens has to come back through the fragment's host
        // activity.
        assertEquals("zhang", new JssdkTestSupport().loginThroughItsScreen(host));
    }
}
