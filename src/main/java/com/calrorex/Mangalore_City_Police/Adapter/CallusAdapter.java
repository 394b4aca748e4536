/*
 * Binds a list of ContactInfo to contact_row views and turns a row tap into a call request on the
 * owning activity. The package-private constructor and the overridable onCallClick let
 * EmergecyContactAdpater reuse the same row binding with a different activity type.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.ContactUsActivity;
import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.ContactInfo;

import java.util.ArrayList;

/**
 * Rows of name and number (and email when there is one); a tap calls the number through the
 * activity. EmergecyContactAdpater shows its rows the same way.
 */
public class CallusAdapter extends BaseAdapter {
	MPBaseActivity activity;
	ArrayList<ContactInfo> list;

	public CallusAdapter(ContactUsActivity activity, ArrayList<ContactInfo> list) {
		// Upcasts so both public constructors share one field; onCallClick later casts it back to
		// the concrete activity type.
		this((MPBaseActivity) activity, list);
	}

	CallusAdapter(MPBaseActivity activity, ArrayList<ContactInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	void onCallClick(String number) {
		((ContactUsActivity) activity).onCallClick(number);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.contact_row, parent, false);
		final ContactInfo contactInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(contactInfo.getName());
		((TextView) convertView.findViewById(R.id.contact_phone)).setText(contactInfo.getPhoneNumber());
		TextView email = (TextView) convertView.findViewById(R.id.contact_email);
		// Visibility is set on every bind because rows are recycled: a row that once showed an
		// email must hide it for a contact whose email is null. An empty string still counts as
		// present and stays visible.
		email.setVisibility(contactInfo.getEmailId() == null ? View.GONE : View.VISIBLE);
		email.setText(contactInfo.getEmailId());
		// A new listener on each bind makes a recycled row call the number of the contact now
		// bound to it.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCallClick(contactInfo.getPhoneNumber());
			}
		});
		return convertView;
	}
}
