/*
 * Receives image taps from article pages shown in a WebView and opens OfflinePhoto. It passes the
 * page's image list, the index of the tapped image and the share text.
 */
package com.eldero.android.product.base.offlineDownLoad.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.base.offlineDownLoad.activity.OfflinePhoto;

import java.util.ArrayList;

public class OfflineWebViewInterfaceMethods {

	private Activity Cactivity;
	private String cur_url;
	private int curPos;
	private String subContent;
	private String title;

	public OfflineWebViewInterfaceMethods(Activity activity) {
		this.Cactivity = activity;
	}

	/**
	 * Page script calls this with a semicolon-joined list of image URLs, the tapped URL and
	 * "subtext;title". The line.png divider is dropped, so for "a;line.png;b" with "b" tapped, the
	 * list is [a, b] and curPos is 1. If nothing matches, curPos keeps its previous value, which
	 * is 0 on first use.
	 */
	@JavascriptInterface
	public void getUrl(String urls, String img_url, String picBrowseNeed) {

		cur_url = img_url;
		String[] need = picBrowseNeed.split(";");
		if (need.length > 0) {
			subContent = need[0];

		}
		if (need.length > 1) {
			title = need[1];
		}

		Intent picIntent = new Intent(Cactivity, OfflinePhoto.class);
		String[] strs = urls.split(";");
		ArrayList<String> picList = new ArrayList<String>();
		for (int i = 0; i < strs.length; i++) {
			if (!"file:///android_asset/images/line.png".equals(strs[i])) {
				picList.add(strs[i]);
			}

			if (cur_url.equals(strs[i])) {
				curPos = picList.size() - 1;// 获取当前图片的位置
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", picList);
		bundle.putInt("curPos", curPos);
		bundle.putString("picture_text", subContent);
		bundle.putString("picture_title", title);
		picIntent.putExtra("bundle", bundle);
		picIntent.putExtra("type", 13);
		Cactivity.startActivity(picIntent);
	}


}
