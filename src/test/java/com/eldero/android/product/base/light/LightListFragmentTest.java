package com.eldero.android.product.base.light;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightListFragmentTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        // Weather, app groups and city codes are all requested from the portal, so it must be up
        // before any activity is built.
        PortalServer.ensureRunning();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GridView grid(ViewGroup groups, int index) {
        return groups.getChildAt(index).findViewById(R.id.apply_grid_view);
    }

    @Test
    public void weatherAppsMoreAndCityChange() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IndexFrameEntity.ChannelsBean channel = new IndexFrameEntity.ChannelsBean();
        channel.setId("3");
        channel.setName("两微一端");
        channel.setType("1");
        channel.setColtype("1");
        channel.setInventtype("1");
        // This only starts the activity from the host. Robolectric does not launch it, so the test
        // builds it from the recorded intent.
        WrapFragmentActivity.intent(host, channel);
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A channel with type, coltype and inventtype "1" must be shown by LightListFragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(fragment instanceof LightListFragment);

        // 默认城市的天气，按分组的应用宫格
        waitFor(() -> "晴".equals(text(activity, R.id.weather_temp_txt)));
        assertEquals("天津", text(activity, R.id.city_txt));
        assertEquals("68", text(activity, R.id.airquality_txt));
        ViewGroup groups = (ViewGroup) activity.findViewById(R.id.add_grad_view);
        // The groups load asynchronously, so the test waits for both before reading their grids.
        waitFor(() -> groups.getChildCount() == 2);
        assertEquals(2, grid(groups, 0).getAdapter().getCount());

        // 轻应用打开自己的页面
        grid(groups, 0).performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/page/app3011.html", page.getStringExtra(WebviewActivity.URL));

        // “更多”打开该组全部应用
        GridView service = grid(groups, 1);
        // The service group shows three cells, and position 2 is the 更多 entry. Tapping it starts a
        // WrapFragmentActivity that lists the group's apps under the title 更多应用.
        assertEquals(3, service.getAdapter().getCount());
        service.performItemClick(null, 2, 2);
        WrapFragmentActivity more = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView moreApps = (GridView) more.findViewById(R.id.apply_grid_view);
        assertEquals(2, moreApps.getAdapter().getCount());
        assertEquals("更多应用", text(more, R.id.top_title_tv));

        // 定位到另一城市时的提示：确认切换后取城市编码并刷新天气
        ((LightListFragment) fragment).showCityChangeDialog("北京");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.locationcitydialogchange).performClick();
        waitFor(() -> "阴".equals(text(activity, R.id.weather_temp_txt)));
        assertEquals("北京", text(activity, R.id.city_txt));
        assertEquals("101010100", SPUtils.init().getString("currentcitycode", ""));
    }
}
