// Stand-in for com.fenghj.android.utilslibrary.OsUtils (fenghj utilslibrary, served by no registry):
// recognises Xiaomi MIUI and Meizu Flyme ROMs.
package com.fenghj.android.utilslibrary;

import android.os.Build;

public final class OsUtils {
    private OsUtils() {
    }

    public static boolean isMIUI() {
        return !systemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
