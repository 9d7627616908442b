/*
 * Lets a user reset their password by email. The account field is filled from the "loginEmail"
 * intent extra. The submit button is enabled only while every field holds input and the code is
 * six characters long. The send-code button asks the presenter for an email code, and showCode
 * treats a null or empty message as success, which starts a 60-second resend countdown. On a final
 * successful reset, a "login" event is posted on RxBus so that a subscribed login screen such as
 * UserGroupLogin closes too, and then this screen finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 *
 *  描述：邮箱修改密码
 *
 */

public class UserCommonUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{

    @ViewInject(R.id.user_loginname)
    public EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_register_code)
    public EditTextWithDelete codeEdit;
    @ViewInject(R.id.sendcode_btn)
    public Button sendCodeBtn;
    @ViewInject(R.id.user_register_password)
    public EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_common_confirm_password)
    public EditTextWithDelete passwordConfirmEdit;
    @ViewInject(R.id.user_register_submit)
    public Button submitBtn;

    /**
     * Created in initData; it drives the resend countdown that showCode starts and onDestroy
     * cancels.
     */
    private MyCount myCount;
    private String loginEmail;

    private TextWatcher accountTextWatcher;
    private TextWatcher codeTextWatcher;
    private TextWatcher passwordTextWatcher;
    private TextWatcher passwordConfirmTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initView() {
        String emailExtra = getIntent().getStringExtra("loginEmail");
        // The extra may be absent, so loginEmail can be null. setText(null) leaves the field
        // empty, and the null check below keeps setSelection from being called on a null length.
        loginEmail = emailExtra != null ? emailExtra.trim() : null;
        topTitleTv.setText(R.string.user_common_updatepass);
        accountEdit.setText(loginEmail);
        if (loginEmail!=null){
            accountEdit.setSelection(loginEmail.length());
        }
        // setTextWatcher drives submit-button enabling; addTextWatcher attaches separate per-field
        // watchers. Both listen to the same fields.
        setTextWatcher();
        addTextWatcher();

        sendCodeBtn.setOnClickListener(v -> {
            // The button is disabled before the request so it cannot be tapped twice. If the
            // address is not a valid email, the button stays enabled and only a toast is shown.
            if (StringUtils.isEmail(accountEdit.getText())){
                sendCodeBtn.setEnabled(false);
                // 发送获取验证码请求
                presenter.requestEmailCode();
            } else {
                ToastUtils.showShort(R.string.user_email_error);
            }
        });

        submitBtn.setOnClickListener(v -> {
            // Checks run in order: blank or emoji, then shorter than six characters, then mismatch
            // with the confirm field. getPassword is untrimmed, so "  abcd" (six characters)
            // passes the length rule, while an all-space value is rejected by isTrimEmpty.
            if (StringUtils.isTrimEmpty(getPassword()) || StringUtils.containsEmoji(getPassword())){
                ToastUtils.showShort(R.string.user_common_updatepass_error);
            } else if (getPassword().length()<6){
                ToastUtils.showShort(R.string.user_common_updatepass_error_length);
            } else if (!getPassword().equals(passwordConfirmEdit.getText().toString())){
                ToastUtils.showShort(R.string.user_confirm_password_fail);
            } else {
                //请求邮箱修改密码
                presenter.requestRegister("0",false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish do not touch the button after the screen is
        // gone.
        myCount.cancel();
    }

    private void setTextWatcher(){
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePassword = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(passwordConfirmEdit);
        // combineLatest emits only after each of the four streams has produced a value, then
        // re-evaluates on every edit. For example, a five-character code keeps submit disabled
        // even if all the other fields are filled.
        Observable.combineLatest(observableAccount, observableCode, observablePassword, observableConfirm, (account, code, password,passwordconfirm) -> {
            return account.length()>0 && code.length()==6 && password.length()>0 && passwordconfirm.length()>0;
        }).compose(bindToLifecycle()).subscribe(aBoolean -> {
            submitBtn.setEnabled(aBoolean);
            submitBtn.setBackgroundResource(aBoolean ?R.drawable.general_btn_selector :R.drawable.user_btn_unclickable_selector);
        });
    }

    private void addTextWatcher(){
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1, accountEdit);
        codeTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, codeEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        passwordConfirmTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordConfirmEdit);

        accountEdit.addTextChangedListener(accountTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);
    }

    @Override
    protected void initData() {
        // 60 000 ms total with a 1 000 ms tick interval gives roughly sixty onTick calls before
        // onFinish restores the button.
        myCount = new MyCount(60000,1000);
    }


    @Override
    public String getAccount() {
        // Trimmed, unlike getPassword, so leading or trailing spaces in the address are not sent.
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        return "";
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
        // A null or empty message means the code was sent: the countdown starts and the button is
        // greyed out. Any other text is treated as an error, so the button is restored and the
        // message is toasted.
        if (msg==null || "".equals(msg)){
            myCount.start();
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
        }else {
            changeState();
            failed(msg);
        }
    }

    @Override
    public void successed() {
        //邮箱修改密码成功
        RxBus.getInstace().post("login",null);
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    /**
     * Restores the button after a countdown ends or a send fails, making it tappable again with
     * "regain code" text.
     */
    private void changeState(){
        int colors[] = { Color.parseColor("#ffffff"),ContextCompat.getColor(this, R.color.app_theme_color)};
        // ColorStateList picks the first matching state set, so the pressed entry must come before
        // the empty set, which matches every state. Otherwise white would never appear.
        int states[][] = { { android.R.attr.state_pressed }, {} };
        ColorStateList colorList = new ColorStateList(states, colors);

        sendCodeBtn.setTextColor(colorList);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            changeState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, for example 59 400 ms remaining shows as 59.
            sendCodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发 ");
        }
    }

}
