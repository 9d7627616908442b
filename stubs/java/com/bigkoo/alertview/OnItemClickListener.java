// Stand-in for com.bigkoo.alertview.OnItemClickListener (bigkoo AlertView, served by no registry).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position: cancel = -1, destructive then other buttons from 0. */
    void onItemClick(Object o, int position);
}
