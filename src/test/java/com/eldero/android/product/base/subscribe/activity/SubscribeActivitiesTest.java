package com.eldero.android.product.base.subscribe.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.subscribe.mvp.SubscribeMyEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here reads and changes the seed user's subscriptions on the local portal. The first
 * test puts column 102 back before it ends, so each run starts from one subscribed column.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivitiesTest {
    private static final String USER = "13800000000"; // 种子用户，已订阅 102

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Runs before each test so lists hold only what the portal returns now. Without it, rows saved
     * by an earlier test would inflate the counts asserted below.
     */
    @Before
    public void clearLocalTables() throws Exception {
        // xUtils 按库名缓存 DbManager，库在同一 JVM 的测试之间保留
        DbManager db = x.getDb(MyApplication.daoConfig);
        db.delete(SubscribeClassifyEntity.ClassesBean.class);
        db.delete(SubscribeEntity.ResourceBean.class);
        db.delete(SubscribeMyEntity.ResourceBean.class);
    }

    /**
     * Each screen gets the seed user in the "LOGID_ID" extra and an explicit component in this
     * package.
     */
    private static Intent withUser(Class<?> c) {
        return new Intent().putExtra("LOGID_ID", USER).setClassName("com.eldero.android.product", c.getName());
    }

    @Test
    public void myListOpensColumnPinsAndUnsubscribes() throws Exception {
        SubscribeMyListActivity a = Robolectric.buildActivity(SubscribeMyListActivity.class,
                withUser(SubscribeMyListActivity.class)).setup().get();
        ListView lv = a.listview;
        // The list view wraps its adapter with a header and a footer, so the one subscribed row
        // sits at position 1.
        waitFor(600, () -> lv.getAdapter().getCount() > 2); // 头部 + 行 + 底部
        // Exactly one row is the seed state. Zero here means an earlier run did not restore 102.
        assertEquals(1, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("102", ((SubscribeEntity.ResourceBean) lv.getAdapter().getItem(1)).getResourceid());

        // Position 1 skips the header. Clicking a row opens the column in WrapFragmentActivity.
        lv.performItemClick(null, 1, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), opened.getComponent().getClassName());

        // 长按 → 置顶（本地 topid）
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        // Each long press shows a fresh dialog, so the latest dialog is the one just opened.
        // Pinning is local and needs no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_stick).performClick();
        assertTrue(((SubscribeEntity.ResourceBean) lv.getAdapter().getItem(1)).getTopid() > 0);

        // 长按 → 取消订阅（mybookcates.do type=2），行被移除
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        // A count of 2 means only the header and footer remain. The empty layout must then show,
        // and the local table must no longer hold 102.
        waitFor(600, () -> lv.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata_layout).getVisibility());
        assertFalse(new SubscribeModel().isExist("102"));

        // 还原服务端的订阅
        AtomicInteger done = new AtomicInteger();
        // The cancel also reached the server, so 102 is subscribed again (type 1). Both callbacks
        // count, so the wait ends whether the server accepts or refuses.
        new SubscribeModel().requestAddcCates("102", USER, 1, new SubscribeConstract.RequestDataCallback() {
            public void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> l) {}
            public void requestListSuccessed(List<SubscribeEntity.ResourceBean> l) {}
            public void requestSuccessed() { done.incrementAndGet(); }
            public void requestFailed(String m) { done.incrementAndGet(); }
        });
        waitFor(600, () -> done.get() > 0);
    }

    @Test
    public void subscribeAndUnsubscribeAColumn() throws Exception {
        AtomicInteger posted = new AtomicInteger();
        // Every add or cancel is expected to post "subscribe" exactly once, so the count reads 1
        // after the first click and 2 after the second.
        Subscription s = RxBus.getInstace().toObservable("subscribe").subscribe(m -> posted.incrementAndGet());
        SubscribeListActivity a = Robolectric.buildActivity(SubscribeListActivity.class,
                withUser(SubscribeListActivity.class)).setup().get();
        ListView classes = (ListView) a.findViewById(R.id.subscribe_classify_listview);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.subscribe_info_listview);
        // Waits until the first class's resources arrive; by then the class list holds its 3
        // entries.
        waitFor(600, () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(3, classes.getAdapter().getCount());
        assertEquals("新闻资讯", ((SubscribeClassifyAdapter) classes.getAdapter()).getClassList().get(0).getClassname());
        assertEquals(2, rv.getAdapter().getItemCount()); // 新闻资讯：本地、音视频

        // 订阅“音视频”(109)：本地我的订阅同步，发出 RxBus "subscribe"；再点取消
        clickAdd(rv, "音视频");
        waitFor(600, () -> posted.get() == 1);
        assertTrue(new SubscribeModel().isExist("109"));
        // The same row toggles: this second click cancels the subscription made by the first.
        clickAdd(rv, "音视频");
        waitFor(600, () -> posted.get() == 2);
        assertFalse(new SubscribeModel().isExist("109"));
        // Drops the bus listener so it cannot count posts from later tests.
        s.unsubscribe();

        // 没有资源的分类：列表清空，不留上一个分类的资源
        x.getDb(MyApplication.daoConfig).delete(SubscribeEntity.ResourceBean.class, WhereBuilder.b("classid", "=", "3"));
        classes.performItemClick(null, 2, 0);
        // Asserted without waiting, so the grid must be emptied at the click itself, not after a
        // reload.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    private static void clickAdd(RecyclerView rv, String name) {
        // A RecyclerView has no child views until it is measured and laid out, and nothing lays it
        // out here. Only rows that fit in 480×800 can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.subscribe_title)).getText().toString())) {
                row.findViewById(R.id.subscribe_rl).performClick();
                return;
            }
        }
        // No visible row carried this title.
        throw new AssertionError(name + " not listed");
    }
}
