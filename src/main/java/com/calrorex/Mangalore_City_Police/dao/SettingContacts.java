/*
 * A serializable contact record: a name, phone number and email as plain strings, plus a flag that
 * starts false until setChecked is called.
 */
package com.calrorex.Mangalore_City_Police.dao;

import java.io.Serializable;

/**
 * One personal safety contact; checked contacts receive the alerts.
 */
public class SettingContacts implements Serializable {

	/**
	 * SettingContactsInfo writes these objects into its stored file, so changing this id or the
	 * fields can make files saved earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	String name, phone_number, email;
	boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
