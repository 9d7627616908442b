/*
 * Downloads the new package in the background to a fixed file in the download cache directory,
 * shows progress in a custom notification and opens the package installer when done. onPreExecute
 * runs on the main thread, posts the notification and fixes fileUri. doInBackground reads the
 * content length, streams the body to that file and lets a Timer publish curSize every two
 * seconds. onProgressUpdate redraws the bar and percentage, and onPostExecute cancels the
 * notification and opens the installer view when the result is "downover". fileUri, fileSize and
 * curSize are shared by these steps, and AsyncTask runs onPreExecute before doInBackground, so
 * fileUri is set before it is used.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.common.util.IOUtil;

public class DownLoadApp extends AsyncTask<Void, Integer, String> {
    private Context context;
    /**
     * Fixed name, so each download overwrites the file left by the previous one.
     */
    private String apkName = "weidoor_product.apk";
    /**
     * Reusing one id makes every notify call replace the same notification instead of adding
     * another.
     */
    private final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    private Notification notification;
    private String fileUri;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Bytes written so far; the download loop updates it and the timer task reads it on the
     * timer's own thread.
     */
    private int curSize;
    /**
     * Taken from the response's Content-Length, which is -1 when the server does not send one.
     */
    private int fileSize;
    private String downloadUrl;
    private Timer timer;

    public DownLoadApp(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    @Override
    protected void onPreExecute() {
        Intent it = new Intent("android.intent.action.VIEW");
        fileUri = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName;
        it.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, 0);
        notification = new Notification(R.drawable.version_download, context.getResources().getString(R.string.check_version_download_now), System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.version_download_notify);
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // fileSize is still 0 at this point because doInBackground sets it later, so the bar
        // starts with a maximum of 0 until the first progress update.
        rv.setProgressBar(R.id.notify_pb, fileSize, 0, false);
        rv.setImageViewResource(R.id.notify_image, R.mipmap.ic_logo);
        rv.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：0%");
        notification.contentView = rv;
        notification.contentView.setOnClickPendingIntent(R.id.update_layout, contentIntent);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // With two fraction digits, a third of the file is shown as 33.33.
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    protected String doInBackground(Void... params) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            // This connection only supplies the length, and the body is fetched separately by
            // HttpClient below; the connect timeout is 4000 ms.
            conn.setConnectTimeout(4000);
            fileSize = conn.getContentLength();
            timer = new Timer();
            File newVerfile = FileUtils.getFileByPath(fileUri);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // With an unknown length, fileSize is -1, so this test never passes and the
                    // bar does not move.
                    if (curSize <= fileSize) {
                        publishProgress(curSize);
                    }
                }
            }, 2000, 2000);

            HttpGet httpGet = new HttpGet(downloadUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // Any status other than 200 returns null, so onPostExecute does nothing and the
            // progress notification stays up.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                is = httpResponse.getEntity().getContent();
                fos = new FileOutputStream(newVerfile);
                // Each read fills up to 8912 bytes, and only the count actually read is written,
                // so a short final read adds just those bytes.
                byte[] buffer = new byte[8912];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                    curSize += length;
                }
                curSize = fileSize;
                timer.cancel();
                fos.close();
                is.close();
                return "downover";
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the timer stops and the streams close even after an
            // exception; closeQuietly ignores streams that are null or already closed.
            if (timer != null) {
                timer.cancel();
            }
            IOUtil.closeQuietly(fos);
            IOUtil.closeQuietly(is);
        }
        // Reached only after an exception, giving onPostExecute a null result.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize, values[0], false);
        // Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25, shown as "25%"; the cast to
        // double avoids integer division, which would give 0.
        String result = numberFormat.format((double) values[0] / fileSize * 100);
        notification.contentView.setTextViewText(R.id.notify_tv, context.getResources().getString(R.string.check_version_downloaded) + "：" + result + "%");
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    protected void onPostExecute(String result) {
        if ("downover".equals(result)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + fileUri), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

}
