package com.eldero.android.product.base.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentResponseParser;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.view.CommentDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.List;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /** 打开评论框写入 text 并发送，返回提示 */
    public static String write(CommentActivity activity, String text) throws Exception {
        // Counts toasts first so the wait is for this send's toast, not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // Called with a null view, so the handler has to work without one.
        activity.writeOnClick(null);
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        // The answer comes back from the portal server asynchronously.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens CommentActivity for titleid from the intent its static helper starts on a throwaway
     * host.
     */
    public static CommentActivity open(String titleid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentActivity.intent(host, titleid, "", "1");
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void commentsPostRefusedAuditedPublishedThenListAndLoadMore() throws Exception {
        x.getDb(MyApplication.daoConfig).delete(UserInfoEntity.class); // 未登录，以游客评论
        CommentActivity activity = open("5014");
        SingleLayoutListView list = (SingleLayoutListView) activity.findViewById(R.id.comment_list);
        // The list wraps its adapter with header and footer, so unwrap to reach the data.
        CommentListAdapter adapter = (CommentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The progress bar goes away once the first load has finished.
        waitFor(() -> activity.findViewById(R.id.comment_progressbar).getVisibility() == View.GONE);

        assertEquals("评论内容不能为空", write(activity, ""));
        assertEquals("评论内容不能只有空格", write(activity, "   "));
        // The nanoTime suffix keeps this run's comments apart from earlier runs on the same
        // server.
        String run = " #" + System.nanoTime();
        // Content with "广告" is accepted but held for audit.
        assertEquals("评论成功，待审核", write(activity, "广告" + run));
        // i runs 0..10, eleven comments: one more than the first page holds.
        for (int i = 0; i <= 10; i++) {
            assertEquals("评论成功", write(activity, "评论" + i + run));
        }
        // The first page holds 10, newest first, so "评论0" is left for the next page.
        waitFor(() -> adapter.getCount() == 10 && adapter.getList().get(0).getContext().equals("评论10" + run));
        // Position 1 because position 0 is the list header. With no user in the database, the name
        // shows as 游客.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("游客", ((TextView) row.findViewById(R.id.comment_item_name)).getText().toString());
        assertEquals("评论10" + run, ((TextView) row.findViewById(R.id.comment_item_content)).getText().toString());

        // 列表底部加载更多：接着最后一条的 commentid 往前取
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // After loading more, the eleventh and oldest comment, "评论0", sits at index 10.
        waitFor(() -> adapter.getCount() > 10);
        List<CommentEntity.InfolistBean> all = adapter.getList();
        assertEquals("评论0" + run, all.get(10).getContext());
        for (CommentEntity.InfolistBean c : all) {
            assertFalse(c.getContext().contains("广告" + run)); // 待审核的不显示
        }
    }

    @Test
    public void parserReadsEachCommentAndEmptyAnswers() throws Throwable {
        CommentEntity entity = (CommentEntity) new CommentResponseParser().parse(null, CommentEntity.class,
                "{\"infolist\":[{\"commentid\":\"7\",\"clienttype\":\"2\",\"context\":\"好\",\"infotime\":\"1717200000000\","
                        + "\"address\":\"天津\",\"nameimage\":\"http://h/a.png\",\"name\":\"王\",\"goodnum\":\"3\",\"isgood\":\"true\"}]}");
        CommentEntity.InfolistBean c = entity.getInfolist().get(0);
        // All fields are compared in one string, in this order. infotime and isgood stay strings.
        assertEquals("7|2|好|1717200000000|天津|http://h/a.png|王|3|true", String.join("|", c.getCommentid(),
                c.getClienttype(), c.getContext(), c.getInfotime(), c.getAddress(), c.getNameimage(), c.getName(),
                c.getGoodnum(), c.getIsgood()));
        // An answer without infolist gives an empty list, not null.
        assertTrue(new CommentResponseParser().parserCommentList("{\"modecode\":\"1\"}").getInfolist().isEmpty());
    }
}
