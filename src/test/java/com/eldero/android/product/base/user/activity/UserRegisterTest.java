package com.eldero.android.product.base.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.Random;

import static com.eldero.android.product.base.user.UserTests.await;
import static com.eldero.android.product.base.user.UserTests.registerOnPortal;
import static com.eldero.android.product.base.user.UserTests.sentCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration in two steps, its refusals, and the password change by phone and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Before
    public void noUser() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class);
    }

    private static String newPhone() {
        // 10000000 + nextInt(89999999) falls in 10000000..99999998, always 8 digits, so the phone
        // has 11 digits. A fresh number keeps runs from hitting an account already registered.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Step one: the phone, then sendcode.do; answers the screen it opens next. */
    private static Intent sendCode(Intent start, String phone) throws Exception {
        // Step one finishes itself and starts the next screen. A plain intent leads to
        // UserPhoneRegisterTwo; a "phoneStr" extra leads to UserPhoneUpdatePass.
        UserPhoneRegisterOne one = Robolectric.buildActivity(UserPhoneRegisterOne.class, start).setup().get();
        ((EditText) one.findViewById(R.id.user_register_phone)).setText(phone);
        one.findViewById(R.id.user_sendcode_btn).performClick();
        await(one::isFinishing);
        return shadowOf(one).getNextStartedActivity();
    }

    /** Fills code and passwords, then taps submit if it can be tapped. */
    private static void submit(Activity act, int confirmId, String code, String password, String confirm) {
        ((EditText) act.findViewById(R.id.user_register_code)).setText(code);
        ((EditText) act.findViewById(R.id.user_register_password)).setText(password);
        ((EditText) act.findViewById(confirmId)).setText(confirm);
        View submit = act.findViewById(R.id.user_register_submit);
        // A disabled submit is skipped rather than clicked, so callers check the enabled state or
        // the toast themselves.
        if (submit.isEnabled()) {
            submit.performClick();
        }
    }

    @Test
    public void registersInTwoStepsThenIsLoggedIn() throws Exception {
        String phone = newPhone();
        Intent next = sendCode(new Intent(), phone);
        assertEquals(UserPhoneRegisterTwo.class.getName(), next.getComponent().getClassName());
        UserPhoneRegisterTwo two = Robolectric.buildActivity(UserPhoneRegisterTwo.class, next).setup().get();
        // The code is read from the portal after sendcode.do and must be the last one sent to this
        // phone.
        submit(two, R.id.user_register_confirm_password, sentCode("phone", phone), "abc123", "abc123");
        await(two::isFinishing);
        assertEquals(phone, new UserModel().getUserInfo().getLoginid());
    }

    @Test
    public void registrationRefusesEmptyOrWrongCodeAndBadPasswords() throws Exception {
        String phone = newPhone();
        UserPhoneRegisterTwo two = Robolectric.buildActivity(UserPhoneRegisterTwo.class, sendCode(new Intent(), phone))
                .setup().get();
        submit(two, R.id.user_register_confirm_password, "", "abc123", "abc123");
        // An empty code keeps submit disabled, so no request is made.
        assertFalse(two.findViewById(R.id.user_register_submit).isEnabled());

        String code = sentCode("phone", phone);
        submit(two, R.id.user_register_confirm_password, code, "abc", "abc");
        // Asserted without waiting, so length and match checks come before any request.
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);   // the submit button takes one click per 500 ms
        submit(two, R.id.user_register_confirm_password, code, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        // Any code differing from the one sent will do.
        String wrong = code.equals("000000") ? "111111" : "000000";
        submit(two, R.id.user_register_confirm_password, wrong, "abc123", "abc123");
        await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(two.isFinishing());
    }

    @Test
    public void changesPasswordByPhone() throws Exception {
        String phone = newPhone();
        // The account is created directly so that the password change has an existing user.
        registerOnPortal(phone, "1", "abc123");
        Intent next = sendCode(new Intent().putExtra("phoneStr", phone), phone);
        assertEquals(UserPhoneUpdatePass.class.getName(), next.getComponent().getClassName());
        UserPhoneUpdatePass upd = Robolectric.buildActivity(UserPhoneUpdatePass.class, next).setup().get();
        submit(upd, R.id.user_updatepass_confirm, sentCode("phone", phone), "new456", "new456");
        await(upd::isFinishing);   // updatepass.do, then login.do with the new password
        assertEquals(phone, new UserModel().getUserInfo().getLoginid());
    }

    @Test
    public void changesPasswordByEmail() throws Exception {
        String mail = "u" + newPhone() + "@example.com";
        // Type "0" registers by loginid, so the code is later looked up under "loginid".
        registerOnPortal(mail, "0", "abc123");
        SPUtils.init().put("login_type", "2");
        UserCommonUpdatePass upd = Robolectric.buildActivity(UserCommonUpdatePass.class,
                new Intent().putExtra("loginEmail", mail)).setup().get();
        upd.findViewById(R.id.sendcode_btn).performClick();
        // The send button disables itself while the code is pending. sentCodeOrNull turns lookup
        // errors into null so the wait keeps polling.
        await(() -> !upd.findViewById(R.id.sendcode_btn).isEnabled() && sentCodeOrNull(mail) != null);
        submit(upd, R.id.user_register_common_confirm_password, sentCodeOrNull(mail), "new456", "new456");
        await(upd::isFinishing);
        assertNotNull(new UserModel().getUserInfo());
        assertEquals(mail, new UserModel().getUserInfo().getLoginid());
    }

    private static String sentCodeOrNull(String mail) {
        try {
            return sentCode("loginid", mail);
        } catch (Exception e) {
            return null;
        }
    }
}
