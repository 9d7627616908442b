/*
 * Three single-method callbacks for list items, each passing int positions: a move from one
 * position to another, a click with its view, and a delete.
 */
package com.eldero.android.product.base.column.listener;

import android.view.View;

public class MyRecyclerListener {

    public interface MoveListener {
        void OnItemMovedListener(int fromPosition, int toPosition);
    }

    public interface ItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    public interface ItemDeleteListener {
        void OnItemDeleteListener(int position);
    }
}
