/*
 * Wraps a list of Road objects that starts empty; getResults returns the live list.
 */
package com.calrorex.Mangalore_City_Police.dao;

import java.util.ArrayList;

public class RoadInfo {
	
	ArrayList<Road> Results = new ArrayList<Road>();

	public ArrayList<Road> getResults() {
		return Results;
	}

	public void setResults(ArrayList<Road> results) {
		Results = results;
	}
}
