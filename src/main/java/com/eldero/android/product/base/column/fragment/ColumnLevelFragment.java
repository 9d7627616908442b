/*
 * Shows one channel's columns in a two-column grid and opens a tapped column in the wrapper
 * activity. newInstance puts the channel id in the arguments bundle, and initView reads it back.
 * initData passes that id to the presenter, so initData relies on initView having already run. The
 * list arrives through showColumnList, which builds a new adapter on each call. The other two view
 * callbacks do nothing.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 第一层级栏目列表
 */

public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{

    public static final String CHANNEL_ID = "CHANNEL_ID";

    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;
    private String channelid;

    /**
     * The id goes into the arguments bundle rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static ColumnLevelFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments, channelid stays null and is passed to the presenter as null.
        if (bundle != null){
            channelid = bundle.getString(CHANNEL_ID);
        }
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The second argument is empty here, while ColumnManagerFragment passes "0" and "1" in the
        // same place.
        presenter.getAllcolInfo(channelid,"");
        presenter.requestAllcolUrl(channelid,"");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        ColumnLevelAdapter mAdapter = new ColumnLevelAdapter(list);
        columnRv.setAdapter(mAdapter);
        // The lambda captures the list given to this call, so a click position is looked up in
        // that list.
        mAdapter.setOnItemClickListener((view, position) -> WrapFragmentActivity.intent(getActivity(),list.get(position)));
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }

}
