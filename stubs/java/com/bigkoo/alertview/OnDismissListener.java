// Stand-in for com.bigkoo.alertview.OnDismissListener (bigkoo AlertView, served by no registry).
package com.bigkoo.alertview;

public interface OnDismissListener {
    /** o is the AlertView. */
    void onDismiss(Object o);
}
