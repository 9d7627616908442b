package com.eldero.android.product.base.message.mvp;

import android.os.Looper;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageBlfTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    private static InfoListEntity.InfoEntity row(String id, String mark) {
        InfoListEntity.InfoEntity e = new InfoListEntity.InfoEntity();
        e.setInfoId(id);
        e.setMark(mark);
        return e;
    }

    /**
     * Blocks for up to 200 × 50 ms, about 10 s, idling the main looper so callbacks posted there
     * can run. A failure is recorded as null. If neither callback fires, got.get(0) throws.
     */
    private static List<InfoListEntity.InfoEntity> request(MessageBlf blf, String time, int type) throws Exception {
        List<List<InfoListEntity.InfoEntity>> got = new ArrayList<>();
        blf.requestInfoList(time, type, new MessageConstract.RequestDataCallback() {
            public void requestSuccessed(List<InfoListEntity.InfoEntity> l) { got.add(l); }
            public void requestFailed(String e) { got.add(null); }
        });
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get(0);
    }

    /**
     * Reads ids right after the call, so this relies on getInfoList answering before it returns.
     * onDataNotAvailable leaves the list empty.
     */
    private static List<String> cached(MessageBlf blf) {
        List<String> ids = new ArrayList<>();
        blf.getInfoList(new MessageConstract.GetDataCallback() {
            public void onDataLoaded(List<InfoListEntity.InfoEntity> l) {
                for (InfoListEntity.InfoEntity e : l) {
                    ids.add(e.getInfoId());
                }
            }
            public void onDataNotAvailable() {}
        });
        return ids;
    }

    @Test
    public void refreshReplacesOnlyThePushCacheAndLoadMoreKeepsIt() throws Exception {
        DbManager db = x.getDb(MyApplication.daoConfig);
        // Favourites (mark "f") share the table with pushes (mark "m"), so both are cleared to
        // start from a known state.
        db.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("mark", "in", new String[]{"m", "f"}));
        db.save(row("old", "m"));
        db.save(row("fav", "f")); // 收藏与推送同表
        MessageBlf blf = new MessageBlf();

        // Type 1 with an empty time is a refresh. It must replace the "m" rows, dropping "old",
        // while leaving the "f" row alone.
        List<InfoListEntity.InfoEntity> fresh = request(blf, "", 1);
        assertEquals(4, fresh.size()); // 来自三个栏目分组，全部入库
        List<String> ids = cached(blf);
        assertEquals(4, ids.size());
        assertEquals(false, ids.contains("old"));
        assertEquals(1, db.selector(InfoListEntity.InfoEntity.class).where("mark", "=", "f").count());

        // Type 2 asks for items older than the given time. The cache stays at 4 rows, so loading
        // more must not write to it.
        List<InfoListEntity.InfoEntity> more = request(blf, fresh.get(1).getTime(), 2);
        assertEquals(2, more.size()); // 更早的两条
        assertEquals(4, cached(blf).size());

        // 服务器答复为空：请求以失败结束
        try (InputStream in = new URL("http://127.0.0.1:8089/_empty?name=pushinfolist.do").openStream()) {
            in.read();
        }
        assertNull(request(blf, "", 1));
    }
}
