/*
 * Keeps a shared three-slot location array filled and drives the map manager's location updates
 * across the activity lifecycle. onCreate calls getGps, which makes sure the application-wide map
 * manager exists and builds a search client and a location listener. onResume registers that
 * listener and onPause removes it, so getGps must have run first. Each fix writes longitude and
 * latitude into geo and starts a reverse geocode, whose callback in MySearchListener stores the
 * city in the third slot. If no longitude is present when getGps runs, a cell-based lookup fills
 * the coordinates instead.
 */
package com.evvarix.finacial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.evvarix.model.SItude;
import com.evvarix.util.Itude;
import com.mobclick.android.MobclickAgent;

public class EvvarixBaseActivity extends Activity {


    /**
     * Static, so every instance and subclass shares it: index 0 is longitude, 1 is latitude and 2
     * is city, all as strings, and each slot stays null until something fills it.
     */
    static String geo[] = new String[3];

    double latitude;
    double longitude;

    /**
     * Holds the dialog most recently shown by progressDialog so a caller can dismiss it later;
     * each call replaces the reference.
     */
    protected ProgressDialog pd = null;

    /**
     * Created in getGps and null until then; onResume and onPause hand this same object to the
     * location manager.
     */
    LocationListener mLocationListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here so that mLocationListener and the shared map manager exist before onResume
        // registers the listener.
        getGps();
    }


    @Override
    public void onResume() {
        EvvarixApplication app = (EvvarixApplication) this.getApplication();
        
        // Relies on getGps in onCreate having created app.mBMapMan.
        app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
        app.mBMapMan.start();
        
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        EvvarixApplication app = (EvvarixApplication) this.getApplication();
        
        // Pairs with the registration in onResume, so no fixes arrive while the activity is
        // paused.
        app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
        app.mBMapMan.stop();
        
        super.onPause();
        MobclickAgent.onPause(this);
    }


    public String[] getGps() {
        final EvvarixApplication app = (EvvarixApplication) this.getApplication();
        
        // The manager lives on the application and is created only by whichever call finds it
        // missing, so later activities reuse it.
        if (app.mBMapMan == null) {
            app.mBMapMan = new BMapManager(getApplication());
            app.mBMapMan.init(app.mStrKey, new EvvarixApplication.MyGeneralListener());
        }
        app.mBMapMan.start();

        // A new search client on each call, bound to the shared manager; its answers arrive in
        // MySearchListener.
        final MKSearch mMKSearch = new MKSearch();
        mMKSearch.init(app.mBMapMan, new MySearchListener());

        mLocationListener = new LocationListener() {

            public void onLocationChanged(Location location) {
                if (location != null) {

                    // Overwrites any coordinates the cell lookup stored earlier.
                    geo[0] = location.getLongitude() + "";
                    geo[1] = location.getLatitude() + "";

                    // Reverse-geocode the position to look up the city name
                    GeoPoint pt = new GeoPoint((int) (Double.parseDouble(geo[1]) * 1e6),
                            (int) (Double.parseDouble(geo[0]) * 1e6));
                    // Asynchronous; the city is written later in onGetAddrResult.
                    mMKSearch.reverseGeocode(pt);

                }
            }
        };

        // Only when no longitude has been stored yet, for example before the first fix; on an
        // exception the trace is printed and geo keeps its old values, so slots can still be null.
        if (geo[0] == null) {
            Itude it = new Itude(this);
            try {
                SItude itude = it.getItude(it.getCellInfo());
                geo[0] = itude.longitude;
                geo[1] = itude.latitude;
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
        // Returns the shared array itself, so later fixes change what the caller holds.
        return geo;
    }


    /**
     * Spinner style and not cancelable, so it stays up until code dismisses pd.
     */
    public void progressDialog(String text, Context context) {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(text);
        pd.setCancelable(false);
        pd.show();
    }


    public class MySearchListener implements MKSearchListener {


        public void onGetAddrResult(MKAddrInfo res, int error) {
            // Zero means success; on any other code the city slot keeps its previous value.
            if (error == 0) {
                geo[2] = res.addressComponents.city;
            }
        }


        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }


        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        }


        public void onGetPoiDetailSearchResult(int type, int error) {
        }


        public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
        }


        public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        }


        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        }


        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
        }


        public void onGetRGCShareUrlResult(String str, int iError) {
        }
    }

}
