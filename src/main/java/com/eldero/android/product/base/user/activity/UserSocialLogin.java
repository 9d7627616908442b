/*
 * Login screen that signs in through one of three ShareSDK platforms. Each click handler picks a
 * platform name and a type code and calls platfomLogin. platfomLogin may show a progress dialog
 * and then asks the presenter to authorize. On success, successed closes the dialog and, if the
 * intent named a target activity, starts it with the forwarded bundle. It then sets RESULT_OK and
 * finishes. The form getters return null because the screen has no input fields.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

public class UserSocialLogin extends BaseActivity<UserConstract.Presenter> implements
    UserConstract.View {

  /**
   * Class name inside this app to open after a successful login. It may be null or empty, in which
   * case nothing is launched.
   */
  private String tragetName;
  private Bundle tragetBundle;
  private ProgressDialog mProgressDialog;

  @Override
  protected int getContentViewId() {
    return R.layout.user_social_login;
  }

  @Override
  protected void initView() {
    topTitleTv.setText(R.string.user_login_title);
  }

  @Override
  protected void initData() {
    tragetName = getIntent().getStringExtra("tragetName");
    tragetBundle = getIntent().getBundleExtra("tragetBundle");
  }

  @Override
  public void setPresenter() {
    presenter = new UserPresenter();
  }

  public void sinaClick(View view) {
    String platformName = SinaWeibo.NAME;
    // The type code is passed to the presenter together with the platform name.
    String type = "3";
    platfomLogin(platformName, type);
  }

  public void qqClick(View view) {
    String platformName = QQ.NAME;
    String type = "2";
    platfomLogin(platformName, type);
  }

  public void wechatClick(View view) {
    try {
      // getPackageInfo throws when the package is not installed, so the catch block shows the same
      // toast as the null check.
      PackageInfo pi = getPackageManager().getPackageInfo("com.tencent.mm", 0);
      if (pi == null) {
        ToastUtils.showShort(R.string.userlogin_install_noapp);
      } else {
        String platformName = Wechat.NAME;
        String type = "5";
        platfomLogin(platformName, type);
      }
    } catch (Exception e) {
      ToastUtils.showShort(R.string.userlogin_install_noapp);
    }
  }

  private void platfomLogin(String weiboName, String type) {
    // The dialog is only shown when the window has focus. Otherwise login goes ahead without one,
    // which is why successed and failed check for null.
    if (hasWindowFocus()) {
      mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
      // Touching outside closes the dialog; the presenter call still goes ahead.
      mProgressDialog.setCanceledOnTouchOutside(true);
    }

    presenter.authorPlatform(weiboName, type);
  }

  @Override
  public String getAccount() {
    return null;
  }

  @Override
  public String getPassword() {
    return null;
  }

  @Override
  public String getNickname() {

    return null;
  }

  @Override
  public String getCode() {

    return null;
  }

  @Override
  public void showInputError() {

  }

  @Override
  public void showCode(String msg) {

  }

  @Override
  public void successed() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    // The ComponentName uses this app's package, so tragetName must be a class in this app. The
    // bundle is passed on under the same "tragetBundle" key.
    if(tragetName !=null && !"".equals(tragetName)){
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(getPackageName(), tragetName));
      intent.putExtra("tragetBundle", tragetBundle);
      startActivity(intent);
    }
    // RESULT_OK is set whether or not a target activity was started.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void failed(String msg) {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
    // A null or empty message just closes the dialog without a toast.
    if(msg!=null&&!"".equals(msg)){
      ToastUtils.showShort(msg);
    }
  }
}
