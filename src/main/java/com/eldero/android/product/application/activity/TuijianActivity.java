/*
 * Shows a recommend-to-friends screen with four tappable rows and a toolbar that closes the
 * screen. Each row tap stores a platform name in a field and then opens a one-key share dialog for
 * that platform, with a fixed title, text and link. Before each share the app logo is written once
 * to a cache pictures folder, so the dialog has an image file path to attach.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.product.R;

/**
 * Description: 推荐给好友界面</br>
 */
public class TuijianActivity extends Activity implements View.OnClickListener {
	/**
	 * The four rows whose ids onClick maps to platform names; they are assigned in findViewById,
	 * which must run after setContentView or the lookups return null.
	 */
	private RelativeLayout relativeLayout_02, relativeLayout_03, relativeLayout_04, relativeLayout_06;
	public Toolbar mToolbar;
	public TextView topTitleTv;
	/**
	 * Share reads this field instead of taking a parameter, so onClick must set it just before
	 * each Share call.
	 */
	private String platformToShare;
	/**
	 * Directory path ending in a slash. saveDefaultImage fills it and Share appends "default.png"
	 * to it, so saveDefaultImage has to run before the image path is built.
	 */
	private String defaultImgPath;// 分享的默认图
	@Override
	protected void onCreate(Bundle savedInstanceKBundle) {
		super.onCreate(savedInstanceKBundle);
		setContentView(R.layout.share_to_friend);
		findViewById();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//隐藏默认弹出的软键盘
		View view = this.getWindow().peekDecorView();
		// peekDecorView returns null until the window's decor view exists; the keyboard is then
		// left alone.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Takes no arguments, so the calls inside resolve to the framework's findViewById(int) and do
	 * not recurse.
	 */
	private void findViewById() {
		 relativeLayout_02= (RelativeLayout) findViewById(R.id.relativeLayout_02);
		 relativeLayout_03= (RelativeLayout) findViewById(R.id.relativeLayout_03);
		 relativeLayout_04= (RelativeLayout) findViewById(R.id.relativeLayout_04);
		 relativeLayout_06= (RelativeLayout) findViewById(R.id.relativeLayout_06);
		 topTitleTv = (TextView) findViewById(R.id.top_title_tv);
		mToolbar = (Toolbar) findViewById(R.id.general_toolbar);
		topTitleTv.setText("推荐给好友");
		mToolbar.setOnClickListener(this);
		relativeLayout_02.setOnClickListener(this);
		relativeLayout_03.setOnClickListener(this);
		relativeLayout_04.setOnClickListener(this);
		relativeLayout_06.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every share row assigns platformToShare before calling Share, so the dialog always
		// targets the row tapped last.
		switch (view.getId()) {
			case R.id.general_toolbar:
				this.finish();
				break;
			case R.id.relativeLayout_02://分享到微信
				platformToShare = "Wechat";
				Share();
				break;
			case R.id.relativeLayout_03://分享到朋友圈
				platformToShare = "WechatMoments";
				Share();
				break;
			case R.id.relativeLayout_04://QQ
				platformToShare = "QQ";
				Share();
				break;
			case R.id.relativeLayout_06:// 分享到Qzone
				platformToShare = "QZone";
				Share();
				break;
			default:
				break;
		}
	}

	private void Share() {
		ShareSDK.initSDK(this);

		// Runs first so that defaultImgPath is set before setImagePath concatenates it below.
		saveDefaultImage();
		String shareUrl = "http://www.portal.example/apk/index.html";

		String subtext =  "我在“示例门户客户端”发现了很多方便的功能，快下载一起使用吧！";

		String title = "示例门户移动客户端";
		String shareContent = subtext;
		OnekeyShare oks =new OnekeyShare();

		// Limits the dialog to the platform chosen in onClick.
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);

		}

		oks.setTitle(title);

		oks.setTitleUrl(shareUrl);
		if (platformToShare != null && "SinaWeibo".equals(platformToShare)) {
			oks.setText(shareContent + shareUrl);
		} else {
			oks.setText(shareContent);
		}

		oks.setImagePath(defaultImgPath + "default.png");

		oks.setUrl(shareUrl);

		oks.setSilent(false);
		oks.show(this);
	}

	/**
	 * 保存默认图片
	 */
	private void saveDefaultImage() {
		try {
			// The result has the form <cache pictures dir>/share/, so the image file is <cache
			// pictures dir>/share/default.png.
			defaultImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
			// Because of this check, the logo is decoded and written only on the first share;
			// later shares reuse the saved file.
			boolean isExists = FileUtils.isFileExists(defaultImgPath + "default.png");
			if (!isExists) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
				BitmapUtils.save(pic, defaultImgPath + "default.png", Bitmap.CompressFormat.PNG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
