/*
 * Keeps locally stored column rows in step with the server and reads them back for the presenter.
 * Each network method sends the flag saved for its channel or category. When the parsed reply
 * carries a different flag, the method saves that flag, deletes the old rows for the id and saves
 * the new ones. Queries read those rows from the same DbManager, sorted by orderid. Visibility and
 * order changes are written on new threads, so a read started right after them may still see the
 * old rows.
 */
package com.eldero.android.product.base.column.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnModel {

    private DbManager db;

    public ColumnModel(){
        // Uses the application's shared daoConfig, so every instance works on the same database.
        db = x.getDb(MyApplication.daoConfig);
    }

    /**
     * Reads a channel's rows on the caller's thread, ordered by orderid. A null or empty isShow
     * returns every row; otherwise only rows whose isShow matches, such as "1", are returned.
     */
    public void queryAllcol(String channelid, String isShow, ColumnContract.GetDataCallback dataCallback) {
        try {
            List<ColumnEntity.ResourceEntity> resourcelist;
            if (isShow == null || "".equals(isShow)){
                resourcelist = db.selector(ColumnEntity.ResourceEntity.class).where("channelid","=",channelid).orderBy("orderid").findAll();
            }else {
                resourcelist = db.selector(ColumnEntity.ResourceEntity.class).where("channelid","=",channelid).and("isShow","=",isShow).orderBy("orderid").findAll();
            }
            // An empty result goes to onDataNotAvailable. If the query throws, neither callback is
            // called.
            if (resourcelist != null && resourcelist.size() > 0){
                dataCallback.onDataLoaded(resourcelist);
            }else {
                dataCallback.onDataNotAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryCates(String parid,ColumnContract.GetDataCallback dataCallback) {
        try {
            List<ColumnEntity.ResourceEntity> resourcelist = db.selector(ColumnEntity.ResourceEntity.class).where("parid","=",parid).orderBy("orderid").findAll();
            // Unlike queryAllcol, the list is passed on even when it is null or empty. A
            // DbException calls no callback.
            dataCallback.onDataLoaded(resourcelist);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the child rows of parid sorted by orderid, or null when there are none or the query
     * throws.
     */
    public List<ColumnEntity.ResourceEntity> getFatherColInfo(String parid) {
        List<ColumnEntity.ResourceEntity> resourcelist = null;
        try {
            resourcelist = db.selector(ColumnEntity.ResourceEntity.class)
                    .where("parid","=",parid).orderBy("orderid").findAll();
            if (resourcelist == null || resourcelist.size() == 0){
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return resourcelist;
    }

    public void requestAllcol(String id, ColumnContract.RequestDataCallback requestDataCallback) {
        // The flag stored under "chancates_" plus the id goes into the URL. When nothing is stored
        // yet the default "-1" is sent, so any reply flag other than "-1" counts as new.
        String oldflag = SPUtils.init().getString("chancates_" + id, "-1");
        String url = BaseRequestUrl.getInstance().getAllcolUrl(id,oldflag);
        RequestParams params = new RequestParams(url);
        x.http().get(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                // Passing true makes the parser write this id as each row's channelid and mark the
                // first rows as shown.
                ColumnEntity columnEntity = new ColumnResponseParser().parseCol(result,id,true);
                if (columnEntity == null) {
                    requestDataCallback.requestFailed("获取数据异常");
                    return;
                }
                String newflag = columnEntity.getFlag();
                // Only a changed, non-null flag leads to storing and the success callback. An
                // unchanged flag ends the request with no callback at all.
                if (newflag != null && !newflag.equals(oldflag)) {
                    SPUtils.init().put("chancates_" + id,newflag);
                    try {
                        // Deleting before saving replaces the channel's whole set, so rows the
                        // server dropped do not stay. The flag is already saved at this point,
                        // even if this write throws.
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid","=",id));
                        db.save(columnEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    requestDataCallback.requestSuccessed(columnEntity.getResource());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error reports the same message as an empty reply.
                requestDataCallback.requestFailed("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestCates(String id, ColumnContract.RequestDataCallback requestDataCallback) {
        String oldflag = SPUtils.init().getString("cates_" + id, "-1");
        // Uses a separate "cates_" key, so category flags and channel flags never overwrite each
        // other.
        String strUrl = BaseRequestUrl.getInstance().getCardColUrl(id,oldflag,"1","");
        RequestParams params = new RequestParams(strUrl);
        x.http().get(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                ColumnEntity columnEntity = new ColumnResponseParser().parseCol(result,id,false);
                if (columnEntity == null) {
                    requestDataCallback.requestFailed("获取数据异常");
                    return;
                }
                String newflag = columnEntity.getFlag();
                if (newflag != null && !newflag.equals(oldflag)){
                    SPUtils.init().put("cates_" + id,newflag);
                    try {
                        // Category rows are replaced by cateid, the field the parser fills in when
                        // isAllcol is false.
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("cateid","=",id));
                        db.save(columnEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Here success is reported whenever parsing yields an entity, whether or not the
                // flag changed, unlike requestAllcol.
                requestDataCallback.requestSuccessed(columnEntity.getResource());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestDataCallback.requestFailed("获取数据异常");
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
     * 更新栏目订阅/取消订阅
     */
    public void updateIsShow(final ColumnEntity.ResourceEntity resourceEntity, final String channelid) {
        // Runs off the caller's thread, and nothing reports when the write has finished.
        new Thread(() -> {
            try {
                // Deleting the row for this resource and channel, then saving the given entity,
                // stores its new isShow in place of the old row.
                db.delete(ColumnEntity.ResourceEntity.class,WhereBuilder.b("resourceid","=",resourceEntity.getResourceId()).and("channelid","=",channelid));
                db.save(resourceEntity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 更新栏目位置
     */
    public void updateOrderId (final List<ColumnEntity.ResourceEntity> resourcelist, final String channelid) {
        new Thread(() -> {
            try {
                // Clears only the channel's shown rows, so the list should hold the shown columns.
                // Hidden rows keep their stored order.
                db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid).and("isShow", "=", "1"));
                // Each entity's orderid becomes its list position, so [A, B, C] is saved as 0, 1,
                // 2 and read back in that order. The caller's objects are changed as well.
                for(int i=0;i<resourcelist.size();i++){
                    ColumnEntity.ResourceEntity resourceEntity = resourcelist.get(i);
                    resourceEntity.setOrderid(i);
                }
				db.save(resourcelist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

}
