// Stand-in for com.tencent.android.tpush.XGPushTextMessage (Tencent XG push SDK, served by no registry):
// passed to its XGPushBaseReceiver callback; the app reads none of its members.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    XGPushTextMessage() {
    }
}
