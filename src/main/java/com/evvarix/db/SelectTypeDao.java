/*
 * Persists selection flags keyed by name and type. insertRecord behaves as an upsert by deleting
 * any row with the same name and type before writing, and isChecked reads the flag back.
 * getRecordList turns each row into a Type through its Cursor constructor.
 */
package com.evvarix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evvarix.model.Type;

import java.util.ArrayList;

public class SelectTypeDao extends DataBase<Type> {

	public SelectTypeDao(Context c) {
		super(c);
		TABLE_NAME = EvvarixContract.selectType.TABLE_NAME;
	}

	@Override
	public void insertRecord(Type onerecord) {
		db = dbHelper.getWritableDatabase();
		ContentValues c = new ContentValues();
		c.put(EvvarixContract.selectType.COLUMN_NAME_CODE, onerecord.getCode());
		c.put(EvvarixContract.selectType.COLUMN_NAME_NAME, onerecord.getName());
		c.put(EvvarixContract.selectType.COLUMN_NAME_TYPE, onerecord.getType());
		c.put(EvvarixContract.selectType.COLUMN_NAME_IS_SELECTED, onerecord.getIsSelected());

		// Deleting first keeps at most one row per name/type pair, since the table has no key for
		// replace to conflict on.
		db.delete(TABLE_NAME, EvvarixContract.selectType.COLUMN_NAME_NAME + "=?  and  "
				+ EvvarixContract.selectType.COLUMN_NAME_TYPE + "=?", new String[] { onerecord.getName(),
				onerecord.getType() });

		db.replace(TABLE_NAME, null, c);
	}

	public boolean isChecked(String name, String type) {
		db = dbHelper.getReadableDatabase();
		String ischeck = "";
		Cursor c = null;

		try {
			c = db.query(TABLE_NAME, new String[] { EvvarixContract.selectType.COLUMN_NAME_IS_SELECTED }, EvvarixContract.selectType.COLUMN_NAME_NAME
					+ "=?  and  " + EvvarixContract.selectType.COLUMN_NAME_TYPE + "=?", new String[] { name, type }, null, null, null);
			while (c.moveToNext()) {
				ischeck = c.getString(0);
			}
		} finally {
			c.close();
			db.close();
		}

		// Only a stored "0" reads as unchecked; with no matching row ischeck stays "" and the
		// result is true, so items default to selected. If several rows match, the last one read
		// decides.
		return !ischeck.equals("0");

	}

	@Override
	public ArrayList<Type> getRecordList(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) throws Exception {
		db = dbHelper.getReadableDatabase();

		ArrayList<Type> list = new ArrayList<Type>();

		Cursor c = null;
		try {
			// Null columns return every column for Type(Cursor); the other arguments pass straight
			// to the query.
			c = db.query(TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy, limit);
			while (c.moveToNext()) {
				list.add(new Type(c));
			}
		} finally {
			c.close();
			db.close();
		}

		System.out.println("-----------list" + list);

		return list;
	}

}
