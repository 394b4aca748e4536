/*
 * Plain mutable holder for three offence strings, name, section and penalty, each with a getter
 * and a setter and no validation.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class OffenceInfo {

	/**
	 * All three start as null and stay null until their setters run.
	 */
	String offence_name, offence_section, offence_penalty;

	public String getOffence_name() {
		return offence_name;
	}

	public void setOffence_name(String offence_name) {
		this.offence_name = offence_name;
	}

	public String getOffence_penalty() {
		return offence_penalty;
	}

	public void setOffence_penalty(String offence_penalty) {
		this.offence_penalty = offence_penalty;
	}

	public String getOffence_section() {
		return offence_section;
	}

	public void setOffence_section(String offence_section) {
		this.offence_section = offence_section;
	}
}
