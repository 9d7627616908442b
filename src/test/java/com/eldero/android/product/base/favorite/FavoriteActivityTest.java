package com.eldero.android.product.base.favorite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.favorite.mvp.FavoriteConstract;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import static com.eldero.android.product.base.article.ArticleActivityTest.clickLater;
import static com.eldero.android.product.base.article.ArticleActivityTest.info;
import static com.eldero.android.product.base.article.ArticleActivityTest.openArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Only rows with mark "f" are deleted, so list cache rows with other marks stay.
     */
    @Before
    public void clearFavorites() throws Exception {
        // xUtils 的数据库在同一 JVM 的各个测试间共用
        x.getDb(MyApplication.daoConfig).delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mark", "=", "f"));
    }

    @Test
    public void favoriteSavedFromArticleIsListedOpenedAndRemoved() throws Exception {
        // The controller is kept so pause/resume can make the screen reload its favorites.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        ListView list = (ListView) favorites.findViewById(R.id.infolist);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        ViewGroup parent = (ViewGroup) list.getParent();
        // The child count is remembered to prove the empty view is not added a second time.
        int children = parent.getChildCount();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivity.intentArticle(host, info("5011", "1"), "");
        View articleRoot = openArticle(shadowOf(host).getNextStartedActivity());
        clickLater(articleRoot, R.id.content_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming reloads the favorites from the database.
        controller.pause().resume();
        assertEquals(3, list.getCount()); // 头 + 1 条 + 尾
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 is the first favorite, after the header row.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5011", open.<InfoListEntity.InfoEntity>getParcelableExtra("INFO_ENTITY").getInfoId());

        // A second collect click on the same article removes the favorite.
        clickLater(articleRoot, R.id.content_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // Only header and footer are left.
        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(children, parent.getChildCount()); // 空视图只加一次
    }

    @Test
    public void savedNewestFirstAndRemovingLeavesCachedListRows() throws Exception {
        InfoListEntity.InfoEntity cached = info("7001", "1");
        cached.setMark("c"); // 列表缓存的同一条信息
        cached.setResourceId("t7");
        // A cached row with the same infoid is saved first. Removing the favorite must leave it.
        x.getDb(MyApplication.daoConfig).save(cached);
        FavoriteModel model = new FavoriteModel();
        // A cached row alone does not count as a favorite.
        assertFalse(model.isCollection("7001"));
        model.insertCollection(info("7001", "1"));
        // Keeps the two inserts at different times so the newest-first order is fixed.
        Thread.sleep(5);
        model.insertCollection(info("7002", "1"));
        assertTrue(model.isCollection("7001"));
        List<String> ids = new ArrayList<>();
        FavoriteConstract.GetDataCallback collect = new FavoriteConstract.GetDataCallback() {
            public void onDataLoaded(List<InfoListEntity.InfoEntity> entities) {
                for (InfoListEntity.InfoEntity e : entities) {
                    ids.add(e.getInfoId());
                }
            }

            public void onDataNotAvailable() {
                ids.add("none");
            }
        };
        model.getInfoList(collect);
        assertEquals("[7002, 7001]", ids.toString());

        model.deleteCollection("7001");
        model.deleteCollection("7002");
        assertFalse(model.isCollection("7001"));
        // The cached "c" row for 7001 survives both deletes.
        assertEquals(1, x.getDb(MyApplication.daoConfig).selector(InfoListEntity.InfoEntity.class)
                .where("infoid", "=", "7001").count());
        ids.clear();
        model.getInfoList(collect);
        // With no favorites left, onDataNotAvailable runs instead of onDataLoaded with an empty
        // list.
        assertEquals("[none]", ids.toString());
    }
}
