/*
 * A process-wide singleton that reports client details: a persistent device hash, the channel from
 * manifest metadata, the version name, the screen size and the cache folder. Every instance method
 * reads the stored Application, so setApplication must run before any of them. The class also
 * holds a static md5 helper and the API root address.
 */
package com.evvarix.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;

public class EvvarixCommonUtil {

	private static EvvarixCommonUtil _instance = null;

	private Application _application;

	private EvvarixCommonUtil() {

	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static EvvarixCommonUtil instance() {
		if (null == _instance) {
			_instance = new EvvarixCommonUtil();
		}
		return _instance;
	}

	/**
	 * Returns the hash saved under client_uuid in the settings preferences. On first use it is
	 * computed from the device id plus the Wi-Fi MAC address. Absent parts concatenate as the text
	 * "null", e.g. a null id and MAC "m" hash "nullm". Once committed, the stored value is reused
	 * even if those inputs change.
	 */
	public String clientUUID() {

		String uuid = _application.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(
				"client_uuid", null);
		if (null == uuid) {
			TelephonyManager telephonyManager = (TelephonyManager) _application
					.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifi = (WifiManager) _application.getBaseContext()
					.getSystemService(Context.WIFI_SERVICE);
			String deviceId = null;
			if (null != telephonyManager) {
				deviceId = telephonyManager.getDeviceId();
			}
			String wifiMac = null;
			if (null != wifi && null != wifi.getConnectionInfo()) {
				wifiMac = wifi.getConnectionInfo().getMacAddress();
			}

			uuid = EvvarixCommonUtil.md5(deviceId +  wifiMac);
			SharedPreferences.Editor shareData =  _application.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
			shareData.putString("client_uuid",uuid );
			shareData.commit();
		}
		return uuid;
	}

	/**
	 * Returns "" on any exception, such as absent metadata, and null if the metadata lacks
	 * UMENG_CHANNEL.
	 */
	public String clientSource() {
		String s = "";
		try {
			PackageManager pm = _application.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(_application.getPackageName(), PackageManager.GET_META_DATA);
			s = ai.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		return s;
	}

	public String clientVersion() {
		String s = "";
		try {
			PackageManager pm =_application.getPackageManager();
			PackageInfo pi = pm.getPackageInfo( _application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			s = pi.versionName;
		} catch (Exception e) {
		}
		return s;
	}

	public String clientResolution(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)_application.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		// Formats the size as width*height in pixels, e.g. 720 and 1280 give "720*1280".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public String getCacheFolderPath(){
		return _application.getCacheDir().getAbsolutePath();
	}

	public void setApplication(Application application) {
		_application = application;
	}

	public Application getApplication() {
		return _application;
	}


	public static final String API_ROOT = "http://www.finance-portal.example/financial/";

	/**
	 * Hashes the platform-default bytes of src and writes each digest byte as two lowercase hex
	 * digits, e.g. 0x0a as "0a", giving 32 characters. Any failure, including a null src, returns
	 * the fixed fallback string.
	 */
	public static String md5(String src) {
		String hash = "d41d8cd98f00b204e9800998ecf8427e";
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(src.getBytes());
			StringBuilder hexString = new StringBuilder();
			byte messageDigest[] = algorithm.digest();
			for (byte b : messageDigest) {
				hexString.append(String.format("%02x", b));
				
			}
			hash = hexString.toString();
		} catch (Exception e) {
			hash = "d41d8cd98f00b204e9800998ecf8427e";
		}
		return hash;
	}

}
