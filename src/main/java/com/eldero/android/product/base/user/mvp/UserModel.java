/*
 * Handles account work for the user screens. It keeps the signed-in user in a local xUtils
 * database, posts login, register/update and verification-code requests over xUtils HTTP, and runs
 * third-party authorization through ShareSDK. Results come back asynchronously through a
 * UserConstract.RequestCallback. A successful login also saves the returned entity and passes it
 * to the JS-SDK. getUserInfo chooses the stored row from the "login_type" preference, and loginout
 * deletes rows by type and handles the matching platform's cookies.
 */
package com.eldero.android.product.base.user.mvp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserModel {

    //注册和自动登录
    private static int USER_REGISTER = 2;
    //获取验证码
    private static int USER_CODE = 3;
    /**
     * Opened from the application's daoConfig in the constructor; every read, save and delete of
     * UserInfoEntity in this class goes through it.
     */
    private DbManager mDbManager = null;

    public UserModel() {

        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * 获取用户信息
     */
    public UserInfoEntity getUserInfo() {
        // The preference defaults to "1" when unset, so with nothing stored the query looks for
        // rows of type 1.
        String logintype = SPUtils.init().getString("login_type","1");
        UserInfoEntity userInfoEntity = null;
        try {
            // Each login_type maps to a different set of stored type codes: "1" matches type 1,
            // "2" matches type 0, "3" any of 2–5, "4" any of 1–5; any other value leaves the
            // result null.
            if ("1".equals(logintype)){
                // findFirst returns only the first matching row, or null when none matches.
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type","=",logintype).findFirst();
            }else if ("2".equals(logintype)){
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type","=",0).findFirst();
            }else if ("3".equals(logintype)){
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type","in",new int[]{2,3,4,5}).findFirst();
            }else if ("4".equals(logintype)){
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type","in",new int[]{1,2,3,4,5}).findFirst();
            }
        } catch (DbException e) {
            // A database error is only logged, so the caller gets null, the same as when no row
            // matches.
            e.printStackTrace();
        }
        return userInfoEntity;
    }

    /**
     * 保存或更新
     * @param userInfoEntity
     */
    public void saveUserInfo(UserInfoEntity userInfoEntity){
        try {
            // Inserts the entity or updates its existing row before the login data goes to the
            // JS-SDK, so the local row is written even if the JSON step fails.
            mDbManager.saveOrUpdate(userInfoEntity);
            // 登录信息交给JS-SDK（LoginPlugin 的 loginApp/getUserInfo/getTicket 读取 user_info）
            ElderoJSSDKUtil.TransmittingUserInfo(new JSONObject().put("loginid", userInfoEntity.getLoginid())
                    .put("username", userInfoEntity.getName()).put("type", userInfoEntity.getType()).toString(), 1);
        } catch (Exception e) {
            // A failure in either the database write or the JSON building is only logged, and the
            // caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * 用户注销,第三方登录注销
     * @param type
     */
    public void loginout(String type){
        try {
            // The JS-SDK is logged out before the delete, so it is already cleared if the delete
            // throws.
            ElderoJSSDKUtil.LoginOut();
            // Removes every stored user row whose type equals the given type, whatever login_type
            // currently points at.
            mDbManager.delete(UserInfoEntity.class, WhereBuilder.b("type","=",type));
            // Picks the platform for the type: "3" Weibo, "2" QQ, "5" WeChat; "4", "1", "0" and
            // other values leave it null, so no cookie step runs.
            Platform platform = null;
            if ("3".equals(type)){
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            }else if ("4".equals(type)){
                //天翼，暂不处理。
            }else if ("2".equals(type)){
                platform = ShareSDK.getPlatform(QQ.NAME);
            }else if ("5".equals(type)){
                platform = ShareSDK.getPlatform(Wechat.NAME);
            }
            // ShareSDK is asked to remove cookies only when the platform still holds a valid
            // authorization.
            if (platform != null && platform.isAuthValid()){
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求登录
     * @param loginid  账号
     * @param password 密码
     * @param type     登录方式：0：邮箱 1：手机 2:QQ 3：sina 4 天翼
     */
    public void requestLogin(String loginid,String password, final String type, final UserConstract.RequestCallback callback){

        String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
        RequestParams params = new RequestParams(requestUrl);
        // Common fields that requestRegister also sends: site id, client type, device UUID and API
        // version.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");

        params.addBodyParameter("loginid",loginid);
        // The password is sent as its MD5 digest, not as the typed text.
        params.addBodyParameter("password", MD5.md5(password));
        params.addBodyParameter("type",type);

        // A single Date is read so that uniquecode and the timestamp inside tokenuuid match. For
        // example, a time of 1000 gives uniquecode "1000" and tokenuuid as the MD5 of "1000", the
        // fixed suffix and the UUID.
        Date date = new Date();
        params.addBodyParameter("uniquecode",date.getTime()+"");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime()+"318qwe"+ BaseConfig.UUID));

        // xUtils converts the response into a UserInfoEntity, so result and message come from the
        // server reply.
        x.http().post(params, new Callback.CommonCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity result) {
                String loginResult = result.getResult();
                JLog.v("==onSuccess=="+result.getHeadurl());
                // Only the exact string "true" counts as success. The entity is saved and the
                // JS-SDK updated before the callback runs, and the callback receives null rather
                // than the entity.
                if (loginResult != null && "true".equals(loginResult)){
                    saveUserInfo(result);
                    callback.requestSuccessed(null);
                }else {
                    callback.requestFailed(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport or conversion error is reported with the fixed user_login_fail
                // text rather than the exception message.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_login_fail));
            }

            // Cancellation and completion call nothing, so a cancelled request reports no outcome
            // to the caller.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 请求注册
     * @param requestCallback
     */
    public void requestRegister(UserInfoEntity userInfoEntity,boolean isRegister, final UserConstract.RequestCallback requestCallback){

        String requestUrl = "";
        // isRegister picks the endpoint: true creates an account, false posts the same fields to
        // the update URL.
        if (isRegister){
            requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
        }else {
            requestUrl = BaseRequestUrl.getInstance().getUserUpdateUrl();
        }

        RequestParams params = new RequestParams(requestUrl);

        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");

        params.addBodyParameter("loginid",userInfoEntity.getLoginid());
        params.addBodyParameter("type",userInfoEntity.getType());
        params.addBodyParameter("name",userInfoEntity.getName());
        params.addBodyParameter("headurl",userInfoEntity.getHeadurl());
        params.addBodyParameter("phone",userInfoEntity.getPhone());
        // Unlike requestLogin, the password is sent as given, without MD5.
        params.addBodyParameter("password",userInfoEntity.getPassword());
        // The entity's code goes out as phonecode for every type, including email registrations.
        params.addBodyParameter("phonecode",userInfoEntity.getCode());
        params.addBodyParameter("email",userInfoEntity.getEmail());

        Date date = new Date();
        params.addBodyParameter("uniquecode",date.getTime()+"");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime()+"318qwe"+BaseConfig.UUID));
        // Handled as USER_REGISTER, so success is read from the JSON result field and a failure
        // carries the server message.
        xRequestOnThread(params,USER_REGISTER, requestCallback);
    }

    /**
     * 获取手机验证码
     * @param phonenum
     * @param requestCallback
     */
    public void requestPhoneCode(String phonenum, final UserConstract.RequestCallback requestCallback){
        String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(phonenum);
        // The number is placed in the URL built by BaseRequestUrl, and the POST carries no body
        // parameters.
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params , USER_CODE, requestCallback);
    }

    /**
     * 获取邮箱验证码
     * @param mailnum
     * @param requestCallback
     */
    public void requestMailCode(String mailnum,final UserConstract.RequestCallback requestCallback){
        String requestUrl = BaseRequestUrl.getInstance().getMailCode(mailnum);
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params , USER_CODE, requestCallback);
    }

    /**
     * 开启线程请求
     * @param params
     * @param requestCode
     * @param requestCallback
     */
    private void  xRequestOnThread(RequestParams params, final int requestCode,final UserConstract.RequestCallback requestCallback) {
        // Both request kinds expect a JSON reply with a string result field; requestCode decides
        // how replies and errors become callback messages.
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // For registration, "true" means success; otherwise the server message is passed
                // on, or "" when the reply has none.
                if (USER_REGISTER == requestCode){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String regResult = jsonObject.optString("result","");
                        String regMsg = jsonObject.optString("message","");
                        if (regResult != null && "true".equals(regResult)){
                            requestCallback.requestSuccessed(null);
                        } else{
                            requestCallback.requestFailed(regMsg);
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON is only logged, so the callback is not
                        // called at all in that case.
                        e.printStackTrace();
                    }
                }else if (USER_CODE == requestCode){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String codeResult = jsonObject.optString("result","");
                        if (codeResult != null && "true".equals(codeResult)){
                            requestCallback.requestSuccessed(null);
                        } else{
                            // Code failures use a fixed localized message and ignore any server
                            // text.
                            requestCallback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_gain_code_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors give user_register_fail for registration and data_error for code
                // requests.
                if (requestCode==USER_REGISTER){
                    requestCallback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_register_fail));
                }else{
                    requestCallback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 第三方授权
     * @param weiboName
     * @param type
     * @param requestCallback
     */
    public void authorPlatform(final String weiboName, final String type, final UserConstract.RequestCallback requestCallback){
        final Platform platform = ShareSDK.getPlatform(weiboName);
        // Any existing valid authorization first gets its cookies cleared, so the user goes
        // through authorization again.
        if (platform.isAuthValid()){
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);
        // The listener is set before authorize() so the result reaches requestCallback. On
        // completion, a new entity is filled from the platform's stored user id, nickname and
        // icon, and tagged with the given type.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failure and cancel pass fixed literal texts rather than string resources.
                requestCallback.requestFailed("授权失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                userInfoEntity.setLoginid(platform.getDb().getUserId());
                userInfoEntity.setName(platform.getDb().get("nickname"));
                userInfoEntity.setHeadurl(platform.getDb().getUserIcon());
                userInfoEntity.setType(type);
                requestCallback.requestSuccessed(userInfoEntity);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                requestCallback.requestFailed("取消授权");
            }
        });
        platform.authorize();
    }

}
