/*
 * Defines the schema for the favorite table and the selection table and gives the DAO base class
 * its database connections. The CREATE statements are assembled from the contract constants, so
 * column names live in one place. Any version change drops both tables and recreates them empty.
 * The static close helpers accept null.
 */
package com.evvarix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens evvarix_db.db at version 1. onCreate runs only when the file does not exist yet, so existing
 * installs get schema changes only through a higher version.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "evvarix_db.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Keeps the BaseColumns _id as an autoincrement row key, separate from the product's own id
	 * column; every other field, dates and rate included, is stored as varchar text.
	 */
	private static final String SQL_CREATE_FAVORITE = "Create table favorite(" + EvvarixContract.Favorite._ID
			+ " integer primary key autoincrement  ," + EvvarixContract.Favorite.COLUMN_NAME_ID
			+ " integer(40)," + EvvarixContract.Favorite.COLUMN_NAME_NAME + " varchar(40),"
			+ EvvarixContract.Favorite.COLUMN_NAME_BANK + " varchar(20)," + EvvarixContract.Favorite.COLUMN_NAME_START_DATE
			+ " varchar(20)," + EvvarixContract.Favorite.COLUMN_NAME_END_DATE + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_START_MONEY + " varchar(20)," + EvvarixContract.Favorite.COLUMN_NAME_RATE
			+ " varchar(20)," + EvvarixContract.Favorite.COLUMN_NAME_SUIT_AREA + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_DEAD_LINE + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_SEARCH_RISK + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_DELEGATE_CURRENCY + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_ISSUE_START_DATE + " varchar(20),"
			+ EvvarixContract.Favorite.COLUMN_NAME_ISSUE_END_DATE + " varchar(20)" + ")";

	/**
	 * This table has no primary key or unique constraint, so duplicate name/type rows are kept out
	 * only by the delete SelectTypeDao runs before each insert.
	 */
	public static final String SQL_CREATE_SELECT_TYPE = "CREATE TABLE " + EvvarixContract.selectType.TABLE_NAME + "("
			+ EvvarixContract.selectType.COLUMN_NAME_CODE + " varchar(20)," + EvvarixContract.selectType.COLUMN_NAME_NAME
			+ " varchar(20)," + EvvarixContract.selectType.COLUMN_NAME_TYPE + " varchar(1),"
			+ EvvarixContract.selectType.COLUMN_NAME_IS_SELECTED + " VARCHAR(1)" + ")";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Used by DataBase; a null CursorFactory means default cursors.
	 */
	public DBHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_FAVORITE);
		db.execSQL(SQL_CREATE_SELECT_TYPE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored favorite and selection flag; no rows are carried over.
		db.execSQL("drop table if exists " + EvvarixContract.Favorite.TABLE_NAME);
		db.execSQL("drop table if exists " + EvvarixContract.selectType.TABLE_NAME);
		onCreate(db);
	}

	public static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	public static void closeDB(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

}
