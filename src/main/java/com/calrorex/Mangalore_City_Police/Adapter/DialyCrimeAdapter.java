/*
 * Binds CrimeInfo items from the feed to dialy_crime_row views and sends a tapped item's HTML
 * content and title to DialyCrimeReportListActivity.setWebView.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.DialyCrimeReportListActivity;
import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.dao.CrimeInfo;

import java.util.ArrayList;

/**
 * Rows of the daily crime feed (title and description); a tap shows the item's content in the
 * activity's web view.
 */
public class DialyCrimeAdapter extends BaseAdapter {
	DialyCrimeReportListActivity activity;
	ArrayList<CrimeInfo> list;

	public DialyCrimeAdapter(DialyCrimeReportListActivity activity, ArrayList<CrimeInfo> list) {
		this.activity = activity;
		this.list = list;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.dialy_crime_row, parent, false);
		final CrimeInfo crimeInfo = list.get(position);
		((TextView) convertView.findViewById(R.id.row_title)).setText(crimeInfo.getTitle());
		((TextView) convertView.findViewById(R.id.row_description)).setText(crimeInfo.getDescription());
		// Replaced on every bind so a recycled row opens the item now bound to it, not the one it
		// first showed.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setWebView(crimeInfo.getContent(), crimeInfo.getTitle());
			}
		});
		return convertView;
	}
}
