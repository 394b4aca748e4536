// Stand-in for Google Play services maps' Marker (not served here): a pin on the map; changes redraw the map.
package com.google.android.gms.maps.model;

import android.util.Log;

public final class Marker {
	private volatile LatLng position;
	private final String title;
	private final BitmapDescriptor icon;
	private float anchorU = 0.5f, anchorV = 1f;
	private boolean infoWindowShown;
	private final Runnable changed;

	public Marker(MarkerOptions options, Runnable changed) {
		position = options.getPosition();
		title = options.getTitle();
		icon = options.getIcon();
		this.changed = changed;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		Log.d("GoogleMap", "Marker.setPosition " + position + " (" + title + ")");
		this.position = position;
		changed.run();
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		changed.run();
	}

	public float getAnchorV() {
		return anchorV;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public void showInfoWindow() {
		Log.d("GoogleMap", "Marker.showInfoWindow " + title);
		// Never cleared here; the real map shows at most one info window at a time.
		infoWindowShown = true;
		changed.run();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
