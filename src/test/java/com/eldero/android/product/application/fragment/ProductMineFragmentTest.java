package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

import static com.eldero.android.product.base.user.UserTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 'mine' page logged out and in, the login screen it opens, avatar upload, logout and its entries. */
@RunWith(RobolectricTestRunner.class)
public class ProductMineFragmentTest {

    /**
     * show() sets this field, and opened() reads started activities from it, so show() must run
     * first.
     */
    private FragmentActivity host;

    /** The device's media scanner, reached when a file: Uri goes out in a camera Intent: keeps the file Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Before
    public void noUser() throws Exception {
        // Removing every stored user makes each test start logged out; logIn() adds the one user
        // it needs.
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class);
    }

    private View show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductMineFragment fragment = new ProductMineFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private String opened(View page, int id) {
        page.findViewById(id).performClick();
        // getNextStartedActivity consumes the Intent. If the click started nothing, it returns
        // null and this line throws.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    private static void logIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setLoginid("13800000000");
        user.setName("测试用户");
        user.setType("1");
        new UserModel().saveUserInfo(user);
    }

    @Test
    public void loggedOutOpensTheLoginScreenOfLoginType() {
        // Index t - 1 matches login_type t: "1" gives UserPhoneLogin and "4" gives UserGroupLogin.
        Class<?>[] screens = {UserPhoneLogin.class, UserCommonLogin.class, UserSocialLogin.class, UserGroupLogin.class};
        for (int t = 1; t <= 4; t++) {
            // login_type is stored as a string. Each pass builds a new page, so the new value is
            // read.
            SPUtils.init().put("login_type", String.valueOf(t));
            View page = show();
            assertEquals("立即登录", ((TextView) page.findViewById(R.id.home_right_user_name)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.home_right_logout).getVisibility());
            // While logged out, the avatar and the subscribe entry both lead to the same login
            // screen.
            assertEquals(screens[t - 1].getName(), opened(page, R.id.user_avatar_linear));
            assertEquals(screens[t - 1].getName(), opened(page, R.id.mine_subscribe_tv));
        }
    }

    @Test
    public void entriesOpenTheirScreens() {
        logIn();
        View page = show();
        page.findViewById(R.id.mine_subscribe_tv).performClick();
        Intent subscribe = shadowOf(host).getNextStartedActivity();
        assertEquals(SubscribeMyListActivity.class.getName(), subscribe.getComponent().getClassName());
        // The subscribe list receives the logged-in user's loginid under LOGID_ID.
        assertEquals("13800000000", subscribe.getStringExtra("LOGID_ID"));
        assertEquals(FavoriteActivity.class.getName(), opened(page, R.id.mine_myfavor_tv));
        assertEquals(MessageActivity.class.getName(), opened(page, R.id.mine_message_tv));
        assertEquals(OfflineMyList.class.getName(), opened(page, R.id.mine_offlinedownload_tv));
        assertEquals(OpinionActivity.class.getName(), opened(page, R.id.mine_feedback_tv));
        assertEquals(SettingActivity.class.getName(), opened(page, R.id.mine_setting_tv));
    }

    @Test
    public void uploadsAPhotoAsAvatarThenLogsOut() throws Exception {
        // The camera Intent is read right after the click, so both permissions are granted
        // beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The provider is registered under the MediaStore authority, so calls made to that
        // authority land in MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        logIn();
        View page = show();
        assertEquals("测试用户", ((TextView) page.findViewById(R.id.home_right_user_name)).getText().toString());

        page.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the file the camera would write. A 40x40 JPEG at quality 90 is written
        // there in its place.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result is delivered for the very Intent that was started, so the fragment's result
        // handling reads the file just written.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        // The upload runs asynchronously. Wait until the stored head URL contains the avatar path
        // for this loginid.
        await(() -> {
            String head = new UserModel().getUserInfo().getHeadurl();
            return head != null && head.contains("/avatar/13800000000");
        });

        page.findViewById(R.id.home_right_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs the UI updates the logout posts before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.home_right_logout).getVisibility());
        assertNull(new UserModel().getUserInfo());
        // Logging out clears both the database entry and the "userinfo" string in "user_info".
        assertTrue(SPUtils.init("user_info").getString("userinfo", "").isEmpty());
    }
}
