/*
 * Callback pair through which a location lookup reports a fix or failure.
 */
package com.calrorex.Mangalore_City_Police.AppInterface;

import android.location.Location;

public interface CurrentLocationInterface {

	public void MyLocation(Location myLocLatLng);
	public void MyLocationFailed();
}
