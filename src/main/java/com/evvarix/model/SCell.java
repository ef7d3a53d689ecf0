/*
 * Holds four integer identifiers of a cell: CID, LAC, MCC and MNC.
 */
package com.evvarix.model;

//小区信息类
public class SCell {
	public int CID;
	public int LAC;
	public int MCC;
	public int MNC;
}
