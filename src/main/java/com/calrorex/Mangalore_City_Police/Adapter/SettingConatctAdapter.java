/*
 * Binds SettingContacts to setting_contact_row views and reports two events to SettingActivty by
 * row position: a tap on the name text and a change of the check box. The adapter does not change
 * the contacts itself; the activity receives the position and the new state.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.SettingActivty;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;

import java.util.ArrayList;

/**
 * Rows of personal safety contacts: the check box marks a contact for alerts, a tap on the name
 * opens it for editing.
 */
public class SettingConatctAdapter extends BaseAdapter {
	SettingActivty activity;
	ArrayList<SettingContacts> data;

	public SettingConatctAdapter(SettingActivty activity, ArrayList<SettingContacts> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final so the listeners can capture it; each bind replaces them, which keeps a
	 * recycled row tied to its current position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.setting_contact_row, parent, false);
		SettingContacts contact = data.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tvContactName);
		// Name and number share one TextView, on two lines.
		tvName.setText(contact.getName() + "\n" + contact.getPhone_number());
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onNameClick(position);
			}
		});
		CheckBox cbContact = (CheckBox) convertView.findViewById(R.id.cbContact);
		// The recycled row's old listener is removed first; otherwise setChecked would fire it and
		// report this contact's stored state against the position the row showed before.
		cbContact.setOnCheckedChangeListener(null);
		cbContact.setChecked(contact.isChecked());
		cbContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				activity.onCheckboxChange(position, isChecked);
			}
		});
		return convertView;
	}
}
