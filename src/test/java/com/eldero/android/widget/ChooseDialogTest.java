package com.eldero.android.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.jssdklib.R;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.widget.choose_image.MultiImageSelectorActivity;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choose dialogs of a page hand the picked file back to the plugin that opened them. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDialogTest {
    /**
     * Static because Robolectric, not this test, creates the Gallery provider, which reads the
     * path from here; it must be set before the selector activity is built.
     */
    private static String galleryImage;

    /** The device's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI or selection, answers this one row, so the selector's grid
         * holds just this picture at position 0.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{galleryImage});
            return c;
        }
        /** MediaStore.scanFile of the photo's output file (targetSdk &lt; 30 converts file: outputs). */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Each entry is {requestCode, resultCode, intent}, in the order the plugin received them.
     */
    private final List<Object[]> handedBack = new ArrayList<>();
    private final CordovaPlugin picker = new CordovaPlugin() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            handedBack.add(new Object[]{requestCode, resultCode, intent});
        }
    };

    /**
     * Throws IndexOutOfBoundsException when nothing has been handed back yet.
     */
    private Object[] lastHandedBack() {
        return handedBack.get(handedBack.size() - 1);
    }

    @Test
    public void pickedImagesPhotoAndVideoReachThePlugin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebviewActivity page = JssdkTestSupport.openPage(JssdkTestSupport.PAGE, "", "0", "0");
        CordovaInterface cordova = JssdkTestSupport.plugin(page, "NotificationPlugin").cordova;

        CameraChooseDialog choose = new CameraChooseDialog(page, picker, cordova, true);
        choose.show();
        choose.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The album picker is opened allowing at most 6 images.
        assertEquals(6, pick.intent.getIntExtra("max_select_count", 0));

        // A real file, since the selector's grid lists this path; set before the provider is
        // queried.
        galleryImage = File.createTempFile("photo", ".jpg").getAbsolutePath();
        // MediaStore URIs use the authority "media", so the selector's image query lands in
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        ((GridView) selector.findViewById(R.id.mis_grid)).performItemClick(null, 0, 0);
        selector.findViewById(R.id.mis_commit).performClick();
        // Robolectric does not deliver a finished activity's result by itself; this hands the
        // selector's result to the page, which passes it on to the plugin.
        shadowOf(page).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(CameraChooseDialog.IMAGE_CODE, lastHandedBack()[0]);
        assertEquals(galleryImage, ((Intent) lastHandedBack()[2]).getStringArrayListExtra("select_result").get(0));

        choose = new CameraChooseDialog(page, picker, cordova, true);
        choose.show();
        choose.findViewById(R.id.takephoto).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        // By the time the camera intent is started, its output file already exists.
        assertTrue(CameraChooseDialog.mTmpFile.exists());

        VideoChooseDialog video = new VideoChooseDialog(page, picker, cordova);
        video.show();
        video.findViewById(R.id.choosevideo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // Any content URI serves; the dialog must hand it to the plugin unchanged.
        Uri clip = Uri.parse("content://media/external/video/media/7");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(VideoChooseDialog.VIDEO_CODE, lastHandedBack()[0]);
        assertEquals(clip, ((Intent) lastHandedBack()[2]).getData());

        video = new VideoChooseDialog(page, picker, cordova);
        video.show();
        video.findViewById(R.id.cancle).performClick();
        // Cancel reports straight to the plugin on click, with result code 123456 and no activity
        // result involved.
        assertEquals(123456, lastHandedBack()[1]);
    }
}
