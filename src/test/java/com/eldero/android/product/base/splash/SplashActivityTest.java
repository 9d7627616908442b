package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.eldero.android.product.PortalServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void fetchesCachesShowsSavesAndLeaves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read before the first start; the test needs no cached picture at that point.
        String local = new SplashModel().getLocalPic();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The picture is fetched asynchronously; a non-empty local path means it was cached.
        waitFor(() -> !"".equals(new SplashModel().getLocalPic()));
        // the new picture is cached for the next start, and the login type kept
        assertTrue(new File(new SplashModel().getLocalPic()).length() > 0);
        assertEquals("1", SPUtils.init().getString("login_type", ""));
        assertEquals("", local);

        // a tap on the picture opens its link
        first.findViewById(R.id.splash_bg_iv).performClick();
        Intent link = shadowOf(first).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra(WebviewActivity.URL).startsWith("http://127.0.0.1:8089/"));

        // skip goes home
        first.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // the next start shows the cached picture, which can be saved
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View download = second.findViewById(R.id.splash_download_iv);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal");
        waitFor(() -> saved.list() != null && saved.list().length > 0);
        // Exactly one file: this test saves a single picture into that folder.
        assertEquals(1, saved.list().length);
    }

    @Test
    public void deniedPhoneStateLeavesTheSplash() {
        // No permission is granted here, so the splash asks for one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
