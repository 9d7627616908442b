package com.eldero.android.product.base.indexFrame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.HelpGuideActivity;
import com.eldero.android.product.application.activity.TuijianActivity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;
import com.fenghj.android.utilslibrary.SDCardUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.eldero.android.product.PortalServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSlideActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void channelsBecomeTabsMoreDialogSearchMenuAndBack() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(IndexFrameEntity.ChannelsBean.class); // tabs from first.do only
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tablayout);
        // Channels arrive from the portal asynchronously.
        waitFor(() -> tabs.getTabCount() > 0);
        // six channels from first.do: four tabs plus "更多", all kept in the DB
        assertEquals(5, tabs.getTabCount());
        // "更多" is the fifth tab, index 4, drawn through its custom view.
        TextView more = (TextView) tabs.getTabAt(4).getCustomView().findViewById(R.id.tab_tv);
        assertEquals("更多", more.getText().toString());
        List<IndexFrameEntity.ChannelsBean> saved =
                x.getDb(MyApplication.daoConfig).selector(IndexFrameEntity.ChannelsBean.class).findAll();
        // All six channels are saved even though only four get their own tab.
        assertEquals(6, saved.size());

        tabs.getTabAt(4).select();
        Dialog moreDialog = ShadowDialog.getLatestDialog(); // shown by the tab listener itself
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(moreDialog instanceof HomeMoreDialog);
        moreDialog.dismiss();

        Toolbar toolbar = (Toolbar) home.getSupportFragmentManager().findFragmentById(R.id.slide_center_fl)
                .getView().findViewById(R.id.general_toolbar);
        // The search menu item starts SearchInfoActivity.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_search, 0);
        assertEquals(SearchInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The navigation button has no id, so it is found as the toolbar's ImageButton child.
        // Clicking it opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.slide_drawer);
        // The drawer opens by animation: 20 steps of 50 ms, with computeScroll each step, let it
        // settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // each test restarts the clock: no earlier test's back counts
        // The first back only shows the exit toast. A second back right after finishes the
        // activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.apply_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void sideMenuShowsAndClearsCacheAndOpensItsEntries() throws Exception {
        // 4096 bytes in the cache directory make the size read in KB.
        File junk = new File(SDCardUtils.getCachePath(""), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TextView size = (TextView) home.findViewById(R.id.cache_size_tv);
        // The cache size is computed off the main thread, so wait for the label.
        waitFor(() -> size.getText().length() > 0);
        assertTrue(size.getText().toString().endsWith("KB"));
        home.findViewById(R.id.clear_cache_rl).performClick();
        // Clearing runs asynchronously. Wait until the file is gone and the label is blank.
        waitFor(() -> !junk.exists() && size.getText().length() == 0);
        assertFalse(junk.exists());
        assertEquals("", size.getText().toString()); // nothing left: the size is blank
        assertEquals(home.getString(R.string.navigation_clearcache_success), ShadowToast.getTextOfLatestToast());

        // targets and ids pair by index, so both arrays must keep the same length and order.
        Class<?>[] targets = {HelpGuideActivity.class, AboutUsActivity.class, TuijianActivity.class};
        int[] ids = {R.id.navigation_guide, R.id.navigation_aboutus, R.id.navigation_share};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
    }
}
