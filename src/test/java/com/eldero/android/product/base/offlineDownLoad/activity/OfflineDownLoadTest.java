package com.eldero.android.product.base.offlineDownLoad.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.dao.DatabaseOpenHelper;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineFileUtils;
import com.eldero.android.product.base.offlineDownLoad.model.OfflineWebViewInterfaceMethods;
import com.eldero.android.product.base.offlineDownLoad.model.blf.OfflineStartDownloadService;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises offline download against the local portal. Robolectric's default active network is not
 * WiFi, which the wifi-only case relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownLoadTest {
    private Application app;

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    @Before
    public void freshState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field helper = DatabaseOpenHelper.class.getDeclaredField("dbHelper2");// 每个测试一个新库
        helper.setAccessible(true);
        // Closing the previous helper before clearing the private static field keeps its
        // connection from staying open. The next getInstance then opens a fresh database.
        if (helper.get(null) != null) {
            ((DatabaseOpenHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        // isLoading is static, so a test that stopped mid-download would otherwise block the next
        // one.
        OfflineMyList.isLoading = false;
    }

    /** 用户点击：xUtils 的 @Event 忽略 300ms（真实时间）内的连续点击 */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(310);
        view.performClick();
    }

    /** 管理页 → 设置页选栏目（可开“仅WiFi”）→ 返回后开始下载 */
    private OfflineMyList chooseAndStart(String cateId, boolean wifiOnly, OfflineMyList manager) throws Exception {
        manager.findViewById(R.id.my_offline_add).performClick();
        Intent toSetting = shadowOf(manager).getNextStartedActivity();
        OfflineSetting setting = Robolectric.buildActivity(OfflineSetting.class, toSetting).setup().get();
        if (wifiOnly) {
            tap(setting.findViewById(R.id.setting_wifi));
        }
        ListView cols = (ListView) setting.findViewById(R.id.list);
        for (int i = 0; i < cols.getCount(); i++) {
            if (cateId.equals(((OfflineSelectEntity) cols.getItemAtPosition(i)).getCateId())) {
                // Same 300 ms click filter as tap; consecutive item clicks inside it would be
                // ignored.
                Thread.sleep(310);
                cols.performItemClick(null, i, i);
            }
        }
        tap(setting.findViewById(R.id.top_back_btn));
        // Leaving the setting page sets result code 44. Robolectric does not deliver results, so
        // the test passes it to the manager itself.
        assertEquals(44, shadowOf(setting).getResultCode());
        shadowOf(manager).receiveResult(toSetting, 44, shadowOf(setting).getResultIntent());
        return manager;
    }

    private OfflineMyList openManager() throws InterruptedException {
        OfflineMyList manager = Robolectric.buildActivity(OfflineMyList.class).setup().get();
        // Waits until the column catalogue has been stored, so the setting page has columns to
        // list.
        waitFor(300, () -> !new OfflinedownloadData(app).getList().isEmpty());// offlinelist.do 目录
        return manager;
    }

    /** 移动网络下确认“继续下载”，下载并解压一个栏目 */
    private OfflineMyList download(String cateId) throws Exception {
        OfflineMyList manager = chooseAndStart(cateId, false, openManager());
        // On a mobile network the download asks first, and the negative button is the one that
        // continues.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(300, () -> !OfflineMyList.isLoading);
        assertTrue(new OfflinedownloadData(app).isExist(cateId));
        return manager;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private OfflineInfolist openColumn(OfflineMyList manager, int expected) throws InterruptedException {
        ListView rows = (ListView) manager.findViewById(R.id.my_offline_info_list);
        // Only one column is downloaded, so it is row 0.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        OfflineInfolist infolist = Robolectric.buildActivity(OfflineInfolist.class, intent).setup().get();
        // The first page holds 15 articles, and load more brings the count to 25.
        waitFor(300, () -> infolist.arrayList.size() == expected);
        return infolist;
    }

    @Test
    public void downloadsChosenColumnOnWifiOnlyAndListsItsArticlesPaged() throws Exception {
        OfflineMyList manager = chooseAndStart("102", true, openManager());
        // With wifi-only set on a mobile network, nothing is downloaded and only the toast
        // appears.
        assertEquals("当前非WiFi网络,请设置！", ShadowToast.getTextOfLatestToast());// 移动网络：不下载
        assertFalse(new OfflinedownloadData(app).isExist("102"));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Re-delivers the setting result (request 33, code 44) once on WiFi. The data is null, so
        // the earlier choice must already be stored.
        manager.onActivityResult(33, 44, null);
        waitFor(300, () -> !OfflineMyList.isLoading);
        ListView rows = (ListView) manager.findViewById(R.id.my_offline_info_list);
        TextView time = row(rows, 0).findViewById(R.id.infolist_item_time);
        assertTrue(time.getText().toString().startsWith("下载时间："));

        OfflineInfolist infolist = openColumn(manager, 15);
        assertEquals("本地", ((TextView) infolist.findViewById(R.id.top_title_txt)).getText().toString());
        // Finds the first article with listtype "4", whose row carries an image.
        int pic = -1;
        for (int i = 0; i < 15 && pic < 0; i++) {
            pic = "4".equals(infolist.arrayList.get(i).getListtype()) ? i : -1;
        }
        ListView list = (ListView) infolist.findViewById(R.id.offline_list);
        // Adapter positions are shifted by one for the header, so article i is at i + 1.
        ImageView image = row(list, pic + 1).findViewById(R.id.infolist_item_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());// 解压出的本地图片

        // The last adapter position is the footer, and its first child is the load-more control.
        View footer = row(list, list.getAdapter().getCount() - 1);
        ((ViewGroup) footer).getChildAt(0).performClick();// 加载更多
        waitFor(300, () -> infolist.arrayList.size() == 25);
        assertEquals(25, infolist.arrayList.size());
    }

    @Test
    public void readsArticleFromItsPackageWithFontAndAttachmentAndMarksItRead() throws Exception {
        OfflineInfolist infolist = openColumn(download("1051"), 3);
        int pos = 0;
        // Assumes 5051 is among the loaded rows; otherwise the loop runs past the end and throws.
        while (!"5051".equals(infolist.arrayList.get(pos).getI_id())) {
            pos++;
        }
        ListView list = (ListView) infolist.findViewById(R.id.offline_list);
        list.performItemClick(null, pos + 1, pos + 1);
        Intent toContent = shadowOf(infolist).getNextStartedActivity();
        OfflineSingleContent content = Robolectric.buildActivity(OfflineSingleContent.class, toContent).setup().get();
        // The page load is posted to the main looper, so it must be idled before the WebView is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = (WebView) content.findViewById(R.id.content_webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("关于进一步优化营商环境的若干措施"));
        Matcher src = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page.data);
        assertTrue(src.find());
        assertTrue(new File(src.group(1)).exists());// 图片指向解压目录

        // 附件：正文里的相对链接 ./5051.pdf 按页面基址打开，交给查看器
        String pdf = page.baseUrl + "5051.pdf";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pdf));
        Intent viewer = shadowOf(content).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(new File(viewer.getData().getPath()).exists());

        tap(content.findViewById(R.id.font_set));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SPUtils.init().getInt("font_pos", -1));// 未选字号直接确定：保持原字号
        // Picking index 0 and confirming stores font_pos 0 and zooms the page to the large font
        // size through doZoom.
        tap(content.findViewById(R.id.font_set));
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        fonts.getListView().performItemClick(null, 0, 0);
        fonts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('" + BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE + "')", shadowOf(web).getLastLoadedUrl());

        content.findViewById(R.id.content_back).performClick();
        // Going back sets a result that the list uses to mark the article read, both in the
        // database and in the title colour.
        shadowOf(infolist).receiveResult(toContent, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        boolean read = false;
        for (OfflineInfoEntity e : new OfflineInfoData(app).getoffinfoById("1051", 15, 1)) {
            read |= "5051".equals(e.getI_id()) && e.isB_isRead();
        }
        assertTrue(read);
        TextView title = row(list, pos + 1).findViewById(R.id.infolist_item_title);
        assertEquals(ContextCompat.getColor(app, R.color.list_title_isread), title.getCurrentTextColor());
    }

    @Test
    public void imageTapOpensSwipeablePhotosWithoutTheDividerLine() {
        OfflineSetting page = Robolectric.buildActivity(OfflineSetting.class).setup().get();
        // Entries are separated by ";". The divider image line.png is dropped, leaving two photos,
        // and the trailing ";" adds no empty entry. curPos is 1 because 2.png is second after
        // filtering.
        new OfflineWebViewInterfaceMethods(page).getUrl("file:///android_asset/images/line.png;file:///a/1.png;file:///android_asset/images/line.png;file:///a/2.png;",
                "file:///a/2.png", "摘要;标题");
        Intent intent = shadowOf(page).getNextStartedActivity();
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(Arrays.asList("file:///a/1.png", "file:///a/2.png"), bundle.getStringArrayList("pic_imgs"));
        assertEquals(1, bundle.getInt("curPos"));

        OfflinePhoto photo = Robolectric.buildActivity(OfflinePhoto.class, intent).setup().get();
        TextView count = (TextView) photo.findViewById(R.id.picture_count);
        // The counter is 1-based "current/total". The title shown is the part of "摘要;标题" after the
        // ";".
        assertEquals("2/2", count.getText().toString());
        assertEquals("标题", ((TextView) photo.findViewById(R.id.picture_title)).getText().toString());
        ((ViewPager) photo.findViewById(R.id.picture_viewPager)).setCurrentItem(0);
        assertEquals("1/2", count.getText().toString());
    }

    @Test
    public void clearRemovesEveryOfflineColumnAndArticle() throws Exception {
        OfflineMyList manager = download("1051");
        // Opens the settings popup. Clearing must empty the column list, the downloads and the
        // articles, and store issetting_all as false.
        manager.findViewById(R.id.top_offline_set).performClick();
        assertTrue(manager.findViewById(R.id.popwin).isShown());
        manager.findViewById(R.id.download_clear).performClick();
        waitFor(300, () -> manager.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, manager.findViewById(R.id.nodata_layout).getVisibility());
        assertTrue(new OfflinedownloadData(app).getSelectList().isEmpty());
        assertFalse(new OfflinedownloadData(app).isExist("1051"));
        assertTrue(new OfflineInfoData(app).getoffinfoById("1051", 15, 1).isEmpty());
        assertFalse(app.getSharedPreferences("Weimenhui", 0).getBoolean("issetting_all", true));
    }

    @Test
    public void updateCheckLabelsOutdatedRowAndUpdatesThatColumn() throws Exception {
        download("1051");
        OfflinedownloadData data = new OfflinedownloadData(app);
        String served = data.getList().stream().filter(c -> "1051".equals(c.getCateId())).findFirst().get().getZipTime();
        // 本地包过期，且它前面有一个服务器已不再提供的栏目（更新结果只含 1051）
        OfflineSelectEntity retired = new OfflineSelectEntity();
        retired.setCateId("999");
        retired.setCateName("已下线栏目");
        // Zip time "1" makes the local package older than the served one. With the retired column
        // placed first, 1051 sits at index 1 of the select list.
        OfflineSelectEntity old = data.getSelectList().get(0);
        old.setZipTime("1");
        data.addDownloadList(new ArrayList<>(Arrays.asList(retired, old)));

        OfflineMyList manager = Robolectric.buildActivity(OfflineMyList.class).setup().get();
        ListView rows = (ListView) manager.findViewById(R.id.my_offline_info_list);
        // The update check flags index 1 with isupdate "1", which shows the 更新 label on its row
        // and the update-all button.
        waitFor(300, () -> "1".equals(new OfflinedownloadData(app).getSelectList().get(1).getIsupdate()));
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = row(rows, 1).findViewById(R.id.infolist_item_img);
        assertEquals("更新", label.getText().toString());
        assertTrue(manager.findViewById(R.id.updatedownload).isShown());

        // Tapping the label updates only that column. Its zip time becomes the served one,
        // isupdate goes back to "0", and the label is hidden.
        label.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(300, () -> !OfflineMyList.isLoading);
        assertEquals(served, new OfflinedownloadData(app).getSelectList().get(1).getZipTime());
        waitFor(300, () -> "0".equals(new OfflinedownloadData(app).getSelectList().get(1).getIsupdate()));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.infolist_item_img).getVisibility());
    }

    @Test
    public void columnTheServerNoLongerServesIsNotRecordedAsDownloaded() throws Exception {
        // Column 999 is not in the server's catalogue, so its download fails. It must not be
        // recorded as downloaded, and bad_net is shown.
        OfflineSelectEntity retired = new OfflineSelectEntity();
        retired.setCateId("999");
        retired.setCateName("已下线栏目");
        new OfflinedownloadData(app).addDownloadList(new ArrayList<>(Arrays.asList(retired)));
        OfflineMyList manager = Robolectric.buildActivity(OfflineMyList.class).setup().get();
        waitFor(300, () -> manager.findViewById(R.id.updatedownload).isShown());
        manager.findViewById(R.id.updatedownload).performClick();
        waitFor(300, () -> !OfflineMyList.isLoading);// 服务器答 404
        assertFalse(new OfflinedownloadData(app).isExist("999"));
        assertEquals(app.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTitleOfAResourceIsStoredWithItsOwnFields() throws Exception {
        // A title without titleid is skipped, and a missing poitype is stored as 0, so only 71 and
        // 72 are kept.
        JSONArray titles = new JSONArray().put(new JSONObject().put("titleid", "71").put("titletext", "一").put("poitype", 2))
                .put(new JSONObject().put("titleid", "72").put("titletext", "二"))
                .put(new JSONObject().put("titletext", "三"));// 缺 titleid
        String json = new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("resourceid", 7)
                .put("resourcetitle", titles))).toString();
        List<Integer> sent = new ArrayList<>();
        new OfflineStartDownloadService(Robolectric.buildActivity(OfflineSetting.class).setup().get())
                .Parserdownloadinfo(json, new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what)), 0, 1);
        // The handler receives 999 once the parsed rows are stored, so the rows are read only
        // after it arrives.
        waitFor(300, () -> sent.contains(999));
        List<OfflineInfoEntity> rows = new OfflineInfoData(app).getoffinfoById("7", 15, 1);
        assertEquals(2, rows.size());
        for (OfflineInfoEntity e : rows) {
            assertEquals("71".equals(e.getI_id()) ? "一" : "二", e.getVc_infotitle());
            assertEquals("71".equals(e.getI_id()) ? 2 : 0, e.getPoiType());
        }
    }

    @Test
    public void articlePageKeepsAbsoluteImagesAndQuotesItsSummaryForTheScript() throws Exception {
        OfflineInfoEntity entity = new OfflineInfoEntity();
        entity.setI_id("70");
        entity.setI_inforesourceid(7);
        // The apostrophe checks that the title is quoted correctly where it is embedded in the
        // page script.
        entity.setVc_infotitle("It's");
        entity.setVc_infosubtext("摘要");
        entity.setVc_infotime("1500000000000");
        Intent intent = new Intent(app, OfflineSingleContent.class).putExtra("listEntity", entity).putExtra("cateid", "7");
        // The first open happens before the package file exists, so the no-content view must show.
        OfflineSingleContent empty = Robolectric.buildActivity(OfflineSingleContent.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.content_nodata).getVisibility());// 包内没有正文

        // Article 70's content is read from res7/7/info70/json.txt, under its titlecontent key.
        File info = new File(BaseConfig.OFFLINE_FILEDOWNLOAD + "res7/7/info70");
        info.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(info, "json.txt"))) {
            out.write(new JSONObject().put("titlecontent", "<img src=\"./1.png\"><img src=\"http://127.0.0.1:8089/a.png\">")
                    .toString().getBytes("UTF-8"));
        }
        OfflineSingleContent content = Robolectric.buildActivity(OfflineSingleContent.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) content.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data;
        // The relative ./1.png is rewritten to the package directory, and the absolute http image
        // is left as is.
        assertTrue(page.contains("<img src=\"" + info.getPath() + "/1.png\"><img src=\"http://127.0.0.1:8089/a.png\">"));
        // picBrowseNeed must be a valid script string holding "summary;title". Parsing it back
        // with JSONTokener proves the apostrophe in It's was escaped.
        Matcher need = Pattern.compile("var picBrowseNeed = (.*?);var list").matcher(page);
        assertTrue(need.find());
        assertEquals("摘要;It's", new JSONTokener(need.group(1)).nextValue());
    }

    @Test
    public void failedDeletesLeaveNoTransactionOpen() {
        OfflinedownloadData data = new OfflinedownloadData(app);
        SQLiteDatabase db = DatabaseOpenHelper.getInstance(app).getWritableDatabase();
        // With all three tables gone, every delete fails. Each must still end its transaction, or
        // later writes on this connection would stay inside it.
        db.execSQL("DROP TABLE offinfo");// 删除时出错
        db.execSQL("DROP TABLE offlinealllist");
        db.execSQL("DROP TABLE offlineselectlist");
        data.deletDownloadSelectList();
        assertFalse(db.inTransaction());
        data.deletDownloadList();
        assertFalse(db.inTransaction());
        data.deletDownloadRes();
        assertFalse(db.inTransaction());
        data.deletDownloadResdown();
        assertFalse(db.inTransaction());
    }

    @Test
    public void unzipRefusesEntriesLeavingTheTargetAndReportsBrokenArchives() throws Exception {
        File dir = new File(app.getCacheDir(), "ziptest");
        File zip = new File(dir, "evil.zip");
        dir.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Both entries climb above the target directory. The archive must be rejected with
            // "unsecurity zipfile!", nothing written beside it, and the zip deleted.
            out.putNextEntry(new ZipEntry("../evildir/"));
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write(1);
        }
        List<Integer> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what);
            }
        };
        try {
            OfflineFileUtils.upzipFile(zip.getPath(), new File(dir, "out").getPath(), handler);
            fail("entry outside the target accepted");
        } catch (Exception expected) {
            assertEquals("unsecurity zipfile!", expected.getMessage());
        }
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, "evildir").exists());
        assertFalse(zip.exists());

        File broken = new File(dir, "broken.zip");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a zip".getBytes());
        }
        // A file that is not a zip does not throw. It posts one message to the handler and deletes
        // the file.
        OfflineFileUtils.upzipFile(broken.getPath(), new File(dir, "out").getPath(), handler);
        // The message is posted to the main looper, so it is idled before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(302), sent);// 压缩文件不合法
        assertFalse(broken.exists());
    }

}
