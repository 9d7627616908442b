package com.eldero.android.product.base.message.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;


import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers the push message list: empty view, first load, caching under mark "m", and opening an
 * item.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void listsCachesAndOpensPushedItems() throws Exception {
        // xUtils 按库名缓存 DbManager，库在同一 JVM 的测试之间保留：先清掉推送缓存
        x.getDb(MyApplication.daoConfig).delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mark", "=", "m"));

        // 无缓存且刷新失败：空视图
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).create().get();
        // The activity is only created, so no refresh has run. With no cache, a failed refresh
        // must show the empty view with the default hint.
        empty.showRefreshError();
        TextView hint = (TextView) empty.findViewById(R.id.nodata_msg_tv);
        assertEquals(empty.getString(R.string.default_message_hint), hint.getText().toString());
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());

        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The adapter count includes a header and a footer, so a count above 2 means at least one
        // pushed row has arrived.
        waitFor(600, () -> a.infoLv.getAdapter().getCount() > 2);
        assertEquals(4, a.infoLv.getAdapter().getCount() - 2); // 种子中 4 条推送，去掉头部和底部
        // Position 0 is the header, so the first pushed item is at 1.
        InfoListEntity.InfoEntity first = (InfoListEntity.InfoEntity) a.infoLv.getAdapter().getItem(1);
        assertEquals("5001", first.getInfoId()); // 最新的在前

        // 推送列表存入本地库，下次进入先显示缓存
        assertEquals(4, x.getDb(MyApplication.daoConfig).selector(InfoListEntity.InfoEntity.class)
                .where("mark", "=", "m").count());

        // The clicked item is handed to ArticleActivity whole, as the parcelable extra
        // "INFO_ENTITY".
        a.infoLv.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", (next.<InfoListEntity.InfoEntity>getParcelableExtra("INFO_ENTITY")).getInfoId());
    }
}
