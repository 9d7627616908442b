/*
 * Runs the search screen's network calls through xUtils and reports to the caller's Handler. A GET
 * for hot keywords reads a JSON array of strings into HotsearchEntity objects and sends them as
 * message 11111. A keyword POST to a resource/page search URL is parsed by SearchParserJson and
 * sent as INFO_LIST. A failed search shows a network toast and sends BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 搜索
 */

public class SearchService {
    private Activity activity;
    private Handler handler;
    /**
     * Used both as the request code passed to xRequestOnThread and as the message what for parsed
     * results.
     */
    public static int INFO_LIST = 111;//搜索列表

    public SearchService(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    //获取热门搜索列表
    public void reqestHotsearch(){
        String url = BaseRequestUrl.getInstance().getHotsearch();
        RequestParams params=new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Created once per request as a field of the callback, and used only by onSuccess.
            Message message = new Message();
            @Override
            public void onSuccess(String result) {
                try{
                    // Each array element is read as a string. ["news","weather"] gives two
                    // entities with only name set.
                    JSONArray jsonArray = new JSONArray(result);
                    List<HotsearchEntity> searchEntities = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HotsearchEntity hotsearchEntity = new HotsearchEntity();
                        hotsearchEntity.setName(jsonArray.getString(i));
                        searchEntities.add(hotsearchEntity);
                    }
                    message.what = 11111;
                    message.obj = searchEntities;
                    handler.sendMessage(message);
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取搜索列表
    public void requestInfoList(String keyword, String resourceid, int page) {
        // The resource id and page go into the URL, while the keyword travels in the POST body.
        String url = BaseRequestUrl.getInstance().getSearchInfoUrl(resourceid, page);
        xRequestOnThread(keyword, url, INFO_LIST);
    }

    //请求搜索数据
    public void xRequestOnThread(final String keywod, final String url, final int requestCode) {
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("keyword",keywod);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String str) {
                // 解析搜索数据
                SearchParserJson infoParserJson = new SearchParserJson(activity);
                Message message = new Message();
                // Only INFO_LIST is parsed. For any other code, the message still goes out, with
                // what left at 0 and no obj.
                if (requestCode == INFO_LIST) {
                    ArrayList<InfoListEntity.InfoEntity> infoEntities = new ArrayList<>();
                    infoEntities = infoParserJson.parserInfo(str);
                    message.what = INFO_LIST;
                    message.obj = infoEntities;
                }
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast shows only when isOnCallback is false, meaning the failure did not
                // come from the success callback; REQUEST_FAIL is sent in both cases.
                if (!isOnCallback){
                    ToastUtils.showShort(R.string.bad_net);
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
}
