package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.fenghj.android.utilslibrary.SDCardUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.eldero.android.product.PortalServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Tests republish the portal's version, so this puts back 1.1 with minimum 0.9 for whatever
     * runs next.
     */
    @After
    public void publishSeedVersion() throws Exception {
        publish("1.1", "0.9");
    }

    private static void publish(String newversion, String minversion) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/_version?newversion=" + newversion
                + "&minversion=" + minversion).openStream()) {
            // Reading one byte makes sure the portal has handled the publish before any check
            // runs.
            in.read();
        }
    }

    private static AlertDialog check(Activity activity) throws InterruptedException {
        // Resetting both makes the latest dialog or toast belong to this check. The wait ends on
        // either, and null means only a toast appeared.
        ShadowDialog.reset();
        ShadowToast.reset();
        CheckVersion.getInstance().requestNewVersion("about", activity, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.shownToastCount() > 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachVersionAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        // With 1.0 published, the answer is a toast and no dialog.
        publish("1.0", "0.9");
        assertEquals(null, check(activity));
        assertEquals(activity.getString(R.string.check_version_mostnew_app), ShadowToast.getTextOfLatestToast());

        // When the minimum equals the new version the update is mandatory, and the dialog cannot
        // be cancelled.
        publish("1.1", "1.1");
        AlertDialog must = check(activity);
        assertFalse(shadowOf(must).isCancelable());

        // A minimum below the new version makes the dialog cancellable.
        publish("1.1", "0.9");
        AlertDialog optional = check(activity);
        assertNotNull(optional);
        assertTrue(shadowOf(optional).isCancelable());

        // OK downloads the APK and hands it to the installer
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so this waits until the installer intent is
        // started. The file it names must not be empty.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void mandatoryCancelLeavesAndFailedDownloadInstallsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        publish("1.1", "1.1");
        // Declining a mandatory update finishes the screen.
        check(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // 安装包写不下（同名目录占位）：不交给安装器
        Activity other = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        publish("1.1", "0.9");
        AlertDialog optional = check(other);
        File apk = new File(SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS), "weidoor_product.apk");
        apk.delete();
        // A directory with the APK's name makes the download unable to write its file.
        assertTrue(apk.mkdirs());
        // AsyncTasks now run inline, so the failed download completes within the click and the
        // idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(other).getNextStartedActivity());
        // Removes the directory so later downloads can write the file.
        apk.delete();
    }
}
