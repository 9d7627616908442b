// Stand-in for com.fenghj.android.utilslibrary.DensityUtils (fenghj utilslibrary, served by no registry): dp to px.
package com.fenghj.android.utilslibrary;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = UtilsInit.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
