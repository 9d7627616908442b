/*
 * Reads offline resource selections from OfflinedownloadData, loads article lists from
 * OfflineInfoData on a worker thread, and clears all downloaded data. Results that need background
 * work go to a Handler: message 123 carries the article list, and message 100 drives an animation
 * while clearing runs.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.FileUtils;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取下载数据，获取新闻数据
 */
public class OfflineDownloadService {
	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;

	public OfflineDownloadService(Activity mactivity, Handler handler) {
		this.activity = mactivity;
		this.handler = handler;
		offlinedownloadData = new OfflinedownloadData(activity);
	}
	/**
	 * 获取资源下载列表
	 */
	public ArrayList<OfflineSelectEntity> getResDownLoad(String type) {
		return offlinedownloadData.getDownloadList(type);
	}
	/**
	 * 获取资源列表
	 */
	public ArrayList<OfflineSelectEntity> getResAll() {
		return offlinedownloadData.getList();
	}
	/**
	 * 获取资源下载列表
	 */
	public ArrayList<OfflineSelectEntity> getDownLoadList() {
		return offlinedownloadData.getSelectList();
	}
	/**
	 * 获取资讯列表
	 */
	public void getInfoList(final String resids, final int count, final int nowpage) {

		// The query runs off the calling thread, and the ArrayList arrives as msg.obj with what
		// set to 123.
		new Thread() {
			@Override
			public void run() {
				ArrayList<OfflineInfoEntity> infoList = new ArrayList<OfflineInfoEntity>();
				OfflineInfoData infodate = new OfflineInfoData(activity);
				infoList = infodate.getoffinfoById(resids,count,nowpage);
				Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 删除当前离线下载
	 */
	public void clearResDownload(Timer timer, final Context context, final Handler handler) {
		// 展示清空动画
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Fires every 40 ms after a 40 ms delay until the caller cancels the timer.
				// Nothing in this method stops it, even after the deletion finishes.
				handler.sendEmptyMessage(100);
			}
		}, 40, 40);
		// 清除缓存
		new Thread() {
			@Override
			public void run() {
				// Database rows are deleted before the download directory. Any exception is only
				// logged, so the caller gets no failure signal.
				try {
					OfflinedownloadData offlinedownloadData = new OfflinedownloadData(context);
					offlinedownloadData.deletDownloadRes();
					FileUtils.deleteDir(BaseConfig.SYSTEM_OFFICE_SDCARDPATH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
