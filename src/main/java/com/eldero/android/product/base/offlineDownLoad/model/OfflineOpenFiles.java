package com.eldero.android.product.base.offlineDownLoad.model;

import android.content.Intent;
import android.net.Uri;
import java.io.File;

public class OfflineOpenFiles {
    private static Intent getFileIntent(File file, String type) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(0x10000000);
        intent.setDataAndType(Uri.fromFile((File)file), type);
        return intent;
    }

    public static Intent getExcelFileIntent(File file) {
        return OfflineOpenFiles.getFileIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getWordFileIntent(File file) {
        return OfflineOpenFiles.getFileIntent(file, "application/msword");
    }

    public static Intent getPPTFileIntent(File file) {
        return OfflineOpenFiles.getFileIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getPdfFileIntent(File file) {
        return OfflineOpenFiles.getFileIntent(file, "application/pdf");
    }

    public static Intent getVideoFileIntent(File file) {
        return OfflineOpenFiles.getFileIntent(file, "video/*");
    }
}
