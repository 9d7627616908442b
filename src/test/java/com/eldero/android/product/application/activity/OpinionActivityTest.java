package com.eldero.android.product.application.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.eldero.android.product.base.user.UserTests.await;
import static org.junit.Assert.assertEquals;

/** Feedback with its counter and contact check, submitted, then found in the list of earlier feedback. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @BeforeClass
    public static void portal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * True only when the adapter holds an OpinionEntity whose content equals the given text
     * exactly; items of other types are skipped, and an empty adapter gives false.
     */
    private static boolean listed(ListView list, String content) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OpinionEntity && content.equals(((OpinionEntity) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void feedbackRoundTrip() throws Exception {
        UserInfoEntity user = new UserInfoEntity();     // the list shows the logged-in user's earlier feedback
        user.setLoginid("13800000000");
        user.setType("1");
        // The nanoTime suffix makes the name differ on every run against the same portal server.
        user.setName("反馈用户" + System.nanoTime());
        new UserModel().saveUserInfo(user);
        OpinionActivity act = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.general_toolbar);
        // The nanoTime suffix keeps the text unique, so the list check below can only match the
        // feedback sent in this run.
        String text = "希望增加夜间模式" + System.nanoTime();
        ((EditText) act.findViewById(R.id.et_opinion)).setText(text);
        // The counter shows how many of 140 characters are left; a 20-character text, for example,
        // reads 还可以输入120字.
        assertEquals("还可以输入" + (140 - text.length()) + "字",
                ((TextView) act.findViewById(R.id.tv_opinionsize)).getText().toString());

        ((EditText) act.findViewById(R.id.et_contact)).setText("abc");
        // "abc" is neither a phone number nor an email address, so submitting is refused with a
        // toast.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_submit, 0);
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.et_contact)).setText("13900000000");
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_submit, 0);
        // Submission answers asynchronously. String.valueOf turns a missing toast into "null", so
        // the check fails instead of throwing while the wait goes on.
        await(() -> "提交成功，感谢您的反馈".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ListView list = (ListView) act.findViewById(R.id.infolist);
        // The list is refreshed after the submission, so wait until it holds the new text.
        await(() -> listed(list, text));
    }
}
