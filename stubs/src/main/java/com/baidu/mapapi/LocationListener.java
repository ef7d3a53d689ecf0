/* Stand-in for the map SDK's location listener: receives Android's location fixes. */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
