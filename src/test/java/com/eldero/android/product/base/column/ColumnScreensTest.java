package com.eldero.android.product.base.column;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnManagerFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.util.List;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    /**
     * Throwaway host whose started intents the tests capture from the static intent helpers.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Builds WrapFragmentActivity from a captured intent and returns the fragment it placed in
     * wrap_fl.
     */
    private static Fragment open(Intent intent) {
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    /**
     * The row at position must already be laid out, or findViewHolderForAdapterPosition returns
     * null. An id of 0 clicks the whole row.
     */
    private static void click(RecyclerView rv, int position, int id) {
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        // Runs posted main-thread work so the click's effects are visible to the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 数据库中频道 1 显示的栏目名，按 orderid */
    private static String shownInDb() {
        // A read error becomes a string that never equals the expected list, so waitForDb keeps
        // polling instead of throwing.
        try {
            List<ColumnEntity.ResourceEntity> rows = x.getDb(MyApplication.daoConfig).selector(ColumnEntity.ResourceEntity.class)
                    .where("channelid", "=", "1").and("isShow", "=", "1").orderBy("orderid").findAll();
            StringBuilder names = new StringBuilder();
            for (ColumnEntity.ResourceEntity row : rows) {
                // Every name gets a trailing comma, so expected strings end in ',' and an empty
                // result is "".
                names.append(row.getResourceName()).append(',');
            }
            return names.toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * The database write can land after the UI has changed, so poll until the shown columns match.
     */
    private static void waitForDb(String expected) throws InterruptedException {
        waitFor(() -> expected.equals(shownInDb()));
    }

    @Test
    public void managerChangesAreKeptAndTabsRebuilt() throws Exception {
        WrapFragmentActivity.intent(host, "1", "首页", 1, "");
        Fragment scroll = open(shadowOf(host).getNextStartedActivity());
        assertTrue(scroll instanceof ColumnScrollFragment);
        ViewPager pager = scroll.getView().findViewById(R.id.column_vp);
        TabLayout tabs = scroll.getView().findViewById(R.id.column_tl);
        // Tabs fill from the portal answer, so wait. Channel 1 shows eight columns.
        waitFor(() -> tabs.getTabCount() == 8);

        ((ToggleButton) scroll.getView().findViewById(R.id.column_drop_tb)).setChecked(true);
        // Idle so the manager fragment is attached before it is looked up in column_add_fl.
        shadowOf(Looper.getMainLooper()).idle();
        ColumnManagerFragment manager = (ColumnManagerFragment) scroll.getChildFragmentManager().findFragmentById(R.id.column_add_fl);
        RecyclerView mine = manager.getView().findViewById(R.id.mine_channel_rv);
        RecyclerView more = manager.getView().findViewById(R.id.more_rv);
        ColumnManagerAdapter mineAdapter = (ColumnManagerAdapter) mine.getAdapter();
        // One column starts in the "more" list.
        assertEquals(1, more.getAdapter().getItemCount());
        ((ToggleButton) scroll.getView().findViewById(R.id.column_edit_tb)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        // 删除“本地”：移到更多栏目，页签同步减少
        click(mine, 1, R.id.item_delete_iv);
        assertEquals(7, tabs.getTabCount());
        assertEquals(2, more.getAdapter().getItemCount());
        waitForDb("要闻,图片,专题,政务,关于,网页,栏目,");
        // 拖动：第 2 个移到第 4 个；固定的第一个栏目不能被替换
        assertTrue(mineAdapter.onItemMove(1, 3));
        // A move onto position 0 is refused and returns false, leaving the order unchanged.
        assertFalse(mineAdapter.onItemMove(2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        waitForDb("要闻,专题,政务,图片,关于,网页,栏目,");
        // 从更多栏目加回“本地”，排在最后
        click(more, 0, 0);
        assertEquals(8, tabs.getTabCount());
        StringBuilder titles = new StringBuilder();
        // The pager's page titles must follow the same order as the tabs and the database.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append(',');
        }
        String expected = "要闻,专题,政务,图片,关于,网页,栏目,本地,";
        assertEquals(expected, titles.toString());
        assertEquals("本地", tabs.getTabAt(7).getText().toString());
        waitForDb(expected);
    }

    @Test
    public void levelAndMultiLevelColumnsOpenTheirChildren() throws Exception {
        IndexFrameEntity.ChannelsBean channel = new IndexFrameEntity.ChannelsBean();
        channel.setId("2");
        channel.setName("服务");
        channel.setType("0");
        channel.setChanneltype("2");
        WrapFragmentActivity.intent(host, channel);
        Fragment level = open(shadowOf(host).getNextStartedActivity());
        assertTrue(level instanceof ColumnLevelFragment);
        RecyclerView grid = level.getView().findViewById(R.id.column_rv);
        // The click needs an adapter, both items, and a laid-out first row.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(0) != null);
        click(grid, 0, 0);
        Intent column = shadowOf(level.getActivity()).getNextStartedActivity();
        ColumnEntity.ResourceEntity entity = column.getBundleExtra(WrapFragmentActivity.BUNDLE_COLUMN)
                .getParcelable(WrapFragmentActivity.COLUMN_ENTITY);
        // The first child column of channel 2 carries resource id 201.
        assertEquals("201", entity.getResourceId());

        ColumnEntity.ResourceEntity multi = new ColumnEntity.ResourceEntity();
        multi.setResourceId("108");
        multi.setResourceName("栏目");
        multi.setResourceType("1");
        multi.setInventtype("1");
        WrapFragmentActivity.intent(host, multi);
        Fragment multiFragment = open(shadowOf(host).getNextStartedActivity());
        assertTrue(multiFragment instanceof ColumnMultiFragment);
        RecyclerView list = multiFragment.getView().findViewById(R.id.column_rv);
        // Three items and a laid-out third row are needed before clicking it.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // 第三个是多级栏目：打开 ColumnMultiActivity，下级栏目来自已保存的 cates 数据
        click(list, 2, 0);
        Intent nested = shadowOf(multiFragment.getActivity()).getNextStartedActivity();
        assertEquals(ColumnMultiActivity.class.getName(), nested.getComponent().getClassName());
        ColumnMultiActivity activity = Robolectric.buildActivity(ColumnMultiActivity.class, nested).setup().get();
        RecyclerView nestedList = (RecyclerView) activity.findViewById(R.id.column_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one subcolumn is listed, and the no-data text stays hidden.
        assertEquals(1, nestedList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.column_nodata_tv).getVisibility());
        // 重建（如旋转屏幕）后只有一份栏目列表
        ColumnMultiActivity rotated = Robolectric.buildActivity(ColumnMultiActivity.class, nested).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) rotated.findViewById(R.id.wrap_fl)).getChildCount());
    }
}
