/*
 * Measures and clears the app's cache directory off the main thread and reports back through
 * NavigationConstract.Callback. Each operation runs an AsyncTask on the shared thread pool and
 * does the file work in doInBackground. The callback is invoked from onPostExecute, which
 * AsyncTask runs on the main thread. Sizes are formatted as B, KB, MB or GB strings with two
 * decimals.
 */
package com.eldero.android.product.application.mvp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.platform.utils.XImageUtils;

public class NavigationModel {

    /**
     * 计算缓存大小
     */
    public void computeCacheSize(final NavigationConstract.Callback callback) {
        AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... params) {
                String cachSize = "";
                String cacheCode = SDCardUtils.getCachePath("");
                // A null or empty cache path leaves the result as an empty string.
                if (cacheCode != null && !"".equals(cacheCode)) {
                    long size = FileUtils.getDirLength(cacheCode);
                    // A length of -1 from FileUtils is also reported as an empty string rather
                    // than as a size.
                    if (size == -1) {
                        cachSize = "";
                    } else {
                        cachSize = byte2FitMemorySize(size);
                    }
                }
                return cachSize;
            }

            @Override
            protected void onPostExecute(String aString) {
                super.onPostExecute(aString);
                callback.computeSuccess(aString);
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queueing on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 清除缓存
     */
    public void clearCache(final NavigationConstract.Callback callback) {

        AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                String path = SDCardUtils.getCachePath("");
                FileUtils.deleteDir(path);
                XImageUtils.clearCache();
                // The result is fixed at true, so clearSuccess fires after every run.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                callback.clearSuccess();
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("DefaultLocale")
    private static String byte2FitMemorySize(final long byteNum) {
        // Negative input returns a fixed message string instead of a size.
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            // Adds 0.0005 before rounding to two decimals. Zero bytes gives "0.00B", which becomes
            // an empty string, while 5 bytes gives "5.00B".
            String size = String.format("%.2fB", (double) byteNum + 0.0005);
            if ("0.00B".equals(size)) {
                size = "";
            }
            return size;
        } else if (byteNum < 1048576) {
            // Example: 1536 bytes is 1.5 plus 0.0005, printed as "1.50KB".
            return String.format("%.2fKB", (double) byteNum / 1024 + 0.0005);
        } else if (byteNum < 1073741824) {
            return String.format("%.2fMB", (double) byteNum / 1048576 + 0.0005);
        } else {
            return String.format("%.2fGB", (double) byteNum / 1073741824 + 0.0005);
        }
    }
}
