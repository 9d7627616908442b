/*
 * Reads and writes the offinfo table through the shared helper singleton, mapping
 * OfflineInfoEntity fields to columns. Inserts store isread as false, full updates leave that
 * column alone, and isRead sets it to true. Paged reads return the entries of several resources
 * ordered by topid and rebuild entities, turning null text into trimmed empty strings. A summary
 * query joins each resource's latest entry time and the resource ids into two comma-separated
 * strings. Several methods catch and print failures, so callers get false, empty lists or empty
 * strings instead of exceptions.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线信息数据操作
 */
public class OfflineInfoData {

	private DatabaseOpenHelper dbOpenHelper;
	private Context context;
	public static boolean isNext = false;
	public OfflineInfoData(Context mcontext) {
		this.context = mcontext;
		// Every instance uses the same helper, whatever Context is passed.
		dbOpenHelper = DatabaseOpenHelper.getInstance(context);
	}

	/**
	 * 插入离线阅读信息
	 * @param paper 信息对象
	 * @return
	 */
	public boolean insertoffinfo(OfflineInfoEntity paper) {
		boolean b = false;
		ContentValues cvl = getContentValuesInsertCollection(paper);
		long l = dbOpenHelper.insert("offinfo", null, cvl);
		// Only a result of -1 counts as failure.
		b = l != -1;
		return b;
	}
	private ContentValues getContentValuesInsertCollection(OfflineInfoEntity paper) {
		ContentValues cv = new ContentValues();
		cv.put("offinfoid", paper.getI_id());
		cv.put("offinfotitle", paper.getVc_infotitle());
		cv.put("offinfofrom", paper.getVc_infofrom());
		cv.put("weibofrom", paper.getVc_weibofrom());
		cv.put("offinfopic", paper.getVc_infopic());
		cv.put("offinfobigpic", paper.getVc_infobigpic());
		cv.put("offinforesourceid", paper.getI_inforesourceid());
		cv.put("offinfostatus", paper.getVc_infostatus());
		cv.put("offinfosubtext", paper.getVc_infosubtext());
		cv.put("offinfocontenttext", paper.getVc_infocontenttext());
		cv.put("offinfotime", paper.getVc_infotime());
		cv.put("offinfotitleurl", paper.getVc_infotitleurl());
		cv.put("inserttime", paper.getVc_inserttime());
		cv.put("offinfovideopath", paper.getVc_infovideopath());
		cv.put("offinfoaudiopath", paper.getVc_infoaudiopath());
		// New rows always start unread; the update mapping below omits this column so updates keep
		// the stored read state.
		cv.put("isread", "false");
		cv.put("poilocation", paper.getVc_poiLocation());
		cv.put("poitype", paper.getPoiType());
		cv.put("address", paper.getAddress());
		cv.put("source", paper.getSource());
		cv.put("key", paper.getKey());
		cv.put("topid", paper.getTopId());
		cv.put("orderid", paper.getOrderid());
		
		cv.put("listtype", paper.getListtype());
		return cv;
	}

	/**
	 * 更新离线资讯信息,更新的时候不处理阅读状态
	 * @param eInfoEntity
	 * @return
	 */
	public boolean updateoffinfo(OfflineInfoEntity eInfoEntity) {
		boolean b = false;
		ContentValues cvl = getContentValuesUpdateoffinfoNoRead(eInfoEntity);
		// Matches on offinfoid and reports success only when at least one row changed, so an id
		// not yet stored returns false and nothing is inserted.
		long l = dbOpenHelper.update("offinfo", cvl, "offinfoid = ?",
				new String[] { eInfoEntity.getI_id() });
		b = l > 0;
		return b;
	}
	
