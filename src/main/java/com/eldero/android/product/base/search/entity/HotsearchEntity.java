/*
 * Maps one row of the local "hotsearch" table through xUtils annotations and is also built from
 * network hot-search results; each instance holds a keyword, a marker string, an id and a save
 * time kept as text.
 */
package com.eldero.android.product.base.search.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索关键字类型
 */

@Table(name = "hotsearch")
public class HotsearchEntity implements Serializable {

    /**
     * name is the primary-key column, so saving an entity whose name already exists updates that
     * row instead of adding a second one.
     */
    @Column(isId = true ,name = "name")
    private String name;
    /**
     * SearchHistoryBlf writes "f" here when saving, and selects and deletes only rows carrying
     * that value.
     */
    @Column(name = "mack")
    private String mack;
    @Column(name = "historyid")
    private String historyid;
    @Column(name = "collectiontime")
    private String collectiontime ;//收藏时间戳long 需要toString

    public String getCollectiontime() {
        return collectiontime;
    }

    public void setCollectiontime(String collectiontime) {
        this.collectiontime = collectiontime;
    }

    public String getMack() {
        return mack;
    }

    public void setMack(String mack) {
        this.mack = mack;
    }

    public String getHistoryid() {
        return historyid;
    }

    public void setHistoryid(String historyid) {
        this.historyid = historyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "HotsearchEntity{" +
                "name='" + name + '\'' +
                ", mack='" + mack + '\'' +
                ", historyid='" + historyid + '\'' +
                ", collectiontime='" + collectiontime + '\'' +
                '}';
    }
}
