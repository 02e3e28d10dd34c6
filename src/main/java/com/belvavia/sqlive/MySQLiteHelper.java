/*
 * Creates the sticker table when the database file is first made, at schema version 1; onUpgrade
 * is empty, so raising the version leaves the existing table as it is.
 */
package com.belvavia.sqlive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Must match DBManager.TABLE_INFO.TABLE_NAME, which is a separate constant.
	 */
	public final String TABLE_NAME = "Paster1";

	public MySQLiteHelper(Context context) {
		super(context, "MengQiuDemo1.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_NAME + "("
				+ "_id INT AUTOINC PRIMARY KEY," 
				+ "sticker_id VARCHAR(255)," 
				+ "sticker_name VARCHAR(255)," 
				+ "use_count INT,"
				+ "create_time VARCHAR(255)," 
				+ "sticker_small VARCHAR(255)," 
				+ "sticker_big VARCHAR(255),"
				+ "sticker_preview VARCHAR(255)," 
				+ "sticker_p_data BLOB,"
				+"ishas INT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
