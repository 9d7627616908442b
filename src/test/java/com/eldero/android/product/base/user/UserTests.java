package com.eldero.android.product.base.user;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the account screens: waiting on the main looper, and the portal stand-in's codes. */
public final class UserTests {
    /**
     * All helpers talk to the portal at this address directly, without going through the app.
     */
    private static final String PORTAL = "http://127.0.0.1:8089";

    private UserTests() {
    }

    /** Runs the main looper until the condition holds (network answers come back through it), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give at most 10 s. Idling each round runs callbacks that network
        // threads posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checking once more lets a condition met on the last round pass. On failure the latest
        // toast usually carries the screen's error.
        assertTrue("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** The last code the portal sent to a phone ("phone") or an e-mail ("loginid"), or null. */
    public static String sentCode(String key, String value) throws Exception {
        // The value is URL-encoded because e-mail addresses contain "@". optString answers null
        // when no code was sent.
        JSONObject o = new JSONObject(call("GET", "/_codes?" + key + "=" + URLEncoder.encode(value, "UTF-8"), null));
        return o.optString("code", null);
    }

    /** Registers an account on the portal directly (sendcode.do, then regist.do with the code sent). */
    public static void registerOnPortal(String loginid, String type, String password) throws Exception {
        // Type "1" is a phone and anything else goes by "loginid", matching the keys sentCode
        // accepts.
        String key = "1".equals(type) ? "phone" : "loginid";
        call("POST", "/jmportal/interfaces/sendcode.do?" + key + "=" + URLEncoder.encode(loginid, "UTF-8"), "");
        // The password goes in unencoded, so it must not contain "&", "=" or other reserved
        // characters.
        call("POST", "/jmportal/interfaces/regist.do", "loginid=" + URLEncoder.encode(loginid, "UTF-8") + "&type=" + type
                + "&password=" + password + "&phonecode=" + sentCode(key, loginid));
    }

    private static String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PORTAL + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Statuses of 400 and above are read from the error stream, so the body comes back instead
        // of getInputStream throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
