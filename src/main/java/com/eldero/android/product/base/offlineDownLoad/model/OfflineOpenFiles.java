package com.eldero.android.product.base.offlineDownLoad.model;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用外部应用打开离线附件
 */
public class OfflineOpenFiles {

	/**
	 * FLAG_ACTIVITY_NEW_TASK is set so the intent can be started from a non-Activity context.
	 */
	private static Intent getFileIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getExcelFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(File file) {
		return getFileIntent(file, "application/msword");
	}

	public static Intent getPPTFileIntent(File file) {
		return getFileIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getPdfFileIntent(File file) {
		return getFileIntent(file, "application/pdf");
	}

	public static Intent getVideoFileIntent(File file) {
		// The wildcard lets any installed video player handle the file.
		return getFileIntent(file, "video/*");
	}
}
