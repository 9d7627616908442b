/*
 * Singleton SQLite helper for the offline-download database at version 1. On first creation it
 * builds four tables. Three share one column layout keyed by an autoincrement tid. The fourth
 * holds info entries keyed by their text id. Upgrades run no statements.
 */
package com.eldero.android.product.base.offlineDownLoad.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpenHelper extends DBHelper {
	// 定义数据库的名称
	private static final String DATA_NAME = "OfflineDownload.db";
	// 定义数据库的版本
	private static final int DATA_VERSION = 1;
	// 声明一个SQLiteOpenHelper的子类的对象
	private static DatabaseOpenHelper dbHelper2;


	/**
	 * Private, so instances come only from getInstance.
	 */
	private DatabaseOpenHelper(Context context) {
		super(context, DATA_NAME, null, DATA_VERSION);
	}

	/**
	 * Lazily creates the single instance from whichever Context calls first; later calls return
	 * that instance and ignore their own Context.
	 */
	public static DatabaseOpenHelper getInstance(Context context) {
		if (dbHelper2 == null) {
			dbHelper2 = new DatabaseOpenHelper(context);
		}
		return dbHelper2;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The three list tables have identical columns, all text apart from the integer tid key.
		db.execSQL("CREATE TABLE offlinedownload(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");
		db.execSQL("CREATE TABLE offlinealllist(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");
		db.execSQL("CREATE TABLE offlineselectlist(tid INTEGER PRIMARY KEY AUTOINCREMENT, res_id VARCHAR(100), res_name VARCHAR(100), res_pic VARCHAR(100), res_type VARCHAR(10), res_onlytitle VARCHAR(10), res_ziptime VARCHAR(100), res_isupdate VARCHAR(100), res_time VARCHAR(100))");
		// OFFINFOID is the primary key, so a second row with the same id cannot be stored;
		// OfflineInfoData checks existence before its bulk insert. SQLite table names are
		// case-insensitive, which lets callers refer to this table as offinfo.
		db.execSQL("CREATE TABLE OFFINFO(OFFINFOID VARCHAR(100) NOT NULL,"
				+ "OFFINFOTITLE VARCHAR(255),"
				+ "OFFINFOFROM VARCHAR(100),"
				+ "OFFINFOPIC VARCHAR(255),"
				+ "KEY VARCHAR(100),"
				+ "TOPID INTEGER(10),"
				+ "ORDERID INTEGER(10),"
				+ "OFFINFOBIGPIC VARCHAR(255),"
				+ "OFFINFORESOURCEID INTEGER(10) NOT NULL,"
				+ "OFFINFOSTATUS VARCHAR(10),"
				+ "OFFINFOSUBTEXT VARCHAR(1000),"
				+ "OFFINFOCONTENTTEXT VARCHAR(1000),"
				+ "OFFINFOTIME VARCHAR(100),"
				+ "OFFINFOTITLEURL VARCHAR(255),"
				+ "INSERTTIME VARCHAR(100),"
				+ "WEIBOFROM VARCHAR(1000),"
				+ "headUrl Text,"
				+ "OFFINFOVIDEOPATH VARCHAR(255),"
				+ "OFFINFOAUDIOPATH VARCHAR(255),"
				+ "ISREAD TEXT,"
				+ "POILOCATION TEXT,"
				+ "POITYPE VARCHAR(10),"
				+ "ADDRESS TEXT,"
				+ "SOURCE VARCHAR(100),"
				+ "LISTTYPE VARCHAR(100),"
				+ "PRIMARY KEY (OFFINFOID)"
				+ ");");
	}

	/**
	 * Empty, so raising DATA_VERSION would keep the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
