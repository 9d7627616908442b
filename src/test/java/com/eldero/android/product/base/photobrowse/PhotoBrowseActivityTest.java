package com.eldero.android.product.base.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.eldero.android.product.base.article.ArticleActivityTest.clickLater;
import static com.eldero.android.product.base.article.ArticleActivityTest.info;
import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric against the local portal, so every value checked here comes from that
 * server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        // Starts the portal once for the class; the test reads album 5002 from it.
        PortalServer.ensureRunning();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void albumPagesPicturesWithTextsTapsSavesAndShares() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // intent() only starts the browser from the host; the started intent is then taken from
        // the host's shadow to build the real activity.
        PhotoBrowseActivity.intent(host, info("5002", "4"), "");
        PhotoBrowseActivity activity = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The album loads asynchronously; "1/3" appears only once all three pictures are known.
        waitFor(() -> "1/3".equals(text(activity, R.id.picture_count)));
        assertEquals("城市图集：春日公园", text(activity, R.id.picture_title));
        assertEquals("水上公园", text(activity, R.id.picture_text));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.picture_viewPager);
        // Switching pages updates the counter and caption at once, so the next asserts need no
        // wait.
        pager.setCurrentItem(1);
        assertEquals("2/3", text(activity, R.id.picture_count));
        assertEquals("人民公园", text(activity, R.id.picture_text));

        // 单击图片：隐藏/显示上下栏
        shadowOf(Looper.getMainLooper()).idle();
        ImageView photo = (ImageView) pager.getChildAt(0);
        // The tap needs a laid-out image with a real drawable, or the touch may not reach the
        // image's tap handling.
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() > 0); // 图片已载入
        // Down and up 50 ms apart at the centre make one single tap.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 400 ms of idle time lets any delayed tap handling run before the bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, activity.findViewById(R.id.picture_bottom).getVisibility());

        View root = activity.getWindow().getDecorView();
        clickLater(root, R.id.picture_down);
        // Named from the info id and the current page: item index 1 is shown as "2/3", so the file
        // is "5002_p2.png".
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "5002_p2.png");
        // Saving runs off the main thread; the toast marks completion, so the file size is read
        // only after it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        assertTrue(saved.length() > 0);

        clickLater(root, R.id.picture_share);
        // Sharing goes through a chooser, so the real send intent sits in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The title is followed directly by the share link with no separator.
        assertEquals("城市图集：春日公园http://127.0.0.1:8089/page/share5002.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
