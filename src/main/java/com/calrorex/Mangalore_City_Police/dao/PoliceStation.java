/*
 * Holds a police station's name, address and coordinates; the coordinates go in as two doubles and
 * come out only as a Maps LatLng.
 */
package com.calrorex.Mangalore_City_Police.dao;

import com.google.android.gms.maps.model.LatLng;

public class PoliceStation {

	double latitude;
	double longitude;
	String address;
	String name;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LatLng getLoction() {
		// Builds a new LatLng on each call; unset coordinates give 0,0.
		return new LatLng(latitude, longitude);
	}
}
