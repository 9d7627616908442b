// Stand-in for com.tencent.android.tpush.XGPushRegisterResult (Tencent XG push SDK, served by no registry):
// passed to its XGPushBaseReceiver callback; the app reads none of its members.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    XGPushRegisterResult() {
    }
}
