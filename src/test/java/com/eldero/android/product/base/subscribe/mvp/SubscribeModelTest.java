package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.product.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscribeModelTest {

    /**
     * getMycateslist drops subscriptions with no matching resource, like "4". It puts pinned rows
     * first, highest topid first, then unpinned rows by oprtime ascending.
     */
    @Test
    public void myListJoinsResourcesPinnedFirstThenOldestFirst() throws Exception {
        DbManager db = x.getDb(MyApplication.daoConfig);
        db.delete(SubscribeEntity.ResourceBean.class); // 库在同一 JVM 的测试之间保留
        db.delete(SubscribeMyEntity.ResourceBean.class);
        for (String id : new String[]{"1", "2", "3"}) {
            SubscribeEntity.ResourceBean r = new SubscribeEntity.ResourceBean();
            r.setResourceid(id);
            r.setResourcename("栏目" + id);
            db.save(r);
        }
        String[][] mine = {{"1", "300"}, {"2", "100"}, {"4", "50"}, {"3", "200"}}; // 4 不在资源表中
        for (String[] m : mine) {
            SubscribeMyEntity.ResourceBean b = new SubscribeMyEntity.ResourceBean();
            b.setResourceid(m[0]);
            b.setOprtime(m[1]);
            db.save(b);
        }
        SubscribeModel model = new SubscribeModel();
        model.updateTopid("1", true);
        model.updateTopid("3", true); // 后置顶的在前

        // Pinning 3 after 1 gives it topid 2 against 1's topid 1. Row 2 is unpinned.
        assertEquals("[3:2, 1:1, 2:0]", ids(model));
        model.updateTopid("3", false);
        // Unpinning 3 resets only its topid to 0, and it falls among unpinned rows by oprtime: 2
        // (100) before 3 (200).
        assertEquals("[1:1, 2:0, 3:0]", ids(model));
    }

    private static String ids(SubscribeModel model) {
        List<String> out = new ArrayList<>();
        // The helper returns right after this call, so the expected order relies on the callback
        // running before getMycateslist returns.
        model.getMycateslist(new SubscribeConstract.GetDataCallback() {
            public void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> l) {}
            public void onListDataLoaded(List<SubscribeEntity.ResourceBean> l) {
                for (SubscribeEntity.ResourceBean r : l) {
                    out.add(r.getResourceid() + ":" + r.getTopid());
                }
            }
            public void onDataNotAvailable() {}
        });
        return out.toString();
    }
}
