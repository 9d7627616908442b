/*
 * Passes splash calls from SplashActivity to SplashModel and maps the model's callbacks onto the
 * view. Request success shows the caption and link, and download success reloads the background
 * from the new path. Request and download failures are ignored, leaving the cached image in place.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenterImp;

class SplashPresenter extends BasePresenterImp<SplashConstract.View> implements SplashConstract.Preserent {

    private SplashModel mSplashModel = new SplashModel();

    @Override
    public void getLocalPic() {

        view.showLocalPic(mSplashModel.getLocalPic());

    }

    @Override
    public void requestSplash() {

        mSplashModel.requestSplash(new SplashConstract.RequestCallback(){

            @Override
            public void requestSuccessed(SplashEntity splashEntity) {
                view.showSplash(splashEntity);
            }

            @Override
            public void requestFailed() {

            }

            @Override
            public void downloadSucessed(String picUrl) {

                view.showLocalPic(picUrl);
            }

            @Override
            public void downloadFailed() {

            }
        });

    }

    @Override
    public void downloadPic() {

        // The copy runs on the calling thread, and its boolean result picks the success or failure
        // message.
        boolean iscopy = mSplashModel.copySplashImg();

        if(iscopy){
            view.downloadSuccess();
        }else{
            view.downloadFailed();
        }

    }

    @Override
    public void cancleRequest() {
        mSplashModel.cancelRequest();
    }
}
