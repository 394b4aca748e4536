package com.calrorex.Mangalore_City_Police.DrawKml;

/**
 * One KML Placemark; coordinates holds the trimmed text of its coordinates element.
 */
public class Placemark {

	public String coordinates;
}
