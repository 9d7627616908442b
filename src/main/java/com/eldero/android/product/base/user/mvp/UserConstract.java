/*
 * Declares the MVP contract for the account screens. The View supplies the typed account,
 * password, nickname and code, and shows the outcome. The Presenter exposes login, registration,
 * verification-code and third-party authorization actions. RequestCallback brings a model result
 * back as either a user entity or a failure message.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public class UserConstract {

    public interface View extends BaseView {

        String getAccount();

        String getPassword();

        String getNickname();

        String getCode();

        void showCode(String msg);

        void successed();

        void failed(String message);

        void showInputError();
    }

    public interface Presenter extends BasePresenter<View> {

        void requestEmailCode();

        void requestPhoneCode();

        void requestLogin(String type);

        void requestRegister(String type,boolean isRegister);

        /**
         * Overload that takes an already built entity; isSocial marks an entity that came from
         * third-party authorization rather than from typed input.
         */
        void requestRegister(UserInfoEntity userInfoEntity,String type,boolean isRegister,boolean isSocial);

        void authorPlatform(String weiboName,String type);
    }

    /**
     * 请求成功失败回调接口
     */
    public interface RequestCallback {

        void requestSuccessed(UserInfoEntity userInfoEntity);

        void requestFailed(String message);
    }
}
