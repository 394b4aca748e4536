/*
 * Holds an offence type name and its ID as plain strings with no validation; either getter returns
 * null until its setter runs.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class Offence_typeInfo {
	String Offence_type_name, Offence_type_ID;

	public String getOffence_type_name() {
		return Offence_type_name;
	}

	public void setOffence_type_name(String offence_type_name) {
		this.Offence_type_name = offence_type_name;
	}

	public String getOffence_type_ID() {
		return Offence_type_ID;
	}

	public void setOffence_type_ID(String offence_type_ID) {
		this.Offence_type_ID = offence_type_ID;
	}

}
