/*
 * Pairs a phone number with a code string; both fields start null until their setters are called.
 */
package com.calrorex.Mangalore_City_Police.dao;

public class VerifyNumberInfo {
	String phoneNumber, randomCode;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}
}
