/*
 * Holds one filter choice read from a cursor on a selectType row, with a getter and a setter for
 * each of its four text columns.
 */
package com.evvarix.model;

import android.database.Cursor;

import com.evvarix.db.EvvarixContract;

/**
 * One row of the selectType table: a filter choice's code, name, type and isSelected flag.
 */
public class Type {
	private String code;
	private String name;
	private String type;
	private String isSelected;

	public Type() {
	}

	/**
	 * Each value comes from Product.getString under its EvvarixContract column name; the cursor
	 * must already point at a row.
	 */
	public Type(Cursor c) {
		code = Product.getString(c, EvvarixContract.selectType.COLUMN_NAME_CODE);
		name = Product.getString(c, EvvarixContract.selectType.COLUMN_NAME_NAME);
		type = Product.getString(c, EvvarixContract.selectType.COLUMN_NAME_TYPE);
		isSelected = Product.getString(c, EvvarixContract.selectType.COLUMN_NAME_IS_SELECTED);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
