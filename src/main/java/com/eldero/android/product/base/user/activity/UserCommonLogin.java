package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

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

/**
 * 描述：账号（邮箱）密码登录，type 0
 */
public class UserCommonLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassBtn;

    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        accountEdit.addTextChangedListener(XWatcherUtils.ExamineTextWatcher.newInstance(1, accountEdit));
        passwordEdit.addTextChangedListener(XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit));
        // The button is enabled only while both fields are non-empty. The account is measured
        // untrimmed here, although getAccount trims it, so a field holding only spaces still
        // enables the button.
        Observable.combineLatest(RxTextView.textChanges(accountEdit), RxTextView.textChanges(passwordEdit),
                (account, password) -> account.length() > 0 && password.length() > 0)
                .compose(bindToLifecycle()).subscribe(aBoolean -> {
                    loginBtn.setEnabled(aBoolean);
                    loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
        RxView.clicks(loginBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            // The dialog is shown only while the window has focus. The request goes out either
            // way, which is why every callback null-checks mProgressDialog before dismissing it.
            if (hasWindowFocus()) {
                mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
                mProgressDialog.setCanceledOnTouchOutside(true);
            }
            // "0" is the email login type, matching type 0 in UserInfoEntity.
            presenter.requestLogin("0");
        });
        // 忘记密码：邮箱修改密码
        RxView.clicks(updatePassBtn).compose(bindToLifecycle()).subscribe(aVoid ->
                startActivity(new Intent(this, UserCommonUpdatePass.class).putExtra("loginEmail", getAccount())));
    }

    @Override
    protected void initData() {
        // A "login" event on the bus also closes this screen with RESULT_OK, so a login completed
        // elsewhere still reports success to the caller.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe((RxEventMsg rxEventMsg) -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Unlike the account, the password is not trimmed, so leading and trailing spaces are part
        // of it.
        return passwordEdit.getText().toString();
    }

    /**
     * This screen has no nickname or code input, so the presenter always gets empty strings for
     * them.
     */
    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showInputError() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(R.string.user_email_error);
    }

    @Override
    public void showCode(String msg) {

    }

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
