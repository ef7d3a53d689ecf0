/* Stand-in for the map SDK's search listener: the two answers that the stand-in search gives. */
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);
}
