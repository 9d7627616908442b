/*
 * Shows the favorited news items as one list and opens an item when it is tapped. setPresenter
 * builds a FavoritePresenter, and every onResume asks it to query the database again, so changes
 * made while this screen was not in front appear on return. The presenter answers through showList
 * with the rows, or through showEmptyView when there are none or the read fails. Paging and
 * refresh are switched off because the whole favorite set arrives in one query.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.mvp.FavoriteConstract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 收藏界面
 */
public class FavoriteActivity extends BaseActivity<FavoriteConstract.Presenter> implements FavoriteConstract.View {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView mListView; //新闻列表控件
    private InfoListAdapter mListAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.queryList();
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.favorite_title);
        mListView.setCanLoadMore(false);
        mListView.setAutoLoadMore(false);
        mListView.setCanRefresh(false);
        mListAdapter = new InfoListAdapter(this);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position is one higher than the adapter index, so position 1 opens the
            // first entry of mListAdapter.getList(). The empty string is passed through as the
            // third argument.
            ListIntentMethod.intentActivity(FavoriteActivity.this, mListAdapter.getList().get(position - 1), "");
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {
        presenter = new FavoritePresenter();
    }

    @Override
    public void showList(List<InfoListEntity.InfoEntity> lists) {
        mListAdapter.notifyRefresh(lists);
    }

    @Override
    public void showEmptyView() {
        mListAdapter.notifyRefresh(new ArrayList<>());
        // The placeholder is inflated and attached only on the first empty result. Later calls
        // just clear the adapter and rely on the empty view already registered.
        if (mListView.getEmptyView() != null) {
            return;
        }
        // Inflated without attaching, then added to the list's parent with full-size params and
        // registered as the list's empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg, mListView, false);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);

    }
}
