/*
 * Ordered list of the Placemarks NavigationSaxHandler collects; getPlacemarks returns the live
 * list itself.
 */
package com.calrorex.Mangalore_City_Police.DrawKml;

import java.util.ArrayList;

public class NavigationDataSet {

	private ArrayList<Placemark> placemarks = new ArrayList<Placemark>();

	public ArrayList<Placemark> getPlacemarks() {
		return placemarks;
	}

	public void addPlacemark(Placemark placemark) {
		placemarks.add(placemark);
	}
}
