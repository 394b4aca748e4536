/*
 * Wraps a list of PoliceStation objects that starts empty, not null; getResults hands out the live
 * list itself.
 */
package com.calrorex.Mangalore_City_Police.dao;

import java.util.ArrayList;

public class PoliceStationInfo {

	ArrayList<PoliceStation> results = new ArrayList<PoliceStation>();

	public ArrayList<PoliceStation> getResults() {
		return results;
	}

	public void setResults(ArrayList<PoliceStation> results) {
		this.results = results;
	}

}
