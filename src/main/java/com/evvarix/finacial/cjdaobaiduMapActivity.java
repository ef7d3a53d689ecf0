/*
 * Shows a map with markers on one overlay, chosen by the extra "sign". With 0 or no sign, one
 * marker goes at the position given as text extras and the map centres there. Otherwise a map
 * search for the extra "bank_name" answers through the listener, which marks each place found and
 * centres on the first. The search uses the map manager held by EvvarixApplication.
 */
package com.evvarix.finacial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

/**
 * 网点地图. sign 0: the point of the extras longitude and latitude, marked; sign 1: the branches of
 * the extra bank_name that the map search finds, each marked.
 */
public class cjdaobaiduMapActivity extends EvvarixBaseActivity {

	private MapView mapView;
	private ItemizedOverlay markers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_map);
		Button title_left_bnt = (Button) findViewById(R.id.title_left_bnt);
		title_left_bnt.setVisibility(View.VISIBLE);
		title_left_bnt.setText("返回");
		title_left_bnt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_center_text)).setText("网点地图");

		mapView = (MapView) findViewById(R.id.bmapView);
		// One overlay, drawn with the iconmarka drawable, holds the markers of both cases.
		markers = new ItemizedOverlay(getResources().getDrawable(R.drawable.iconmarka));
		mapView.getOverlays().add(markers);

		Intent intent = getIntent();
		if (intent.getIntExtra("sign", 0) == 0) {
			// GeoPoint takes integer microdegrees, latitude first: a latitude of "30.5" becomes
			// 30500000.
			GeoPoint pt = new GeoPoint((int) (Double.parseDouble(intent.getStringExtra("latitude")) * 1e6),
					(int) (Double.parseDouble(intent.getStringExtra("longitude")) * 1e6));
			markers.addItem(new OverlayItem(pt, "", ""));
			mapView.getController().setCenter(pt);
		} else {
			MKSearch search = new MKSearch();
			search.init(((EvvarixApplication) getApplication()).mBMapMan, new MySearchListener() {
				@Override
				public void onGetPoiResult(MKPoiResult res, int type, int error) {
					// A non-zero error adds no markers and only shows the toast.
					if (error != 0) {
						Toast.makeText(cjdaobaiduMapActivity.this, "没有找到网点", Toast.LENGTH_SHORT).show();
						return;
					}
					for (MKPoiInfo poi : res.getAllPoi()) {
						markers.addItem(new OverlayItem(poi.pt, poi.name, poi.address));
					}
					mapView.getController().setCenter(res.getAllPoi().get(0).pt);
				}
			});
			// Passes geo[2] of the base activity as the city to search within.
			search.poiSearchInCity(geo[2], intent.getStringExtra("bank_name"));
		}
	}
}
