package com.eldero.android.product.base.user.activity;

import android.app.Activity;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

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

import static com.eldero.android.product.base.user.UserTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone, account, group and social login; a login answers RESULT_OK and feeds the JS-SDK. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Saved users are cleared so assertLoggedIn sees only the account this test logged in.
     */
    @Before
    public void noUser() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class);
    }

    private static void fill(Activity act, String account, String password) {
        ((EditText) act.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) act.findViewById(R.id.user_login_password)).setText(password);
    }

    /**
     * Success finishes the screen. The result code, the saved user and the "userinfo" preference
     * must then all carry the login id.
     */
    private static void assertLoggedIn(Activity act, String loginid) throws Exception {
        await(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(loginid, new UserModel().getUserInfo().getLoginid());
        assertTrue(SPUtils.init("user_info").getString("userinfo", "").contains(loginid));
    }

    @Test
    public void phoneLoginRefusesWrongPasswordThenLogsIn() throws Exception {
        UserPhoneLogin act = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        fill(act, "13800000000", "000000");
        assertTrue(act.findViewById(R.id.user_login_btn).isEnabled());
        act.findViewById(R.id.user_login_btn).performClick();
        // A wrong password is answered by the portal, so this waits for the toast. The screen must
        // stay open.
        await(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(act.isFinishing());

        fill(act, "13800000000", "123456");
        act.findViewById(R.id.user_login_btn).performClick();
        assertLoggedIn(act, "13800000000");
    }

    @Test
    public void accountLoginByEmail() throws Exception {
        // login_type must be set before the screen is built. With "2" the account must be an
        // e-mail address.
        SPUtils.init().put("login_type", "2");
        UserCommonLogin act = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        fill(act, "13800000000", "123456");
        act.findViewById(R.id.user_login_btn).performClick();
        // Asserted without waiting, so the e-mail check happens on the device before any request.
        assertEquals("请输入正确的邮箱", String.valueOf(ShadowToast.getTextOfLatestToast()));

        fill(act, "test@example.com", "123456");
        act.findViewById(R.id.user_login_btn).performClick();
        assertLoggedIn(act, "test@example.com");
    }

    @Test
    public void groupLoginByPhone() throws Exception {
        SPUtils.init().put("login_type", "4");
        UserGroupLogin act = Robolectric.buildActivity(UserGroupLogin.class).setup().get();
        fill(act, "13800000000", "123456");
        act.findViewById(R.id.user_login_btn).performClick();   // android:onClick="loginClick"
        assertLoggedIn(act, "13800000000");
    }

    @Test
    public void socialLoginNeedsAnAccountThenRegistersIt() throws Exception {
        SPUtils.init().put("login_type", "3");
        UserSocialLogin act = Robolectric.buildActivity(UserSocialLogin.class).setup().get();
        // No Sina test account is set, so authorization fails and nothing is logged in.
        act.sinaClick(null);
        await(() -> "授权失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(act.isFinishing());

        // The QQ test account is cleared in finally so later tests cannot inherit it. A social
        // login is saved with type "2".
        ShareSDK.setTestAccount(QQ.NAME, "qq-7", "QQ用户", "http://127.0.0.1:8089/img/qq.png");
        try {
            act.qqClick(null);
            assertLoggedIn(act, "qq-7");
            assertEquals("2", new UserModel().getUserInfo().getType());
        } finally {
            ShareSDK.setTestAccount(QQ.NAME, null, null, null);
        }
    }
}
