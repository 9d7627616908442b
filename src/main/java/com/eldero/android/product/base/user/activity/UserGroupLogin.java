/*
 * Sign-in screen offering phone-number login, third-party login through ShareSDK platforms (Sina
 * Weibo, QQ, WeChat), and links to registration and password change. Each login path shows a
 * shared ProgressDialog and hands off to the presenter. Results come back through successed or
 * failed, both of which dismiss the dialog. The screen also finishes with RESULT_OK when a "login"
 * event arrives on RxBus, such as the one UserCommonUpdatePass posts after a password reset.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 *
 *  描述：登录界面
 *
 */

public class UserGroupLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;

    /**
     * Shared by every login path. It is replaced on each attempt, and onResume, successed, failed
     * and showInputError dismiss it if it is present.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_group_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(getString(R.string.user_login_title));
        setTextWatcher();
    }

    private void setTextWatcher(){
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable.combineLatest(observableAccount, observablePass, (account,password) -> {
            // Login is enabled only for exactly eleven account characters plus a non-empty
            // password. A ten-digit entry keeps the button disabled.
            return account.length()==11 && password.length()>0;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            loginBtn.setEnabled(aBoolean);
            loginBtn.setBackgroundResource(aBoolean ?R.drawable.general_btn_selector :R.drawable.user_btn_unclickable_selector);
        });
    }

    public void loginClick(View view) {
        //登录按钮
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
        mProgressDialog.setCanceledOnTouchOutside(true);
        // The string "1" is the login type passed to the presenter, as the platform paths pass
        // "2", "3" or "5".
        presenter.requestLogin("1");
    }

    public void sinaClick(View view) {
        //新浪点击
        platfomLogin(SinaWeibo.NAME,"3");
    }

    public void qqClick(View view) {
        //QQ登录
        platfomLogin(QQ.NAME,"2");
    }

    public void wechatClick(View view) {
        //微信
        try {
            // getPackageInfo throws NameNotFoundException when the package is missing, so the
            // catch block, not the null branch, usually reports that WeChat is not installed.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if( packageInfo == null){
                ToastUtils.showShort(R.string.userlogin_install_noapp);
            }else {
                platfomLogin(Wechat.NAME,"5");
            }
        } catch (Exception e) {
            ToastUtils.showShort(R.string.userlogin_install_noapp);
        }
    }

    private void platfomLogin(String weiboName,String type){
        // The dialog is shown only while the window has focus, so no dialog is opened if the
        // screen is no longer in front when this runs.
        if (hasWindowFocus()){
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorPlatform(weiboName,type);
    }

    public void updatepassClick(View v){
        //修改密码
        if (StringUtils.isMobileExact(getAccount())){
            startActivity(new Intent(this,UserPhoneRegisterOne.class).putExtra("phoneStr",getAccount()));
            return;
        }
        showInputError();
    }

    public void registerClick(View v){
        //注册
        startActivity(new Intent(this,UserPhoneRegisterOne.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses a dialog left open when the user returns to this screen, for example after
        // switching to a third-party app to authorize.
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Subscribed for the activity's lifetime. Any "login" event closes this screen with
        // RESULT_OK, even if this screen did not start the login.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe((RxEventMsg rxEventMsg) -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        // Returns null here, whereas UserCommonUpdatePass returns an empty string.
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {

    }

    @Override
    public void successed() {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failed(String msg) {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        // Empty or null messages only dismiss the dialog, so the presenter can signal a silent
        // failure, such as a cancelled authorization, without a toast.
        if (msg!=null && !"".equals(msg)){
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }


}
