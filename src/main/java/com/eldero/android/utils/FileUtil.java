/*
 * Turns an image Uri picked by the user into a File. The older path asks MediaStore for the Uri's
 * DATA column and uses the first row's value. The KitKat path passes the Uri to
 * GetPathFromUri4kitkat.getPath and wraps whatever path it returns.
 */
package com.eldero.android.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**************************************
 *            FileUtil
 * @description 用于选择不同图片的文件管理.
 *************************************/
public class FileUtil {
    public static File changeTheUri2File(Activity activity, Uri originalUri) {
        File file = null;
        // 获取图片路径
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = activity.managedQuery(originalUri, proj,
                null,
                null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, so the Uri must match at least one row for getString to
        // return a path.
        actualimagecursor.moveToFirst();
        String result_path = actualimagecursor
                .getString(actual_image_column_index);
        // 去掉路径中的"/."
        result_path = result_path.replace("/.", "/");
        // Because every "/." becomes "/", a path like .../.thumb/a.jpg becomes .../thumb/a.jpg.
        file = new File(result_path);
        return file;


    }
    public static File changeTheUri2FileKITKAT(Activity activity, Uri originalUri) {
        File file = null;
        String res = GetPathFromUri4kitkat.getPath(activity, originalUri);
        // res is used as returned; new File throws if getPath gave null.
        file = new File(res);
        return file;


    }
}
