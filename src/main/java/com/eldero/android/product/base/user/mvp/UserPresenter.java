/*
 * Drives the login and registration screens. It reads input from the attached View, checks email
 * or mobile format for types "0" and "1", calls UserModel, and sends each callback result back to
 * the View. After success, registration and update chain into requestLogin. Third-party
 * authorization chains into a social registration that saves the entity and finishes with no
 * separate login. The static doLogin flag is set to true after either successful login path.
 */
package com.eldero.android.product.base.user.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

public class UserPresenter extends BasePresenterImp<UserConstract.View> implements UserConstract.Presenter {

    //登录成功后置为true
    public static boolean doLogin = false;
    private UserModel mUserModel = null;

    public UserPresenter() {
        // Each presenter owns its own model and therefore its own database handle.
        mUserModel = new UserModel();
    }

    /**
     * 请求登录
     * @param type   登录方式：0：邮箱 1：手机 2:QQ 3：sina 4 天翼
     */
    @Override
    public void requestLogin(String type) {
        // Input is read from the view held by BasePresenterImp at call time, not passed in.
        String account = view.getAccount();
        String password = view.getPassword();

        // Only types "0" (email) and "1" (mobile) are format-checked; the other types go straight
        // to the model.
        if ("0".equals(type)){
            if (!StringUtils.isEmail(account)){
                view.showInputError();
                return;
            }
        }
        if ("1".equals(type)){
            if (!StringUtils.isMobileExact(account)){
                view.showInputError();
                return;
            }
        }

        mUserModel.requestLogin(account, password,type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                // Static, so the flag outlives this presenter and reads true for any later code
                // once a login succeeded.
                doLogin = true;
                view.successed();
            }

            @Override
            public void requestFailed(String message) {
                view.failed(message);
            }
        });
    }

    @Override
    public void requestRegister(String type,boolean isRegister) {

        String account = view.getAccount();
        String password = view.getPassword();
        String nickname = view.getNickname();
        String code = view.getCode();

        if ("0".equals(type)){
            if (!StringUtils.isEmail(account)){
                view.showInputError();
                return;
            }
        }else if ("1".equals(type)){
            if (!StringUtils.isMobileExact(account)){
                view.showInputError();
                return;
            }
        }
        // The account goes into both loginid and email whatever the type, so a phone registration
        // also sends the number as email.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setType(type);
        userInfoEntity.setLoginid(account);
        userInfoEntity.setPassword(password);
        userInfoEntity.setName(nickname);
        userInfoEntity.setEmail(account);
        userInfoEntity.setCode(code);
        // Delegates with isSocial false, so success leads to a toast and an automatic login.
        requestRegister(userInfoEntity,type,isRegister,false);
    }


    @Override
    public void requestRegister(final UserInfoEntity entity,final String type, final boolean isRegister, final boolean isSocial) {

        mUserModel.requestRegister(entity,isRegister, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                if (isSocial){
                    doLogin = true;
                    // The social entity is saved here because no login request follows; on the
                    // other path, requestLogin's success saves the server's entity.
                    mUserModel.saveUserInfo(entity);
                    view.successed();
                }else {
                    if (isRegister){
                        ToastUtils.showShort(R.string.user_register_success);
                    }else {
                        ToastUtils.showShort(R.string.user_updatepass_success);
                    }
                    // requestLogin reads the account and password from the view again, so those
                    // inputs must still hold the values just registered.
                    requestLogin(type);
                }
            }

            @Override
            public void requestFailed(String message) {
                // Registration failures show the server message, while update failures always show
                // the fixed user_updatepass_fail text.
                if (isRegister){
                    view.failed(message);
                }else {
                    view.failed(UtilsInit.getContext().getString(R.string.user_updatepass_fail));
                }
            }
        });

    }

    @Override
    public void requestEmailCode() {
        String emailStr = view.getAccount();
        mUserModel.requestMailCode(emailStr, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                // showCode gets "" on success and the failure message otherwise, so an empty
                // string marks success.
                view.showCode("");
            }

            @Override
            public void requestFailed(String message) {
                view.showCode(message);
            }
        });
    }

    @Override
    public void requestPhoneCode() {

        String phoneStr = view.getAccount();
        // The mobile number is validated before any request is sent; on failure the view shows an
        // input error and the method returns.
        if (!StringUtils.isMobileExact(phoneStr)){
            view.showInputError();
            return;
        }

        mUserModel.requestPhoneCode(phoneStr, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                view.showCode("");
            }

            @Override
            public void requestFailed(String message) {
                view.showCode(message);
            }
        });
    }

    /**
     * 授权第三方
     * @param weiboName
     */
    @Override
    public void authorPlatform(String weiboName,final String type) {
        mUserModel.authorPlatform(weiboName, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                // The authorized user is registered with isRegister true and isSocial true, so
                // success saves it locally and completes login without a password.
                requestRegister(userInfoEntity,type,true,true);
            }

            @Override
            public void requestFailed(String message) {
                view.failed(message);
            }
        });
    }
}
