/*
 * Requests a driving route between two LatLng points from the Google Maps Directions web service
 * and hands the JSON reply to a ParserTask, which gets the target GoogleMap, the colour value and
 * the activity. The reply is fetched through LDConnectLockDownService.executeget with no
 * parameters. onPreExecute and onPostExecute add nothing; all follow-up work happens in the
 * ParserTask started from doInBackground.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.utility.ParserTask;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class GetDirectionAsynTask extends AsyncTask<Context, Integer, String> {
	Activity activity;
	ProgressDialog mProgressDialog;
	String response=null;
	GoogleMap mMap;
	int Color;
	LatLng  	startLatLng, endLatLng;
	public GetDirectionAsynTask(Activity activity,LatLng startLatLng, LatLng endLatLng,GoogleMap map,int Color) {
		this.activity=activity;
		this.Color=Color;
		this.mMap =map;
		this.startLatLng=startLatLng;
		this.endLatLng=endLatLng;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			// Coordinates are inserted raw with a comma and an encoded space, e.g. start (12.87,
			// 74.84) gives origin=12.87,%2074.84.
			String url="http://maps.googleapis.com/maps/api/directions/json?origin="+startLatLng.latitude+",%20"+startLatLng.longitude+"&destination="+endLatLng.latitude+",%20"+endLatLng.longitude+"&sensor=false&mode='DRIVING'";
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			response = connectLockDownService.executeget(url, null);
			response = response.trim();
			Log.d("tag", "resp="+response);
			if(response!=null){
				ParserTask parserTask = new ParserTask(mMap,Color,activity);
				parserTask.execute(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}


}
