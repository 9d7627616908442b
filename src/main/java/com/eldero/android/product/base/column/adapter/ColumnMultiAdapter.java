/*
 * Shows a replaceable list of resources as name-only rows and forwards row taps to one click
 * listener. Data arrives through notifyChanged, which swaps in the given list and redraws every
 * row; until then the adapter shows nothing. The click listener must be set before holders are
 * created, since it is attached only then.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity.ResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter {

    private List<ResourceEntity> list = new ArrayList<>();
    private MyRecyclerListener.ItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MyRecyclerListener.ItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null list becomes an empty one so binding and counting never see null; a non-null list is
     * kept by reference, not copied, so later changes to it need another notify.
     */
    public void notifyChanged(List<ResourceEntity> changelist) {
        if (changelist == null) {
            list = new ArrayList<>();
        } else {
            list = changelist;
        }
        notifyDataSetChanged();
    }

    public int getColumnCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_mulit_item, parent, false);
        MulitHolder mulitHolder = new MulitHolder(view);
        handleMoreOnClick(mulitHolder);
        return mulitHolder;
    }

    private void handleMoreOnClick(MulitHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when tapped, so it matches the row the recycled holder
                // shows now.
                mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ResourceEntity entity = list.get(position);
        MulitHolder mulitHolder = (MulitHolder) holder;
        mulitHolder.titleTv.setText(entity.getResourceName());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MulitHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        MulitHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_mult_tv);
        }
    }
}
