// Stand-in for com.fenghj.android.utilslibrary.ScreenUtils (fenghj utilslibrary, served by no registry): screen size.
package com.fenghj.android.utilslibrary;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return UtilsInit.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
