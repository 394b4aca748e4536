// Stand-in for Google Play services maps' Polygon (not served here): a filled area drawn on the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {
	private final List<LatLng> points;
	private final float strokeWidth;
	private final int strokeColor, fillColor;

	public Polygon(PolygonOptions options) {
		points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		strokeWidth = options.getStrokeWidth();
		strokeColor = options.getStrokeColor();
		fillColor = options.getFillColor();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getFillColor() {
		return fillColor;
	}
}
