/*
 * Runs the splash screen. Any cached splash image is shown at once. Once phone-state permission is
 * granted, it reveals the skip control, starts a four-second countdown ring, checks for a new
 * version and asks the presenter for fresh splash data. The countdown's end or a tap on skip leads
 * to intentNext, which opens HomeSlideActivity and finishes. Presenter callbacks update the
 * background image, the link used by gotolinkOnClick and a fading caption. The save icon copies
 * the cached image to the gallery after a storage-permission check.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashConstract.Preserent> implements SplashConstract.View{

    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar;
    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgIv;
    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadIv;
    @ViewInject(R.id.splash_title_tv)
    private TextView titleTv;

    /**
     * Link of the first splash picture, set by showSplash. While it is empty, gotolinkOnClick does
     * nothing.
     */
    private String linkUrl = "";

    private RxPermissions rxPermissions;
    /**
     * Created only once permission is granted, so all three places that cancel it check for null
     * first.
     */
    private MyCount myCount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mViewStatusBarPlace.setVisibility(View.GONE);
        setStatusBar(false,-1);
        rxPermissions = new RxPermissions(this);

        // Stays hidden until phone-state permission is granted, when initData shows it and starts
        // the countdown.
        jumpRl.setVisibility(View.GONE);

        // Shows the image saved by an earlier run, if any, before any network request is made.
        presenter.getLocalPic();

        downloadIvOnClick();

    }

    /**
     * 检查新版本
     */
    private void checkVersion(){
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash", this, null);
    }

    @Override
    protected void initData() {
        // bindToLifecycle drops the subscription when the activity's lifecycle ends. A denial
        // shows a toast and closes the splash without opening the home screen.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .compose(bindToLifecycle())
                .subscribe(granted -> {
                    if (granted) {
                        jumpRl.setVisibility(View.VISIBLE);
                        // 4000 ms at 40 ms steps gives up to about 100 ticks, each advancing the
                        // ring by one, and onFinish then sets it to 100.
                        myCount = new MyCount(4000, 40, SplashActivity.this);
                        myCount.start();
                        // The version check and the splash request start alongside the countdown,
                        // which waits for neither.
                        checkVersion();

                        requestSplash();
                    } else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                        finish();
                    }
                });

    }

    /**
     * 获取闪屏页
     */
    private void requestSplash() {

        presenter.requestSplash();
    }

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myCount != null) {
            myCount.cancel();
        }
        // Leaving the screen cancels the countdown and closes the splash half a second later, so
        // returning to the app does not land back on it.
        new android.os.Handler().postDelayed(
                () -> {
                    // 延迟关闭当前页面
                    finish();
                }
                ,500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            myCount.cancel();
        }
        // Cancels the most recent splash request or image download held by the model.
        presenter.cancleRequest();
        bgIv = null;
    }

    /**
     * 结束
     */
    public void jumpRlOnClick(View view) {
        // Cancelling first stops onFinish from calling intentNext a second time after the skip.
        if (myCount != null) {
            myCount.cancel();
        }
        intentNext();
    }

    public void downloadIvOnClick(){

        // throttleFirst ignores further taps for 500 ms after one is handled. ensure asks for
        // storage permission on each tap and emits whether it was granted.
        RxView.clicks(downloadIv)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The presenter copies the cached splash image into the public Pictures
                        // folder and answers with downloadSuccess or downloadFailed.
                        presenter.downloadPic();
                    } else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                });

    }

    public void gotolinkOnClick(View view){

        if(linkUrl!=null&&!"".equals(linkUrl)){
            WebviewActivity.intentActivity(this,linkUrl,"" ,"","0");
        }

    }


    @Override
    public void showLocalPic(String localpicUrl) {

        // A non-empty path means a cached splash file exists, so the save icon is shown and the
        // image is loaded. The file path never changes between downloads, so the memory cache is
        // cleared before loading.
        if (localpicUrl!=null&&!"".equals(localpicUrl)){

            downloadIv.setVisibility(View.VISIBLE);
            XImageUtils.clearMemCache();
            XImageUtils.loadNetImage(localpicUrl, bgIv);
        }else{
            // No cached file, including the null sent after a download with no pictures: the save
            // icon is hidden, the image dropped and the default window background used.
            downloadIv.setVisibility(View.GONE);
            bgIv.setImageDrawable(null);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_defaule_bg);
        }

    }

    @Override
    public void showSplash(SplashEntity splashEntity) {
        // A response without pictures leaves the link and caption untouched; otherwise only the
        // first picture is used.
        if (splashEntity.getPics() == null || splashEntity.getPics().isEmpty()) {
            return;
        }
        SplashEntity.PicsBean picsBean = splashEntity.getPics().get(0);
        linkUrl = picsBean.getLink();

        if(picsBean.getText()!=null&&!"".equals(picsBean.getText())){
            titleTv.setText(picsBean.getText());

            // The caption fades in from transparent to opaque over 500 ms; with no caption text
            // there is no animation.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(500);
            animationSet.addAnimation(alphaAnimation);
            titleTv.startAnimation(animationSet);
        }

    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv,"图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv,"图片保存失败",Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static with a weak reference, so the pending timer does not keep a finished activity in
     * memory. Each callback checks the reference and does nothing once it is cleared.
     */
    private static class MyCount extends CountDownTimer {
        private WeakReference<SplashActivity> mActivity;
        private int progress = 0;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mActivity.get() != null) {
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (mActivity.get() != null) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转下一个页面
     */
    private void intentNext() {

        boolean isFirst = SPUtils.init().getBoolean("isFirst", true);

        // Always goes to HomeSlideActivity and finishes the splash, whichever path triggered it.
        startActivity(new Intent(SplashActivity.this, HomeSlideActivity.class));
        finish();

    }

}
