/*
 * Holds a subtype name and its ID, both as strings; each getter returns null until its setter
 * runs, and nothing checks that the two match.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class Offence_subTypeInfo {
	String Offence_subType_name, Offence_subType_ID;

	public String getOffence_subType_name() {
		return Offence_subType_name;
	}

	public void setOffence_subType_name(String offence_subType_name) {
		this.Offence_subType_name = offence_subType_name;
	}

	public String getOffence_subType_ID() {
		return Offence_subType_ID;
	}

	public void setOffence_subType_ID(String offence_subType_ID) {
		this.Offence_subType_ID = offence_subType_ID;
	}
}
