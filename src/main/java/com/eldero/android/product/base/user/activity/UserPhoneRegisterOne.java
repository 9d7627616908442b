/*
 * Collects the phone number that a verification code is sent to, serving both registration and
 * password reset. When the starting Intent carries a non-empty "phoneStr", the number is shown
 * locked and the send button is enabled at once; otherwise the button enables only at 11
 * characters. A click asks the presenter for a code. showCode treats an empty reply as success,
 * opening UserPhoneUpdatePass for reset or UserPhoneRegisterTwo for registration and then
 * finishing, and shows any non-empty reply as an error toast.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.widget.Button;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;
import rx.functions.Func1;

public class UserPhoneRegisterOne extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_sendcode_btn)
    private Button sendCodeBtn;
    /**
     * Number handed in by the login screen. Non-empty marks the reset flow, and showCode checks it
     * again to pick the next screen.
     */
    private String phoneStr;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writephone;
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        // a phone passed in means the password-reset flow: the number is fixed
        if(phoneStr!=null&&!"".equals(phoneStr)){
            topTitleTv.setText("获取");
            phoneEdit.setText(phoneStr);
            phoneEdit.setEnabled(false);
            // The field is disabled and its compound drawables cleared, so the preset number stays
            // as given.
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            sendCodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
            sendCodeBtn.setEnabled(true);
        }else{
            topTitleTv.setText(R.string.user_register_title);
            RxTextView.textChanges(phoneEdit).compose(this.<CharSequence>bindToLifecycle())
                    .map(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            // Length only: 11 characters of any kind enable sending, 10 or 12 do
                            // not. The first emission from textChanges leaves the button disabled
                            // while the field is empty.
                            boolean clickable = charSequence.length() == 11;
                            return clickable;
                        }
                    })

                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            sendCodeBtn.setEnabled(b);
                            sendCodeBtn.setBackgroundResource(b ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                        }
                    });
        }
        // Subscribed outside the if/else, so clicks reach the presenter in both flows.
        RxView.clicks(sendCodeBtn).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.requestPhoneCode();
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    /**
     * Shows only a toast, since this screen has no progress dialog to dismiss.
     */
    @Override
    public void showInputError() {
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {
        // Null or "" means success. With phoneStr "13800000000" the number goes to
        // UserPhoneUpdatePass under "phone"; with no phoneStr it goes to UserPhoneRegisterTwo
        // under "phoneStr".
        if(msg == null || "".equals(msg)){
            if(phoneStr!=null&&!"".equals(phoneStr)){
                startActivity(new Intent(UserPhoneRegisterOne.this, UserPhoneUpdatePass.class).putExtra("phone",getAccount()));
            }else {
                startActivity(new Intent(UserPhoneRegisterOne.this, UserPhoneRegisterTwo.class).putExtra("phoneStr",getAccount()));
            }
            // Finishing removes this step from the back stack in both flows.
            finish();
        } else{
            failed(msg);
        }
    }


    /**
     * Left empty, since this screen moves on only from showCode.
     */
    @Override
    public void successed() {

    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }


}
