package com.eldero.android.product.base.infolist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.PortalServer;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.adapter.CardListAdapter;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.ColumnInfoListFragment;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;
import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.eldero.android.product.PortalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoListFragmentTest {

    /**
     * Throwaway host whose started intents are captured and opened.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalServer.ensureRunning();
    }

    private static Fragment open(Intent intent) {
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    /**
     * Same as below with issearch 0, so no search bar.
     */
    private Fragment openColumn(String id, String resourcetype, String commontype, String inventtype, String bannerid) {
        return openColumn(id, resourcetype, commontype, inventtype, bannerid, 0);
    }

    /**
     * The type fields choose which fragment WrapFragmentActivity shows. The cases in
     * eachListKindLoadsItsColumn pin each mapping.
     */
    private Fragment openColumn(String id, String resourcetype, String commontype, String inventtype, String bannerid,
                                int issearch) {
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setIssearch(issearch);
        column.setResourceId(id);
        column.setResourceName("栏目" + id);
        column.setResourceType(resourcetype);
        column.setCommonType(commontype);
        column.setInventtype(inventtype);
        column.setBannerid(bannerid);
        WrapFragmentActivity.intent(host, column);
        return open(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Lists wrap their adapter with header and footer, so unwrap to reach the data.
     */
    private static Object adapterOf(Fragment fragment) {
        ListView lv = fragment.getView().findViewById(R.id.infolist);
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** 栏目头行的名称；每条信息须属于其上方的栏目，每栏目不超过 4 条 */
    private static String headers(List<InfoListEntity.InfoEntity> rows) {
        StringBuilder names = new StringBuilder();
        String column = null;
        int count = 0;
        for (InfoListEntity.InfoEntity row : rows) {
            // A row without infoId is a column header. It starts a new column and resets the
            // count.
            if (row.getInfoId() == null || row.getInfoId().isEmpty()) {
                names.append(row.getResName()).append(',');
                column = row.getResourceId();
                count = 0;
            } else {
                // An info row before any header is compared with null and fails unless its
                // resource id is null too.
                assertEquals(column, row.getResourceId());
                assertTrue(++count <= BaseConfig.COLUMNWITH_LIST_COUNT);
            }
        }
        return names.toString();
    }

    @Test
    public void topicListLoadsPagesRefreshesAndReturnsHomeFromPush() throws Exception {
        // "push" as the source makes back start the home screen, checked at the end.
        WrapFragmentActivity.intent(host, "102", "本地新闻", 2, "push");
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
        assertTrue(fragment instanceof InfoListFragment);
        InfoListAdapter adapter = (InfoListAdapter) adapterOf(fragment);
        waitFor(() -> adapter.getCount() == BaseConfig.LIST_COUNT);

        // 点击列表底部加载更多：按最后一条的 topid/time 续页
        ListView lv = fragment.getView().findViewById(R.id.infolist);
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        ((ViewGroup) footer).getChildAt(0).performClick();
        waitFor(() -> adapter.getCount() == 2 * BaseConfig.LIST_COUNT);
        // Two pages give 2 * LIST_COUNT distinct ids, so the next page must not repeat the last
        // row.
        HashSet<String> ids = new HashSet<>();
        for (InfoListEntity.InfoEntity info : adapter.getList()) {
            ids.add(info.getInfoId());
        }
        assertEquals(2 * BaseConfig.LIST_COUNT, ids.size());

        ((SingleLayoutListView) lv).goRefresh();
        // A refresh replaces the list with the first page only.
        waitFor(() -> adapter.getCount() == BaseConfig.LIST_COUNT);

        // 服务器答复为空：加载更多照样结束
        try (InputStream in = new URL("http://127.0.0.1:8089/_empty?name=infolist.do").openStream()) {
            in.read();
        }
        // The footer's first child holds the label as its second child. The label returns to
        // "点击加载更多" once loading ends.
        ViewGroup footerRow = (ViewGroup) ((ViewGroup) footer).getChildAt(0);
        footerRow.performClick();
        waitFor(() -> "点击加载更多".equals(((TextView) footerRow.getChildAt(1)).getText().toString()));

        activity.onBackPressed();
        // Opened from push, back starts the class named by HOME_PACKAGE_URL.
        assertEquals(BaseConfig.HOME_PACKAGE_URL, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachListKindLoadsItsColumn() throws Exception {
        // issearch 1 shows the search bar used below.
        Fragment banner = openColumn("101", "2", "2", "", "100", 1);
        assertTrue(banner instanceof InfoListBannerFragment);
        InfoListAdapter bannerList = (InfoListAdapter) adapterOf(banner);
        // The banner pager must have more than one page.
        waitFor(() -> bannerList.getCount() > 0 && banner.getView().findViewById(R.id.infolist_banner_viewpager) != null
                && ((ViewPager) banner.getView().findViewById(R.id.infolist_banner_viewpager)).getAdapter().getCount() > 1);
        // 要闻的搜索栏：打开本栏目的搜索
        banner.getView().findViewById(R.id.search_rl).performClick();
        Intent search = shadowOf(banner.getActivity()).getNextStartedActivity();
        assertEquals(SearchInfoActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("101", search.getStringExtra("resourceid"));

        // 栏目+信息 / 卡片：每个子栏目一行栏目头，随后是该栏目的前几条
        Fragment columns = openColumn("105", "1", "", "2", "");
        assertTrue(columns instanceof ColumnInfoListFragment);
        InfoListAdapter columnList = (InfoListAdapter) adapterOf(columns);
        waitFor(() -> "政策文件,人事任免,".equals(headers(columnList.getList())));
        // 下拉头、轮播头不是信息行；轮播为空时仍按头部数找行
        ListView columnLv = columns.getView().findViewById(R.id.infolist);
        // Two list headers: the pull header and the banner header.
        waitFor(() -> columnLv.getHeaderViewsCount() == 2);
        // Positions 0 and 1 are headers and must start nothing.
        columnLv.performItemClick(null, 0, 0);
        columnLv.performItemClick(null, 1, 0);
        assertNull(shadowOf(columns.getActivity()).getNextStartedActivity());
        ((ColumnInfoListFragment) columns).showBannerList(new ArrayList<>());
        // With an empty banner list, count - 2 is the last info row, since count - 1 is the
        // footer.
        columnLv.performItemClick(null, columnLv.getCount() - 2, 0);
        assertNotNull(shadowOf(columns.getActivity()).getNextStartedActivity());

        Fragment cards = openColumn("150", "1", "", "3", "");
        assertTrue(cards instanceof CardInfoListFragment);
        CardListAdapter cardList = (CardListAdapter) adapterOf(cards);
        waitFor(() -> "政务公开,公共服务,".equals(headers(cardList.getList())));

        Fragment single = openColumn("106", "2", "3", "", "");
        assertTrue(single instanceof SingleInfoFragment);
        LinearLayout web = single.getView().findViewById(R.id.webview_linearlayout);
        waitFor(() -> web.getChildCount() == 1);

        // 省流量（无图）模式：瀑布流不显示图片
        SPUtils.init().put("issetting_saveflowopen", true);
        Fragment staggered = openColumn("103", "2", "4", "", "");
        assertTrue(staggered instanceof InfoListStaggeredFragment);
        waitFor(() -> staggered.getView().findViewById(R.id.news_title) != null);
        assertTrue(((TextView) staggered.getView().findViewById(R.id.news_title)).getText().length() > 0);
        assertEquals(View.GONE, staggered.getView().findViewById(R.id.news_pic).getVisibility());
    }

    @Test
    public void refreshAnsweredAfterTheListClosedStillSavesIt() throws Exception {
        // 答复带来新增条数时列表已关（presenter 没有 view）
        SPUtils.init().put("infolist_num_104", 1);
        new InfoListPresenter().requestRefresh("104", BaseConfig.LIST_COUNT, false);
        waitFor(() -> {
            List<InfoListEntity.InfoEntity> saved = new InfoListModel().queryInfoList("104", BaseConfig.LIST_COUNT);
            return saved != null && saved.size() == 5;
        });
    }

    @Test
    public void audioRowShowsTheTrackEndedWhenItEnds() throws Exception {
        Fragment list = openColumn("109", "2", "1", "", "");
        InfoListAdapter adapter = (InfoListAdapter) adapterOf(list);
        waitFor(() -> adapter.getCount() > 0);
        int row = 0;
        // Finds the row of info 5091. If it is missing, this runs past the end and throws.
        while (!"5091".equals(adapter.getList().get(row).getInfoId())) {
            row++;
        }
        // Registers the audio URL as a 2000 ms track with no preparation delay, so the player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adapter.getList().get(row).getAudiourl()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ListView lv = list.getView().findViewById(R.id.infolist);
        adapter.getView(row, null, lv).findViewById(R.id.rl_iv_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // 计时器先走一格
        // Three seconds passes the 2 s track, so completion runs and the label shows position
        // 00:00 of 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView time = adapter.getView(row, null, lv).findViewById(R.id.audio_longtime);
        assertEquals("00:00/00:02", time.getText().toString());
    }
}
