/*
 * Holds a latitude and longitude pair, both kept as strings.
 */
package com.evvarix.model;

//经纬度
public class SItude {
	public String  latitude;
	public String  longitude;
}
