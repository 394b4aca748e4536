/*
 * Binds OffenceInfo items to offence_row views; one flag, fixed at construction, decides for every
 * row whether the section line is shown.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.dao.OffenceInfo;

import java.util.ArrayList;

/**
 * Rows of offence name and penalty; the act section is shown only when hide_section is false.
 */
public class LDOffenceAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<OffenceInfo> list;
	/**
	 * Fixed for the adapter's life; true hides the section on all rows.
	 */
	boolean hide_section;

	public LDOffenceAdapter(Activity activity, ArrayList<OffenceInfo> list, boolean hide_section) {
		this.activity = activity;
		this.list = list;
		this.hide_section = hide_section;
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
			convertView = activity.getLayoutInflater().inflate(R.layout.offence_row, parent, false);
		OffenceInfo offenceInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.offence_name)).setText(offenceInfo.getOffence_name());
		((TextView) convertView.findViewById(R.id.offence_penalty)).setText("Rs. " + offenceInfo.getOffence_penalty());
		TextView section = (TextView) convertView.findViewById(R.id.offence_section);
		// Set on each bind along with the text; while hidden, the section text is still filled in
		// but not displayed.
		section.setVisibility(hide_section ? View.GONE : View.VISIBLE);
		section.setText(offenceInfo.getOffence_section());
		return convertView;
	}
}
