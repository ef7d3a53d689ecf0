/*
 * Holds one financial product record as public string fields, plus an int id, with getters and
 * setters. A record is filled from the current row of a database Cursor by column name, or from a
 * JSON object whose keys differ for several fields. Both loaders set the same thirteen fields and
 * leave managementPeriod, investmentType, guaranteed and productManageCost untouched. Only two
 * accessors change values: getGuaranteed turns null into an empty string, and setDelegateCurrency
 * turns an empty string into "0".
 */
package com.evvarix.model;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {
	public Product(){}
	
	/**
	 * The cursor must already sit on a row that has every listed column. The other four fields
	 * stay null.
	 */
	public Product(Cursor c) {
		id = getInt(c,"id");
		name = getString(c,"name");
		bank = getString(c,"bank");
        startDate = getString(c,"startDate");
        endDate = getString(c,"endDate");
        rate = getString(c,"rate");
        delegateCurrency = getString(c,"delegateCurrency");
        startMoney = getString(c,"startMoney");
        issueStartDate = getString(c,"issueStartDate");
        issueEndDate = getString(c,"issueEndDate");
        suitArea=getString(c,"suitArea");
        searchRisk=getString(c,"searchRisk");
        deadLine=getString(c,"deadLine");
        System.out.println("id"+id+"name"+name);
	}
	public int id;
	
	public String name;
	public String bank;
    
	public String startMoney;

    public String startDate;

    public String endDate;

    public String rate;
    //委托货币
    public String delegateCurrency;
    
    public String issueStartDate;
    
    public String issueEndDate;
    
	public String managementPeriod;
    
    public String suitArea;//适合客户
    
    public String searchRisk;
    
    public String deadLine;
    
    
    public int getId() {
		return id;
	}
    public void setId(int id) {
		this.id = id;
	}
    
    public String getSearchRisk() {
		return searchRisk;
	}
    
	public void setSearchRisk(String searchRisk) {
		this.searchRisk = searchRisk;
	}
	
	public String getDeadLine() {
		return deadLine;
	}
	
	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}
	public String getSuitArea() {
		return suitArea;
	}
	public void setSuitArea(String suitArea) {
		this.suitArea = suitArea;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getStartMoney() {
		return startMoney;
	}
	public void setStartMoney(String startMoney) {
		this.startMoney = startMoney;
	}
	public String getIssueStartDate() {
		return issueStartDate;
	}
	public void setIssueStartDate(String issueStartDate) {
		this.issueStartDate = issueStartDate;
	}
	public String getIssueEndDate() {
		return issueEndDate;
	}
	public void setIssueEndDate(String issueEndDate) {
		this.issueEndDate = issueEndDate;
	}

	public String getManagementPeriod() {
		return managementPeriod;
	}
	public void setManagementPeriod(String managementPeriod) {
		this.managementPeriod = managementPeriod;
	}
	//投资类型
	public String investmentType;
	
	public String getInvestmentType() {
		return investmentType;
	}
	public void setInvestmentType(String investmentType) {
		this.investmentType = investmentType;
	}

	//保本
	public String guaranteed;
	
	//产品管理费用
	public String productManageCost;

	/**
	 * The first call replaces a null with "" and stores it, so the field itself is no longer null
	 * afterwards.
	 */
	public String getGuaranteed() {
		if(guaranteed == null){
			guaranteed = "";
		}
		return guaranteed;
	}
	public void setGuaranteed(String guaranteed) {
		this.guaranteed = guaranteed;
	}
	public String getProductManageCost() {
		return productManageCost;
	}
	public void setProductManageCost(String productManageCost) {
		this.productManageCost = productManageCost;
	}
	public String getDelegateCurrency() {
		return delegateCurrency;
	}
	public void setDelegateCurrency(String delegateCurrency) {
		// Null and other values pass through unchanged. The cursor and JSON loaders write the
		// field directly, so they skip this mapping.
		if("".equals(delegateCurrency)){
			delegateCurrency = "0";
		}
		this.delegateCurrency = delegateCurrency;
	}
	/**
	 * Several keys map to differently named fields, e.g. productId to id, issueBank to bank and
	 * expectedRate to rate. Keys are read in order, so a missing or mistyped key stops the copy
	 * there. Fields before it keep their new values, fields after it keep their old ones, and the
	 * exception is dropped.
	 */
	public void initFromJsonArray(JSONObject jsonObject) {
		try {
			id = jsonObject.getInt("productId");
			name = jsonObject.getString("productName");
			bank = jsonObject.getString("issueBank");
			startDate = substrInfo(jsonObject.getString("incomeStartDate"));
			endDate = substrInfo(jsonObject.getString("incomeEndDate"));
			startMoney = jsonObject.getString("startMoney");
			rate = jsonObject.getString("expectedRate");
			suitArea= jsonObject.getString("suitArea");
			deadLine=jsonObject.getString("deadLine");
			searchRisk = jsonObject.getString("searchRisk");
			delegateCurrency = jsonObject.getString("delegateCurrency");
			issueStartDate = substrInfo(jsonObject.getString("issueStartDate"));
			issueEndDate = substrInfo(jsonObject.getString("issueEndDate"));
		} catch (JSONException e) {

		}
	}
	/**
	 * Keeps the first ten characters of a non-empty value, e.g. "yyyy-MM-dd HH:mm:ss" becomes
	 * "yyyy-MM-dd", and returns an empty string as is. Non-empty input must be at least ten
	 * characters long.
	 */
	public String substrInfo(String original){
		if(!"".equals(original)){
			original = original.substring(0,10);
		}
		return original;
	}
	  /**
	   * Looks up the column index by name on every call, so the named column must exist in the
	   * cursor's result.
	   */
	  public static String getString(Cursor cursor, String name) {

	        return cursor.getString(cursor.getColumnIndex(name));
	    }
	  
	  public static int getInt(Cursor cursor, String name) {

	        return cursor.getInt(cursor.getColumnIndex(name));
	    }
}
