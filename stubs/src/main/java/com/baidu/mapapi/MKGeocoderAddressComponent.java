/* Stand-in for the map SDK's address parts. */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
}
