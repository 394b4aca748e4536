package com.calrorex.Mangalore_City_Police.dao;

/**
 * A listed contact: emergency numbers and the call-us list. emailId is set only for the
 * new_contact_us rows.
 */
public class ContactInfo {
	String name, phoneNumber, emailId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
}
