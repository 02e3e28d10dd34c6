/*
 * Keeps one writable SQLite database of sticker rows behind a single instance that getInstance
 * creates on first use. insert adds a row unless isExist finds one with the same sticker id,
 * updata replaces only the stored picture bytes, and deleta removes matching rows. search and
 * query rebuild StickerInfo objects from rows. Every lookup keys on the sticker_id column, and the
 * schema in MySQLiteHelper puts no uniqueness constraint on it, so the check in insert is what
 * keeps ids from repeating.
 */
package com.belvavia.sqlive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mibelix.models.StickerInfo;

import java.util.ArrayList;

public class DBManager {

	/**
	 * Built from the context of the first getInstance call; later calls ignore their context
	 * argument.
	 */
	private static DBManager instance;
	/**
	 * Opened once in the constructor and kept for the life of the instance; every method reads and
	 * writes through it.
	 */
	private SQLiteDatabase db;

	/**
	 * These names must match the CREATE TABLE statement in MySQLiteHelper, which repeats the table
	 * name in its own separate constant.
	 */
	interface TABLE_INFO {
		static final String TABLE_NAME = "Paster1";
		static final String COLUMN_STICKER_ID = "sticker_id";
		static final String COLUMN_STICKER_NAME = "sticker_name";
		static final String COLUMN_STICKER_COUNT = "use_count";
		static final String COLUMN_STICKER_TIME = "create_time";
		static final String COLUMN_STICKER_S_PATH = "sticker_small";
		static final String COLUMN_STICKER_B_PATH = "sticker_big";
		static final String COLUMN_STICKER_P_PATH = "sticker_preview";
		static final String COLUMN_STICKER_P_DATA = "sticker_p_data";
		static final String COLUMN_STICKER_IS_HAS = "ishas";
	}

