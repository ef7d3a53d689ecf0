/*
 * Generic base for table DAOs. Subclasses set TABLE_NAME in their constructor and supply insert
 * and list queries, while update, delete and count are shared here. Each shared method opens a
 * database from the helper, keeps it in the db field, runs one statement and closes it in finally;
 * exceptions are printed, not rethrown.
 */
package com.evvarix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class DataBase<T> {
	/**
	 * Must be set by the subclass constructor before any method runs, because the shared SQL
	 * concatenates it directly.
	 */
	protected String TABLE_NAME = null;
	protected DBHelper dbHelper = null;
	protected SQLiteDatabase db = null;

	public DataBase(Context c) {
		dbHelper = new DBHelper(c);

	}

	public abstract void insertRecord(T onerecord);

	public void updateRecord(ContentValues cvalues, String whereClause, String[] whereArgs) {
		try {
			db = dbHelper.getWritableDatabase();
			db.update(TABLE_NAME, cvalues, whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	public void deleteRecord(String whereClause, String[] whereArgs) {
		try {
			db = dbHelper.getWritableDatabase();
			db.delete(TABLE_NAME, whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	public int getTotalCount(String selection, String[] selectionArgs) {
		int ncounts = 0;
		try {
			// selection is appended raw after "where", with its ? placeholders bound from
			// selectionArgs; a null selection counts every row.
			String strSQL = "select count(*) from " + TABLE_NAME;
			db = dbHelper.getReadableDatabase();

			if (selection != null)
				strSQL = strSQL + " where " + selection;

			Cursor c = db.rawQuery(strSQL, selectionArgs);
			if (c.moveToFirst()) {
				ncounts = c.getInt(0);
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		// Stays 0 when the query throws.
		return ncounts;
	}

	public void closedb() {
		if (db != null) {
			db.close();
		}
	}

	public SQLiteDatabase getReadableDatabase() {
		return dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return dbHelper.getWritableDatabase();
	}

	public abstract List<T> getRecordList(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) throws Exception;

}
