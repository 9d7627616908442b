/*
 * Lets a user set a new password after confirming a phone verification code. initView reads the
 * phone number from the launching intent, adds text watchers to the three inputs, and wires the
 * send-code and submit buttons. initData starts the resend countdown straight away. A combined
 * stream over the code, password and confirm fields decides whether submit is enabled. Clicking
 * submit runs further checks before handing off to the presenter. The presenter's answers come
 * back through showCode, successed and failed, and the getters give it the account, password and
 * code.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.widget.Button;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;

/**
 * 功能：修改密码（忘记密码）
 */

public class UserPhoneUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

  @ViewInject(R.id.user_register_code)
  private EditTextWithDelete codeEdit;
  @ViewInject(R.id.sendcode_btn)
  private Button sendCodeBtn;
  @ViewInject(R.id.user_register_password)
  private EditTextWithDelete passwordEdit;
  @ViewInject(R.id.user_updatepass_confirm)
  private EditTextWithDelete passwordConfirmEdit;
  @ViewInject(R.id.user_register_submit)
  private Button submitBtn;

  /**
   * Phone number from the launching intent, returned as the account by getAccount.
   */
  private String phoneStr = "";

  private TextWatcher codeTextWatcher;
  private TextWatcher passwordTextWatcher;
  private TextWatcher passwordConfirmTextWatcher;

  @Override
  protected int getContentViewId() {
    return R.layout.user_phone_update_pass;
  }

  @Override
  protected void initView() {
    // Needs a "phone" string extra: getStringExtra returns null without it, and calling toString
    // on null throws.
    phoneStr = getIntent().getStringExtra("phone").toString();
    topTitleTv.setText(R.string.user_phone_updatepass);
    addTextWatcher();
    setTextWatcher();
    sendCodeBtn.setOnClickListener(v -> {
      //发送验证码
      sendCodeBtn.setEnabled(false);
      presenter.requestPhoneCode();
    });
    submitBtn.setOnClickListener(v -> {
      //校验密码并提交修改
      if (StringUtils.containsEmoji(getPassword()) || StringUtils.isTrimEmpty(getPassword())) {
        ToastUtils.showShort(R.string.user_phone_updatepass_error);
      } else if (getPassword().length() < 6) {
        ToastUtils.showShort(R.string.user_phone_updatepass_error_length);
      } else if (!getPassword().equals(passwordConfirmEdit.getText().toString())) {
        ToastUtils.showShort(R.string.user_confirm_password_fail);
      } else {
        // Only reached when all three checks above pass.
        presenter.requestRegister("1", false);
      }
    });
  }

  private void addTextWatcher() {
    codeTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, codeEdit);
    passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
    passwordConfirmTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordConfirmEdit);
    codeEdit.addTextChangedListener(codeTextWatcher);
    passwordEdit.addTextChangedListener(passwordTextWatcher);
    passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
  }

  private void setTextWatcher() {
    Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
    Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
    Observable<CharSequence> observableConf = RxTextView.textChanges(passwordConfirmEdit);
    // combineLatest waits until each stream has emitted, and RxTextView.textChanges emits the
    // current text on subscribe, so submit starts disabled while the code is empty. "123456", "a",
    // " " gives false because the confirm text trims to empty. A password of spaces passes here
    // but is rejected on click by isTrimEmpty.
    Observable.combineLatest(observableCode, observablePass, observableConf,
        (account, password, confirm) -> account.length() == 6 && password.length() > 0 && confirm.length() > 0 && !StringUtils.isTrimEmpty(confirm.toString()))
        .compose(bindToLifecycle())
        .subscribe(aBoolean -> {
            submitBtn.setEnabled(aBoolean);
            // The background is swapped together with the enabled flag so the button's look
            // matches whether it can be clicked.
            submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
  }

  @Override
  protected void initData() {
    // The resend countdown begins as soon as the screen's data setup runs.
    countDownTimer();
  }

  @Override
  public String getAccount() {
    return phoneStr;
  }

  @Override
  public String getPassword() {
    return passwordEdit.getText().toString();
  }

  @Override
  public String getNickname() {
    return null;
  }

  @Override
  public String getCode() {
    return codeEdit.getText().toString();
  }

  @Override
  public void showInputError() {

  }

  @Override
  public void showCode(String msg) {
    // A non-empty message means the send failed: it is shown and the button is restored. Null or
    // empty means success: the button is greyed, disabled and the countdown restarts.
    if(msg!=null&&!"".equals(msg)){
      failed(msg);
      changeState();
    }else{
      sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
      sendCodeBtn.setEnabled(false);
      sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
      countDownTimer();
    }
  }

  @Override
  public void successed() {
    //修改成功，返回登录
    RxBus.getInstace().post("login", null);
    // Finishes after posting the "login" event on RxBus.
    finish();
  }

  @Override
  public void failed(String msg) {
    //显示错误信息
    ToastUtils.showShort(msg);
  }

  @Override
  public void setPresenter() {
    presenter = new UserPresenter();
  }

  private void countDownTimer() {
    // doOnSubscribe sets the label to the 60 count before the first tick arrives. Each onNext
    // rewrites it with the current count. onCompleted restores the button through changeState.
    // bindToLifecycle ends the stream together with the activity.
    RxCountDown.countDown(60)
        .compose(bindToLifecycle())
        .doOnSubscribe(() -> {
          sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
        })
        .subscribe(new Observer<Integer>() {
          @Override
          public void onCompleted() {
            changeState();
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Integer integer) {
            sendCodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
          }
        });
  }

  private void changeState() {
    // colors[i] pairs with states[i]. ColorStateList uses the first state set that matches, and
    // the empty set matches every state, so the pressed entry must come before it. Pressed text is
    // white; otherwise it is the theme color.
    int[] colors = {Color.parseColor("#ffffff"), ContextCompat.getColor(this,R.color.app_theme_color)};
    int[][] states = new int[2][];
    states[0] = new int[]{android.R.attr.state_pressed};
    states[1] = new int[]{};
    ColorStateList colorList = new ColorStateList(states, colors);
    sendCodeBtn.setTextColor(colorList);
    sendCodeBtn.setText(R.string.user_phone_register_regain_code);
    sendCodeBtn.setEnabled(true);
    sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
  }

}
