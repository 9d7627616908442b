/*
 * Fetches the list of downloadable offline resources over HTTP with xUtils and stores it through
 * OfflinedownloadData. getofflinelist must run first, because it creates the data object that the
 * success callback writes to. Every failure reaches the Handler as message 0, while success sends
 * no message and callers read the stored list.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 离线下载 下载选择
 */
public class OfflineDownloadSelectService {

	private Activity activity;
	private Handler handler;
	private OfflinedownloadData offlinedownloadData;

	public OfflineDownloadSelectService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void getofflinelist() {
		offlinedownloadData = new OfflinedownloadData(activity);
		String url = BaseRequestUrl.getInstance().offlinelist();
		xRequestOnThread(url, 123);
	}

	/**
	 * Only requestCode 123 is handled on success, so the response to any other code is fetched and
	 * ignored.
	 */
	public void xRequestOnThread(String url, final int requestCode) {

		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or server errors are reported only as message 0, with no detail.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
			@Override
			public void onSuccess(String successJson) {
				// An empty or null body, or JSON without a "resource" array, produces message 0.
				// Each array element becomes one OfflineSelectEntity with absent keys left unset,
				// and the whole list is stored in one addDownloadSelectList call.
				if (requestCode == 123) {
					if (!"".equals(successJson) && successJson != null) {

						try {
							ArrayList<OfflineSelectEntity> downloadList = new ArrayList<OfflineSelectEntity>();
							JSONObject jsonObject = new JSONObject(successJson);
							JSONArray jsonArray = jsonObject.getJSONArray("resource");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObjects = new JSONObject(jsonArray.get(i).toString());
								OfflineSelectEntity offselectenty = new OfflineSelectEntity();
								if (!jsonObjects.isNull("resourceid")) {
									offselectenty.setCateId(jsonObjects.getString("resourceid"));
								}
								if (!jsonObjects.isNull("cateimgurl")) {
									offselectenty.setCateImg(jsonObjects.getString("cateimgurl"));
								}
								if (!jsonObjects.isNull("resourcename")) {
									offselectenty.setCateName(jsonObjects.getString("resourcename"));
								}
								if (!jsonObjects.isNull("resourcetype")) {
									offselectenty.setCateType(jsonObjects.getString("resourcetype"));
								}
								if (!jsonObjects.isNull("ziptime")) {
									offselectenty.setZipTime(jsonObjects.getString("ziptime"));
								}
								downloadList.add(offselectenty);
							}
							offlinedownloadData.addDownloadSelectList(downloadList);
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what=0;
							handler.sendMessage(msg);
						}

					} else {
						Message msg = new Message();
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
			}

		});
	}
}
