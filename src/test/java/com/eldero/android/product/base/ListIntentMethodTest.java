package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListIntentMethodTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only infotype, poitype and poilocation vary. The result is null when the item starts
     * nothing.
     */
    private Intent open(String infotype, String poitype, String poilocation) {
        InfoListEntity.InfoEntity bean = new InfoListEntity.InfoEntity();
        bean.setInfoId("5001");
        bean.setInfotitle("标题");
        bean.setInfoType(infotype);
        bean.setPoitype(poitype);
        bean.setPoiLocation(poilocation);
        bean.setAddress("友谊路1号");
        bean.setUrl("http://127.0.0.1:8089/media/v.mp4");
        bean.setZtid("910");
        bean.setZname("垃圾分类");
        ListIntentMethod.intentActivity(activity, bean, "");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void itemOpensByInfotype() {
        assertEquals(ArticleActivity.class.getName(), open("1", "", "").getComponent().getClassName());
        // Infotype "6" also opens ArticleActivity and passes the item URL as VIDEO_URL.
        Intent video = open("6", "", "");
        assertEquals(ArticleActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/media/v.mp4", video.getStringExtra("VIDEO_URL"));
        assertEquals(PhotoBrowseActivity.class.getName(), open("4", "", "").getComponent().getClassName());
        // Infotype "5" opens WebviewActivity with the item URL under URL.
        Intent web = open("5", "", "");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/media/v.mp4", web.getStringExtra("URL"));
        // poiLocation reads "latitude,longitude": "39.1256,117.1909" gives LONGITUDE "117.1909" as
        // a string.
        Intent map = open("7", "1", "39.1256,117.1909");
        assertEquals(LBSMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("117.1909", map.getStringExtra("LONGITUDE"));
        Intent street = open("7", "3", "39.1536,117.1802");
        assertEquals(LBSStreetActivity.class.getName(), street.getComponent().getClassName());
        // The street view takes LATITUDE as a double, so 39.1536 is parsed from the text.
        assertEquals(39.1536, street.getDoubleExtra("LATITUDE", 0), 1e-9);
        // An empty location means nothing is started.
        assertNull(open("7", "1", ""));
        Intent topicList = open("8", "", "");
        // Infotype "8" gives TYPE 2 and "9" gives TYPE 1; ZT_ID carries the ztid.
        assertEquals(WrapFragmentActivity.class.getName(), topicList.getComponent().getClassName());
        assertEquals(2, topicList.getBundleExtra(WrapFragmentActivity.BUNDLE_ZT).getInt(WrapFragmentActivity.TYPE));
        Intent topicColumns = open("9", "", "");
        assertEquals(1, topicColumns.getBundleExtra(WrapFragmentActivity.BUNDLE_ZT).getInt(WrapFragmentActivity.TYPE));
        assertEquals("910", topicColumns.getBundleExtra(WrapFragmentActivity.BUNDLE_ZT).getString(WrapFragmentActivity.ZT_ID));
    }
}
