/*
 * Fetches news item lists and single item details over HTTP with xUtils, and keeps a copy of each
 * resource's list in the local database. requestInfoList builds its URL from the paging values
 * plus a flag kept in SPUtils, then parses the reply with InfoListParserJson. It then updates the
 * stored flag and item count, replaces the cache when pageType is 1, and reports through
 * RequestDataCallback. queryInfoList and queryInfoListbyids read that cache back, larger topid
 * first and then smaller orderid first, keeping only rows marked "c".
 */
package com.eldero.android.product.base.infolist.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoListModel {

    /**
     * Opened once from the application's daoConfig. Every query, delete and save in this class
     * goes through it.
     */
    private DbManager mDbManager;

    public InfoListModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * Returns up to count cached items for one resource in the topid-then-orderid order. It
     * returns null when the query throws.
     */
    public List<InfoListEntity.InfoEntity> queryInfoList(String resId, int count) {
        List<InfoListEntity.InfoEntity> infoList = null;
        try {
            infoList = mDbManager.selector(InfoListEntity.InfoEntity.class)
                    .where("resourceid", "=", resId).and("mark","=","c")
                    .orderBy("topid", true)
                    .orderBy("orderid", false)
                    .limit(count)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * Runs the same query once per comma-separated id, with at most
     * BaseConfig.COLUMNWITH_LIST_COUNT rows each, and appends the results in id order: for "a,b"
     * the list holds a's rows, then b's. A repeated id adds its rows again. An id whose query
     * throws is skipped, so the method never returns null.
     */
    public List<InfoListEntity.InfoEntity> queryInfoListbyids(String resIds) {
        String[] array = resIds.split(",");
        List<InfoListEntity.InfoEntity> list = new ArrayList<>();
        for (String resourceid : array) {
            try {
                List<InfoListEntity.InfoEntity> infoList = mDbManager.selector(InfoListEntity.InfoEntity.class)
                        .where("resourceid", "=", resourceid).and("mark","=","c")
                        .orderBy("topid", true)
                        .orderBy("orderid", false)
                        .limit(BaseConfig.COLUMNWITH_LIST_COUNT)
                        .findAll();
                if (infoList != null && infoList.size() > 0) {
                    list.addAll(infoList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * pageType and pageNum go straight into the URL. Only pageType 1 also rewrites the cache.
     */
    public void requestInfoList(final String resourceid, String topid, String orderid, String upDateTime, int pageType, int pageNum, final InfoListConstract.RequestDataCallback callback) {
        String flag_position = "infolist_" + resourceid;
        // Stays "-1" until a successful reply for this resource has stored a flag, and is sent
        // along with the request.
        String oldFlag = SPUtils.init().getString(flag_position, "-1");
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceid, topid, orderid, upDateTime, oldFlag, pageType, pageNum);
        final RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<InfoListEntity> list = new InfoListParserJson().parserInfo(result);
                if (list != null && list.size() > 0) {
                    // Stores the first entity's flag, which the parser gives to every entity of
                    // the reply.
                    SPUtils.init().put("infolist_"+resourceid,list.get(0).getFlag());
                    // The count of new items is only worked out when the reply holds exactly one
                    // resource.
                    if (list.size() == 1) {
                        InfoListEntity bean = list.get(0);
                        String string_numreality = "infolist_num_" + resourceid;
                        int oldInfonum = SPUtils.init().getInt(string_numreality, 0);
                        String newInfonum = bean.getInfonum();
                        if (newInfonum != null && !"".equals(newInfonum)) {
                            int newAdd = Integer.parseInt(newInfonum);
                            SPUtils.init().put(string_numreality,newAdd);
                            // Reports growth only when a count was stored before. Old 20 and new
                            // 25 reports "5"; old 20 and new 40 reports "10+". A first request
                            // (old 0) or a count that did not grow reports nothing, but the new
                            // count has already been saved in every case.
                            if (oldInfonum != 0 && (newAdd - oldInfonum > 0) && (newAdd - oldInfonum <= 10)) {
                                callback.getNewsNum("" + (newAdd - oldInfonum));
                            } else if (oldInfonum != 0 && (newAdd - oldInfonum) > 10) {
                                callback.getNewsNum("10+");
                            }
                        }
                    }
                    List<InfoListEntity.InfoEntity> newList = new ArrayList<>();
                    for (InfoListEntity entity : list) {
                        List<InfoListEntity.InfoEntity> infoList = entity.getInfo();
                        InfoListEntity.InfoEntity infoEntity = null;
                        if (infoList.size() > 0) {
                            infoEntity = infoList.get(0);
                            // On pageType 1, this resource's cached rows marked "c" are deleted
                            // and the new items saved, so the cache holds only the newest first
                            // page. The resource id comes from the first item. A database error is
                            // only logged, and the items are still returned.
                            if (pageType == 1) {
                                try {
                                    mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b().and("resourceid","=",infoEntity.getResourceId()).and("mark","=","c"));
                                    mDbManager.save(infoList);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Items of all resources are joined in the order the reply lists them.
                        newList.addAll(infoList);
                    }
                    callback.requestSuccessed(newList);
                } else {
                    // Reached when parsing gave an empty list, either because the reply was not a
                    // JSON object or because it had no resource entries.
                    callback.requestFailed("服务器异常,请求失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("服务器异常,请求失败！");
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
     * Fetches one item by title id and resource id. The parser never returns null, so
     * requestDetailSuccess always gets an entity, even when the reply could not be parsed.
     */
    public void requestInfoDetail(String resourceid, String titleid, final InfoListConstract.RequestDataCallback callback){
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid, resourceid);
        final RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InfoListEntity.InfoEntity infoEntity = new InfoListParserJson().parserInfodetail(result);
                callback.requestDetailSuccess(infoEntity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("服务器异常，请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

}
