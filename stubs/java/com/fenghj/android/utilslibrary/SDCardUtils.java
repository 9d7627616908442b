// Stand-in for com.fenghj.android.utilslibrary.SDCardUtils (fenghj utilslibrary, served by no registry):
// the app's cache directory, on external storage when mounted, otherwise the internal cache.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class SDCardUtils {
    private SDCardUtils() {
    }

    /** The cache directory, or its subDir ("" for the root), created if missing. */
    public static File getCacheDirectory(String subDir) {
        File dir = subDir == null || subDir.isEmpty() ? cacheRoot() : new File(cacheRoot(), subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** getCacheDirectory(subDir)'s absolute path, ending with "/". */
    public static String getCachePath(String subDir) {
        String path = getCacheDirectory(subDir).getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    private static File cacheRoot() {
        Context context = UtilsInit.getContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
