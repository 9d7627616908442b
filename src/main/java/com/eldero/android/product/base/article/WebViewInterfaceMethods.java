/*
 * Opens the photo browser from a web page's image tap. getUrl takes a semicolon-separated list of
 * image URLs, the tapped image's URL and a "subContent;title" string, drops the separator line
 * image, and passes the remaining list, title, caption and starting index to PhotoBrowseActivity.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;

import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;

public class WebViewInterfaceMethods {
	private Activity activity;
	private String subContent;
	private String title;
	private int curPos;
	public WebViewInterfaceMethods(Activity activity){
		this.activity = activity;
	}

	public void getUrl(String urls, String img_url,String picBrowseNeed){
		String[] need = picBrowseNeed.split(";");
		if(need.length>0){
			subContent = need[0];
		}
		if(need.length>1) {
			title = need[1];
		}
		String[] strs = urls.split(";");
		ArrayList<String> arrayList = new ArrayList<>();
		for(int i = 0;i < strs.length;i++) {
			// the separator line image is not shown in the photo browser
			if(!"file:///android_asset/images/line.png".equals(strs[i])){
				arrayList.add(strs[i]);
			}
			if(img_url.equals(strs[i])) {
				curPos = arrayList.size() - 1;
			}
		}
		PhotoBrowseActivity.intent(activity,arrayList,title,subContent,curPos);
	}
	
}
