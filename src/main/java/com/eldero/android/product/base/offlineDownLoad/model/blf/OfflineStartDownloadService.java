/*
 * Parses one page of downloaded article metadata on a background thread and inserts or updates
 * every title in the OfflineInfoData table. Each resource entry carries a resourcetitle array, and
 * every title becomes its own OfflineInfoEntity that inherits the resource's id, name and flag.
 * The caller pages through the download with num_count and countall. The Handler gets message 999
 * only after the page whose num_count equals countall - 1 has been stored.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.offlineDownLoad.dao.OfflineInfoData;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析离线下载数据并存入数据库
 */
public class OfflineStartDownloadService {


	private Activity activity;
	/**
	 * Set from "isnext", where "1" gives true, or set to false when "resource" is absent. It is
	 * left unchanged when isnext is missing, and stays null until the first parse.
	 */
	private Boolean isNext;
	public OfflineStartDownloadService(Activity activity) {
		this.activity = activity;
	}

	public void Parserdownloadinfo(final String json, final Handler handler,
								   final int num_count, final int countall) {

		new Thread() {
			@Override
			public void run() {
				// The literal "outime" skips all parsing and sends no message, so if the last page
				// times out its 999 never arrives.
				if (!"outime".equals(json)) {
					try {
						JSONObject jsonObject2 = new JSONObject(json);
						JSONArray jsonArray = null;
						if (!jsonObject2.isNull("resource")) {
							jsonArray = jsonObject2.getJSONArray("resource");
							if (!jsonObject2.isNull("isnext")) {
								if ("1".equals(jsonObject2.getString("isnext"))) {
									isNext= true;
								} else {
									isNext = false;
								}
							}

							if (jsonArray != null && jsonArray.length() > 0) {
								new OfflinedownloadData(activity);
								OfflineInfoData offinfoData = new OfflineInfoData(activity);
								for (int i = 0; i < jsonArray.length(); i++) {
									// Null or empty elements are skipped.
									if (jsonArray.get(i) != null&&jsonArray.get(i).toString().length()!=0) {
										JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
										OfflineInfoEntity infoEntity = new OfflineInfoEntity();
										// A non-numeric resourceid or poitype makes getInt throw,
										// which abandons the rest of the page.
										if (!jsonObject.isNull("resourceid")) {
											infoEntity.setI_inforesourceid(jsonObject.getInt("resourceid"));
										}
										if (!jsonObject.isNull("resname")) {
											infoEntity.setVc_infofrom(jsonObject.getString("resname"));
										}
										if (!jsonObject.isNull("flag")) {
											infoEntity.setKey(jsonObject.getString("flag"));
										}
										if (!jsonObject.isNull("resourcetitle")) {
											// resourcetitle holds the array as a string, so it has
											// to be parsed again.
											JSONArray array = new JSONArray(jsonObject.getString("resourcetitle"));
											if (array != null && array.length() > 0) {
												// infoEntity is reassigned for each title, so
												// resEntity keeps the resource-level fields to copy
												// into every new entity. The resource entity itself
												// is never stored.
												OfflineInfoEntity resEntity = infoEntity;
												for (int j = 0; j < array.length(); j++) {
													JSONObject jsonObjects = new JSONObject(array.get(j).toString());
													infoEntity = new OfflineInfoEntity();// 每条标题各用一个实体，只沿用资源的字段
													infoEntity.setI_inforesourceid(resEntity.getI_inforesourceid());
													infoEntity.setVc_infofrom(resEntity.getVc_infofrom());
													infoEntity.setKey(resEntity.getKey());
													if (!jsonObjects.isNull("titleid")) {
														infoEntity.setI_id(jsonObjects.getString("titleid"));
													}
													if (!jsonObjects.isNull("titletext")) {
														infoEntity.setVc_infotitle(jsonObjects.getString("titletext"));
													}
													if (!jsonObjects.isNull("titlesubtext")) {
														// titlesubtext is stored twice: with spaces removed
														// as the subtext, and unchanged as the content text.
														infoEntity.setVc_infosubtext(
																jsonObjects.getString("titlesubtext").replaceAll(" ",""));
													}
													if (!jsonObjects.isNull("time")) {
														infoEntity.setVc_infotime(jsonObjects.getString("time"));
													}
													if (!jsonObjects.isNull("orderid")) {
														infoEntity.setOrderid(jsonObjects.getString("orderid"));
													}
													if (!jsonObjects.isNull("imageurl")) {
														infoEntity.setVc_infopic(jsonObjects.getString("imageurl"));
													}
													if (!jsonObjects.isNull("url")) {
														infoEntity.setVc_infotitleurl(jsonObjects.getString("url"));
													}
													if (!jsonObjects.isNull("topid")) {
														infoEntity.setTopId(jsonObjects.getString("topid"));
													}
													if (!jsonObjects.isNull("poilocation")) {
														infoEntity.setVc_poiLocation(jsonObjects.getString("poilocation"));
													}
													if (!jsonObjects.isNull("poitype")) {
														infoEntity.setPoiType(jsonObjects.getInt("poitype"));
													}
													if (!jsonObjects.isNull("titlesubtext")) {
														infoEntity.setVc_infocontenttext(jsonObjects.getString("titlesubtext"));
													}
													if (!jsonObjects.isNull("address")) {
														infoEntity.setAddress(jsonObjects.getString("address"));
													}
													if (!jsonObjects.isNull("listtype")) {
														infoEntity.setListtype(jsonObjects.getString("listtype"));
													}
													// Existing article ids are updated in place and new
													// ones are inserted, so reprocessing a page does not
													// duplicate rows.
													if (!offinfoData.isExist(String.valueOf(infoEntity.getI_id()))) {
														offinfoData.insertoffinfo(infoEntity);
													} else {
														offinfoData.updateoffinfo(infoEntity);
													}
												}
											}
										}
									}
								}
							}
						} else {
							isNext = false;
						}

						// With countall 3, pages 0 and 1 send nothing and page 2 sends 999. A
						// JSONException on that page jumps to the catch and skips this message.
						if (num_count == countall - 1) {
							Message msg = new Message();
							msg.what = 999;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}.start();

	}
}
