/*
 * Declares the splash MVP roles. The view shows splash data, a cached image path and save
 * outcomes. The presenter loads, requests, saves and cancels. RequestCallback carries the model's
 * request and download results back to the presenter.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

interface SplashConstract {

    interface View extends BaseView {

        void showSplash(SplashEntity splashEntity);
        void showLocalPic(String localpicUrl);

        void downloadSuccess();
        void downloadFailed();

    }

    interface Preserent extends BasePresenter<View> {

        void getLocalPic();
        void requestSplash();

        void downloadPic();

        void cancleRequest();

    }

    interface RequestCallback{

        void requestSuccessed(SplashEntity splashEntity);
        void requestFailed();

        void downloadSucessed(String picUrl);
        void downloadFailed();
    }
}
