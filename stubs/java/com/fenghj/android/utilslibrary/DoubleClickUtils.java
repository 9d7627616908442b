// Stand-in for com.fenghj.android.utilslibrary.DoubleClickUtils (fenghj utilslibrary, served by no registry):
// tells whether this call follows the previous one within an interval (double click / "press back twice").
package com.fenghj.android.utilslibrary;

import android.os.SystemClock;

public final class DoubleClickUtils {
    private static final long DEFAULT_INTERVAL = 500;
    private static long sLastClick = -1;

    private DoubleClickUtils() {
    }

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClick;
        boolean doubleClick = sLastClick >= 0 && delta >= 0 && delta < intervalMillis;
        sLastClick = now;
        return doubleClick;
    }
}
