/*
 * Shows a lazily loaded, pull-to-refresh, auto-paging list of info entries for one resource id,
 * acting as the View side of the InfoListConstract presenter pairing. initView reads the arguments
 * stored by newInstance, picks one of two adapters by commonType, and wires the search bar,
 * refresh, load-more and item-click listeners. The first time the fragment becomes visible it asks
 * the presenter for a stored list and then a fresh page. The presenter answers through the show*
 * callbacks, which fill the chosen adapter and switch between the progress bar, the list and the
 * empty-state text. Every commonType branch must use the adapter that initView created, because
 * the other one stays null.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    /**
     * Created only when commonType is not "5"; otherwise it stays null and every use of it sits
     * behind a commonType check.
     */
    private InfoListAdapter mListAdapter;
    /**
     * Both come from the arguments. commonType "5" selects InfoListTwoAdapter; any other value,
     * including null or "", selects InfoListAdapter.
     */
    private String resourceId, commonType;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;

    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";
    /**
     * Created only when commonType is "5"; the counterpart of mListAdapter.
     */
    private InfoListTwoAdapter mListTwoAdapter;


    /**
     * The values go into the arguments Bundle rather than fields, so Android restores them when it
     * recreates the fragment, and initView reads them back from there.
     */
    public static InfoListFragment newInstance(String resourceId, String commonType, int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(InfoListFragment.RESOURCE_ID, resourceId);
        bundle.putString(InfoListFragment.COMMON_TYPE, commonType);
        bundle.putInt(InfoListFragment.IS_SEARCH, isSearch);
        InfoListFragment infoListFragment = new InfoListFragment();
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
        // With type "5" mListAdapter is null, so this guard also prevents stopAudio from running
        // on a missing adapter. Otherwise, leaving the page stops all JCVideoPlayer playback and
        // the adapter's audio.
        if(!"5".equals(commonType)){
            JCVideoPlayer.releaseAllVideos();
            mListAdapter.stopAudio();
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys fall back to "" and 0. If there is no Bundle at all, the fields stay
            // null and 0, which still picks InfoListAdapter and hides the search bar.
            resourceId = bundle.getString(InfoListFragment.RESOURCE_ID, "");
            commonType = bundle.getString(InfoListFragment.COMMON_TYPE, "");
            isSearch = bundle.getInt(InfoListFragment.IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        if ("5".equals(commonType)){
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        }else {
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }
        searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInfoActivity.class);
                intent.putExtra("resourceid", resourceId);
                startActivity(intent);
            }
        });
        infoLv.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT,false);
            }
        });
        infoLv.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If the adapter is empty, this freshly constructed entity supplies the paging
                // cursor, so a request is still sent.
                InfoListEntity.InfoEntity lastEntity = new InfoListEntity.InfoEntity();
                if ("5".equals(commonType)){
                    if (mListTwoAdapter.getList().size()>0){
                        lastEntity = mListTwoAdapter.getList().get(mListTwoAdapter.getList().size() - 1);
                    }
                }else {
                    if (mListAdapter.getList().size()>0){
                        lastEntity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                    }
                }

                // The cursor is the last item's order id, top id and time. The first two are
                // turned into strings, so a null value would become "null".
                String lastId = String.valueOf(lastEntity.getOrderId());
                String lastTopId = String.valueOf(lastEntity.getTopId());
                String time = lastEntity.getTime();
                // The literal 2 is passed to the presenter unchanged.
                presenter.requestMore(resourceId, lastTopId, lastId, time,2, BaseConfig.LIST_COUNT);
            }
        });
        infoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects rapid repeat taps, and items of type "5" never open a detail page from
                // here.
                if(DoubleClickUtils.isDoubleClick() || "5".equals(commonType)){
                    return;
                }
                // The click position is one past the list index, so a tap at position 1 opens item
                // 0.
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position-1), "");
            }
        });
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * Offline, this still toasts the network error even though content is shown, for example after
     * a stored list arrives.
     */
    private void showInfo() {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNodata() {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    /**
     * The banner callbacks come from the shared View contract and do nothing in this list.
     */
    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> infoEntities) {

    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> infoEntityList) {

    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Replaces the adapter contents and hides the spinner without checking for an empty list,
        // so the empty-state text stays hidden here.
        showInfo();
        if ("5".equals(commonType)){
            mListTwoAdapter.notifyRefresh(infoEntityList);
        }else {
            mListAdapter.notifyRefresh(infoEntityList);
        }
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoEntityList) {
        // Clears the load-failed flag and ends both the refresh and load-more indicators before
        // the list is replaced.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        if ("5".equals(commonType)){
            mListTwoAdapter.notifyRefresh(infoEntityList);
            // The decision reads the adapter's list after notifyRefresh, not the argument. An
            // empty result therefore shows the empty-state text.
            if (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0) {
                showInfo();
            }else {
                showNodata();
            }
        }else {
            mListAdapter.notifyRefresh(infoEntityList);
            if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
                showInfo();
            }else {
                showNodata();
            }
        }
    }

    @Override
    public void showRefreshError() {
        // On a failed refresh the current content is kept; the empty-state text appears only if
        // the adapter holds nothing.
        if ("5".equals(commonType)){
            if (mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0) {
                showInfo();
            }else {
                showNodata();
            }
        }else {
            if (mListAdapter.getList() != null && mListAdapter.getList().size() > 0) {
                showInfo();
            }else {
                showNodata();
            }
        }
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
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
        if ("5".equals(commonType)){
            // notifyMore is called even for a null or empty page.
            mListTwoAdapter.notifyMore(infoEntityList);
        }else {
            mListAdapter.notifyMore(infoEntityList);
        }
    }

    @Override
    public void showMoreError() {
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShort(R.string.net_error);
        }
        // Unlike an empty page, a failed request clears the load-failed flag, so loading more can
        // be tried again.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String msg) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, msg, R.color.prompt_text_color2, 0);
        // Each call posts its own hide after 2000 ms. A second message shown 1500 ms after the
        // first is therefore hidden by the first runnable 500 ms later.
        listtopmessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                listtopmessage.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
