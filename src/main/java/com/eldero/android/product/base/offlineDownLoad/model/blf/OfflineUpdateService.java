/*
 * Fetches the server's update status for offline resources and reports it to the caller's Handler.
 * getofflineupdate builds the URL from a resource id and zip time, then starts an asynchronous
 * xUtils GET tagged with request code 101. On success the JSON body is parsed into
 * OfflineSelectEntity objects, which are written through OfflinedownloadData and posted to the
 * Handler as message 212. On error a failure message is posted instead. Every callback uses the
 * Activity and Handler given to the constructor, so both must still be usable when the response
 * arrives.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OfflineUpdateService {
   private Activity activity;
   private Handler handler;

   public OfflineUpdateService(Activity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;
   }

   /**
    * Request code 101 is the only code onSuccess acts on, so parsed results reach the Handler only
    * through this entry point.
    */
   public void getofflineupdate(String resourceid,String zipTime) {
      String requestUrl = BaseRequestUrl.getInstance().offlinelistupdate(resourceid,zipTime);
      xRequestOnThread(requestUrl,101);
   }

   /**
    * Returns at once and results arrive later through the callback. For any code other than 101 a
    * successful response is dropped and nothing is sent, while errors are reported whatever the
    * code.
    */
   public void xRequestOnThread(final String requestUrl, final int requestCode) {
      RequestParams params = new RequestParams(requestUrl);
      x.http().get(params, new Callback.CommonCallback<String>() {
         @Override
         public void onSuccess(String successJson) {
            if (requestCode == 101) {
               ArrayList<OfflineSelectEntity> infoList = new ArrayList<>();
               infoList = parserInfolist(successJson);
               Message message = new Message();
               // Receivers tell the outcomes apart by what: 212 carries the parsed list in obj,
               // and REQUEST_FAIL carries no payload.
               message.what = 212;
               message.obj = infoList;
               handler.sendMessage(message);
            }
         }

         @Override
         public void onError(Throwable ex, boolean isOnCallback) {
            // The toast appears only when the request itself failed, not when an exception was
            // thrown inside a callback; the failure message below is sent in both cases.
            if (!isOnCallback) {
               Toast.makeText(activity, activity.getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            }
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
         }

         @Override
         public void onCancelled(CancelledException cex) {

         }

         @Override
         public void onFinished() {

         }
      });
   }

   /**
    * 解析json
    *
    */
   private ArrayList<OfflineSelectEntity> parserInfolist(String json) {
      // Never returns null: an unparsable body or a missing or empty "resource" array yields an
      // empty list.
      ArrayList<OfflineSelectEntity> list = new ArrayList<>();
      try {
         JSONObject jsonObject = new JSONObject(json);
         JSONArray subarray = jsonObject.optJSONArray("resource");
         if (subarray != null && subarray.length() > 0) {
            OfflineSelectEntity infoEntity;

            for (int i = 0; i < subarray.length(); i++) {
               // Each element is turned to text and parsed again, so a non-object element throws
               // JSONException; that ends the loop, skips the store update and returns the
               // entities built so far.
               JSONObject infoJson = new JSONObject(subarray.get(i).toString());
               infoEntity = new OfflineSelectEntity();
               // Missing keys become "" rather than null, so zipTime, cateId and isupdate are
               // always non-null here; every other field of the entity stays null.
               infoEntity.setZipTime(infoJson.optString("ziptime",""));
               infoEntity.setCateId(infoJson.optString("resourceid",""));
               infoEntity.setIsupdate(infoJson.optString("isupdate",""));
               list.add(infoEntity);
            }
         }
         // Runs even for an empty list, for example when the body is {"resource":[]}; it is
         // skipped only when parsing throws first.
         OfflinedownloadData offlinedownloadData = new OfflinedownloadData(activity);
         offlinedownloadData.updateSelectlist(list);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return list;
   }
}