	private ContentValues getContentValuesUpdateoffinfoNoRead(OfflineInfoEntity offinfoEntity) {

		ContentValues cv = new ContentValues();
		cv.put("offinfoid", offinfoEntity.getI_id());
		cv.put("offinfotitle", offinfoEntity.getVc_infotitle());
		cv.put("offinfofrom", offinfoEntity.getVc_infofrom());
		cv.put("weibofrom", offinfoEntity.getVc_weibofrom());
		cv.put("offinfopic", offinfoEntity.getVc_infopic());
		cv.put("offinfobigpic", offinfoEntity.getVc_infobigpic());
		cv.put("offinforesourceid", offinfoEntity.getI_inforesourceid());
		cv.put("offinfostatus", offinfoEntity.getVc_infostatus());
		cv.put("offinfosubtext", offinfoEntity.getVc_infosubtext());
		cv.put("offinfocontenttext", offinfoEntity.getVc_infocontenttext());
		cv.put("offinfotime", offinfoEntity.getVc_infotime());
		cv.put("offinfotitleurl", offinfoEntity.getVc_infotitleurl());
		cv.put("inserttime", offinfoEntity.getVc_inserttime());
		cv.put("offinfovideopath", offinfoEntity.getVc_infovideopath());
		cv.put("offinfoaudiopath", offinfoEntity.getVc_infoaudiopath());
		cv.put("poilocation", offinfoEntity.getVc_poiLocation());
		cv.put("poitype", offinfoEntity.getPoiType());
		cv.put("address", offinfoEntity.getAddress());
		cv.put("source", offinfoEntity.getSource());
		cv.put("key", offinfoEntity.getKey());
		cv.put("topid", offinfoEntity.getTopId());
		cv.put("orderid", offinfoEntity.getOrderid());
		
		cv.put("listtype", offinfoEntity.getListtype());
		
		return cv;
	}

	/**
	 * The result starts true and is ANDed with each insert, with the insert evaluated first, so
	 * one failed insert makes it false while later items are still attempted. Ids already stored
	 * are skipped and leave the result unchanged. A null or empty list returns false. An exception
	 * also returns false and stops the loop, leaving earlier inserts in place.
	 */
	public boolean insertoffinfo(ArrayList<OfflineInfoEntity> paperlist) {
		boolean b = true;
		if (paperlist != null && paperlist.size() != 0) {
			try {
				for (int i = 0; i < paperlist.size(); i++) {
					if (!isExist(String.valueOf(paperlist.get(i).getI_id()))) {
						b = insertoffinfo(paperlist.get(i)) && b;
					}

				}
			} catch (Exception e) {
				b = false;
				e.printStackTrace();
			}
		} else {
			b = false;
		}
		return b;
	}

	private ContentValues getContentValuesUpdateoffinfo(OfflineInfoEntity offinfoEntity) {

		ContentValues cv = new ContentValues();
		cv.put("offinfoid", offinfoEntity.getI_id());
		cv.put("offinfotitle", offinfoEntity.getVc_infotitle());
		cv.put("offinfosubtext", offinfoEntity.getVc_infosubtext());
		cv.put("offinfotime", offinfoEntity.getVc_infotime());
		cv.put("offinfopic", offinfoEntity.getVc_infopic());
		cv.put("offinfotitleurl", offinfoEntity.getVc_infotitleurl());
		cv.put("offinfobigpic", offinfoEntity.getVc_infobigpic());
		cv.put("offinfovideopath", offinfoEntity.getVc_infovideopath());
		cv.put("offinfoaudiopath", offinfoEntity.getVc_infoaudiopath());
		return cv;
	}

