/*
 * Drives a phone-and-password login screen. initView attaches input watchers, ties the login
 * button's enabled state and background to both fields, and wires three clicks. Login shows a wait
 * dialog and asks the presenter to log in. Register opens UserPhoneRegisterOne empty, and the
 * password link opens it with the typed number. The presenter answers through the View callbacks,
 * which dismiss the dialog and either finish with RESULT_OK or show a toast; a "login" event on
 * RxBus also finishes the screen, and every subscription is bound to the activity lifecycle.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class UserPhoneLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;

    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;

    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;

    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassBtn;

    private TextWatcher accountTextWatcher;
    private TextWatcher passwordTextWatcher;
    /**
     * Created only when a login click finds the window focused, so it can still be null in every
     * callback that dismisses it.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        addTextWatcher();
        setTextWatcher();
        setClicks();
    }

    /**
     * Builds one ExamineTextWatcher per field with the same argument 3, and registers each before
     * the Rx text streams in setTextWatcher subscribe to the same fields.
     */
    private void addTextWatcher() {
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, accountEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);

        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        // login is enabled only for an 11-digit phone number and a non-empty password
        Observable.combineLatest(observableAccount, observablePass, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence account, CharSequence password) {

                // Only lengths are checked, not digits. An 11-character account with password "x"
                // gives true, while 10 characters or an empty password gives false. combineLatest
                // emits nothing until both fields have emitted once.
                return account.length() == 11 && password.length() > 0;
            }
        }).compose(this.<Boolean>bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Enabled state and background always change together, so the button never looks
                // clickable while disabled.
                loginBtn.setEnabled(aBoolean);
                loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
            }
        });
    }
    private void setClicks() {

        RxView.clicks(loginBtn).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            // Without window focus no dialog is shown, but the request is still sent, which is why
            // the result callbacks null-check mProgressDialog.
            if (UserPhoneLogin.this.hasWindowFocus()) {
                mProgressDialog = ProgressDialog.show(UserPhoneLogin.this, "", getString(R.string.please_wait));
                mProgressDialog.setCanceledOnTouchOutside(true);
            }
            // Neither the account nor the password is passed here; the only argument is the string
            // "1".
            presenter.requestLogin("1");
            }
        });

        RxView.clicks(registerBtn).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class));
            }
        });

        RxView.clicks(updatePassBtn).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The password link needs a valid mobile number first. Passing it as "phoneStr"
                // makes UserPhoneRegisterOne lock the number and later route to
                // UserPhoneUpdatePass instead of registration.
                if(!StringUtils.isMobileExact(getAccount())){
                    showInputError();
                    return;
                }
                startActivity(new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class).putExtra("phoneStr",getAccount()));
            }
        });
    }

    @Override
    protected void initData() {
        // Any event posted under the "login" key, from whatever screen, closes this one with
        // RESULT_OK, just as a successful login here does.
        RxBus.getInstace().toObservable("login").compose(this.<RxEventMsg>bindToLifecycle())
                .subscribe(new Action1<RxEventMsg>() {
                    @Override
                    public void call(RxEventMsg rxEventMsg) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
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
        // Login has no nickname or code step, so this getter and getCode return empty strings.
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showInputError() {
        // The dialog is dismissed before the toast so an input error does not leave the wait
        // spinner on screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(R.string.user_phone_error);
    }


    /**
     * No verification code is requested from this screen, so this callback does nothing.
     */
    @Override
    public void showCode(String msg) {

    }

    /**
     * Hands RESULT_OK back to the caller and closes the screen.
     */
    @Override
    public void successed() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failed(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

}
