/*
 * Hosts a pull-to-refresh list of info cards for one category id passed in through the fragment
 * arguments. On first becoming visible it asks the presenter for the cached list and then for a
 * network refresh. The presenter answers through showLocalList, showRefreshList or
 * showRefreshError, which feed CardListAdapter and toggle the progress bar and the no-data text. A
 * tap opens the tapped item unless it is a column row.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.adapter.CardListAdapter;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CardInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {
    public static final String CATE_ID = "CATE_ID";

    /**
     * Null when the fragment was created without arguments; it is then passed to the presenter as
     * null.
     */
    private String cataId;

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;

    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;

    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;

    private CardListAdapter mListAdapter;

    /**
     * Stores the category id in the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static CardInfoListFragment newInstance(String cataId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cataId);
        CardInfoListFragment cardInfoListFragment = new CardInfoListFragment();
        cardInfoListFragment.setArguments(bundle);
        return cardInfoListFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            cataId = bundle.getString(CATE_ID);
        }
        infoLv.setCanRefresh(true);
        // Only pull-to-refresh triggers loading; load-more is off.
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mListAdapter = new CardListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestRefresh(cataId);
            }
        });
        infoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of the adapter index, so position 1 is list
                // element 0 and position 0 is ignored; items with no info id are column rows and
                // open nothing.
                if (position >= 1) {
                    String infoid = mListAdapter.getList().get(position - 1).getInfoId();
                    if (infoid != null && !"".equals(infoid)) {
                        ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
                    }
                }
            }
        });

    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays until the first list or error arrives; the cached list is
        // requested before the network refresh.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.queryLocal(cataId);
        presenter.requestRefresh(cataId);
    }

    /**
     * Later visibility changes do not reload; loading happens only on first visibility and on
     * pull-to-refresh.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    private void showInfo() {
        // Both state helpers warn with a toast when offline but still switch the views.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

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
        mListAdapter.notifyChanged(list);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // The refresh indicator is stopped first; a null or empty result then shows the no-data
        // text instead of the list.
        infoLv.onRefreshComplete();
        mListAdapter.notifyChanged(list);
        if(mListAdapter.getList() != null && mListAdapter.getList().size() > 0){
            showInfo();
        }else{
            showNodata();
        }
    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // On failure the current list is kept, and the no-data text shows only if nothing has been
        // loaded yet.
        if(mListAdapter.getList() != null && mListAdapter.getList().size() > 0){
            showInfo();
        }else{
            showNodata();
        }
    }

    /**
     * The banner and column callbacks of the view contract take no action in this fragment.
     */
    @Override
    public void hideBannerView() {

    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {

    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {

    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> list) {

    }
}
