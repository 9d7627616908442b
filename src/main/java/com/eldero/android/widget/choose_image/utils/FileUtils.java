package com.eldero.android.widget.choose_image.utils;

import android.content.Context;
import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("\u65e0\u6cd5\u521b\u5efa\u76ee\u5f55 " + dir);
        }
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
