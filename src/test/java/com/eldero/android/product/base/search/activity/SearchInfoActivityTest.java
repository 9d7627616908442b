package com.eldero.android.product.base.search.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoActivityTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Test
    public void searchPagesOpensItemAndKeepsHistory() throws Exception {
        SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        GridView hot = (GridView) a.findViewById(R.id.history_gridview);
        waitFor(600, () -> hot.getAdapter().getCount() > 0);
        // 热门搜索词点击填入搜索框
        hot.performItemClick(null, 0, 0);
        assertEquals(((HotsearchEntity) hot.getAdapter().getItem(0)).getName(), a.keywordEdit.getText().toString());

        // 空关键字被拒绝
        a.keywordEdit.setText("  ");
        a.findViewById(R.id.search_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.list.getVisibility());

        a.keywordEdit.setText("本地新闻");
        a.findViewById(R.id.search_tv).performClick();
        waitFor(600, () -> a.arrayList.size() > 0);
        // One page holds 10 results.
        assertEquals(10, a.arrayList.size());
        // 列表底部加载更多；第二页条目的点击打开该条信息
        HeaderViewListAdapter ad = (HeaderViewListAdapter) a.list.getAdapter();
        ((ViewGroup) ad.getView(ad.getCount() - 1, null, a.list)).getChildAt(0).performClick();
        waitFor(600, () -> a.listsAdapter.getCount() > 10);
        assertEquals(20, a.arrayList.size());
        a.list.performItemClick(null, 15, 0); // 头部占一行 → 第 15 条
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        // The opened item travels as a parcelable under "INFO_ENTITY".
        InfoListEntity.InfoEntity opened = next.<InfoListEntity.InfoEntity>getParcelableExtra("INFO_ENTITY");
        assertEquals(a.listsAdapter.getList().get(14).getInfoId(), opened.getInfoId());
        assertTrue(opened.getInfotitle().contains("本地新闻"));

        // 关键字进入历史记录：再次进入时列在历史中，点击填入，可清除
        SearchInfoActivity b = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        ListView history = (ListView) b.findViewById(R.id.history_list);
        waitFor(600, () -> history.getAdapter().getCount() > 0);
        history.performItemClick(null, 0, 0);
        assertEquals("本地新闻", b.keywordEdit.getText().toString());
        b.findViewById(R.id.clearhistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getAdapter().getCount());
        // With no history left, the clear button is hidden.
        assertEquals(View.GONE, b.findViewById(R.id.clearhistory).getVisibility());
    }
}
