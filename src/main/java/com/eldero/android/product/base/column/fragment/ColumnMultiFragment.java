/*
 * Lists the columns of one category vertically. A progress bar shows while loading, and a no-data
 * text appears if the result is empty. The category id and a needRequest flag arrive as arguments.
 * initView reads them and installs a single adapter. initData shows the progress bar and asks the
 * presenter for the columns, and calls requestColUrl as well only when needRequest is true.
 * showColumnList refreshes the adapter in place and sets the click handling. A column whose
 * resource type and invent type are both "1" opens another multi-column activity for that
 * resource; any other column opens in the wrapper activity.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {

    public static final String CATE_ID = "CATE_ID";
    public static final String NEED_REQUEST = "NEED_REQUEST";

    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;
    @ViewInject(R.id.column_progressbar)
    private ProgressBar columnPb;
    @ViewInject(R.id.column_nodata_tv)
    private TextView nodataTv;

    private ColumnMultiAdapter mAdapter;
    /**
     * Defaults keep the behaviour defined when the fragment has no arguments: an empty id and a
     * request that is made.
     */
    private String cateId = "";
    private boolean needRequest = true;

    /**
     * The one-argument form always sets needRequest to true.
     */
    public static ColumnMultiFragment newInstance(String cateId) {
        return newInstance(cateId, true);
    }

    public static ColumnMultiFragment newInstance(String cateId, boolean needRequest) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        bundle.putBoolean(NEED_REQUEST, needRequest);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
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
        if (bundle != null){
            // Missing keys fall back to "" and true, the same values as the field defaults.
            cateId = bundle.getString(CATE_ID,"");
            needRequest = bundle.getBoolean(NEED_REQUEST,true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created once here, and showColumnList refreshes it instead of replacing
        // it.
        mAdapter = new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The no-data text stays hidden until showColumnList knows whether anything arrived.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.getColInfo(cateId);
        if (needRequest){
            presenter.requestColUrl(cateId);
        }

    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {

        mAdapter.notifyChanged(list);

        // The count comes from the adapter after the refresh. An empty list therefore hides the
        // progress bar and shows the no-data text.
        if (mAdapter.getColumnCount()>0){
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        }else{
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each call and captures this call's list, so pos is looked
        // up in the latest data.
        mAdapter.setOnItemClickListener((view, pos) -> {
            if ("1".equals(list.get(pos).getResourceType()) && "1".equals(list.get(pos).getInventtype())) {
                ColumnMultiActivity.intent(getActivity(),list.get(pos).getResourceId(),list.get(pos).getResourceName());
            }else {
                WrapFragmentActivity.intent(getActivity(), list.get(pos));
            }
        });

    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
