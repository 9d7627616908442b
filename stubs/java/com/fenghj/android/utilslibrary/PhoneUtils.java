// Stand-in for com.fenghj.android.utilslibrary.PhoneUtils (fenghj utilslibrary, served by no registry).
// Android 10+ withholds the IMEI from apps, so getPhoneIMEI answers a stable device id instead.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class PhoneUtils {
    private static final String PREFS = "utils_device";
    private static final String KEY_ID = "device_id";
    private static String sFallbackId;

    private PhoneUtils() {
    }

    /** Settings.Secure.ANDROID_ID, or else a random UUID kept in the app's preferences; never null. */
    public static String getPhoneIMEI() {
        Context context = UtilsInit.getContext();
        if (context == null) {
            if (sFallbackId == null) {
                sFallbackId = UUID.randomUUID().toString().replace("-", "");
            }
            return sFallbackId;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (id != null && !id.isEmpty() && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /** SIM operator: "1" China Mobile, "2" China Unicom, "3" China Telecom, "4" other or no SIM. */
    public static String getSimOperatorCode() {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (RuntimeException ignored) {
        }
        if (op == null) {
            return "4";
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "4";
        }
    }
}
