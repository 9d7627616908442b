/*
 * Backs the column manager's two lists: a "mine" list the user can reorder and trim, and a "more"
 * list of columns to add, chosen per adapter by the type passed in. Every row in one adapter uses
 * the same layout, since the view type comes from that type and not from the position. The first
 * BaseConfig.CANDELETECOLUMNNUM rows of the mine list are fixed: they show no delete icon, cannot
 * start a drag and cannot be a drop target. An ItemDragHelperCallback drives drags through
 * onItemMove, which reorders the list and tells the move listener.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter implements ItemDragHelperCallback.OnItemMoveListener {

    private List<ResourceEntity> list = new ArrayList<>();
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;
    private MyRecyclerListener.MoveListener mMoveListener;
    private ItemDragHelperCallback mItemDragHelperCallback;

    /**
     * View type values; mType is compared only with MINE_COLUMN, so any type other than 0 gives
     * the more layout.
     */
    private final int MINE_COLUMN = 0;
    private final int MORE_COLUMN = 1;

    private int mType;
    /**
     * Edit mode shows delete icons and allows dragging in the mine list, and mutes taps on names.
     */
    private boolean isEdit = false;

    private final OnStartDragListener mDragStartListener;

    /**
     * The list is kept by reference and changed in place by add, delete and onItemMove, so the
     * caller's list and getList see every change.
     */
    public ColumnManagerAdapter(List<ResourceEntity> list, int type, OnStartDragListener dragStartListener) {

        this.list = list;
        mType = type;
        mDragStartListener = dragStartListener;
    }

    /**
     * Listeners and the drag callback are attached only when holders are created, so set them
     * before the RecyclerView first lays out; holders made earlier stay without them.
     */
    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        mItemDragHelperCallback = itemDragHelperCallback;
    }

    public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    /**
     * Rebinds every row so delete icons appear or hide to match the new mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void add(int postion, ResourceEntity entity) {
        list.add(postion, entity);
        notifyItemInserted(postion);
    }

    public List<ResourceEntity> getList() {
        return list;
    }

    public void delete(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mType == MINE_COLUMN ? MINE_COLUMN : MORE_COLUMN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == MINE_COLUMN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_mine_item, parent, false);
            MineViewHolder mineViewHolder = new MineViewHolder(view);
            holder = mineViewHolder;
            handleLongPress(mineViewHolder);
            handleMineOnClick(mineViewHolder);
            handleDeleteClick(mineViewHolder);
        } else if (viewType == MORE_COLUMN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_manager_more_item, parent, false);
            MoreViewHolder moreViewHolder = new MoreViewHolder(view);
            holder = moreViewHolder;
            handleMoreOnClick(moreViewHolder);
        }
        return holder;
    }

    private void handleLongPress(MineViewHolder holder) {

        if (mItemDragHelperCallback != null) {
            holder.nameTv.setOnTouchListener((v, event) -> {
                // Each touch on the name re-checks mode and row: in edit mode on a movable row it
                // enables long-press drags and starts a drag at once on ACTION_DOWN; otherwise it
                // disables long-press so fixed rows cannot be dragged.
                if (isEdit() && holder.getLayoutPosition() >= BaseConfig.CANDELETECOLUMNNUM) {
                    mItemDragHelperCallback.setLongPressEnabled(true);
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                } else {
                    mItemDragHelperCallback.setLongPressEnabled(false);
                }
                // Returning false leaves the touch unconsumed, so the click listener on the same
                // view still fires.
                return false;
            });
        }
    }

    private void handleMineOnClick(MineViewHolder holder) {

        if (mOnItemClickListener != null) {
            holder.nameTv.setOnClickListener(v -> {
                if (!isEdit) {
                    mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
                }
            });
        }
    }

    private void handleDeleteClick(MineViewHolder holder) {
        if (mOnItemClickListener != null) {
            // Delete taps go to the same click listener as name taps, so the listener must tell
            // them apart by the view it receives.
            holder.deleteIv.setOnClickListener(v -> {
                mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
            });
        }
    }

    private void handleMoreOnClick(MoreViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ResourceEntity entity = list.get(position);
        switch (holder.getItemViewType()) {

            case MINE_COLUMN: {
                MineViewHolder mineViewHolder = (MineViewHolder) holder;
                mineViewHolder.nameTv.setText(entity.getResourceName());
                // Delete icons show only in edit mode and only past the fixed rows; GONE also
                // resets recycled holders that once showed one.
                if (isEdit && position >= BaseConfig.CANDELETECOLUMNNUM) {
                    mineViewHolder.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    mineViewHolder.deleteIv.setVisibility(View.GONE);
                }
                break;
            }
            case MORE_COLUMN: {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.nameTv.setText(entity.getResourceName());
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        boolean isMove;
        // A drop into the fixed leading rows is refused by returning false, and the list is left
        // unchanged.
        if (toPosition < BaseConfig.CANDELETECOLUMNNUM) {
            isMove = false;
        } else {
            isMove = true;
            notifyItemMoved(fromPosition, toPosition);
            ResourceEntity entity = list.get(fromPosition);
            // Neighbouring rows just swap; longer jumps insert the dragged item at the target and
            // remove its old copy, whose index depends on the direction.
            if (Math.abs(fromPosition - toPosition) == 1) {
                Collections.swap(list, fromPosition, toPosition);
            } else {
                if (fromPosition - toPosition > 0) {
                    // 向前移动：先插入到目标位置，原项因此后移一位再删除
                    list.add(toPosition, entity);
                    // Example: moving from 5 to 2 inserts at index 2, which pushes the old copy
                    // from 5 to 6 where it is removed; rows 2 to 4 end up at 3 to 5.
                    list.remove(fromPosition + 1);
                } else { // 向后移动：插入到目标位置之后，再删除原项
                    // Example: moving from 2 to 5 inserts at 6, then removing index 2 shifts
                    // everything left, so the item lands at 5 and rows 3 to 5 move to 2 to 4.
                    list.add(toPosition + 1, entity);
                    list.remove(fromPosition);
                }
            }
            if (mMoveListener != null) {
                // The listener hears each step of a drag, with the same positions RecyclerView was
                // told.
                mMoveListener.OnItemMovedListener(fromPosition, toPosition);
            }
        }

        return isMove;
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;

        MoreViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_more_tv);
        }

    }

    static class MineViewHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private ImageView deleteIv;

        MineViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_name_tv);
            deleteIv = itemView.findViewById(R.id.item_delete_iv);
        }

    }
}
