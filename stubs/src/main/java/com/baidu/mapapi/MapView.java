/*
 * Stand-in for the map SDK's map view, which is a renderer: a plain view that keeps the centre and the
 * overlays that the app sets, and draws each marker where it lies from the centre (1 px = 1e-4 degree).
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8F0E0);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null) {
			return;
		}
		for (Overlay overlay : overlays) {
			if (overlay instanceof ItemizedOverlay) {
				ItemizedOverlay items = (ItemizedOverlay) overlay;
				Drawable marker = items.getMarker();
				for (int i = 0; i < items.size(); i++) {
					GeoPoint pt = items.getItem(i).getPoint();
					int x = getWidth() / 2 + (pt.getLongitudeE6() - center.getLongitudeE6()) / 100;
					int y = getHeight() / 2 - (pt.getLatitudeE6() - center.getLatitudeE6()) / 100;
					marker.setBounds(x - marker.getIntrinsicWidth() / 2, y - marker.getIntrinsicHeight(),
							x + marker.getIntrinsicWidth() / 2, y);
					marker.draw(canvas);
				}
			}
		}
	}
}
