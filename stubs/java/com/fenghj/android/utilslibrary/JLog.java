// Stand-in for com.fenghj.android.utilslibrary.JLog (fenghj utilslibrary, served by no registry): verbose logging.
package com.fenghj.android.utilslibrary;

import android.util.Log;

public final class JLog {
    private static final String TAG = "JLog";

    private JLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
