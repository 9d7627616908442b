package com.eldero.android.jssdklib;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalServer;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.widget.PreloaderDialog;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each plugin action called through the Cordova bridge of an open page. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    private final JssdkTestSupport js = new JssdkTestSupport();
    private WebviewActivity page;

    /**
     * The portal must be running before any page is opened, since every test loads PAGE from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * JUnit builds a new instance per test, so js.results starts empty and counts only this test's
     * results.
     */
    @Before
    public void open() {
        page = JssdkTestSupport.openPage(JssdkTestSupport.PAGE, "", "0", "0");
    }

    /**
     * Clears the test account so a QQ login in one test does not carry into the next.
     */
    @After
    public void noAccount() {
        ShareSDK.setTestAccount(QQ.NAME, null, null, null);
    }

    /**
     * Clicks the button in the most recent dialog, then drains the looper so the plugin's result
     * has been sent.
     */
    private static boolean press(String button) {
        boolean done = JssdkTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        JssdkTestSupport.idle();
        return done;
    }

    @Test
    public void notificationDialogsAnswerTheButtonAndText() throws Exception {
        // buttonIndex is zero-based in button order: 确定 is the second button, so its index is 1.
        js.exec(page, "NotificationPlugin", "confirm", "['删除','确定删除吗？',['取消','确定']]");
        assertTrue(press("确定"));
        assertEquals(1, js.results.size());
        assertEquals(1, ((JSONObject) js.last()).getInt("buttonIndex"));

        js.exec(page, "NotificationPlugin", "actionSheet", "['分享到','取消',['微信','QQ']]");
        // Cancelling an action sheet reports buttonIndex -1.
        press("取消");
        assertEquals(-1, ((JSONObject) js.last()).getInt("buttonIndex"));

        js.exec(page, "NotificationPlugin", "prompt", "['昵称','请输入昵称',['确定']]");
        // An empty prompt is refused with a toast and sends no result, so the count stays at 2.
        press("确定");
        assertEquals("啥都没填呢", ShadowToast.getTextOfLatestToast());
        assertEquals(2, js.results.size());
        js.exec(page, "NotificationPlugin", "prompt", "['昵称','请输入昵称',['确定']]");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_et)).setText("小明");
        press("确定");
        assertEquals("小明", ((JSONObject) js.last()).getString("value"));

        js.exec(page, "NotificationPlugin", "toast", "['已保存']");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("success", js.last());
        js.exec(page, "NotificationPlugin", "showPreloader", "['加载中']");
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertTrue(preloader instanceof PreloaderDialog && preloader.isShowing());
        js.exec(page, "NotificationPlugin", "hidePreloader", "[]");
        assertFalse(preloader.isShowing());
        // Six results: confirm, actionSheet, the filled prompt, toast, showPreloader and
        // hidePreloader. The empty prompt added none.
        assertEquals(6, js.results.size());
    }

    @Test
    public void launcherFindsInstalledApps() throws Exception {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // The app's own package is installed, so only it comes back; the unknown package is left
        // out.
        js.exec(page, "LauncherPlugin", "checkInstalledApps", "[['" + self + "','com.no.such.app']]");
        assertEquals("[\"" + self + "\"]", ((JSONObject) js.last()).getJSONArray("installed").toString());
        js.exec(page, "LauncherPlugin", "launchApp", "['com.no.such.app']");
        assertFalse(((JSONObject) js.last()).getBoolean("result"));
    }

    @Test
    public void loginThroughQqAndTicketFromThePortal() throws Exception {
        // With no user logged in, getUserInfo answers the plain string 未登录 rather than JSON.
        js.exec(page, "LoginPlugin", "getUserInfo", "[]");
        assertEquals("未登录", js.last());
        ShareSDK.setTestAccount(QQ.NAME, "qq-7", "小明", "http://127.0.0.1:8089/img/a.png");
        js.exec(page, "LoginPlugin", "loginQQ", "[]");
        // loginQQ answers with a JSON object, while getUserInfo answers with a JSON string that
        // has to be parsed again.
        assertEquals("小明", ((JSONObject) js.last()).getString("userName"));
        js.exec(page, "LoginPlugin", "getUserInfo", "[]");
        assertEquals("小明", new JSONObject((String) js.last()).getString("userName"));
        // getTicket answers only after a request to the portal, so the test waits for one more
        // result instead of reading last() at once.
        int before = js.results.size();
        js.exec(page, "LoginPlugin", "getTicket", "[]");
        js.awaitResults(before + 1);
        assertEquals("小明", new JSONObject((String) js.last()).getJSONObject("userinfo").getString("userName"));
        js.exec(page, "LoginPlugin", "logoutQQ", "[]");
        js.exec(page, "LoginPlugin", "getUserInfo", "[]");
        assertEquals("未登录", js.last());

        // A user stored through ElderoJSSDKUtil also gets a ticket. Keys follow the stored JSON:
        // username here, userName after the QQ login.
        ElderoJSSDKUtil.TransmittingUserInfo("{\"username\":\"zhang\",\"loginid\":\"zhang\"}", 1);
        before = js.results.size();
        js.exec(page, "LoginPlugin", "getTicket", "[]");
        js.awaitResults(before + 1);
        JSONObject ticket = new JSONObject((String) js.last());
        assertEquals("zhang", ticket.getJSONObject("userinfo").getString("username"));
        assertFalse(ticket.getString("ticket").isEmpty());
        // While a user is logged in, loginApp opens no screen and answers 已登录.
        js.exec(page, "LoginPlugin", "loginApp", "[]");
        assertEquals("已登录", js.last());
        js.exec(page, "LoginPlugin", "logout", "[]");
        assertEquals("注销成功", js.last());

        // After logout, loginApp starts a screen from the user activity package for result, with
        // request code 1122.
        js.exec(page, "LoginPlugin", "loginApp", "[]");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1122, login.requestCode);
        assertTrue(login.intent.getComponent().getClassName().startsWith("com.eldero.android.product.base.user.activity."));
    }

    @Test
    public void communicationAsksForCallPermissionThenCalls() throws Exception {
        // callPhone first asks for CALL_PHONE. The call intent starts only after
        // onRequestPermissionsResult, so granting the permission alone is not enough.
        js.exec(page, "CommunicationPlugin", "callPhone", "['10086']");
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // 0 is PackageManager.PERMISSION_GRANTED.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // sendMessage and sendEmail ask for no permission and start their intents right away.
        js.exec(page, "CommunicationPlugin", "sendMessage", "['10086']");
        assertEquals("smsto:10086", shadowOf(page).getNextStartedActivity().getDataString());
        js.exec(page, "CommunicationPlugin", "sendEmail", "['office@eldero.cn']");
        assertEquals("mailto:office@eldero.cn", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void cookieRoundTrip() throws Exception {
        String site = "http://127.0.0.1:8089/page/";
        // Cookies are addressed by the page url. setCookie answers the string "true", not a
        // boolean.
        js.exec(page, "CookiePlugin", "setCookie", "['" + site + "','token=abc']");
        assertEquals("true", js.last());
        js.exec(page, "CookiePlugin", "getCookie", "['" + site + "']");
        assertTrue(((String) js.last()).contains("token=abc"));
        js.exec(page, "CookiePlugin", "removeallCookie", "[]");
        js.exec(page, "CookiePlugin", "getCookie", "['" + site + "']");
        // String.valueOf keeps the check working whether the answer is a string or
        // JSONObject.NULL.
        assertFalse(String.valueOf(js.last()).contains("token"));
        js.exec(page, "CookiePlugin", "setCookie", "['" + site + "','token=abc']");
        js.exec(page, "CookiePlugin", "removeCookie", "['" + site + "']");
        assertEquals("true", js.last());
        js.exec(page, "CookiePlugin", "getCookie", "['" + site + "']");
        assertFalse(String.valueOf(js.last()).contains("token=abc"));
    }

    @Test
    public void locationAndDistanceFromHere() throws Exception {
        // Grants both location permissions and enables GPS, then feeds in a fixed location so
        // getLocation has a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location nanjing = new Location(LocationManager.GPS_PROVIDER);
        nanjing.setLatitude(32.0603);
        nanjing.setLongitude(118.7969);
        nanjing.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(nanjing);

        js.exec(page, "GetLocationPlugin", "getLocation", "[]");
        assertEquals(118.7969, ((JSONObject) js.last()).getDouble("longitude"), 1e-9);
        // getDistance takes one "lat,lng" string and measures from the current location, answering
        // in km with two decimals, e.g. 269.96km here. A value without a comma is rejected with an
        // error.
        js.exec(page, "GetLocationPlugin", "getDistance", "['31.2304,121.4737']");
        assertEquals("269.96km", js.last());
        js.exec(page, "GetLocationPlugin", "getDistance", "['31.2304']");
        assertEquals("ERROR:经纬度格式错误", js.last());
    }

    @Test
    public void deviceNetworkTypeAndUuid() throws Exception {
        js.exec(page, "NetworkTypePlugin", "getNetworkType", "[]");
        // Compared with the library's own values rather than fixed text, so the test holds
        // whatever Robolectric reports.
        assertEquals(NetworkUtils.getNetworkType(), js.last());
        // READ_PHONE_STATE is granted before getUUID, whose answer is compared with the IMEI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        js.exec(page, "UUIDPlugin", "getUUID", "[]");
        assertEquals(PhoneUtils.getPhoneIMEI(), js.last());
    }

    @Test
    public void unknownActionsAndMissingArgumentsAreRefused() throws Exception {
        // For an unknown action, execute returns false and sends nothing.
        for (String service : new String[]{"NotificationPlugin", "LauncherPlugin", "LoginPlugin",
                "NetworkTypePlugin", "UUIDPlugin"}) {
            assertFalse(service, js.exec(page, service, "noSuchAction", "[]"));
        }
        // Actions that read a missing argument throw JSONException out of execute. The final check
        // shows none of them sent a result first.
        for (String[] call : new String[][]{{"CommunicationPlugin", "sendMessage"}, {"CookiePlugin", "setCookie"},
                {"GetLocationPlugin", "getDistance"}}) {
            try {
                js.exec(page, call[0], call[1], "[]");
                fail(call[1] + " without arguments");
            } catch (JSONException expected) {
                // PluginManager answers the page with JSON_EXCEPTION
            }
        }
        assertTrue(js.results.isEmpty());
    }
}
