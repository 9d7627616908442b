package com.eldero.android.product.base.traffic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;
import com.eldero.android.product.config.BaseConfig;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LBSTest {

    /**
     * This activity is used only to call the static intent builders; each started intent is read
     * back from its shadow.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void mapShowsRouteToThePointAndPushGoesHome() {
        // Location is granted before setup, so the map screen goes straight to loading without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LBSMapActivity.intent(host, "39.1256", "117.1909", "友谊路1号", "push");
        LBSMapActivity map = Robolectric.buildActivity(LBSMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets posted work run so the WebView has loaded before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?"));
        // The destination is latitude then longitude, followed by the name, exactly as passed to
        // intent().
        assertTrue(url, url.contains("destination=latlng:39.1256,117.1909|name:友谊路1号"));
        // Started from "push", back opens the home screen named by HOME_PACKAGE_URL.
        map.onBackPressed();
        assertEquals(BaseConfig.HOME_PACKAGE_URL, shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapShowsRouteWhenLocationIsDeniedAndNothingAfterLeaving() {
        LBSMapActivity.intent(host, "39.1256", "117.1909", "友谊路1号", "push");
        Intent start = shadowOf(host).getNextStartedActivity();
        LBSMapActivity map = Robolectric.buildActivity(LBSMapActivity.class, start).setup().get();
        // Without a grant the screen asks for permission. Answering -1 (denied) must still load
        // the route and leave no dialog showing.
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("destination=latlng:39.1256,117.1909"));

        // 定位结果到达前离开：不再向已销毁的页面加载地图
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The second launch has location granted but is destroyed before the looper runs. A
        // location answer arriving afterwards must load nothing into its WebView.
        ActivityController<LBSMapActivity> left = Robolectric.buildActivity(LBSMapActivity.class, start).create().start().resume();
        WebView web = (WebView) left.get().findViewById(R.id.webview);
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void streetViewIsPlacedAtTheConvertedPoint() {
        LBSStreetActivity.intent(host, 39.1536, 117.1802, "");
        LBSStreetActivity street = Robolectric.buildActivity(LBSStreetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StreetViewPanorama panorama = ((StreetViewPanoramaView) street.findViewById(R.id.street_view)).getStreetViewPanorama();
        assertTrue(panorama.hasPosition());
        // 百度坐标转腾讯坐标：约偏移 -0.006 / -0.0065
        assertEquals(39.1536 - 0.006, panorama.getLatitude(), 0.001);
        // Worked numbers: 39.1536 becomes about 39.1476 and 117.1802 about 117.1737, each checked
        // within 0.001.
        assertEquals(117.1802 - 0.0065, panorama.getLongitude(), 0.001);
    }
}
