/*
 * Keeps favorites in the local xUtils database as InfoEntity rows tagged with mark "f", so every
 * query and delete here filters on that mark. Reads report through GetDataCallback. Writes and
 * lookups print any DbException and swallow it, so callers get no error signal.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * sqlite 查询收藏的新闻
 */
public class FavoriteModel {


    private DbManager mDbManager;

    public FavoriteModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }


    /**
     * Rows come back ordered descending by the collectiontime text. A null result, an empty result
     * and a DbException all end in onDataNotAvailable, and the callback runs before this method
     * returns.
     */
    public void getInfoList(final FavoriteConstract.GetDataCallback callback) {
        try {
            List<InfoListEntity.InfoEntity> infoList = mDbManager.selector(InfoListEntity.InfoEntity.class).
                    where("mark", "=", "f").orderBy("collectiontime", true).findAll();
            if (infoList != null && infoList.size() > 0) {
                callback.onDataLoaded(infoList);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
            callback.onDataNotAvailable();
        }
    }

    /**
     * Changes the caller's entity in place, stamping the current millisecond time and mark "f",
     * before saving it.
     */
    public void insertCollection(InfoListEntity.InfoEntity infoEntity) {
        infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        infoEntity.setMark("f");
        try {
            mDbManager.save(infoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCollection(String infoid) {
        try {
            mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mark", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否被收藏
     */
     public boolean isCollection(String infoid) {
         // Stays false when the lookup throws, so a database error reads as not favorited.
         boolean iscollection = false;
         try {
             InfoListEntity.InfoEntity infoEntity = mDbManager.selector(InfoListEntity.InfoEntity.class).
                     where("infoid", "=", infoid).and("mark","=","f").findFirst();
             if (infoEntity != null) {
                 iscollection = true;
             }
         } catch (DbException e) {
             e.printStackTrace();
         }
         return iscollection;
     }
}
