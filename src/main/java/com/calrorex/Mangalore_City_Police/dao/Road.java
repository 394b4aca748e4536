/*
 * A road's name and status text, named like the road status answer's keys.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class Road {

	String road_name;
	String status;

	public String getRoad_name() {
		return road_name;
	}

	public void setRoad_name(String road_name) {
		this.road_name = road_name;
	}

	public String getStatus() {
		return status;
	}
}
