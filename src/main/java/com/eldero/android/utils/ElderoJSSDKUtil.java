/*
 * Static helpers for the stored login record and two small conversions. TransmittingUserInfo
 * writes the raw user-info string and login type under the "user_info" preference names, LoginOut
 * removes both keys, and getLoginName reads the string back and parses its username field as JSON.
 * The other helpers turn a stream into text and a comma-separated string into a JSONArray.
 */
package com.eldero.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenghj.android.utilslibrary.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderoJSSDKUtil {
    /**
     * 保存userinfo
     *
     * @param userinfo     个人token 法人legalperlegalpertoken
     * @param logintype 登录标识
     */
    public static void TransmittingUserInfo(String userinfo, int logintype) {
        // The string is stored unparsed; getLoginName later finds a name only if it is a JSON
        // object with a username field.
        SPUtils.init("user_info").putString("userinfo", userinfo);
        SPUtils.init("user_info").putInt("type", logintype);

    }

    /**
     * 在退出的时候来消除token
     */
    public static void LoginOut() {
        SPUtils.init("user_info").remove("userinfo");
        SPUtils.init("user_info").remove("type");
    }

    public static String getLoginName(Context context) {
        SharedPreferences mShare = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userinfostring = mShare.getString("userinfo", "");
        String username = "";
        // An empty or missing record, a username that is absent or JSON null, and unparseable text
        // all give ""; for example {"username":"abc"} yields "abc".
        if (TextUtils.isEmpty(userinfostring)) {
            username = "";
        } else {
            try {
                JSONObject obj = new JSONObject(userinfostring);
                if (!obj.isNull("username")) {
                    username = obj.getString("username");
                } else {
                    username = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                username = "";
            }
        }
        return username;
    }

    /**
     * 流转字符串
     *
     * @param is 输入流
     * @return 读取到的字符串，出错时为null
     */
    public static String streamToString(InputStream is) {
        String res = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = -1;
            // Copies 1024-byte chunks until read returns -1, then decodes the bytes with the
            // platform default charset; any exception makes the method return null.
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * 逗号分隔的字符串转jsonarray
     * @param jsonback 逗号分隔的字符串
     * @return 拆分后的JSONArray
     */
    public static JSONArray jsontojsonarray(String jsonback) {
        // split drops trailing empty pieces, so "a,b," gives ["a","b"], while "" gives a
        // one-element array holding ""; a null argument throws.
        String[] picarray = jsonback.split(",");
        JSONArray jsonArray = new JSONArray();
        for (String p : picarray) {
            jsonArray.put(p);
        }
        return jsonArray;
    }


}
