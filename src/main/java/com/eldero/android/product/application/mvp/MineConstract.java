/*
 * Defines the two sides of the user profile feature. The View receives a user record and an avatar
 * URL. The Presenter is asked to load the user, log out, and upload a new avatar file for a login
 * id.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;

import java.io.File;

public class MineConstract {
    public interface View extends BaseView {
        /**
         * 得到用户信息后展示在界面上
         */
        void setUserInfo(UserInfoEntity entity);

        /**
         * 获取用户头像url后展示在界面上
         *
         * @param headurl 用户头像
         */
        void showAvatar(String headurl);
    }

    /**
     * Bound to MineConstract.View through the BasePresenter type parameter, so an implementation
     * calls back into exactly this view.
     */
    public interface Presenter extends BasePresenter<MineConstract.View> {
        /**
         * 得到用户信息
         */
        void queryUserInfo();

        /**
         * @param type 退出类型
         */
        void loginout(String type);

        /**
         * 上传头像
         *
         * @param loginid 用户登录id
         * @param headFile 用户头像文件
         */
        void uploadHeadpic(String loginid, File headFile);
    }
}
