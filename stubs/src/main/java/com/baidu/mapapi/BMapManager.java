/*
 * Stand-in for the map SDK's manager (the SDK is not served by any package registry). It checks no
 * key and hands location on to Android's own LocationManager through MKLocationManager.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	private final Application application;
	private final MKLocationManager locationManager;

	public BMapManager(Application application) {
		this.application = application;
		locationManager = new MKLocationManager(application);
	}

	Application getContext() {
		return application;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
