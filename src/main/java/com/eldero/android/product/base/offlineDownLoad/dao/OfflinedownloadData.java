/*
 * Stores and reads offline-download resource records in SQLite through a shared
 * DatabaseOpenHelper, mapping each OfflineSelectEntity to the same eight res_* columns. Three
 * tables hold these records. offlinedownload keeps individually added resources with no duplicate
 * res_id, while offlinealllist and offlineselectlist are replaced as a whole by the add...List
 * methods and read back in tid order. Update methods change single columns of offlineselectlist by
 * res_id, and delete methods clear one or more tables inside a transaction. An instance must be
 * built before any method runs, because the constructor fills the static helper that every method
 * uses.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

/**
 * Keeps no per-instance state: every method goes through the static helper, so all instances share
 * it, and the most recent constructor call decides which helper that is.
 */
public class OfflinedownloadData {

    /**
     * Static and assigned only in the constructor, so calling a method before the first instance
     * is built fails with a NullPointerException.
     */
    private static DatabaseOpenHelper dbOpenHelper;

    /**
     * Fetches the helper from the given context and overwrites the shared field for every existing
     * instance.
     */
    public OfflinedownloadData(Context context) {
        dbOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * Returns true when offlinedownload has at least one row whose res_id equals id, because
     * moveToNext on a fresh cursor succeeds only if a first row exists. Query errors are not
     * caught here and reach the caller, but the cursor is closed either way.
     */
    public boolean isExist(String id){
        boolean exist;
        Cursor cursor = null;
        try {
            cursor = dbOpenHelper.query("offlinedownload", new String[]{"res_id"}, "res_id = ?",
                    new String[]{id}, "", "", "");
            exist = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }




    /**
     * Inserts into offlinedownload only when isExist finds no row with the entity's id, so adding
     * the same id twice gives true, then false, and leaves one row. The result shows only that an
     * insert was attempted, not its outcome. Any exception is printed and false is returned.
     */
    public boolean addDownloadRes(OfflineSelectEntity cateGroup) {
        boolean flag=false;
        try{
            ContentValues cv = new ContentValues();
            cv.put("res_id", cateGroup.getCateId());
            cv.put("res_name",cateGroup.getCateName());
            cv.put("res_pic",cateGroup.getCateImg());
            cv.put("res_type",cateGroup.getCateType());
            cv.put("res_time",cateGroup.getCateTime());
            cv.put("res_onlytitle",cateGroup.getOnlyTitle());
            cv.put("res_ziptime",cateGroup.getZipTime());
            cv.put("res_isupdate",cateGroup.getIsupdate());
            if(!isExist(String.valueOf(cateGroup.getCateId()))){
                dbOpenHelper.insert("offlinedownload", null, cv);
                flag=true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void addDownloadSelectList(ArrayList<OfflineSelectEntity> cateList) {
        int size = cateList.size();
        // An empty list skips the delete, so passing no entries leaves the previous rows in place.
        // A null list throws at size().
        if(size>0){
            //删掉重来
            deletDownloadSelectList();
        }


        // One ContentValues is reused across rows. Each pass puts the same eight keys, so every
        // insert carries only the current entity's values.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < cateList.size(); i++) {
            // A failing row is printed and skipped while the loop continues, so the table can end
            // up with fewer rows than the list.
            try {
                cv.put("res_id", cateList.get(i).getCateId());
                cv.put("res_name",cateList.get(i).getCateName());
                cv.put("res_pic",cateList.get(i).getCateImg());
                cv.put("res_type",cateList.get(i).getCateType());
                cv.put("res_time",cateList.get(i).getCateTime());
                cv.put("res_onlytitle",cateList.get(i).getOnlyTitle());
                cv.put("res_ziptime",cateList.get(i).getZipTime());
                cv.put("res_isupdate",cateList.get(i).getIsupdate());
                dbOpenHelper.insert("offlinealllist", null, cv);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike addDownloadSelectList, this clears offlineselectlist unconditionally, so an empty
     * list empties the table.
     */
    public void addDownloadList(ArrayList<OfflineSelectEntity> cateList) {
        deletDownloadList();
        ContentValues cv = new ContentValues();
        for (int i = 0; i < cateList.size(); i++) {
            try {
                cv.put("res_id", cateList.get(i).getCateId());
                cv.put("res_name",cateList.get(i).getCateName());
                cv.put("res_pic",cateList.get(i).getCateImg());
                cv.put("res_type",cateList.get(i).getCateType());
                cv.put("res_time",cateList.get(i).getCateTime());
                cv.put("res_onlytitle",cateList.get(i).getOnlyTitle());
                cv.put("res_ziptime",cateList.get(i).getZipTime());
                cv.put("res_isupdate",cateList.get(i).getIsupdate());
                dbOpenHelper.insert("offlineselectlist", null, cv);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets res_time on the offlineselectlist rows matching id. Returns true when at least one row
     * changed, so an unknown id gives false.
     */
    public boolean updateSelectlist1(String id,String time) {
        boolean existColumn = false;
        ContentValues cv = new ContentValues();
        cv.put("res_time",time);
        if (dbOpenHelper.update("offlineselectlist", cv,
                "res_id = ?", new String[]{id}) > 0) {
            existColumn = true;
        }
        return existColumn;
    }

    /**
     * Writes each entity's zip time to its offlineselectlist row by res_id. It stops at the first
     * entity whose id matches no row and returns false. Updates made before that point are kept,
     * because no transaction wraps the loop. An empty list returns true.
     */
    public boolean updateSelectlist2(ArrayList<OfflineSelectEntity> dlist) {

        for (int i = 0; i < dlist.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("res_ziptime", dlist.get(i).getZipTime());
            if (dbOpenHelper.update("offlineselectlist", cv, "res_id = ?", new String[]{dlist.get(i).getCateId()}) <= 0){
                return false;
            }
        }

        return true;
    }

    /**
     * Same pattern as updateSelectlist2, but for res_isupdate. For example, with three entities
     * where the second id is missing, the first row is updated, false is returned and the third is
     * never touched.
     */
    public boolean updateSelectlist(ArrayList<OfflineSelectEntity> dlist) {

        for (int i = 0; i < dlist.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("res_isupdate",dlist.get(i).getIsupdate());
            if (dbOpenHelper.update("offlineselectlist", cv, "res_id = ?", new String[]{dlist.get(i).getCateId()}) <= 0){
                return false;
            }
        }

        return true;
    }



    /**
     * Removes every row from offlinealllist inside a transaction. Marking it successful before
     * endTransaction is what commits the delete, and any error is printed rather than thrown.
     */
    public void deletDownloadSelectList() {
        SQLiteDatabase databaseR = dbOpenHelper.getReadableDatabase();
        try {
            databaseR.beginTransaction();
            try {
                databaseR.delete("offlinealllist",null,null);
                databaseR.setTransactionSuccessful();
            } finally {
                databaseR.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same transactional clear as deletDownloadSelectList, applied to offlineselectlist.
     * addDownloadList calls it before inserting.
     */
    public void deletDownloadList() {
        SQLiteDatabase databaseR = dbOpenHelper.getReadableDatabase();
        try {
            databaseR.beginTransaction();
            try {
                databaseR.delete("offlineselectlist",null,null);
                databaseR.setTransactionSuccessful();
            } finally {
                databaseR.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Reads the offlinedownload rows whose res_id equals id, ordered by tid ascending. A null or
     * empty id returns an empty list without querying.
     */
    public ArrayList<OfflineSelectEntity> getDownloadList(String id) {
        Cursor resCursor = null;
        SQLiteDatabase databaseR = dbOpenHelper.getReadableDatabase();
        ArrayList<OfflineSelectEntity> listResCate2 = new ArrayList<OfflineSelectEntity>();
        if(id != null && !"".equals(id)){
            try {
                resCursor = databaseR.query("offlinedownload", null, "res_id = ?", new String[]{id}, null, null, "tid asc");
                while (resCursor.moveToNext()) {
                    OfflineSelectEntity groupCate2 = new OfflineSelectEntity();
                    groupCate2.setCateId(resCursor.getString(resCursor.getColumnIndex("res_id")));
                    groupCate2.setCateName(resCursor.getString(resCursor.getColumnIndex("res_name")));
                    groupCate2.setCateImg(resCursor.getString(resCursor.getColumnIndex("res_pic")));
                    // res_type is copied only when it is non-null and non-empty; otherwise the
                    // entity keeps whatever type it was created with.
                    if (resCursor.getString(resCursor.getColumnIndex("res_type")) != null && !"".equals(resCursor.getString(resCursor.getColumnIndex("res_type")))) {
                        groupCate2.setCateType(resCursor.getString(resCursor.getColumnIndex("res_type")));
                    }

                    groupCate2.setOnlyTitle(resCursor.getString(resCursor.getColumnIndex("res_onlytitle")));
                    groupCate2.setCateTime(resCursor.getString(resCursor.getColumnIndex("res_time")));
                    groupCate2.setZipTime(resCursor.getString(resCursor.getColumnIndex("res_ziptime")));
                    groupCate2.setIsupdate(resCursor.getString(resCursor.getColumnIndex("res_isupdate")));
                    listResCate2.add(groupCate2);
                }
            } catch (Exception e) {
                // An error partway through the read is printed, and the rows mapped so far are
                // returned.
                e.printStackTrace();
            } finally {
                if (resCursor != null) {
                    resCursor.close();
                }
            }
        }

        return listResCate2;
    }

    /**
     * Maps every offlinealllist row in tid order, using the same column rules as getDownloadList.
     * It also stamps each entity with the fixed status text 准备下载 ('ready to download').
     */
    public ArrayList<OfflineSelectEntity> getList() {
        Cursor resCursor = null;
        ArrayList<OfflineSelectEntity> listResCate2 = new ArrayList<OfflineSelectEntity>();
        try {
            resCursor = dbOpenHelper.query("offlinealllist", null, null, null, null, null, "tid asc");
            while (resCursor.moveToNext()) {
                OfflineSelectEntity groupCate2 = new OfflineSelectEntity();
                groupCate2.setCateId(resCursor.getString(resCursor.getColumnIndex("res_id")));
                groupCate2.setCateName(resCursor.getString(resCursor.getColumnIndex("res_name")));
                groupCate2.setCateImg(resCursor.getString(resCursor.getColumnIndex("res_pic")));
                if (resCursor.getString(resCursor.getColumnIndex("res_type")) != null && !"".equals(resCursor.getString(resCursor.getColumnIndex("res_type")))) {
                    groupCate2.setCateType(resCursor.getString(resCursor.getColumnIndex("res_type")));
                }
                groupCate2.setOnlyTitle(resCursor.getString(resCursor.getColumnIndex("res_onlytitle")));
                groupCate2.setCateTime(resCursor.getString(resCursor.getColumnIndex("res_time")));
                groupCate2.setZipTime(resCursor.getString(resCursor.getColumnIndex("res_ziptime")));
                groupCate2.setIsupdate(resCursor.getString(resCursor.getColumnIndex("res_isupdate")));
                groupCate2.setResSubscribe("准备下载");
                listResCate2.add(groupCate2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resCursor != null) {
                resCursor.close();
            }
        }
        return listResCate2;
    }

    /**
     * Same mapping as getList, but over offlineselectlist, the table written by addDownloadList
     * and changed by the update methods.
     */
    public ArrayList<OfflineSelectEntity> getSelectList() {
        Cursor resCursor = null;
        ArrayList<OfflineSelectEntity> listResCate2 = new ArrayList<OfflineSelectEntity>();
        try {
            resCursor = dbOpenHelper.query("offlineselectlist", null, null, null, null, null, "tid asc");
            while (resCursor.moveToNext()) {
                OfflineSelectEntity groupCate2 = new OfflineSelectEntity();
                groupCate2.setCateId(resCursor.getString(resCursor.getColumnIndex("res_id")));
                groupCate2.setCateName(resCursor.getString(resCursor.getColumnIndex("res_name")));
                groupCate2.setCateImg(resCursor.getString(resCursor.getColumnIndex("res_pic")));
                if (resCursor.getString(resCursor.getColumnIndex("res_type")) != null && !"".equals(resCursor.getString(resCursor.getColumnIndex("res_type")))) {
                    groupCate2.setCateType(resCursor.getString(resCursor.getColumnIndex("res_type")));
                }
                groupCate2.setOnlyTitle(resCursor.getString(resCursor.getColumnIndex("res_onlytitle")));
                groupCate2.setCateTime(resCursor.getString(resCursor.getColumnIndex("res_time")));
                groupCate2.setZipTime(resCursor.getString(resCursor.getColumnIndex("res_ziptime")));
                groupCate2.setIsupdate(resCursor.getString(resCursor.getColumnIndex("res_isupdate")));
                groupCate2.setResSubscribe("准备下载");
                listResCate2.add(groupCate2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resCursor != null) {
                resCursor.close();
            }
        }
        return listResCate2;
    }


    /**
     * Clears offinfo, offlinedownload and offlineselectlist in one transaction, so if any delete
     * throws, none of them is committed. offlinealllist is left untouched.
     */
    public void deletDownloadRes() {
        SQLiteDatabase databaseR = dbOpenHelper.getReadableDatabase();
        try {
            databaseR.beginTransaction();
            try {
                databaseR.delete("offinfo",null,null);
                databaseR.delete("offlinedownload",null,null);
                databaseR.delete("offlineselectlist",null,null);
                databaseR.setTransactionSuccessful();
            } finally {
                databaseR.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Narrower form of deletDownloadRes: clears offinfo and offlinedownload together but keeps
     * both list tables.
     */
    public void deletDownloadResdown() {
        SQLiteDatabase databaseR = dbOpenHelper.getReadableDatabase();
        try {
            databaseR.beginTransaction();
            try {
                databaseR.delete("offinfo",null,null);
                databaseR.delete("offlinedownload",null,null);
                databaseR.setTransactionSuccessful();
            } finally {
                databaseR.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
