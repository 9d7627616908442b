/*
 * Gives script calls access to the WebView CookieManager to set, read, expire by key or clear all
 * cookies, each answering through the shared callback context. Every method first creates the
 * CookieSyncManager for the activity and then takes the CookieManager singleton.
 */
package com.eldero.android.jssdklib.device;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class CookiePlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        if("setCookie".equals(action)){
            setcookie(args.getString(0), args.getString(1));
        }else if("getCookie".equals(action)){
            getcookie(args.getString(0));
        }else if("removeCookie".equals(action)){
            removecookie(args.getString(0));
        }else if("removeallCookie".equals(action)){
            removeallcookie();
        }
        // True is returned for every action, including names that match none of the four branches.
        return true;
    }

    private void setcookie(String name,String value) {
        CookieSyncManager.createInstance(cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is stored even when value is empty; the reply is the string "false" in that
        // case and "true" otherwise.
        cookieManager.setCookie(name, value);
        if (TextUtils.isEmpty(value)) {
            mCallbackContext.success("false");
        } else {
            mCallbackContext.success("true");
        }
    }

    private String getcookie(String name) {
        CookieSyncManager.createInstance(cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        String s = cookieManager.getCookie(name);
        mCallbackContext.success(s);
        return s;
    }

    private String removecookie(String name) {
        CookieSyncManager.createInstance(cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(name);
        if (cookies != null) {
            // Each entry of the stored cookie string is rewritten with an empty value and
            // Max-Age=0 so it expires; for example "a=1; b=2" yields "a=; Max-Age=0" and "b=;
            // Max-Age=0" once the names are trimmed.
            for (String cookie : cookies.split(";")) {
                cookieManager.setCookie(name, cookie.split("=")[0].trim() + "=; Max-Age=0");
            }
        }
        mCallbackContext.success("true");
        return cookieManager.getCookie(name);
    }

    private void removeallcookie() {
        CookieSyncManager.createInstance(cordova.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        mCallbackContext.success("true");
    }
}
