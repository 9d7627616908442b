/*
 * Shows a list of resources as rows, each with the resource's name and an image loaded from its
 * category image URL, and reports row taps to one click listener. The list passed to the
 * constructor is kept by reference and read on every bind and count, so changes to it appear only
 * after a notify call on this adapter. The click listener must be set before the RecyclerView
 * creates its holders, because it is attached only at creation time.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;

import java.util.List;

public class ColumnLevelAdapter extends RecyclerView.Adapter {

    private List<ResourceEntity> list;
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public ColumnLevelAdapter(List<ResourceEntity> list) {
        this.list = list;
    }

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_level_item, parent, false);
        LevelHolder holder = new LevelHolder(view);
        handleMoreOnClick(holder);
        return holder;
    }

    private void handleMoreOnClick(LevelHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                // The position is read when the row is tapped, not when the holder is made, so a
                // recycled holder reports the row it shows now.
                mOnItemClickListener.OnItemClickListener(view, holder.getLayoutPosition());
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ResourceEntity entity = list.get(position);
        LevelHolder levelHolder = (LevelHolder) holder;
        levelHolder.titleTv.setText(entity.getResourceName());
        XImageUtils.loadNetImage(entity.getCateimgUrl(), levelHolder.columnIv);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class LevelHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private ImageView columnIv;

        LevelHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_level_tv);
            columnIv = itemView.findViewById(R.id.item_level_iv);
        }
    }
}
