/*
 * Keeps one splash image at a fixed path in the app's pictures cache and keeps it in step with the
 * server. requestSplash sends the last stored splash flag. When the server's flag differs, the new
 * flag is saved, the old file deleted and the first picture downloaded; when it matches, a missing
 * file is downloaded again. A single cancelable handle covers whichever request started last.
 * copySplashImg copies the cached file to the public gallery and asks the media scanner to index
 * it.
 */
package com.eldero.android.product.base.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashModel {

    private Callback.Cancelable cancelable;
    /**
     * Stays empty when no cache directory is found.
     */
    private String localpic = "";

    public SplashModel(){

        File cacheFile = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
        if (cacheFile != null) {
            this.localpic = cacheFile.getAbsolutePath() + "/splash/splash.jpg";
        }
    }

    public String getLocalPic(){
        // Returns the path only if the file exists, otherwise an empty string, which the view
        // treats as no image.
        boolean isExists = FileUtils.isFileExists(localpic);

        return isExists?localpic:"";

    }

    /*********************请求闪屏页(空,图片)********************************/
    public void requestSplash(SplashConstract.RequestCallback callback) {

        // -1 is the default sent before any flag has been stored, so the first response counts as
        // changed unless its flag is also -1.
        String flag = SPUtils.init().getString("splash_flag", "-1");

        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUrlSplash(flag));
        cancelable = x.http().get(params, new Callback.CommonCallback<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity result) {

                // The login type from the response is saved to preferences whenever it is present.
                if(result.getLogintype()!=null){
                    SPUtils.init().put("login_type", result.getLogintype());
                }
                //flag改变,图片改变
                if(result.getFlag()!=null && !result.getFlag().equals(flag)){
                    // Example: with stored flag -1 and server flag 3, 3 is saved, the old image
                    // deleted and the first picture downloaded. With no pictures,
                    // downloadSucessed(null) tells the view to show the default background.
                    SPUtils.init().put("splash_flag", result.getFlag());
                    // 先删除本地版,再下载
                    FileUtils.deleteFile(localpic);
                    // 图片不为空
                    if(result.getPics()!=null && result.getPics().size()>0){
                        downloadSplashImg(result.getPics().get(0).getPic(), callback);
                    }else{
                        callback.downloadSucessed(null);
                    }
                }
                else{
                    String pic = getLocalPic();
                    // Same flag but no file on disk, for example after a cancelled download, so
                    // the picture is fetched again.
                    if((pic==null || "".equals(pic)) && result.getPics()!=null && result.getPics().size()>0){
                        downloadSplashImg(result.getPics().get(0).getPic(), callback);
                    }
                }

                // Called after any download has only been started, so the view gets the text and
                // link before the new image arrives.
                callback.requestSuccessed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*********************下载闪屏页图片********************************/
    public void downloadSplashImg(String url,final SplashConstract.RequestCallback callback){

        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);// 设置是否在下载是自动断点续传
        params.setSaveFilePath(localpic);// 文件保存的路径

        // Overwrites the handle from requestSplash, so cancelRequest now stops this download.
        cancelable = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Reports the saved file's absolute path, which the view loads as the new
                // background.
                callback.downloadSucessed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.downloadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                // 取消下载,删除残留文件
                File file = new File(localpic).getParentFile();
                // Deletes every file in the splash folder, not only the image, so no partial
                // download is left for getLocalPic to find.
                File[] files = file.listFiles();
                if (files != null) {
                    for(File f : files){
                        FileUtils.deleteFile(f);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });

    }

    public boolean copySplashImg(){

        // The file name is the current time to the second, so each save creates a new copy in the
        // public Pictures folder.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String toPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/" + simpleDateFormat
                .format(new Date()) + ".jpg";

        //复制文件
        boolean issuccess = FileUtils.copyFile(localpic, toPath);

        //刷新图库
        try {
            // From API 19, only the new file is scanned; older versions get a media-mounted
            // broadcast for the whole external storage. Scanner errors are printed and do not
            // change the returned copy result.
            if (Build.VERSION.SDK_INT >= 19) {
                //扫描单个文件
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(toPath));
                mediaScanIntent.setData(contentUri);
                UtilsInit.getContext().sendBroadcast(mediaScanIntent);
            } else {
                //扫描整个存储
                UtilsInit.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment
                        .getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return issuccess;
    }


    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Cancels only the latest request or download, since each one replaces this handle.
        if (cancelable != null) cancelable.cancel();
    }
}
