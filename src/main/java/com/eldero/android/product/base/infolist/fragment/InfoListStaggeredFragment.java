/*
 * Shows a waterfall-style variant of the info list for one resource id: a single
 * InfolistStaggeredAdapter, pull-to-refresh, auto load-more and an optional search bar, all driven
 * by InfoListPresenter through the InfoListConstract.View callbacks. initView reads the arguments
 * stored by newInstance and wires the listeners. onFirstUserVisible requests the stored list and
 * then a fresh page. The show* methods then fill the adapter and switch between the progress bar,
 * the list and the empty-state text. There is no per-type adapter choice, no item-click handling
 * and no work when the page becomes invisible.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.waterfall_list)
    private WaterfallListView infoLv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    private InfolistStaggeredAdapter mListAdapter;
    /**
     * Read from the arguments in initView. It is null if no Bundle was set, and "" if the key is
     * missing.
     */
    private String resourceId;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;

    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    /**
     * Stores the values in the arguments Bundle, so they survive fragment recreation and are read
     * back in initView.
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(InfoListStaggeredFragment.RESOURCE_ID, resourceId);
        bundle.putInt(InfoListStaggeredFragment.IS_SEARCH, isSearch);
        InfoListStaggeredFragment infoListFragment = new InfoListStaggeredFragment();
        infoListFragment.setArguments(bundle);
        return infoListFragment;
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);

        // The stored list is requested before the network refresh, and both use
        // BaseConfig.LIST_COUNT as the page size.
        presenter.queryInfoList(this.resourceId, BaseConfig.LIST_COUNT,false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            resourceId = bundle.getString(InfoListStaggeredFragment.RESOURCE_ID, "");
            isSearch = bundle.getInt(InfoListStaggeredFragment.IS_SEARCH, 0);
        }
        // Visibility is settled once here and never changed later.
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfolistStaggeredAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInfoActivity.class);
                // The search screen receives this fragment's resource id under the extra key
                // "resourceid".
                intent.putExtra("resourceid", resourceId);
                startActivity(intent);
            }
        });
        infoLv.setOnRefreshListener(new WaterfallListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
            }
        });
        infoLv.setOnLoadListener(new WaterfallListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no items there is no cursor, so the load-more indicator is closed at once
                // instead of sending a request.
                if (mListAdapter.getList().size()>0){
                    InfoListEntity.InfoEntity lastEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                    // The cursor is the last item's order id, top id and time. The literal 2 is
                    // passed to the presenter unchanged.
                    String lastId = String.valueOf(lastEntity.getOrderId());
                    String lastTopId = String.valueOf(lastEntity.getTopId());
                    String time = lastEntity.getTime();
                    presenter.requestMore(resourceId, lastTopId, lastId, time, 2, BaseConfig.LIST_COUNT);
                }else {
                    infoLv.onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * Unlike showNodata, this gives no offline toast; it only hides the spinner and the
     * empty-state text.
     */
    private void showInfo() {
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    /**
     * The network toast appears only when the device is offline; the empty-state text is shown
     * either way.
     */
    private void showNodata() {
        if (!NetworkUtils.isConnected()){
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
    public void showLocalBanner(List<InfoListEntity.InfoEntity> infoEntities) {

    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> infoEntityList) {

    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Replaces the adapter contents and hides the spinner even when the stored list is empty.
        showInfo();
        mListAdapter.notifyRefresh(infoEntityList);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Clears the load-failed flag and ends both indicators before the list is replaced by the
        // fresh page.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(infoEntityList);
        // Checks the adapter's list after notifyRefresh, so an empty result shows the empty-state
        // text.
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        }else {
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        // On a failed refresh the current items stay; the empty-state text appears only if the
        // adapter holds nothing.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
            showInfo();
        }else {
            showNodata();
        }
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // A null or empty page toasts that there is no more content and sets the load-failed flag;
        // a non-empty page clears it.
        if (infoEntityList != null && infoEntityList.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        // notifyMore runs even when the page is null or empty.
        mListAdapter.notifyMore(infoEntityList);
    }

    @Override
    public void showMoreError() {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        // A failed request clears the load-failed flag rather than setting it, so loading more can
        // be tried again.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        // Each call posts its own hide after 2000 ms, so an earlier call's runnable can hide a
        // later message before its full 2000 ms.
        listtopmessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                listtopmessage.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
