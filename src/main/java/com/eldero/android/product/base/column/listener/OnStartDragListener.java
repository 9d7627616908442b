/*
 * Callback that receives the RecyclerView.ViewHolder of the item whose drag should start.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
