/* Stand-in for the map SDK's marker overlay: points shown with one marker image. */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	private final Drawable marker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public OverlayItem getItem(int i) {
		return items.get(i);
	}

	public int size() {
		return items.size();
	}

	Drawable getMarker() {
		return marker;
	}
}
