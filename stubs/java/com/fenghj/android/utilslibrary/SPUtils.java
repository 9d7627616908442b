// Stand-in for com.fenghj.android.utilslibrary.SPUtils (fenghj utilslibrary, served by no registry):
// a thin wrapper over the app's SharedPreferences.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = UtilsInit.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** The default preferences file. */
    public static SPUtils init() {
        return new SPUtils(DEFAULT_NAME);
    }

    /** A named preferences file. */
    public static SPUtils init(String spName) {
        return new SPUtils(spName == null || spName.trim().isEmpty() ? DEFAULT_NAME : spName);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
