/*
 * Stand-in for the map SDK's location manager: registers the app's listener for Android's GPS and
 * network location updates, and removes it again.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {
	private final LocationManager manager;
	private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null || registered.containsKey(listener)) {
			return;
		}
		android.location.LocationListener forward = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		registered.put(listener, forward);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				manager.requestLocationUpdates(provider, 5000, 10, forward, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider on this device, or no permission for it
			}
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forward = registered.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}
}
