/*
 * Holds a road name with start and end latitude/longitude pairs as doubles, exposed through
 * getters and setters.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class StartEndRoadInfo {
	
	String RoadName;
	/**
	 * The four coordinates start at 0, so a getter called before its setter returns 0.0 rather
	 * than failing; RoadName instead stays null until set.
	 */
	double Startlat =0;
	double StartLong = 0;
	double endtlat = 0;
	double endtLong = 0;
	
	public String getRoadName() {
		return RoadName;
	}
	public void setRoadName(String roadName) {
		RoadName = roadName;
	}
	public double getStartlat() {
		return Startlat;
	}
	public void setStartlat(double startlat) {
		Startlat = startlat;
	}
	public double getStartLong() {
		return StartLong;
	}
	public void setStartLong(double startLong) {
		StartLong = startLong;
	}
	public double getEndtlat() {
		return endtlat;
	}
	public void setEndtlat(double endtlat) {
		this.endtlat = endtlat;
	}
	public double getEndtLong() {
		return endtLong;
	}
	public void setEndtLong(double endtLong) {
		this.endtLong = endtLong;
	}
	
	
	
}