	/**
	 * getWritableDatabase runs MySQLiteHelper.onCreate when the database file is first created, so
	 * the table exists before any method here runs.
	 */
	private DBManager(Context context) {
		MySQLiteHelper helper = new MySQLiteHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Tests for null outside the lock so that later calls skip locking, and tests again inside it
	 * so that a thread which waited on the lock does not build a second instance.
	 */
	public static DBManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					instance = new DBManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns true when the existence check passes and false when a row with this sticker id is
	 * already stored, even if the other fields differ; db.insert's own return value is not read.
	 */
	public boolean insert(StickerInfo stickInfo) {
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put(TABLE_INFO.COLUMN_STICKER_ID, stickInfo.getSticker_id());
		values.put(TABLE_INFO.COLUMN_STICKER_NAME, stickInfo.getSticker_name());
		values.put(TABLE_INFO.COLUMN_STICKER_COUNT, stickInfo.getUse_count());
		values.put(TABLE_INFO.COLUMN_STICKER_TIME, stickInfo.getCreate_time());
		values.put(TABLE_INFO.COLUMN_STICKER_S_PATH,
				stickInfo.getSticker_small());
		values.put(TABLE_INFO.COLUMN_STICKER_B_PATH,
				stickInfo.getSticker_big());
		values.put(TABLE_INFO.COLUMN_STICKER_P_PATH,
				stickInfo.getSticker_preview());
		values.put(TABLE_INFO.COLUMN_STICKER_P_DATA,
				stickInfo.getSticker_p_data());
		// ishas is stored as 1 for every row inserted here, whatever the StickerInfo holds.
		values.put(TABLE_INFO.COLUMN_STICKER_IS_HAS, 1);
		boolean isExist = isExist(stickInfo);
		if (!isExist) {
			db.insert(TABLE_INFO.TABLE_NAME, null, values);
			result = true;
		}
		return result;
	}

	/**
	 * Writes pData into sticker_p_data of every row whose sticker_id matches and leaves the other
	 * columns alone; if no row matches, nothing is created.
	 */
	public void updata(StickerInfo stickInfo, byte[] pData) {
		ContentValues values = new ContentValues();
		values.put(TABLE_INFO.COLUMN_STICKER_P_DATA, pData);
		db.update(TABLE_INFO.TABLE_NAME, values,
				TABLE_INFO.COLUMN_STICKER_ID + "=?",
				new String[] { stickInfo.getSticker_id() });
	}

	/**
	 * Selects all columns of the matching rows only to count them, so any count above zero, for
	 * example 2 duplicate rows, gives true.
	 */
	public boolean isExist(StickerInfo stickerInfo) {
		boolean result = false;
		Cursor query = db.query(TABLE_INFO.TABLE_NAME, null,
				TABLE_INFO.COLUMN_STICKER_ID + "=?",
				new String[] { stickerInfo.getSticker_id() }, null, null, null);
		int rows_num = query.getCount();
		if (rows_num > 0) {
			result = true;
		}
		query.close();
		return result;
	}

	/**
	 * Removes every row with this sticker id and logs the count at error level, for example
	 * "delete1" for one row or "delete0" when none matched.
	 */
	public void deleta(StickerInfo stickerInfo) {
		int delete = db.delete(TABLE_INFO.TABLE_NAME,
				TABLE_INFO.COLUMN_STICKER_ID + "=?",
				new String[] { stickerInfo.getSticker_id() });
		Log.e("delete", "delete" + delete);
	}

	/**
	 * Returns null when no row matches and also when more than one matches, because only a count
	 * of exactly 1 is read; two rows sharing an id give null.
	 */
	public StickerInfo search(StickerInfo stickerInfo) {
		StickerInfo st = null;
		Cursor query = db.query(TABLE_INFO.TABLE_NAME, null,
				TABLE_INFO.COLUMN_STICKER_ID + "=?",
				new String[] { stickerInfo.getSticker_id() }, null, null, null);
		int rows_num = query.getCount();
		if (rows_num == 0) {
			st = null;
		} else if (rows_num == 1) {
			// Needed because a new cursor is positioned before the first row.
			query.moveToFirst();
			String sticker_id = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_ID));
			String sticker_name = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_NAME));
			int use_count = query.getInt(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_COUNT));
			String create_time = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_TIME));
			String sticker_small = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_S_PATH));
			String sticker_big = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_B_PATH));
			String sticker_preview = query.getString(query
					.getColumnIndex(TABLE_INFO.COLUMN_STICKER_P_PATH));
			// Set separately through setSticker_p_data because the constructor called below takes
			// no picture bytes.
			byte[] picutre = query.getBlob(query.getColumnIndex(TABLE_INFO.COLUMN_STICKER_P_DATA));
			int ishas = query.getInt(query.getColumnIndex(TABLE_INFO.COLUMN_STICKER_IS_HAS));
			 st = new StickerInfo(
					sticker_id, sticker_name, use_count, create_time,
					sticker_small, sticker_big, sticker_preview,ishas);
			 st.setSticker_p_data(picutre);
			
		}
		query.close();
		return st;
	}

	/**
	 * Returns every row in the order the cursor gives, with no ORDER BY; an empty table gives an
	 * empty list, not null.
	 */
	public ArrayList<StickerInfo> query() {
		ArrayList<StickerInfo> datalist = new ArrayList<StickerInfo>();
		byte[] picutre = null;
		Cursor query = db.query(TABLE_INFO.TABLE_NAME, null, null, null, null,
				null, null);
		int rows_num = query.getCount();
		if (rows_num != 0) {
			// The result of moveToFirst starts the loop, and moveToNext returns false past the
			// last row, which ends it.
			boolean next = query.moveToFirst();
			while (next) {
				String sticker_id = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_ID));
				String sticker_name = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_NAME));
				int use_count = query.getInt(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_COUNT));
				String create_time = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_TIME));
				String sticker_small = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_S_PATH));
				String sticker_big = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_B_PATH));
				String sticker_preview = query.getString(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_P_PATH));
				int ishas = query.getInt(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_IS_HAS));
				picutre = query.getBlob(query
						.getColumnIndex(TABLE_INFO.COLUMN_STICKER_P_DATA));
				StickerInfo st = new StickerInfo(sticker_id, sticker_name,
						use_count, create_time, sticker_small, sticker_big,
						sticker_preview,ishas);
				st.setSticker_p_data(picutre);
				datalist.add(st);
				next = query.moveToNext();
			}
		}
		query.close();
		return datalist;
	}
}
