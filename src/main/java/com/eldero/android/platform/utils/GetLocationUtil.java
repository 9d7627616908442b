package com.eldero.android.platform.utils;

import android.os.Handler;

import com.eldero.android.utils.LocationUtils;
import com.fenghj.android.utilslibrary.UtilsInit;

/**
 * 定位工具：即 LocationUtils，用应用上下文。结果发给 Handler，what 123 失败，456 成功
 * （Bundle: latitude, longitude, addrStr, city, district）；调用方自行 mLocClient.start()
 */
public class GetLocationUtil extends LocationUtils {

    public GetLocationUtil(Handler handler) {
        // Needs no Activity, because the context passed up is always the one from UtilsInit.
        super(UtilsInit.getContext(), handler);
    }
}
