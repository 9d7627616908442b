// Stand-in for com.tencent.android.tpush.XGPushClickedResult (Tencent XG push SDK, served by no registry):
// a notification click, read from the feedback broadcast's extras.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0);
        String custom = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
        customContent = custom != null ? custom : "{}";
    }

    /** 0 = the notification was clicked. */
    public long getActionType() {
        return actionType;
    }

    /** The message's custom JSON ("{}" when none). */
    public String getCustomContent() {
        return customContent;
    }
}
