package com.eldero.android.product.base.search.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchModelTest {

    @Test
    public void parserFlattensGroupsAndRejectsErrors() {
        SearchParserJson parser = new SearchParserJson(RuntimeEnvironment.getApplication());
        // Groups are flattened: 102 gives 2 entries, 109 gives 1, and 110 has no resourcetitle and
        // gives none, so 3 in all.
        ArrayList<InfoListEntity.InfoEntity> list = parser.parserInfo("{\"resource\":["
                + "{\"resourceid\":\"102\",\"resname\":\"本地\",\"resourcetitle\":[{\"titleid\":\"1\",\"titletext\":\"甲\","
                + "\"titlesubtext\":\"a b\",\"imageurl\":\"x_source.png\",\"infotype\":\"4\"},{\"titleid\":\"2\"}]},"
                + "{\"resourceid\":\"109\",\"resname\":\"音视频\",\"resourcetitle\":[{\"titleid\":\"3\"}]},"
                + "{\"resourceid\":\"110\",\"resname\":\"空\"}]}");
        assertEquals(3, list.size());
        InfoListEntity.InfoEntity e = list.get(0);
        assertEquals("102", e.getResourceId());
        assertEquals("本地", e.getResName());
        assertEquals("甲", e.getInfotitle());
        // Spaces are removed from the subtext: "a b" becomes "ab".
        assertEquals("ab", e.getTitleSubtext());
        // "_source" in the image name becomes "_middle".
        assertEquals("x_middle.png", e.getImageurl());
        assertEquals("c", e.getMark());
        assertEquals(1, e.getIscomment()); // 缺省可评论
        // Index 2 is group 109, because both entries of 102 come first in order.
        assertEquals("109", list.get(2).getResourceId());

        // An error reply and text that is not JSON both yield an empty list instead of throwing.
        assertTrue(parser.parserInfo("{\"modecode\":\"1\",\"message\":\"请输入搜索关键字\"}").isEmpty());
        assertTrue(parser.parserInfo("not json").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historyKeepsFiveNewestFirstAndClears() throws Exception {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because Android recycles it once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        SearchHistoryBlf blf = new SearchHistoryBlf(null, handler);
        blf.deleteall(); // 库在同一 JVM 的测试之间保留
        for (String w : new String[]{"一", "二", "三", "四", "五", "六", "七"}) {
            HotsearchEntity e = new HotsearchEntity();
            e.setName(w);
            blf.insertCollection(e);
            // Keeps inserts a few milliseconds apart so newest-first ordering does not hinge on
            // ties.
            Thread.sleep(3);
        }
        // 再搜的词移到最前；单条删除
        HotsearchEntity again = new HotsearchEntity();
        again.setName("三");
        blf.insertCollection(again);
        blf.deleteCollection("七");
        // Flushes messages from the inserts and deletes, so only the list reply is collected after
        // clear().
        shadowOf(Looper.getMainLooper()).idle();
        got.clear();
        blf.getInfoList();
        // Polls up to 100 × 20 ms = 2 s while the query posts back to the main looper.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(333, got.get(0).what);
        List<String> names = new ArrayList<>();
        for (HotsearchEntity e : (List<HotsearchEntity>) got.get(0).obj) {
            names.add(e.getName());
        }
        // Seven inserted, "三" re-added to the front, "七" deleted: 三, 六, 五, 四, 二, 一; only five are
        // returned, so 一 drops out.
        assertEquals("[三, 六, 五, 四, 二]", names.toString());

        blf.deleteall();
        got.clear();
        blf.getInfoList();
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last message is checked, as anything posted by deleteall can arrive in the same
        // wait.
        assertTrue(((List<?>) got.get(got.size() - 1).obj).isEmpty());
    }
}
