package com.eldero.android.product.base.column.mvp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ColumnResponseParserTest {

    /**
     * Builds an answer with flag f1 and n columns. Ids and orderid run 0..n-1, and every parid is
     * 9.
     */
    private static String columns(int n) {
        StringBuilder json = new StringBuilder("{\"flag\":\"f1\",\"resource\":[");
        for (int i = 0; i < n; i++) {
            json.append(i > 0 ? "," : "").append("{\"resourceid\":\"").append(i).append("\",\"resourcename\":\"栏目")
                    .append(i).append("\",\"parid\":\"9\",\"orderid\":").append(i).append('}');
        }
        return json.append("]}").toString();
    }

    @Test
    public void channelColumnsShowTheFirstEightAndCatesShowNone() {
        // A channel parse (true) marks the first eight columns shown and the ninth hidden. It
        // stamps channelid and defaults iscomment 1, issearch 0, showtype "0".
        ColumnEntity all = new ColumnResponseParser().parseCol(columns(9), "1", true);
        assertEquals("f1", all.getFlag());
        List<ColumnEntity.ResourceEntity> list = all.getResource();
        assertEquals(9, list.size());
        assertEquals("1", list.get(7).getIsShow());
        assertEquals("0", list.get(8).getIsShow());
        assertEquals("1", list.get(0).getChannelid());
        assertEquals(1, list.get(0).getIscomment());
        assertEquals(0, list.get(0).getIssearch());
        assertEquals("0", list.get(0).getShowtype());

        // A cates parse (false) puts the given id into cateid and shows none.
        ColumnEntity cates = new ColumnResponseParser().parseCol(columns(2), "9", false);
        assertEquals("9", cates.getResource().get(1).getCateid());
        assertEquals("0", cates.getResource().get(0).getIsShow());
    }

    @Test
    public void emptyAnswersGiveNoEntityOrNoList() {
        // An empty object or empty text gives null. A flag with no resource gives an entity with a
        // null list.
        assertNull(new ColumnResponseParser().parseCol("{}", "1", true));
        assertNull(new ColumnResponseParser().parseCol("", "1", true));
        ColumnEntity noResource = new ColumnResponseParser().parseCol("{\"flag\":\"f2\"}", "1", true);
        assertEquals("f2", noResource.getFlag());
        assertNull(noResource.getResource());
    }
}