	/**
	 * 获取对应离线资源下的信息
	 * @param resids
	 * @param pagesize 每页数量
	 * @param pageno 当前页码
	 * @return
	 */
	public ArrayList<OfflineInfoEntity> getoffinfoById(String resids, int pagesize, int pageno) {
		ArrayList<OfflineInfoEntity> al = new ArrayList<OfflineInfoEntity>();
		Cursor cursor = null;
		OfflineInfoEntity collectionEntity = null;
		// resids is placed into the IN clause as written, so it must be a comma-separated list of
		// numeric ids such as 3,7. A null or empty value returns an empty list without querying.
		if (resids == null || resids.equals(""))
			return al;
		try {
			if (pageno < 1) {
				pageno = 1;
			}
			// Row offset of the requested page: pageno 3 with pagesize 10 gives index 20 and the
			// limit string 20,10, which returns rows 21 to 30. A page number below 1 is treated as
			// page 1.
			int index = (pageno - 1) * pagesize;
			cursor = dbOpenHelper.query("offinfo", new String[] {
					"offinfoid", "offinfotitle",
					"offinfofrom", "offinfopic",
					"offinfobigpic", "offinforesourceid",
					"offinfostatus", "offinfosubtext",
					"offinfocontenttext", "offinfotime",
					"offinfotitleurl", "inserttime",
					"offinfovideopath", "offinfoaudiopath",
					"weibofrom", "isread",
					"source",
					"key",
					"topid",
					"orderid",
					"poilocation",
					"poitype",
					"address",
					"listtype"}, "offinforesourceid IN(" + resids + ")", null, null,
					null, "topid desc", index + "," + pagesize);
			// Column indexes follow the projection order above, so adding or reordering a column
			// means shifting every index below.
			while (cursor.moveToNext()) {
				collectionEntity = new OfflineInfoEntity();
				collectionEntity.setI_id(cursor.getString(0));
				collectionEntity.setVc_infotitle(changNullToString(cursor.getString(1)));
				collectionEntity.setVc_infofrom(changNullToString(cursor.getString(2)));
				collectionEntity.setVc_infopic(changNullToString(cursor.getString(3)));
				collectionEntity.setVc_infobigpic(changNullToString(cursor.getString(4)));
				collectionEntity.setI_inforesourceid(cursor.getInt(5));
				collectionEntity.setVc_infostatus(changNullToString(cursor.getString(6)));
				collectionEntity.setVc_infosubtext(changNullToString(cursor.getString(7)));
				collectionEntity.setVc_infocontenttext(changNullToString(cursor.getString(8)));
				collectionEntity.setVc_infotime(changNullToString(cursor.getString(9)));
				collectionEntity.setVc_infotitleurl(changNullToString(cursor.getString(10)));
				collectionEntity.setVc_inserttime(changNullToString(cursor.getString(11)));
				collectionEntity.setVc_infovideopath(changNullToString(cursor.getString(12)));
				collectionEntity.setVc_infoaudiopath(changNullToString(cursor.getString(13)));
				collectionEntity.setVc_weibofrom(changNullToString(cursor.getString(14)));
				// Kept as raw text: only the exact string true marks the entity read, so null or
				// any other value means unread.
				String isread = cursor.getString(15);
				collectionEntity.setSource(changNullToString(cursor.getString(16)));
				collectionEntity.setKey(changNullToString(cursor.getString(17)));
				collectionEntity.setTopId(changNullToString(cursor.getString(18)));
				collectionEntity.setOrderid(changNullToString(cursor.getString(19)));
				collectionEntity.setVc_poiLocation(changNullToString(cursor.getString(20)));
				collectionEntity.setPoiType(cursor.getInt(21));
				collectionEntity.setAddress(changNullToString(cursor.getString(22)));
				collectionEntity.setListtype(changNullToString(cursor.getString(23)));
				
				if ("true".equals(isread)) {
					collectionEntity.setB_isRead(true);
				} else {
					collectionEntity.setB_isRead(false);
				}
				al.add(collectionEntity);
			}

		} catch (Exception e) {
			// On an exception, the entities built so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return al;
	}

	/**
	 * True if at least one row has this id; the loop only drains the cursor.
	 */
	public boolean isExist(String offinfoid) {
		boolean isExist = false;
		String sql = "SELECT offinfoid FROM offinfo WHERE offinfoid = ?";
		Cursor cursor = dbOpenHelper.query(sql, new String[] { offinfoid });
		try {
			while (cursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isExist;
	}

	/**
	 * Removes every offinfo row; errors are printed, not rethrown.
	 */
	public void deleteoffinfoAll() {
		String sql = "DELETE FROM offinfo";
		try {
			dbOpenHelper.execSQL(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteoffinfobyResId(int offinforesourceid) {
		String sql = "DELETE FROM offinfo where offinforesourceid = ?";
		try {
			// Failures here are swallowed without any output.
			dbOpenHelper.execSQL(sql, new Integer[] { offinforesourceid });
		} catch (Exception e) {
		}
	}

	/**
	 * 判断该信息是否已读
	 * @param infoid
	 * @return
	 */
	public boolean isReaded(String infoid) {
		// Marks the entry read by calling isRead on a new instance that shares the same helper,
		// and returns true only if a row was updated.
		OfflineInfoData infodate = new OfflineInfoData(context);
		return infodate.isRead(infoid);
	}

	/**
	 * 更新资讯阅读状态
	 * @param offinfoid
	 * @return boolean 成功 true  失败false
	 */
	public boolean isRead(String offinfoid) {
		// Sets isread to true for the id. The result tells whether a row was updated, not whether
		// the entry was read before.
		boolean b = false;
		ContentValues cvl = getContentValuesIsRead();
		long l = dbOpenHelper.update("offinfo", cvl, "offinfoid = ?",
				new String[] { offinfoid });
		b = l > 0;
		return b;
	}

	private ContentValues getContentValuesIsRead() {
		ContentValues cv = new ContentValues();
		cv.put("isread", "true");
		return cv;
	}

	/**
	 * 获取每个资源下标最新离线信息的时间
	 * @return
	 */
	public HashMap<String, String> getResSinceoffinfoTimes() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		StringBuffer resSinceTimes = new StringBuffer();
		StringBuffer resIdsBuf = new StringBuffer();
		String resSinceoffinfoTimes = "";
		String resIds = "";
		Cursor cursor = null;
		// The subquery takes each resource's maximum offinfotime, comparing the stored text. The
		// outer query returns rows whose time equals any of those maxima, ordered by resource id
		// so both lists line up.
		String sql = "Select offinfotime,offinforesourceid"
				+ " From offinfo where offinfotime in (select max("
				+ "offinfotime) From MAIN.[offinfo"
				+ "] group by offinforesourceid) order by "
				+ "offinforesourceid asc";
		try {
			cursor = dbOpenHelper.query(sql, null);
			while (cursor.moveToNext()) {
				resSinceTimes.append(changNullToString(cursor.getString(0)));
				resSinceTimes.append(",");
				resIdsBuf.append(cursor.getInt(1));
				resIdsBuf.append(",");
			}
			// Drops the trailing comma: rows (t1, 2) and (t2, 5) build t1,t2, and 2,5, which
			// become t1,t2 and 2,5. With no rows the length is 0, substring(0, -1) throws, and the
			// catch leaves both values as empty strings.
			resSinceoffinfoTimes = resSinceTimes.toString().substring(0, resSinceTimes.length() - 1);
			resIds = resIdsBuf.toString().substring(0, resIdsBuf.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both keys are put even after an exception, so callers always find them, at worst
			// with empty strings.
			hashMap.put("resSinceoffinfoTimes", resSinceoffinfoTimes);
			hashMap.put("resIds", resIds);
			if (cursor != null) {
				cursor.close();
			}
		}
		return hashMap;
	}
	
	/*
	 * 判断表中是否有数据
	 */
	public boolean isHaveData() {
		boolean isHave = false;
		// Walks the whole table only to learn whether any row exists.
		Cursor cursor = dbOpenHelper.query("offinfo",null,null,null,null,null,null);
		while(cursor.moveToNext()){
			isHave = true;
		}
		if(cursor!=null){
			cursor.close();
		}
		return isHave;
	}

	/**
	 * 将null值转空串
	 * 
	 */
	public static String changNullToString(String strValue) {

		// Null becomes an empty string and any other value is trimmed, so entities never receive
		// null or surrounding whitespace from these columns.
		if (strValue == null) {
			strValue = "";
		}

		return strValue.trim();
	}

}
