package com.evvarix.finacial;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.evvarix.util.EvvarixCommonUtil;

/**
 * The application: holds the map manager that EvvarixBaseActivity creates on first use, and hands
 * itself to EvvarixCommonUtil for the screens' intents and the client's identity.
 */
public class EvvarixApplication extends Application {

	public BMapManager mBMapMan = null;

	/** The map SDK's key; none is issued to this build. */
	public String mStrKey = null;

	@Override
	public void onCreate() {
		super.onCreate();
		EvvarixCommonUtil.instance().setApplication(this);
	}

	/**
	 * The map manager's callbacks for network and key errors.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		public void onGetNetworkState(int iError) {
			Log.w("EvvarixApplication", "map network error " + iError);
		}

		public void onGetPermissionState(int iError) {
			Log.w("EvvarixApplication", "map key refused " + iError);
		}
	}
}
