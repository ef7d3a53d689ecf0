/*
 * Stores Product favorites in the favorite table. Reads turn each cursor row into a Product
 * through its Cursor constructor. An insert first loads the whole table and skips the write when a
 * stored row has the same name, so the name, not the product id, acts as the uniqueness key. Each
 * method opens its own handle, and insertRecord calls getRecordList, which opens and closes its
 * own, before opening a writable one.
 */
package com.evvarix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evvarix.model.Product;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao extends DataBase<Product> {

	public FavoriteDao(Context c) {
		super(c);
		TABLE_NAME = EvvarixContract.Favorite.TABLE_NAME;
	}

	/**
	 * Unlike the inherited version there is no try/catch, so a failing delete reaches the caller.
	 */
	@Override
	public void deleteRecord(String whereClause, String[] whereArgs) {
		db = dbHelper.getWritableDatabase();
		db.delete(TABLE_NAME, whereClause, whereArgs);
		db.close();
	}

	public List<Product> getRecordList(String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		db = dbHelper.getReadableDatabase();

		List<Product> list = new ArrayList<Product>();

		Cursor c;

		// Null columns return every column, which Product(Cursor) reads; with all other arguments
		// null the whole table comes back.
		c = db.query(TABLE_NAME, null, selection, selectionArgs, groupBy, having, orderBy, limit);

		while (c.moveToNext()) {
			list.add(new Product(c));
		}
		c.close();
		db.close();
		System.out.println("-----------list" + list);

		return list;
	}
	

	public boolean isExistProduct(int id) {
		db = dbHelper.getReadableDatabase();
		Cursor c = db.query(TABLE_NAME, null, EvvarixContract.Favorite.COLUMN_NAME_ID + "=?", new String[] { String.valueOf(id) }, null, null, null);
		// Any count above zero, duplicates included, means true.
		boolean exists = c.getCount() > 0;
		c.close();
		db.close();
		return exists;
	}

	@Override
	public void insertRecord(final Product product) {

		try {

			ContentValues c = new ContentValues();
			c.put(EvvarixContract.Favorite.COLUMN_NAME_ID, product.getId());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_NAME, product.getName());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_BANK, product.getBank());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_START_DATE, product.getStartDate());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_END_DATE, product.getEndDate());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_START_MONEY, product.getStartMoney());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_RATE, product.getRate());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_SUIT_AREA, product.getSuitArea());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_DEAD_LINE, product.getDeadLine());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_SEARCH_RISK, product.getSearchRisk());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_DELEGATE_CURRENCY, product.getDelegateCurrency());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_ISSUE_START_DATE, product.getIssueStartDate());
			c.put(EvvarixContract.Favorite.COLUMN_NAME_ISSUE_END_DATE, product.getIssueEndDate());

			// Loads every stored favorite to compare names in memory; with stored names A and B,
			// inserting B leaves the table unchanged while inserting C adds a third row.
			List<Product> list = getRecordList(null, null, null, null, null, null);

			List<String> listName = new ArrayList<String>();
			Log.d("tag", "insert name:" + product.getName());

			Log.d("tag", "insert list size:" + list.size());
			if (list != null && list.size() >= 1) {
				// only insert when no stored product has the same name
				boolean isContain = false;
				for (int i = 0; i < list.size(); i++) {
					String nameStr = list.get(i).getName();
					Log.d("tag", "nameStr:" + nameStr);
					// A stored row with a null name throws here; the catch then prints the error
					// and no insert happens.
					if (nameStr.equals(product.getName())) {
						isContain = true;
					}

				}
				Log.d("tag", "isContain:" + isContain);
				if (!isContain) {
					db = dbHelper.getWritableDatabase();
					db.insert(TABLE_NAME, null, c);
				}
				// Re-reads the table only to log the resulting names.
				List<Product> listSec = getRecordList(null, null, null, null, null, null);

				Log.d("tag", "size:" + listSec.size());
				for (int i = 0; i < listSec.size(); i++) {
					Log.d("tag", "names:" + listSec.get(i).getName());
				}

			} else {
				// Empty table: nothing to compare against, so the row is written directly.
				db = dbHelper.getWritableDatabase();
				db.insert(TABLE_NAME, null, c);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

}
