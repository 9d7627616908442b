/*
 * Keeps the user's search keywords in a local database and reports to the Handler passed in.
 * Saving stamps the current time and marks the row with "f". Reading runs on a new thread and
 * returns the five newest marked rows as message 333. Clearing deletes every marked row and then
 * sends message 444. The Handler and the database handle are set once in the constructor and used
 * by every method.
 */
package com.eldero.android.product.base.search.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 搜索记录-热搜
 */
public class SearchHistoryBlf {

    private Handler handler;

    private DbManager.DaoConfig dbconfig;
    private DbManager db;

    /**
     * Opens the xUtils database by file name and schema version 6; every later read and write goes
     * through db.
     */
    public SearchHistoryBlf(Activity activity, Handler handler) {
        this.handler = handler;
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(6)
                .setAllowTransaction(true);
        db = x.getDb(dbconfig);
    }

    //获取数据库中的搜索记录（最多5条）
    public void getInfoList() {
        new Thread() {
            @Override
            public void run() {
                List<HotsearchEntity> specList = new ArrayList<>();
                try {
                    // The second orderBy argument requests descending order, so the most recently
                    // saved keyword comes first.
                    List<HotsearchEntity> columnSort = db.selector(HotsearchEntity.class).where("mack", "=", "f").orderBy("collectiontime", true).findAll();
                    if (columnSort != null && columnSort.size() > 0) {
                        specList = columnSort;
                        // Trims the list to five entries. Removing index i shifts the next row
                        // into it, so i-- keeps the loop on the same index. With 7 rows, index 5
                        // is removed twice, leaving indexes 0 to 4.
                        for (int i = 0; i < specList.size(); i++) {
                            if(i >4){
                                specList.remove(i);
                                i--;
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The message is sent even after a DbException, and then carries the empty list.
                Message message = new Message();
                message.what = 333;
                message.obj = specList;
                handler.sendMessage(message);
            }
        }.start();
    }

    //保存搜索记录
    public void insertCollection(HotsearchEntity infoEntity) {
        // A repeated keyword hits the same primary key, so saveOrUpdate refreshes its time and
        // moves it to the top of getInfoList.
        infoEntity.setCollectiontime(String.valueOf(System.currentTimeMillis()));//收藏时间 数字
        infoEntity.setMack("f");
        try {
            db.saveOrUpdate(infoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the marked row whose keyword equals name; no message is sent.
     */
    public void deleteCollection(String name) {
        try {
            db.delete(HotsearchEntity.class, WhereBuilder.b("name", "=", name).and("mack", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DbException reaches the caller before the message is built, so 444 is sent only after the
     * delete succeeds.
     */
    public void deleteall( ) throws DbException {
        db.delete(HotsearchEntity.class,WhereBuilder.b("mack","=","f"));
        Message message = new Message();
        message.what = 444;
        handler.sendMessage(message);
    }

}
