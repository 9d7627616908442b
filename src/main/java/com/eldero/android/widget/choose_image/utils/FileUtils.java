package com.eldero.android.widget.choose_image.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 图片选择用到的文件工具
 */
public class FileUtils {

    /**
     * 新建一个拍照用的临时文件
     */
    public static File createTmpFile(Context context) throws IOException {
        // Falls back to the internal cache when there is no external cache. A directory that
        // cannot be created fails here with IOException, before createTempFile runs.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
