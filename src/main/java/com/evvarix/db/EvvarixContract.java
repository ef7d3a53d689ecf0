/*
 * Holds table and column names for both tables so DBHelper's CREATE statements and the DAOs'
 * queries use the same strings. Both nested classes implement BaseColumns, which supplies _ID, but
 * only the favorite table's CREATE statement defines that column.
 */
package com.evvarix.db;

import android.provider.BaseColumns;

public class EvvarixContract {
	public static abstract class Favorite implements BaseColumns {
		public static final String TABLE_NAME = "favorite";

		/**
		 * The product's own id, distinct from the _id row key; isExistProduct matches on this
		 * column, while insertRecord compares names instead.
		 */
		public static final String COLUMN_NAME_ID = "id";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_BANK = "bank";
		public static final String COLUMN_NAME_START_DATE = "startDate";
		public static final String COLUMN_NAME_END_DATE = "endDate";
		public static final String COLUMN_NAME_START_MONEY = "startMoney";
		public static final String COLUMN_NAME_RATE = "rate";
		public static final String COLUMN_NAME_SUIT_AREA = "suitArea";
		public static final String COLUMN_NAME_DEAD_LINE = "deadLine";
		public static final String COLUMN_NAME_SEARCH_RISK = "searchRisk";
		public static final String COLUMN_NAME_DELEGATE_CURRENCY = "delegateCurrency";
		public static final String COLUMN_NAME_ISSUE_START_DATE = "issueStartDate";
		public static final String COLUMN_NAME_ISSUE_END_DATE = "issueEndDate";

	}

	public static abstract class selectType implements BaseColumns {
		public static final String TABLE_NAME = "selectType";
		public static final String COLUMN_NAME_CODE = "code";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_TYPE = "type";
		public static final String COLUMN_NAME_IS_SELECTED = "isSelected";

	}

}
