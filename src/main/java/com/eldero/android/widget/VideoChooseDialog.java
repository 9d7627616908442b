package com.eldero.android.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class VideoChooseDialog extends AlertDialog {
	/**
	 * Request codes returned to the plugin: 2 for a picked video, 3 for a recorded one.
	 */
	public static int VIDEO_CODE = 2;
	public static int TAKE_VIDEO_CODE = 3;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;

	public VideoChooseDialog(Context context, CordovaPlugin plugin,
			CordovaInterface cordovaInterface) {
		super(context);
		this.cordovaPlugin = plugin;
		this.cordova = cordovaInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jssdk_choose_video_dialog);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		// initView runs only when the window exists, so otherwise the buttons get no listeners.
		// The width is forced to the screen width so the sheet fills the bottom edge.
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.DialogAnimation);
			WindowManager windowManager = window.getWindowManager();
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			lp.width = metrics.widthPixels;// 设置窗口宽度
			window.setAttributes(lp);

			initView();
		}
	}

	private void initView() {
		TextView takevideoTxt = (TextView) findViewById(R.id.takevideo);
		TextView choosevideoTxt = (TextView) findViewById(R.id.choosevideo);
		TextView cancleTxt = (TextView) findViewById(R.id.cancle);

		assert takevideoTxt != null;
		takevideoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (!cordova.hasPermission(Manifest.permission.CAMERA)){
					cordova.requestPermission(cordovaPlugin, 1, Manifest.permission.CAMERA);
				}else{
					intentVideo();
				}
			}
		});
		assert choosevideoTxt != null;
		choosevideoTxt
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						Intent taketv = new Intent();
						taketv.setAction(Intent.ACTION_GET_CONTENT);
						// 设置类型为视频类型
						taketv.setType("video/*");
							// Wrapping the intent in a chooser with no title makes the system
							// offer the app choice each time instead of reusing a default.
							Intent wrapperIntent = Intent.createChooser(taketv,
									null);
							cordova.startActivityForResult(cordovaPlugin,
									wrapperIntent, VIDEO_CODE);
					}
				});
		assert cancleTxt != null;
		cancleTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// The same cancel report as in CameraChooseDialog: RESULT_OK in the request-code
				// position, 123456 as the result code and a null Intent.
				cordovaPlugin.onActivityResult(Activity.RESULT_OK, 123456, null);
			}
		});
	}

	/**
	 * Launched without its own permission check; the take-video listener checks the camera
	 * permission before calling it.
	 */
	public void intentVideo(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //参数指的是视频分辨率（0最低--1最高，可自行测试对比）
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011); //视频大小
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); //视频最长允许拍摄时间（秒）
		cordova.startActivityForResult(cordovaPlugin, intent, TAKE_VIDEO_CODE);
	}
}
