/* Stand-in for one place found by the map SDK's search. */
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
}
