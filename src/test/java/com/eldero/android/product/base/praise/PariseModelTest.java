package com.eldero.android.product.base.praise;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.CommentActivityTest;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.eldero.android.product.base.article.ArticleActivityTest.clickLater;
import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PariseModelTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /** 记下回调的结果 */
    static class Answer implements PariseRequestCallback {
        /**
         * Callbacks can arrive on another thread while waitFor polls from the test thread.
         */
        volatile String result;

        public void requestSuccessed(PariseNumEntity entity) {
            // Prefix "num " is 4 characters; the count test strips it with substring(4), so "num
            // 3" gives 3.
            result = "num " + entity.getCommentnum();
        }

        public void requestSuccessed() {
            result = "liked";
        }

        public void requestFailed(String msg) {
            result = "failed " + msg;
        }
    }

    @Test
    public void likingACommentShowsTheNewCount() throws Exception {
        CommentActivity activity = CommentActivityTest.open("5016");
        // nanoTime makes the text unique, so this comment is told apart from those left by earlier
        // runs.
        String text = "点赞用" + System.nanoTime();
        CommentActivityTest.write(activity, text); // 新评论：还没有人赞过
        ListView list = (ListView) activity.findViewById(R.id.comment_list);
        CommentListAdapter adapter = (CommentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The new comment must be at the top before its like count can be read.
        waitFor(() -> adapter.getCount() > 0 && text.equals(adapter.getList().get(0).getContext()));
        CommentEntity.InfolistBean first = adapter.getList().get(0);
        assertEquals("0", first.getGoodnum());

        // Position 1 because the list header takes position 0; row 1 shows adapter item 0, which
        // is first.
        View row = list.getAdapter().getView(1, null, list);
        clickLater(row, R.id.comment_item_parise);
        // The like updates the same entity object in place.
        waitFor(() -> "true".equals(first.getIsgood()));
        // A fresh row is built to read the updated count.
        row = list.getAdapter().getView(1, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.comment_item_parisenum)).getText().toString());
        // A second like is refused locally with a toast.
        row.findViewById(R.id.comment_item_parise).performClick();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

        // 重新拉取：服务器记下了这一赞
        ((SingleLayoutListView) list).goRefresh();
        // A refresh replaces entries with new objects, so identity tells that the reload finished.
        waitFor(() -> adapter.getList().get(0) != first);
        assertEquals("1", adapter.getList().get(0).getGoodnum());
        assertEquals("true", adapter.getList().get(0).getIsgood());
    }

    @Test
    public void countsComeFromInfocountAndFailuresCarryTheServerMessage() throws Exception {
        PariseModel model = new PariseModel();
        Answer count = new Answer(), missing = new Answer(), badLike = new Answer();
        model.requestNums("5011", "", 1, count);
        model.requestNums("49999", "", 1, missing);
        // Ids 49999 and 0 do not exist; both calls must fail with the server's message.
        model.requestParise("0", "", 3, badLike);
        waitFor(() -> count.result != null && missing.result != null && badLike.result != null);
        assertTrue(count.result, Integer.parseInt(count.result.substring(4)) >= 2); // 5011 至少有两条评论
        assertEquals("failed 信息不存在", missing.result);
        assertEquals("failed 信息不存在", badLike.result);
    }
}
