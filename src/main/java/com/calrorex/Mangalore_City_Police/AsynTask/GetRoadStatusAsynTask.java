/*
 * Queries the road status service in the background and passes the trimmed answer to the
 * activity's parsePoliceStation. The caller supplies and owns the DeviceLocation; the task only
 * reads one location from it and never starts or stops it.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.DisplayLiveTrafficActivity;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the live road status, with the user's position when known, and hands the answer (null
 * on failure) to the activity, which also clears its in-flight flag there.
 */
public class GetRoadStatusAsynTask extends AsyncTask<Context, Integer, String> {
	DisplayLiveTrafficActivity activity;
	DeviceLocation deviceLocation;
	String response = null;

	public GetRoadStatusAsynTask(DisplayLiveTrafficActivity activity, DeviceLocation deviceLocation) {
		this.activity = activity;
		this.deviceLocation = deviceLocation;
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			Location loct = deviceLocation.showCurrentLocation();
			// Without a location, the lat and lon parameters are left out rather than sent as
			// zeros, so the request carries no position.
			if (loct != null) {
				nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(loct.getLatitude())));
				nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(loct.getLongitude())));
			}
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			response = connectLockDownService.executeget(Config.ROAD_STATUS_URL, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp=" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the call threw, including when trim met a null answer.
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Called even on failure, so the activity must accept a null result.
		activity.parsePoliceStation(result);
	}
}
