package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.product.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoListParserJsonTest {

    @Test
    public void listItemsAreCachedRowsOfTheirResource() {
        // Each resource becomes one InfoListEntity carrying the answer's flag and the resource's
        // infonum, and each of its titles becomes one InfoEntity row.
        List<InfoListEntity> list = new InfoListParserJson().parserInfo("{\"flag\":\"f\",\"resource\":[{\"resourceid\":\"101\","
                + "\"resname\":\"要闻\",\"infonum\":\"12\",\"resourcetitle\":[{\"titleid\":\"1\",\"titletext\":\"标题\","
                + "\"titlesubtext\":\"a b\",\"imageurl\":\"x_source.png,y_source.png\",\"topid\":1,\"orderid\":2}]}]}");
        assertEquals(1, list.size());
        assertEquals("f", list.get(0).getFlag());
        assertEquals("12", list.get(0).getInfonum());
        InfoListEntity.InfoEntity info = list.get(0).getInfo().get(0);
        // Rows parsed from a list answer get mark "c", which is the mark the local query below
        // keeps.
        assertEquals("c", info.getMark());
        assertEquals("101", info.getResourceId());
        assertEquals("要闻", info.getResName());
        // Spaces are stripped from the subtext, so "a b" is stored as "ab".
        assertEquals("ab", info.getTitleSubtext());
        // Each comma-separated image name has _source swapped for _middle, so "x_source.png"
        // becomes "x_middle.png".
        assertEquals("x_middle.png,y_middle.png", info.getImageurl());
        assertEquals(1, info.getIscomment());
        // 空 listtype 表示栏目头行
        assertEquals("", info.getListType());
    }

    @Test
    public void errorAnswersCarryTheMessageAndNoItems() {
        // An answer with modecode yields one entity that holds the message and has null info.
        List<InfoListEntity> error = new InfoListParserJson().parserInfo("{\"modecode\":\"404\",\"message\":\"栏目不存在\"}");
        assertEquals("栏目不存在", error.get(0).getMessage());
        assertNull(error.get(0).getInfo());
        // Input that is not JSON gives an empty list rather than an exception, and an empty detail
        // object gives an id of "" rather than null.
        assertTrue(new InfoListParserJson().parserInfo("not json").isEmpty());
        assertEquals("", new InfoListParserJson().parserInfodetail("{}").getInfoId());
    }

    @Test
    public void localListPutsToppedFirstThenOrderAndOnlyCachedRows() throws Exception {
        // The database outlives single tests in the JVM, so rows of resource t9 are removed before
        // seeding.
        x.getDb(MyApplication.daoConfig).delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", "t9"));
        x.getDb(MyApplication.daoConfig).save(Arrays.asList(row("a", 0, 1, "c"), row("b", 1, 5, "c"),
                row("c", 0, 0, "c"), row("f", 2, 0, "f")));
        // The query keeps only mark "c" rows, ordered by topid descending and then orderid
        // ascending, up to the count of 2: b (top 1), then c (order 0) ahead of a (order 1). Row f
        // is dropped by its mark.
        List<InfoListEntity.InfoEntity> local = new InfoListModel().queryInfoList("t9", 2);
        assertEquals(2, local.size());
        assertEquals("b", local.get(0).getInfoId());
        assertEquals("c", local.get(1).getInfoId());
    }

    private static InfoListEntity.InfoEntity row(String id, int topid, int orderid, String mark) {
        InfoListEntity.InfoEntity info = new InfoListEntity.InfoEntity();
        info.setInfoId(id);
        info.setResourceId("t9");
        info.setTopId(topid);
        info.setOrderId(orderid);
        info.setMark(mark);
        return info;
    }
}
