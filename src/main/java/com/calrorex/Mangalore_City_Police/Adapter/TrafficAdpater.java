/*
 * Binds Road items to traffic_row views: the road name, plus the trimmed status code on a
 * background colour picked from that code.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.dao.Road;

import java.util.ArrayList;

/**
 * One row per road: its name and its status code on the colour its line has on the map.
 */
public class TrafficAdpater extends BaseAdapter {
	Activity activity;
	ArrayList<Road> data;
	LayoutInflater inflater;

	public TrafficAdpater(Activity activity, ArrayList<Road> data) {
		this.activity = activity;
		this.data = data;
		// The inflater is created once here and reused for every row.
		inflater = LayoutInflater.from(activity);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.traffic_row, parent, false);
		Road road = data.get(position);
		// A null status becomes empty and the others are trimmed, so " C " still matches "C".
		String status = road.getStatus() == null ? "" : road.getStatus().trim();
		((TextView) convertView.findViewById(R.id.tvRoadName)).setText(road.getRoad_name());
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
		tvStatus.setText(status);
		// C gives green, X yellow, M red, and anything else, empty included, orange; for example,
		// a null status shows no text on orange.
		tvStatus.setBackgroundColor(Color.parseColor(status.equals("C") ? "#00FF00" : status.equals("X") ? "#FFFF00"
				: status.equals("M") ? "#FF2400" : "#FF9933"));
		return convertView;
	}
}
