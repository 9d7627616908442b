package com.eldero.android.product.base;

import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.application.fragment.WebViewDIYFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.ColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    /**
     * The id and issearch are fixed; only the fields that choose the fragment vary.
     */
    private static IndexFrameEntity.ChannelsBean channel(String type, String channeltype, String name,
                                                         String coltype, String commontype, String inventtype) {
        IndexFrameEntity.ChannelsBean bean = new IndexFrameEntity.ChannelsBean();
        bean.setId("7");
        bean.setType(type);
        bean.setChanneltype(channeltype);
        bean.setName(name);
        bean.setColtype(coltype);
        bean.setCommontype(commontype);
        bean.setInventtype(inventtype);
        bean.setIssearch("1");
        return bean;
    }

    /**
     * Only the class of the created fragment is returned.
     */
    private static Class<?> of(String type, String channeltype, String name, String coltype, String commontype, String inventtype) {
        return FragmentFactory.getFromIndexFrame(channel(type, channeltype, name, coltype, commontype, inventtype)).getClass();
    }

    @Test
    public void channelsAndColumnsBecomeTheirFragments() {
        // Channels of type "0" are chosen by channeltype: "1" gives a scroll fragment, "2" gives a
        // level fragment, and anything else gives a plain Fragment.
        assertEquals(ColumnScrollFragment.class, of("0", "1", "首页", "", "", ""));
        // The scroll fragment built for this channel has HAVE_MORE set to false.
        assertFalse(FragmentFactory.getFromIndexFrame(channel("0", "1", "首页", "", "", ""))
                .getArguments().getBoolean(ColumnScrollFragment.HAVE_MORE));
        assertEquals(ColumnLevelFragment.class, of("0", "2", "服务", "", "", ""));
        // An unknown type yields a bare Fragment, not null.
        assertEquals(android.support.v4.app.Fragment.class, of("0", "3", "其他", "", "", ""));
        // Type "2" is the mine page, whatever the other fields hold.
        assertEquals(ProductMineFragment.class, of("2", "", "我的", "", "", ""));
        // 按名称选择轻应用页，先于资源类型
        assertEquals(LightListFragment.class, of("1", "", "两微一端", "1", "", "1"));
        // This has the same coltype and inventtype as the line above but a different name, so the
        // name "两微一端" is what picks LightListFragment.
        assertEquals(ColumnMultiFragment.class, of("1", "", "栏目", "1", "", "1"));
        // With coltype "1", inventtype decides: "1" gives multi, "2" gives info list, "3" gives
        // card, and others give a plain Fragment.
        assertEquals(ColumnInfoListFragment.class, of("1", "", "政务", "1", "", "2"));
        assertEquals(CardInfoListFragment.class, of("1", "", "卡片", "1", "", "3"));
        assertEquals(android.support.v4.app.Fragment.class, of("1", "", "栏目", "1", "", "9"));
        // With coltype "2", commontype decides: "2" gives banner, "3" gives single, "4" gives
        // staggered, and "5" gives list.
        assertEquals(InfoListBannerFragment.class, of("1", "", "要闻", "2", "2", ""));
        assertEquals(SingleInfoFragment.class, of("1", "", "关于", "2", "3", ""));
        assertEquals(InfoListStaggeredFragment.class, of("1", "", "图片", "2", "4", ""));
        assertEquals(InfoListFragment.class, of("1", "", "视频", "2", "5", ""));
        // Coltype "3" is a web page; coltype "4" falls back to a plain Fragment.
        assertEquals(WebViewDIYFragment.class, of("1", "", "网页", "3", "", ""));
        assertEquals(android.support.v4.app.Fragment.class, of("1", "", "其他", "4", "", ""));
        // commontype is passed on as the COMMON_TYPE argument.
        assertEquals("5", FragmentFactory.getFromIndexFrame(channel("1", "", "视频", "2", "5", ""))
                .getArguments().getString(InfoListFragment.COMMON_TYPE));
    }
}
