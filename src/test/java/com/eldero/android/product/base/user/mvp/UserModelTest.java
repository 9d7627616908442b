package com.eldero.android.product.base.user.mvp;

import com.eldero.android.product.application.MyApplication;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the login screens rest on: the login answer's parsing and which saved user counts as logged in. */
@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    private static UserInfoEntity parse(String json) throws Throwable {
        // Wraps the parser used for the login answer; both parameter types are UserInfoEntity.
        return (UserInfoEntity) new UserInfoResponseParser().parse(UserInfoEntity.class, UserInfoEntity.class, json);
    }

    @Test
    public void parsesTheLoginAnswer() throws Throwable {
        UserInfoEntity ok = parse("{\"result\":\"true\",\"userid\":\"u1\",\"name\":\"张三\",\"type\":\"1\",\"headurl\":\"h\"}");
        assertEquals("true", ok.getResult());
        // The login id comes from "userid" when "loginid" is absent.
        assertEquals("u1", ok.getLoginid());          // userid when loginid is absent
        assertEquals("1", ok.getType());
        UserInfoEntity refused = parse("{\"result\":\"false\",\"message\":\"密码错误\"}");
        assertEquals("false", refused.getResult());
        assertEquals("密码错误", refused.getMessage());
    }

    private static void save(UserModel model, String id, String type) {
        UserInfoEntity user = new UserInfoEntity();
        user.setLoginid(id);
        user.setType(type);
        model.saveUserInfo(user);
    }

    /**
     * login_type is stored before reading, because getUserInfo picks the saved user that fits it.
     */
    private static String loggedIn(UserModel model, String loginType) {
        SPUtils.init().put("login_type", loginType);
        UserInfoEntity user = model.getUserInfo();
        return user == null ? null : user.getLoginid();
    }

    @Test
    public void theLoggedInUserFollowsLoginType() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class);
        UserModel model = new UserModel();
        save(model, "a@b.com", "0");
        save(model, "wx-1", "5");
        // With users of type "0" and "5" saved: login type "1" finds neither, "2" finds the
        // type-"0" user, and "3" and "4" find the type-"5" user.
        assertNull(loggedIn(model, "1"));
        assertEquals("a@b.com", loggedIn(model, "2"));
        assertEquals("wx-1", loggedIn(model, "3"));
        assertEquals("wx-1", loggedIn(model, "4"));
        // Logging out type "5" removes only that user. The type-"0" user still counts for login
        // type "2".
        model.loginout("5");
        assertNull(loggedIn(model, "3"));
        assertEquals("a@b.com", loggedIn(model, "2"));
    }
}
