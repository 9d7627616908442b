/*
 * Second step of phone registration: it takes the phone number from the intent, collects an SMS
 * code and a password entered twice, and gives these to a UserPresenter through the
 * UserConstract.View getters. A 60-second countdown on the send-code button starts when data is
 * initialised and again after each successful code request. Reactive streams on the three fields
 * enable the submit button, and each submit click is checked locally before registration is
 * requested. Every subscription is bound to the activity lifecycle.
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
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;

/**
 * 手机注册
 */
public class UserPhoneRegisterTwo extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;

    private String phoneStr;

    private TextWatcher passwordTextWatcher, confirmPasswordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initView() {
        // Phone number passed in under the "phoneStr" extra; getAccount returns it as is, so it is
        // null if the extra was not supplied.
        phoneStr = getIntent().getStringExtra("phoneStr");
        topTitleTv.setText(R.string.user_register_title);
        addTextWatcher();
        setTextWatcher();
        setClicks();
    }

    private void addTextWatcher() {
        // Both password fields get the same kind of watcher, attached before the Rx text streams
        // are created in setTextWatcher.
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        confirmPasswordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, confirmEdit);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);
    }
    private void setTextWatcher() {
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(confirmEdit);
        // combineLatest emits only once every field has emitted, and textChanges emits the current
        // text on subscribe, so the button state is set right away. Example: code "123456",
        // password "a" and confirm "  " give false, because the blank confirm trims to empty.
        Observable.combineLatest(observableCode, observablePass, observableConfirm, (code, password, confirm) -> (code.length() == 6 && password.length() > 0 && confirm.length() > 0 && !StringUtils.isTrimEmpty(confirm.toString())
                )).compose(bindToLifecycle()).subscribe(aBoolean -> {
                    // Enabled state and background are always switched together so the button
                    // never looks clickable while disabled.
                    submitBtn.setEnabled(aBoolean);
                    submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
    }

    private void setClicks() {
        // throttleFirst keeps only the first tap in any 500 ms window, so a double tap sends one
        // code request.
        RxView.clicks(sendcodeBtn).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> presenter.requestPhoneCode());
        // A click counts as valid only if the password equals the confirmation, has no emoji, is
        // not blank and has at least 6 characters.
        RxView.clicks(submitBtn).compose(bindToLifecycle()).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                map(aVoid -> getPassword().equals(confirmEdit.getText().toString()) && !StringUtils.containsEmoji(getPassword()) && !StringUtils.isTrimEmpty(getPassword()) && getPassword().length() >= 6).
                subscribe(aBoolean -> {
                    if (aBoolean) {
                        presenter.requestRegister("1",true);
                    } else {
                        // Picks the toast for a failed check. An emoji or blank password gives the
                        // general error. Otherwise a length under 6 gives the length error, as for
                        // "abc". Anything else must be a mismatch, as for "abcdef" against
                        // "abcdeg".
                        if(!StringUtils.containsEmoji(getPassword())&&!StringUtils.isTrimEmpty(getPassword())){
                            if(getPassword().length()<6){
                                ToastUtils.showShort(R.string.user_phone_register_password_error_length);
                            }else{
                                ToastUtils.showShort(R.string.user_confirm_password_fail);
                            }
                        }else{
                            ToastUtils.showShort(R.string.user_phone_register_password_error);
                        }

                    }
                });
    }

    @Override
    protected void initData() {
        // The countdown starts on entering the screen, without a send-code click.
        countDownTimer();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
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
    public void showCode(String smsId) {
        // A null or empty smsId is treated as success: the button is greyed, disabled and the
        // countdown restarts. Any other value is shown as an error and the button becomes usable
        // again at once.
        if (smsId == null || "".equals(smsId)) {
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            countDownTimer();
        } else {
            failed(smsId);
            changeState();
        }
    }

    @Override
    public void successed() {
        // The "login" event is posted before finish so subscribers on RxBus are notified while
        // this screen closes.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void failed(String message) {
        ToastUtils.showShort(message);
    }


    private void countDownTimer() {
        RxCountDown
                .countDown(60)
                .compose(bindToLifecycle())
                .doOnSubscribe(()-> sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown),60)))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Only completion restores the clickable button; onError leaves it as it
                        // was.
                        changeState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
                    }
                });
    }

    private void changeState() {
        // The empty state set matches any state, so the pressed entry must come first. Pressed
        // text is white, and every other state uses the theme colour.
        int colors[] = {Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        int states[][] = {{android.R.attr.state_pressed}, {}};
        ColorStateList colorList = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(colorList);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
}
