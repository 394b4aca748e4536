package com.calrorex.Mangalore_City_Police.dao;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the personal safety contacts and keeps them in a private file across restarts.
 */
public class SettingContactsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	static final String FILE_NAME = "setting_contacts.ser";
	ArrayList<SettingContacts> settingContactsList = new ArrayList<SettingContacts>();

	public ArrayList<SettingContacts> getSettingContactsList() {
		return settingContactsList;
	}

	public void setSettingContactsList(ArrayList<SettingContacts> settingContactsList) {
		this.settingContactsList = settingContactsList;
	}

	public void Serialize(Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			out.writeObject(this);
			out.close();
		} catch (Exception e) {
			Log.e("tag", "Serialize failed", e);
		}
	}

	/**
	 * Returns the stored contacts, or null when nothing is stored or the file cannot be read.
	 */
	public SettingContactsInfo DeSerialize(Context context) {
		if (!context.getFileStreamPath(FILE_NAME).exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME));
			SettingContactsInfo info = (SettingContactsInfo) in.readObject();
			in.close();
			return info;
		} catch (Exception e) {
			Log.e("tag", "DeSerialize failed", e);
			return null;
		}
	}
}
