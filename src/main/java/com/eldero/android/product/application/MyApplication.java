package com.eldero.android.product.application;

import android.app.Application;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.utils.Constant;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.UtilsInit;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {
    /** 数据库配置 */
    public static DbManager.DaoConfig daoConfig;
    /** 附件存放地址 */
    public static String SYSTEM_OFFICE_SDCARDPATH;
    /** 离线下载解压地址 */
    public static String OFFLINE_FILEDOWNLOAD;
    /** 离线下载压缩包地址 */
    public static String SYSTEM_ZIP;

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsInit.init(this);
        x.Ext.init(this);
        // Every path ends with '/', so file names can be appended directly.
        String root = SDCardUtils.getCachePath("") + "eldero/";
        SYSTEM_OFFICE_SDCARDPATH = root + "office/";
        // 离线文件放在附件目录下，清空时一并删除
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "offline/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "zip/";
        // Any version change drops the whole database. Raising DB_VERSION wipes all local data.
        daoConfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION)
                .setDbUpgradeListener((db, oldVersion, newVersion) -> {
                    try {
                        // A failed drop is only printed, and the upgrade continues.
                        db.dropDb();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // This is set before Constant.initUrl() runs, so that call sees this base address.
        Constant.JSSDK_HTTP_URL = "http://203.0.113.10/jmportal/";
        Constant.initUrl();
    }
}
