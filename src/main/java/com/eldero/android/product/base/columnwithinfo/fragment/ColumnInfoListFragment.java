/*
 * Shows a pull-to-refresh info list with an optional auto-scrolling banner as its header, and
 * hands data loading to a ColumnInfoListPresenter through the View callbacks. On first visibility
 * it asks the presenter for local data and then a network refresh; the presenter answers through
 * showLocalList, showRefreshList, showLocalBanner, showBannerList, hideBannerView,
 * showRefreshError and setColumnList. The banner list, the dot views and the last pager position
 * are shared between those callbacks and the page listener. The visibility callbacks use the pager
 * and adapters that initView creates.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {

    /**
     * Key under which newInstance stores the category id in the arguments bundle; initView reads
     * it back.
     */
    public static final String CATE_ID = "CATE_ID";
    private String cataId;
    private View headView;
    private AutoScrollViewPager bannerVp;//banner
    private TextView bannerTitle;//banner文字
    private LinearLayout dianLinear;//banner底部点
    private InfolistBannerAdapter mBannerAdapter;//banner适配器
    private InfoListAdapter mListAdapter;//item适配器
    private List<InfoListEntity.InfoEntity> bannerList;//banner数据
    private List<ColumnEntity.ResourceEntity> columnList;
    private TextView[] textViews;
    /**
     * Last raw page position reported while scrolling. Taken modulo the banner count, it gives the
     * active title and dot.
     */
    private int viewpagerPoi=0;//pager position
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;

    /**
     * Passes the id through fragment arguments rather than a field, so the framework keeps it when
     * it recreates the fragment.
     */
    public static ColumnInfoListFragment newInstance(String cataId){
        Bundle args = new Bundle();
        args.putString(CATE_ID, cataId);
        ColumnInfoListFragment fragment = new ColumnInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onFirstUserVisible() {
        // Shows the spinner and hides the no-data text until a callback decides what to show. The
        // local query is issued before the network refresh.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO){
            bannerVp.startAutoScroll();
        }
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);

    }

    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO){
            bannerVp.stopAutoScroll();
        }
        // Leaving the page releases every video player and stops the list adapter's audio, so
        // playback does not continue off screen.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();

    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO){
            bannerVp.startAutoScroll();
        }
        // Returning to the page starts auto-scroll again and rebinds the banner pages.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, cataId stays null and is passed to the presenter as is.
        if (bundle != null) {
            cataId = bundle.getString(CATE_ID);
        }
        // Must run before the banner adapter is set, because it creates bannerVp.
        prepareHeadView();

        // The list supports only pull-to-refresh, and each refresh requests the same category
        // again.
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);

        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);

        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cataId));


        // Click positions count header views, so taps on headers are ignored. With two headers
        // (the list's own plus the banner), position 2 maps to item 0. With one header, position 1
        // maps to item 0. Items with a null or empty infoId open nothing.
        infoLv.setOnItemClickListener((parent,view,position,id)->{
            if (position < infoLv.getHeaderViewsCount()){
                return;
            }
            if (infoLv.getHeaderViewsCount()>1){
                String infoId = mListAdapter.getList().get(position - 2).getInfoId();
                if (infoId != null && !"".equals(infoId)){
                    ListIntentMethod.intentActivity(getActivity(),mListAdapter.getList().get(position-2),"");
                }
            }else {
                String infoId = mListAdapter.getList().get(position - 1).getInfoId();
                if (infoId != null && !"".equals(infoId)){
                    ListIntentMethod.intentActivity(getActivity(),mListAdapter.getList().get(position-1),"");
                }
            }
        });
        // The adapter reports a resource id; only the first entity in columnList with the same id
        // is opened, and nothing happens if none matches. columnList comes from setColumnList.
        mListAdapter.setListener(resourceid -> {
            for (ColumnEntity.ResourceEntity entity : columnList){
                if (resourceid.equals(entity.getResourceId())){
                    WrapFragmentActivity.intent(getActivity(),entity);
                    break;
                }
            }
        });
    }


    /**
     * 添加Header头部banner
     */
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager,infoLv, false);
        bannerVp = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        RelativeLayout layout = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);

        // The banner is half as tall as the screen is wide, for example 540px on a 1080px-wide
        // screen.
        int bigheight = ScreenUtils.getScreenWidth()/2;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The raw position can exceed the banner count in cycle mode, so it is reduced
                // modulo the size. For example, position 7 with 3 banners selects index 1 for the
                // title and dot.
                viewpagerPoi = position;

                bannerTitle.setText(bannerList.get(viewpagerPoi%bannerList.size()).getInfotitle());
                // stops at the first dot that has not been created
                for (int index = 0;textViews!=null&&index < textViews.length&&textViews[index]!=null;index++){
                    if (index == viewpagerPoi%bannerList.size()){
                        textViews[index].setBackgroundResource(R.drawable.infolist_banner_select);
                    }else {
                        textViews[index].setBackgroundResource(R.drawable.infolist_banner_normal);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Cycle mode wraps from the last banner back to the first. The interval comes from
        // BaseConfig.
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
    }


    /**
     * Rebuilds one dot per banner, highlighting index viewpagerPoi modulo the size. With btSize =
     * 2dp, each dot is 8dp wide and 2dp tall with a 4dp right margin. If the activity is gone, the
     * slot is left null, and the scroll loop stops there.
     */
    public void pagerselectdian(){
        dianLinear.removeAllViews();
        textViews= new TextView[bannerList.size()];
        for(int i = 0;i<bannerList.size();i++) {
            if (getActivity()!=null) {
                int btSize = DensityUtils.dp2px(2);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btSize*4, btSize);
                params.setMargins(0, 0, btSize*2, 0);
                textView.setLayoutParams(params);
                textViews[i] = textView;
                if (i == viewpagerPoi % bannerList.size()){
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                }else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }

                dianLinear.addView(textViews[i]);
            }
        }
    }

    /**
     * 展示数据
     */
    private void showInfo() {
        // Offline only adds a toast; the spinner and no-data text are still hidden so cached
        // content stays visible.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * 展示没有数据
     */
    private void showNodata() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        showInfo();
        // Local results never switch to the no-data state, even when empty.
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
        // After a refresh, the visible state depends on the adapter's list: an empty or null list
        // shows the no-data text.
        if ((mListAdapter.getList()!=null&&mListAdapter.getList().size()>0)){
            showInfo();
        }else {
            showNodata();
        }
    }

    @Override
    public void hideBannerView() {
        // An empty list, rather than null, lets later size checks such as showRefreshError treat
        // the banner as having no data.
        bannerList = new ArrayList<>();
        infoLv.removeHeaderView(headView);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
        showInfo();
        // Removing before adding keeps repeated banner callbacks from stacking the header twice,
        // which would also change the click offset.
        infoLv.removeHeaderView(headView);
        infoLv.addHeaderView(headView);

        bannerList = list;
        // Dots are built only for two or more banners, so a single banner shows none.
        if (bannerList!=null&&bannerList.size()>1){
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        infoLv.removeHeaderView(headView);
        infoLv.addHeaderView(headView);

        bannerList = list;
        if (bannerList!=null&&bannerList.size()>1){
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
        // The no-data state here is chosen by banner count alone, ignoring the list.
        if (bannerList!=null&&bannerList.size()>0){
            showInfo();
        }else {
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // After a failed refresh, content stays visible if either the list or the banner already
        // holds data.
        if (((mListAdapter.getList() != null && mListAdapter.getList().size() > 0))||(bannerList!=null&&bannerList.size()>0)) {
            showInfo();
        }else {
            showNodata();
        }
    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> list) {
        // Stored for the adapter's resource listener, which looks entries up by resource id.
        columnList = list;
    }
}
