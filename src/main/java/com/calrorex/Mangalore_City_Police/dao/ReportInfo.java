/*
 * Holds the strings of one report, with getters and setters and no validation. Unlike CallInfo,
 * getLoct and getIMIE here return null rather than "" when unset.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class ReportInfo  {

	String Report, caption, image, phoneNumber, loct, IMIE, toSend;

	public String getToSend() {
		return toSend;
	}

	public void setToSend(String toSend) {
		this.toSend = toSend;
	}

	public String getLoct() {
		return loct;
	}

	public void setLoct(String loct) {
		this.loct = loct;
	}

	public String getReport() {
		return Report;
	}

	public void setReport(String report) {
		Report = report;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIMIE() {
		return IMIE;
	}

	public void setIMIE(String iMIE) {
		IMIE = iMIE;
	}

	/**
	 * The URL accessors read and write the field named image; the class has no separate url field.
	 */
	public String getUrl() {
		return image;
	}

	public void setUrl(String url) {
		this.image = url;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
