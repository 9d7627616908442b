/*
 * Edits a channel's column set using two lists. The first is a four-column grid whose items can be
 * reordered by dragging. The second is a vertical list of columns whose isShow flag is "0".
 * initData makes two presenter requests for the same channel, one with "0" and one with "1". The
 * grid is filled through showColumnList and the vertical list through noShowColumnList. In edit
 * mode, tapping a grid item moves it to the top of the vertical list, and tapping an item in the
 * vertical list appends it to the grid. Every such change is saved through the presenter and
 * passed on to the optional OnChangedListener.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnManagerFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View, OnStartDragListener {

    public static final String CHANNEL_ID = "CHANNEL_ID";

    private String channelid;
    @ViewInject(R.id.mine_channel_rv)
    RecyclerView mineRv;
    /**
     * Null until showColumnList runs, so the edit-mode methods check it first.
     */
    private ColumnManagerAdapter mineAdapter;
    @ViewInject(R.id.more_rv)
    RecyclerView moreRv;
    /**
     * Null until noShowColumnList runs, or until the first item is removed from the grid.
     */
    private ColumnManagerAdapter moreAdapter;
    private ItemTouchHelper itemTouchHelper;

    public static ColumnManagerFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        ColumnManagerFragment mfragment = new ColumnManagerFragment();
        mfragment.setArguments(bundle);
        return mfragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initView() {
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // Unlike ColumnLevelFragment, the arguments are read here, so channelid is set just before
        // both requests use it.
        Bundle bundle = getArguments();
        if (bundle != null){
            channelid = bundle.getString(CHANNEL_ID);
        }
        presenter.getAllcolInfo(channelid,"0");
        presenter.getAllcolInfo(channelid,"1");
    }

    /**
     * Must run after mineAdapter is assigned, because the drag callback wraps that adapter and the
     * adapter is given the same callback.
     */
    private void initItemDragHelper() {
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(callback);
    }

    /**
     * Does nothing if called before the grid's list has arrived.
     */
    public void startEditMode(){
        if (mineAdapter!=null) {
            mineAdapter.setEdit(true);
        }
    }

    public void finishEditMode(){
        if (mineAdapter!=null) {
            mineAdapter.setEdit(false);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Passing this as the OnStartDragListener lets the adapter start a drag through
        // onStartDrag.
        mineAdapter = new ColumnManagerAdapter(list,0,this);
        mineRv.setAdapter(mineAdapter);
        initItemDragHelper();
        mineAdapter.setOnItemClickListener((view, position) -> {
            if(mineAdapter.isEdit()){
                // Positions below BaseConfig.CANDELETECOLUMNNUM cannot be removed. With a limit of
                // 3, tapping position 3 removes that item, while taps on positions 0 to 2 are
                // ignored.
                if (position>= BaseConfig.CANDELETECOLUMNNUM){
                    ColumnEntity.ResourceEntity column = mineAdapter.getList().get(position);
                    column.setIsShow("0");
                    // If the vertical list does not exist yet, a one-item list creates it through
                    // noShowColumnList, which also sets up its click handling.
                    if (moreAdapter==null){
                        List<ColumnEntity.ResourceEntity> morelist = new ArrayList<>();
                        morelist.add(0,column);
                        noShowColumnList(morelist);
                    }else{
                        moreAdapter.add(0,column);
                    }
                    // The item is read from the list before delete runs. The listener is then
                    // given the position it had before removal.
                    mineAdapter.delete(position);
                    // Scrolls to the top because the hidden item was inserted at index 0.
                    moreRv.scrollToPosition(0);
                    presenter.updateIsShow(column,channelid);
                    if (mOnChangedListener != null) {
                        mOnChangedListener.deleteColumn(position);
                    }
                }
            }else{
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onItemClick(position);
                }
            }
        });
        // After each move, the whole current order of the grid is saved, not only the two
        // positions.
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            presenter.updateOrderId(mineAdapter.getList(),channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.moveColumn(fromPosition,toPosition);
            }
        });
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
        moreAdapter = new ColumnManagerAdapter(list,1,this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((view, position) -> {
            // Taps that DoubleClickUtils reports as a double click are ignored, so one column is
            // not added twice.
            if(!DoubleClickUtils.isDoubleClick()) {
                // Negative positions are skipped before indexing into the list.
                if (position >= 0) {
                    ColumnEntity.ResourceEntity column = moreAdapter.getList().get(position);
                    column.setIsShow("1");
                    // The new order id is taken from the last grid item's order id plus one. This
                    // needs the grid adapter to exist and hold at least one item.
                    column.setOrderid(mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
                    // Inserting at getItemCount() appends the column at the end of the grid.
                    mineAdapter.add(mineAdapter.getItemCount(), column);
                    moreAdapter.delete(position);
                    presenter.updateIsShow(column, channelid);
                    if (mOnChangedListener != null) {
                        mOnChangedListener.addColumn(column);
                    }
                }
            }
        });
    }

    @Override
    public void showNodataView() {

    }

    /**
     * itemTouchHelper is created in initItemDragHelper, so a drag can only start after
     * showColumnList has run.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    public interface OnMineItemClickListener {

        void onItemClick(int pos);
    }

    /**
     * Reports grid changes in their order: the added column, the position it was removed from, or
     * the from and to positions of a move.
     */
    public interface OnChangedListener {

        void addColumn(ColumnEntity.ResourceEntity column);

        void deleteColumn(int position);

        void moveColumn(int fromPosition,int toPosition);
    }

    /**
     * Both listeners are optional, and each call site checks for null.
     */
    private OnMineItemClickListener mOnMineItemClickListener;
    private OnChangedListener mOnChangedListener;

    public void setOnMineItemClickListener(OnMineItemClickListener onMineItemClickListener) {
        this.mOnMineItemClickListener = onMineItemClickListener;
    }

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.mOnChangedListener = onChangedListener;
    }

}
