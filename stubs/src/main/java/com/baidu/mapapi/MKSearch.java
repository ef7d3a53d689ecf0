/*
 * Stand-in for the map SDK's search: reverse geocoding and place search are handed on to Android's
 * Geocoder, and the answers reach the listener on the main thread.
 */
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class MKSearch {
	private Geocoder geocoder;
	private MKSearchListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.geocoder = new Geocoder(manager.getContext());
		this.listener = listener;
		return true;
	}

	/** Answers onGetAddrResult with the point's city and error 0, or error 1 when there is none. */
	public int reverseGeocode(GeoPoint pt) {
		geocoder.getFromLocation(pt.getLatitudeE6() / 1e6, pt.getLongitudeE6() / 1e6, 1, new Geocoder.GeocodeListener() {
			public void onGeocode(List<Address> addresses) {
				final MKAddrInfo info = new MKAddrInfo();
				if (!addresses.isEmpty()) {
					info.addressComponents.city = addresses.get(0).getLocality();
				}
				handler.post(new Runnable() {
					public void run() {
						listener.onGetAddrResult(info, info.addressComponents.city == null ? 1 : 0);
					}
				});
			}

			public void onError(String message) {
				handler.post(new Runnable() {
					public void run() {
						listener.onGetAddrResult(null, 1);
					}
				});
			}
		});
		return 0;
	}

	/** Answers onGetPoiResult with the places named key (in city, when one is given), or error 1. */
	public int poiSearchInCity(String city, String key) {
		String name = city == null ? key : city + key;
		geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
			public void onGeocode(List<Address> addresses) {
				final MKPoiResult result = new MKPoiResult();
				for (Address address : addresses) {
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = address.getFeatureName();
					poi.address = address.getMaxAddressLineIndex() < 0 ? "" : address.getAddressLine(0);
					poi.pt = new GeoPoint((int) (address.getLatitude() * 1e6), (int) (address.getLongitude() * 1e6));
					result.getAllPoi().add(poi);
				}
				handler.post(new Runnable() {
					public void run() {
						listener.onGetPoiResult(result, 0, result.getAllPoi().isEmpty() ? 1 : 0);
					}
				});
			}

			public void onError(String message) {
				handler.post(new Runnable() {
					public void run() {
						listener.onGetPoiResult(null, 0, 1);
					}
				});
			}
		});
		return 0;
	}
}
