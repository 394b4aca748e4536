/*
 * Mutable holder of four string values for one call, with plain getters and setters and no
 * validation.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class CallInfo {
	
	String loct,IMIE,phoneNumber,toSend;

	
	public String getLoct() {
		// Returns "" instead of null while unset, as getIMIE does; getPhoneNumber and getToSend
		// have no such default and can return null.
		return loct == null? "":loct;
	}

	public void setLoct(String loct) {
		this.loct = loct;
	}

	public String getIMIE() {
		return IMIE == null?"":IMIE;
	}

	public void setIMIE(String iMIE) {
		IMIE = iMIE;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getToSend() {
		return toSend;
	}

	public void setToSend(String toSend) {
		this.toSend = toSend;
	}

}
