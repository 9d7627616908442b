/*
 * Bottom sheet for a Cordova plugin offering take photo, pick from album, optional record video
 * and cancel. Each option dismisses the dialog. It then either launches the matching activity
 * through the CordovaInterface with a request code from the static fields or, if a permission is
 * missing, requests it on the plugin's behalf with its own code. The photo target is kept in the
 * static mTmpFile, so the plugin's result handling can find the captured image after the camera
 * returns.
 */
package com.eldero.android.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.Constant;
import com.eldero.android.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.widget.choose_image.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class CameraChooseDialog extends AlertDialog {
	/**
	 * Set by intentCamera before the camera launches, and null when the temp file could not be
	 * created.
	 */
	public static File mTmpFile;
	/**
	 * Request codes the plugin receives back: 1 for album images, 2 for a camera photo, 3 for a
	 * video.
	 */
	public static int IMAGE_CODE = 1;
	public static int CAPTURE_CODE = 2;
	public static int TAKE_VIDEO_CODE = 3;
	private Context context;
	private CordovaPlugin cordovaPlugin;
	private CordovaInterface cordova;
	private boolean haveVideo=false;

	public CameraChooseDialog(Context context, CordovaPlugin plugin,
							  CordovaInterface cordovaInterface, boolean haveVideo) {
		super(context);
		this.context = context;
		this.cordovaPlugin = plugin;
		this.cordova = cordovaInterface;
		this.haveVideo=haveVideo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jssdk_choose_image_dialog);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		// initView runs only when the window exists; without it no option gets a listener.
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.DialogAnimation);
			WindowManager windowManager = window.getWindowManager();
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Full screen width in pixels so the sheet spans the bottom edge.
			lp.width = metrics.widthPixels;// 设置窗口宽度
			window.setAttributes(lp);

			initView();
		}
	}

	private void initView() {
		TextView takevideoTxt = (TextView) findViewById(R.id.takevideo);
		TextView takephotoTxt = (TextView) findViewById(R.id.takephoto);
		TextView albumTxt = (TextView) findViewById(R.id.album);
		TextView cancleTxt = (TextView) findViewById(R.id.cancle);
		String mtype = Build.MODEL;//获取手机型号
		assert takevideoTxt != null;
		assert takephotoTxt != null;
		assert albumTxt != null;
		takevideoTxt.setVisibility(haveVideo==true?View.VISIBLE:View.GONE);
		// Build.MODEL must equal a listed entry exactly; on those models the photo row is hidden
		// and the album row, relabelled for both uses, takes the centre background.
		if (Arrays.asList(Constant.DIFFERENTVERSION).contains(mtype)) {
			takephotoTxt.setVisibility(View.GONE);//隐藏拍照功能
			albumTxt.setText("拍照或者选择相册");
			albumTxt.setBackgroundResource(R.drawable.jssdk_choose_dialog_center_selector);
		}else{
			takephotoTxt.setVisibility(View.VISIBLE);//显示拍照选项
			albumTxt.setText("从相册中选取");
			takephotoTxt.setBackgroundResource(R.drawable.jssdk_choose_dialog_top_selector);
			albumTxt.setBackgroundResource(R.drawable.jssdk_choose_dialog_bottom_selector);
		}

		takephotoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// Permission request codes differ from the launch codes: 1 for camera plus
				// storage, 2 for storage, 4 for camera, so the plugin can tell which option asked.
				if (cordova.hasPermission(Manifest.permission.CAMERA) && cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					intentCamera();
				}else{
					cordova.requestPermissions(cordovaPlugin, 1,new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
				}
			}
		});
		albumTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (!cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					cordova.requestPermission(cordovaPlugin, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}else{
					intentSelectImg();
				}

			}
		});

		takevideoTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (!cordova.hasPermission(Manifest.permission.CAMERA)){
					cordova.requestPermission(cordovaPlugin, 4, Manifest.permission.CAMERA);
				}else{
					intentVideo();
				}

			}
		});
		assert cancleTxt != null;
		cancleTxt.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// Reports the cancel straight to the plugin, with Activity.RESULT_OK in the
				// request-code position, 123456 as the result code and a null Intent.
				cordovaPlugin.onActivityResult(Activity.RESULT_OK, 123456, null);
			}
		});
	}

	/**
	 * Creates the temp file first. Only a file that exists leads to the camera intent under
	 * CAPTURE_CODE; otherwise a toast is shown and nothing is launched.
	 */
	public void intentCamera(){
		try {
			mTmpFile = FileUtils.createTmpFile(context);
		} catch (IOException e) {
			e.printStackTrace();
			mTmpFile = null;
		}
		if(mTmpFile != null && mTmpFile.exists()){
			cordova.startActivityForResult(cordovaPlugin, IntentUtils.getCameraIntent(mTmpFile), CAPTURE_CODE);
		}else{
			Toast.makeText(context, R.string.mis_error_image_not_exist,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the multi-image picker capped at 6 images; the result comes back under IMAGE_CODE.
	 */
	public void intentSelectImg(){
		Intent intent = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class) ;
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6) ;
		cordova.startActivityForResult(cordovaPlugin, intent, IMAGE_CODE);
	}

	/**
	 * Launched without its own permission check; the take-video button checks the camera
	 * permission before calling it.
	 */
	public void intentVideo(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //参数指的是视频分辨率（0最低--1最高，可自行测试对比）
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L); //视频大小
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); //视频最长允许拍摄时间（秒）
		cordova.startActivityForResult(cordovaPlugin, intent, TAKE_VIDEO_CODE);
	}
}
