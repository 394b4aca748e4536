/*
 * Spans both threads. onPreExecute shows a non-cancelable spinner and starts location updates;
 * doInBackground polls for a fix and queries the station service with it; onPostExecute stops the
 * updates, dismisses the spinner and passes the answer with the coordinates to parsePoliceStation.
 * The coordinates stay 0 when no fix arrives and the response stays null when the request fails,
 * and both are still handed on.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.DisplayPoliceStationActivity;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Finds the user's position, fetches the police stations around it and hands both to the
 * activity.
 */
public class GetPoliceStationLocation extends AsyncTask<Context, Integer, String> {
	DisplayPoliceStationActivity activity;
	ProgressDialog mProgressDialog;
	DeviceLocation deviceLocation;
	String response = null;
	/**
	 * Start at 0 and are sent as "0.0" when no location is found.
	 */
	double userlat = 0, userlon = 0;

	public GetPoliceStationLocation(DisplayPoliceStationActivity activity) {
		this.activity = activity;
		deviceLocation = new DeviceLocation(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		deviceLocation.start();
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			Location loct = null;
			// Up to five attempts; the loop ends at the first non-null location.
			for (int i = 0; i < 5 && loct == null; i++)
				loct = deviceLocation.showCurrentLocation();
			if (loct != null) {
				userlat = loct.getLatitude();
				userlon = loct.getLongitude();
			}
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(userlat)));
			nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(userlon)));
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			response = connectLockDownService.executeget(Config.POLICE_STATION_URL, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp=" + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Location updates are stopped before parsing, whether or not a fix was found.
		deviceLocation.stop();
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// Receives the same coordinates that were sent to the server.
		activity.parsePoliceStation(result, userlat, userlon);
	}
}
