/*
 * Shows a lazily loaded information list whose first header row is an auto-scrolling banner, with
 * an optional search entry above it. newInstance stores two ids: bannerId feeds the banner and
 * resourceId feeds the list. On first visibility both ids are queried and then refreshed through
 * the presenter, which answers through the View callbacks below. bannerList is shared by those
 * callbacks, the page-change listener and pagerselectdian, which keep the banner title and
 * indicator dots matched to the current page. The visibility callbacks rely on initView having
 * run, because the adapters and bannerVp are created there.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;
    /**
     * Holds one indicator per banner entry, rebuilt by pagerselectdian; it stays null until a
     * banner list with more than one entry arrives.
     */
    private TextView[] textViews;
    private LinearLayout dianLinear;
    private RelativeLayout item_relative1;

    private InfolistBannerAdapter mBannerAdapter;
    private InfoListAdapter mListAdapter;
    private String resourceId;
    private String bannerId;
    private List<InfoListEntity.InfoEntity> bannerList;
    /**
     * Raw page position from the last onPageScrolled call; readers reduce it modulo
     * bannerList.size().
     */
    private int viewpagerPoi = 0;
    private int isSearch = 0; // 0右上角没有搜索 1右上角有搜索

    /**
     * Packs the arguments into a Bundle set through setArguments, where initView reads them.
     */
    public static InfoListBannerFragment newInstance(String resourceId,String bannerId,int isSearch){
        Bundle bundle=new Bundle();
        bundle.putString(RESOURCE_ID,resourceId);
        bundle.putString(BANNER_ID,bannerId);
        bundle.putInt(IS_SEARCH,isSearch);
        InfoListBannerFragment infoListBannerFragment=new InfoListBannerFragment();
        infoListBannerFragment.setArguments(bundle);
        return infoListBannerFragment;
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if(BaseConfig.ISAUTO){
            bannerVp.startAutoScroll();
        }
        // The boolean separates banner requests (true) from list requests (false); each id is
        // queried first and then refreshed.
        presenter.queryInfoList(bannerId,BaseConfig.BANNER_LIST_COUNT,true);
        presenter.queryInfoList(resourceId,BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(bannerId,BaseConfig.BANNER_LIST_COUNT,true);
        presenter.requestRefresh(resourceId,BaseConfig.LIST_COUNT,false);
    }

    @Override
    public void onUserInvisible() {
        if(BaseConfig.ISAUTO){
            bannerVp.stopAutoScroll();
        }
        // Stops video and audio playback when the fragment goes out of view.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void onUserVisible() {
        if(BaseConfig.ISAUTO){
            bannerVp.startAutoScroll();
        }
        // Redraws the banner pages on return, alongside restarting auto-scroll.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            resourceId=bundle.getString(RESOURCE_ID);
            bannerId=bundle.getString(BANNER_ID);
            isSearch=bundle.getInt(IS_SEARCH);
        }
        // An isSearch of 0 hides the search entry; any other value shows it.
        searchRl.setVisibility(isSearch == 0? View.GONE:View.VISIBLE);
        // Creates bannerVp and adds the banner header, so this must come before the
        // bannerVp.setAdapter call below.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        searchRl.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh(bannerId,BaseConfig.BANNER_LIST_COUNT,true);
            presenter.requestRefresh(resourceId,BaseConfig.LIST_COUNT,false);
        });
        infoLv.setOnLoadListener(() -> {
            // Paging uses the last loaded item's orderId, topId and time as the cursor; with an
            // empty list there is nothing to page from, so the load-more state simply ends.
            if (mListAdapter.getList().size() > 0) {
                InfoEntity infoEntity=mListAdapter.getList().get(mListAdapter.getCount()-1);
                String orderId=String.valueOf(infoEntity.getOrderId());
                String topId=String.valueOf(infoEntity.getTopId());
                String time=infoEntity.getTime();
                presenter.requestMore(resourceId,topId,orderId,time,2,BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        infoLv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if(DoubleClickUtils.isDoubleClick()){
                return;
            }
            // The list counts two rows ahead of the first data item, so positions 0 and 1 are
            // ignored and, for example, position 5 maps to list index 3.
            if(position < 2){
                return;
            }
            InfoEntity infoEntity= mListAdapter.getList().get(position-2);
            ListIntentMethod.intentActivity(getActivity(),infoEntity,"");
        });
    }

    private void prepareHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle =  (TextView) headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        item_relative1.setVisibility(View.GONE);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        // Keeps the banner at a 2:1 ratio, e.g. a 1080 px wide screen gives a 540 px tall banner.
        int bigheight = ScreenUtils.getScreenWidth()/ 2;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs repeatedly during a swipe and assumes bannerList is already non-empty; the
                // modulo wraps positions, e.g. position 7 with 3 banners selects entry 1.
                viewpagerPoi = position;
                bannerTitle.setText(bannerList.get(viewpagerPoi%bannerList.size()).getInfotitle());
                // stops at the first indicator that was not created
                for (int i= 0;textViews!=null && i<textViews.length && textViews[i]!=null;i++){
                    // Marks only the dot for the current entry as selected and resets all the
                    // others.
                    if (i == viewpagerPoi%bannerList.size()){
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                    }else{
                        textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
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
        // Cycle mode wraps auto-scroll from the last page back to the first at the configured
        // interval.
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        infoLv.addHeaderView(headView);
    }

    /**
     * Rebuilds the dot strip: clears old dots, shows their container and adds one 8 dp by 2 dp dot
     * per banner entry, with a 4 dp gap, marking the current entry.
     */
    public void pagerselectdian(){
        dianLinear.removeAllViews();
        item_relative1.setVisibility(View.VISIBLE);
        textViews = new TextView[bannerList.size()];
        for (int i = 0;i<bannerList.size();i++){
            // Without an activity no dot is made and its slot stays null; the loop in
            // onPageScrolled stops at the first null slot.
            if(getActivity() != null){
                int size = DensityUtils.dp2px(2f);
                TextView textView= new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size);
                layout.setMargins(0, 0, size * 2, 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                if (i == viewpagerPoi%bannerList.size()){
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                }else{
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    /**
     * Hides the spinner and empty text so content shows; a toast only warns when offline.
     */
    private void showInfo() {
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }
    /**
     * Same offline warning as showInfo, but shows the empty-data text instead.
     */
    private void showNodata() {
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showLocalList(List<InfoEntity> list) {
        showInfo();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showRefreshList(List<InfoEntity> list) {
        // Clears the failed flag and ends both the refresh and load-more indicators before
        // replacing the list.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(list);
        // Checks emptiness on the adapter's list after notifyRefresh, not on the incoming
        // argument.
        if(mListAdapter.getList()!=null && mListAdapter.getList().size()>0){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showMoreInfoList(List<InfoEntity> list) {
        // An empty or null page means the end of the list: a toast is shown and the list is marked
        // as failed.
        if(list!=null && list.size()>0){
            infoLv.setLoadFailed(false);
        }else{
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        // The incoming page goes to notifyMore after the load-more indicator ends.
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showLocalBanner(List<InfoEntity> list) {
        showInfo();
        bannerList=list;
        // Dots are built only for more than one entry, so a single banner shows no indicator.
        if (bannerList != null && bannerList.size() > 1){
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showBannerList(List<InfoEntity> list) {
        bannerList=list;
        if (bannerList != null && bannerList.size() > 1){
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
        // The banner result alone decides between the content and the empty-data text, whatever
        // the list holds.
        if(bannerList!=null && bannerList.size()>0){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        // After a failed refresh, content stays visible if either the list or the banner still has
        // data.
        if((mListAdapter.getList()!=null && mListAdapter.getList().size()>0) || (bannerList!=null && bannerList.size()>0)){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showMoreError() {
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        // A failed page load still resets the failed flag and ends the load-more indicator.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1,0,msg,R.color.prompt_text_color2,0);
        // The prompt hides itself 2000 ms after it is shown.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE),2000);
    }
}
