// Stand-in for Google Play services maps' LatLng (not served here): an immutable point in degrees.
package com.google.android.gms.maps.model;

/**
 * Unlike the library's LatLng, this one is not Parcelable, so it cannot go into a Bundle.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		double lon = longitude;
		if (lon < -180 || lon >= 180)
			lon = ((lon - 180) % 360 + 360) % 360 - 180;
		this.longitude = lon;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
