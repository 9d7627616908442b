/*
 * Handles login actions for the web page: third-party authorization through ShareSDK for two
 * platforms, an app-defined login activity named in manifest meta-data, logout, reading stored
 * user info and fetching a ticket. The shared state is one JSON string under key "userinfo" in the
 * "user_info" preferences, and its presence is treated as logged in. Third-party login writes it,
 * platform logout removes it, and the ticket request passes its fields to the ticket service.
 * loginApp starts the activity with request code 1122, and onActivityResult continues with the
 * ticket fetch.
 */
package com.eldero.android.jssdklib.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.LoginService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPlugin extends BaseCordovaPlugin
{

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException
    {
        // Branches answer through the callback context, some later from listeners; the returned
        // flag only marks the action name as recognised.
        boolean buscontrol = true;
        if ("loginSinaWeibo".equals(action)) {
            platfomLogin(SinaWeibo.NAME);
        } else if ("loginQQ".equals(action)) {
            platfomLogin(QQ.NAME);
        } else if ("logoutSinaWeibo".equals(action)) {
            platfomLogout(SinaWeibo.NAME);
        } else if ("logoutQQ".equals(action)) {
            platfomLogout(QQ.NAME);
        } else if ("loginApp".equals(action)) {
            loginMyApp();
        } else if ("logout".equals(action)) {
            logoutMyApp();
        } else if ("getUserInfo".equals(action)) {
            getUserInfo();
        } else if ("getTicket".equals(action)) {
            getUserTicket();
        } else {
            buscontrol = false;
        }
        return buscontrol;
    }


    /**
     * 第三方平台登录
     *
     * @param platformName 平台名称
     */
    private void platfomLogin(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // When the platform lookup returns null, nothing is authorized and no callback is sent.
        if (platform != null) {
            // An existing valid authorization is removed first, so each login asks for a fresh
            // authorization instead of reusing the earlier account.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
            }
            platform.SSOSetting(false);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    mCallbackContext.error("登录失败");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    try {
                        JSONObject jb = new JSONObject();
                        // Builds the stored profile from the platform's local data, e.g.
                        // {"userId":…,"userName":…,"userIcon":…}; this string is what getUserInfo
                        // returns and what getTicket turns into request parameters.
                        jb.put("userId", platform.getDb().getUserId());
                        jb.put("userName", platform.getDb().getUserName());
                        jb.put("userIcon", platform.getDb().getUserIcon());
                        SPUtils.init("user_info").putString("userinfo", jb.toString());
                        mCallbackContext.success(jb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    mCallbackContext.error("取消登录");
                }
            });
            // authorize() only starts the flow; the result arrives later in one of the three
            // listener methods above.
            platform.authorize();
        }

    }

    /**
     * 第三方平台注销
     *
     * @param platformName 平台名称
     */
    private void platfomLogout(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Logout goes ahead only while the platform still holds a valid authorization; otherwise
        // the stored user info is left untouched and a no-login-info message is still sent through
        // success.
        if (platform != null && platform.isAuthValid()) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
            SPUtils.init("user_info").remove("userinfo");
            mCallbackContext.success("注销成功");
        } else {
            mCallbackContext.success("暂无用户登录信息");
        }
    }

    /**
     * 获取登录信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentresult) {
        super.onActivityResult(requestCode, resultCode, intentresult);
        // 1122 must match the request code used in loginMyApp; on RESULT_OK the stored userinfo is
        // read again, and any other result sends no callback.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
            String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
            if (TextUtils.isEmpty(userinfostring)) {
                mCallbackContext.success("未登录");
            } else {
                getUserTicket();
            }
        }

    }


    /**
     * 调用唯一登录入口--登录
     */
    private void loginMyApp() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        // A stored profile skips the login activity and answers at once.
        if (!TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("已登录");
            return;
        }
        String loginclass = "";
        Intent intent = new Intent();

        try {
            ApplicationInfo appInfo = cordova.getActivity().getPackageManager()
                    .getApplicationInfo(cordova.getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // The login activity's class name comes from application meta-data under this key;
                // a missing bundle or a lookup failure leaves it empty or null.
                loginclass = appInfo.metaData.getString("HANWEBJSSDK_LOGINCLASSMAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both empty and null count as unset; the equals call comes first without risk because the
        // literal is the receiver.
        if ("".equals(loginclass) || loginclass == null) {
            mCallbackContext.success("未登录");
        } else {
            intent.setComponent(new ComponentName(
                    cordova.getActivity().getPackageName(),
                    loginclass));
            // Passing this plugin as the receiver routes the activity's result to onActivityResult
            // above.
            cordova.startActivityForResult(this, intent, 1122);
        }

    }


    /**
     * 调用唯一登录入口--注销
     */
    private void logoutMyApp() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        // LoginOut is called only when a profile is stored; both branches answer through success.
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("暂无用户登录信息");
        } else {
            ElderoJSSDKUtil.LoginOut();
            mCallbackContext.success("注销成功");
        }

    }


    /**
     * 获取用户信息---登录信息
     */
    private void getUserInfo() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("未登录");
        } else {
            // Returns the raw stored JSON string, not a parsed object.
            mCallbackContext.success(userinfostring);
        }
    }

    /**
     * 获取票据
     */
    private void getUserTicket() {
        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        if (TextUtils.isEmpty(userinfostring)) {
            mCallbackContext.success("未登录");
        } else {
            //请求接口获取ticket
            int type = SPUtils.init("user_info").getInt("type", 1);  //默认接口请求
            // The "type" preference defaults to 1 when absent, so the network ticket request is
            // the default; any other value returns the stored profile string instead.
            if (type == 1) {   //获取接口
                getTicket();
            } else {
                mCallbackContext.success(userinfostring);
            }
        }
    }

    /**
     * 接口请求获取ticket
     * 校验参数: uuid, time, token
     */
    public void getTicket() {
        String uuid = "YOUR_DEVICE_UUID";
        long time = System.currentTimeMillis();
        String gettoken = time + "YOUR_TOKEN_SALT" + uuid;
        // The token is the MD5 hex of the millisecond time, a fixed string and uuid concatenated
        // in that order; the same time and uuid are sent alongside it.
        String tokenuuid = EncryptUtils.encryptMD5ToString(gettoken);

        String userinfostring = SPUtils.init("user_info").getString("userinfo", "");
        // With no stored profile nothing is requested and no callback fires.
        if (userinfostring != null && !"".equals(userinfostring)) {
            Map<String, String> userinfo = jsonObject2Map(userinfostring);
            //定义请求接口
            LoginService loginService = RetrofitWrapper.intance.cerate(LoginService.class);
            Call<String> call = loginService.getTicket(Constant.JSSDK_GET_TICKET, userinfo, uuid, String.valueOf(time), tokenuuid);
            // enqueue runs the request asynchronously; onResponse passes the body for any HTTP
            // response, so a non-success status delivers a null body to the page.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String jsonBack = response.body();
                    mCallbackContext.success(jsonBack);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure is shown as a toast and also returned as an error.
                    Toast.makeText(cordova.getActivity(), "请求票据接口失败", Toast.LENGTH_SHORT).show();
                    mCallbackContext.error("请求票据接口失败");
                }
            });

        }

    }

    /**
     * Parse errors are only logged: invalid JSON yields an empty map, and a failure on one key
     * skips that key while the rest are kept; e.g. {"userId":42} gives userId mapped to "42".
     */
    private Map<String, String> jsonObject2Map(String jsonString) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jo = new JSONObject(jsonString);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    map.put(key, String.valueOf(jo.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
