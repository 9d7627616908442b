/*
 * Sends the feedback screen's network requests and reports through
 * OpinionConstract.RequestCallback: one posts a new feedback entry, the other fetches a page of
 * existing entries. Both requests are built the same way. They carry the stored user's name (empty
 * if no user is stored), fixed site, client and version fields, and the device UUID. They also
 * carry a timestamp and an MD5 token made from that timestamp, a fixed salt and the UUID. Replies
 * are JSON, and parserList turns the list reply into OpinionEntity objects.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OpinionModel {

    /**
     * Posts the feedback text and contact details; the server's message goes to
     * requestSuccessed(String) or to requestFailed.
     */
    void requestUploadfeed(String content, String contact, final OpinionConstract.RequestCallback callback){
        String loginname = "";
        UserInfoEntity userInfoEntity = new UserModel().getUserInfo();
        if(userInfoEntity != null){
            loginname = userInfoEntity.getName();
        }
        String url = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        // One Date supplies both uniquecode and the token input, so the two always carry the same
        // millisecond value.
        Date astime = new Date();
        params.addBodyParameter("uniquecode", "" + astime.getTime());
        String md5code = MD5.md5(astime.getTime() + "<token-salt>" + BaseConfig.UUID);
        params.addBodyParameter("tokenuuid", md5code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                try {
                    JSONObject jsonObject = new JSONObject(successJson);
                    String message = jsonObject.optString("message", "");
                    // getString throws when result is absent, which sends the reply to the catch
                    // block. Success needs result to read as the text "true", whether the server
                    // sent it as a string or as a boolean.
                    String result = jsonObject.getString("result");
                    if ("true".equals(result)) {
                        callback.requestSuccessed(message);
                    } else {
                        callback.requestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures report the same server error text.
                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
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
     * Fetches one page of feedback. The presenter passes type 1 with an empty sendtime for a
     * refresh, and type 2 with a given sendtime for loading more.
     */
    void requestList(String sendtime, int type, final OpinionConstract.RequestCallback callback) {
        String loginname = "";
        UserInfoEntity userInfoEntity = new UserModel().getUserInfo();
        if(userInfoEntity != null){
            loginname = userInfoEntity.getName();
        }
        // The same sendtime, type and login name go to the URL builder and are also repeated as
        // body fields below.
        String url = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("sendtime", sendtime);
        params.addBodyParameter("type", "" + type);
        // The page field is filled with BaseConfig.LIST_COUNT.
        params.addBodyParameter("page", "" + BaseConfig.LIST_COUNT);
        Date astime = new Date();
        params.addBodyParameter("uniquecode", "" + astime.getTime());
        String md5code = MD5.md5(astime.getTime() + "<token-salt>" + BaseConfig.UUID);
        params.addBodyParameter("tokenuuid", md5code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // A reply that fails JSON parsing still arrives as a success, holding whatever
                // entries were read before the error, possibly none.
                ArrayList<OpinionEntity> list = parserList(successJson);
                callback.requestSuccessed(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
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
     * Reads the infolist array and copies six string fields from each element into an
     * OpinionEntity.
     */
    private ArrayList<OpinionEntity> parserList(String jsonBack) {
        ArrayList<OpinionEntity> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonBack);
            JSONArray array = object.optJSONArray("infolist");
            for (int i = 0; i < array.length(); i++) {
                OpinionEntity entity = new OpinionEntity();
                JSONObject jb = array.optJSONObject(i);
                // getString throws on any missing key, which ends the loop; entities added before
                // that element stay in the list.
                entity.setIid(jb.getString("iid"));
                entity.setSiteid(jb.getString("siteid"));
                entity.setContent(jb.getString("content"));
                entity.setContact(jb.getString("contact"));
                entity.setCreatetime(jb.getString("createtime"));
                entity.setLoginname(jb.getString("loginname"));
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
