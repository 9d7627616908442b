package com.eldero.android.platform.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 网络图片加载（xUtils ImageManager）
 */
public class XImageUtils {

    public static void loadNetImage(String url, ImageView iv) {
        x.image().bind(iv, url);
    }

    /**
     * The same binding, with a callback that receives the loaded Drawable or the error.
     */
    public static void loadNetImage(String url, ImageView iv, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(iv, url, callback);
    }

    /** 清除图片磁盘缓存 */
    public static void clearCache() {
        x.image().clearCacheFiles();
    }

    /** 清除图片内存缓存 */
    public static void clearMemCache() {
        x.image().clearMemCache();
    }
}
