package com.eldero.android.product.base.article;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticleParserJson;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    /**
     * Other tests reuse this; each title is derived from its id, such as "标题5011".
     */
    public static InfoListEntity.InfoEntity info(String id, String infotype) {
        InfoListEntity.InfoEntity info = new InfoListEntity.InfoEntity();
        info.setInfoId(id);
        info.setResourceId("");
        info.setInfotitle("标题" + id);
        info.setInfoType(infotype);
        info.setIscomment(1);
        return info;
    }

    private static Intent started(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The article fragment sits in wrap_fl; its root view is returned.
     */
    public static View openArticle(Intent intent) {
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        return fragment.getView();
    }

    @Test
    public void articleShowsContentCountsFontShareAndLinks() throws Exception {
        // This is stored before the article opens, so the first zoom uses it.
        SPUtils.init().put("font_pos", 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivity.intentArticle(host, info("5011", "1"), "");
        View root = openArticle(started(host));
        Activity activity = (Activity) root.getContext();
        // The WebView is added at run time as the first child of the container.
        WebView webView = (WebView) ((LinearLayout) root.findViewById(R.id.webview_linearlayout)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        // The content comes from the portal asynchronously.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("市政府常务会议研究部署重点工作"));
        TextView commentNum = root.findViewById(R.id.comment_num_txt);
        waitFor(() -> commentNum.getVisibility() == View.VISIBLE);
        // This is a lower bound, so comments added by other runs do not fail it.
        assertTrue(Integer.parseInt(commentNum.getText().toString()) >= 2);

        // 页面加载完按保存的字号 (2 = 小号) 缩放；字号对话框不选就确定时字号不变，选大号后保存并缩放
        WebViewClient client = web.getWebViewClient();
        // onPageFinished is called by hand to trigger the zoom for the stored size.
        client.onPageFinished(webView, "");
        assertEquals("javascript:doZoom('16px')", web.getLastLoadedUrl());
        clickLater(root, R.id.font_set);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without choosing an item leaves the stored size at 2.
        assertEquals(2, SPUtils.init().getInt("font_pos", 1));
        clickLater(root, R.id.font_set);
        AlertDialog font = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 0 stores 0 and zooms the page to 20px.
        font.getListView().performItemClick(null, 0, 0);
        font.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('20px')", web.getLastLoadedUrl());

        clickLater(root, R.id.content_comment);
        // The comment screen receives the info id as TITLE_ID.
        assertEquals("5011", started(activity).getStringExtra("TITLE_ID"));
        clickLater(root, R.id.content_share);
        Intent share = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, and the shared text holds the page link for this info
        // id.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://127.0.0.1:8089/page/share5011.html"));

        // 点图片 -> 图集浏览，从点中的那张开始（分隔线图片不算）
        client.shouldOverrideUrlLoading(webView, "js://webview?arg1=file:///android_asset/images/line.png;"
                + "http://h/a.png?x=1&y=2;http://h/b%20c.png;&arg2=http://h/b%20c.png&arg3=副标题;标题");
        // arg1 is split on ";" and the line.png entries are dropped, leaving a.png and "b c.png".
        // The query "?x=1&y=2" survives intact. arg2 finds index 1, and the title is the part of
        // arg3 after ";".
        Bundle pic = started(activity).getBundleExtra(PhotoBrowseActivity.PIC);
        assertEquals(2, pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS).size());
        assertEquals("http://h/a.png?x=1&y=2", pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS).get(0));
        assertEquals(1, pic.getInt(PhotoBrowseActivity.CUR_POSITION));
        assertEquals("标题", pic.getString(PhotoBrowseActivity.PIC_TITLE));
        client.shouldOverrideUrlLoading(webView, "js://webview?arg1=file:///android_asset/images/line.png;http://h/a.png;"
                + "file:///android_asset/images/line.png;http://h/d.png;&arg2=http://h/d.png&arg3=;");
        // The list [line, a, line, d] becomes [a, d], so d sits at index 1, not 3.
        assertEquals(1, started(activity).getBundleExtra(PhotoBrowseActivity.PIC).getInt(PhotoBrowseActivity.CUR_POSITION));

        // 文档链接先询问再下载
        client.shouldOverrideUrlLoading(webView, "http://h/file.pdf");
        // The document is not opened until the dialog is confirmed.
        assertNull(started(activity));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, started(activity).getAction());

        client.shouldOverrideUrlLoading(webView, "http://h/page.html");
        Intent link = started(activity);
        // Other http links open WebviewActivity with the link under URL.
        assertEquals(WebviewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://h/page.html", link.getStringExtra(WebviewActivity.URL));
    }

    /** 点击（避开按钮的防连击间隔） */
    public static void clickLater(View root, int id) {
        // Moving the clock 600 ms forward must exceed the button's debounce interval; otherwise
        // the click is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        root.findViewById(id).performClick();
    }

    @Test
    public void videoArticlePlaysItsVideo() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivity.intentArticle(host, info("5003", "6"), "6", "http://127.0.0.1:8089/media/v5003.mp4",
                "http://127.0.0.1:8089/img/5003_1_middle.png", "");
        JCVideoPlayerStandard video = (JCVideoPlayerStandard) ((ViewGroup) openArticle(started(host))).getChildAt(0); // 换下 ViewStub
        assertEquals("http://127.0.0.1:8089/media/v5003.mp4", video.url);
        // The player becomes visible only after loading, so wait for it.
        waitFor(() -> video.getVisibility() == View.VISIBLE);
    }

    @Test
    public void contentParserReadsFieldsAndKeepsServerMessage() {
        ArticleParserJson parser = new ArticleParserJson();
        // time arrives as a string of milliseconds.
        ArticleEntity ok = parser.parserContent("{\"titleid\":\"1\",\"titletext\":\"T\",\"time\":\"1717200000000\","
                + "\"source\":\"S\",\"titlecontent\":\"<p>c</p>\",\"titlesubtext\":\"sub\",\"downurl\":\"http://d\"}");
        assertEquals("T", ok.getTitle());
        assertEquals("<p>c</p>", ok.getContent());
        assertEquals("sub", ok.getTitleSubText());
        assertEquals("http://d", ok.getDownUrl());
        // An error response leaves the content null but keeps the server's message.
        ArticleEntity error = parser.parserContent("{\"modecode\":\"404\",\"message\":\"信息不存在\"}");
        assertNull(error.getContent());
        assertEquals("信息不存在", error.getMessage());
        // Input that is not JSON still yields an entity, with null content, rather than throwing.
        assertNull(parser.parserContent("not json").getContent());
    }
}
