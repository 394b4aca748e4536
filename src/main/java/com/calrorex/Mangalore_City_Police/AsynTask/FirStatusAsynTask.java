/*
 * Posts the trimmed firNumber, policeStation and year to Config.FIR_STATUS in the background, with
 * a blocking spinner shown from onPreExecute until the reply arrives. doInBackground stores the
 * trimmed reply in the response field and returns null, so onPostExecute ignores its argument and
 * passes that field to the owning FirStatusActivity's parsePoliceStation. When the post throws,
 * response keeps its initial null and the activity receives null.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.FirStatusActivity;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FirStatusAsynTask extends AsyncTask<Context, Integer, String> {
	FirStatusActivity activity;
	ProgressDialog mProgressDialog;
	String response=null;
	List<NameValuePair> nameValuePairs;


	/**
	 * Each argument is trimmed here, so a null argument throws from the constructor before the
	 * task can be started.
	 */
	public FirStatusAsynTask(FirStatusActivity activity,String firNumber, String year, String policeStation) {
		this.activity=activity;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("fir_no",firNumber.trim()));
		nameValuePairs.add(new BasicNameValuePair("station", policeStation.trim()));
		nameValuePairs.add(new BasicNameValuePair("year", year.trim()));
		Log.d("tag", "PoliceStation="+policeStation);
		Log.d("tag", "Year="+year);
		Log.d("tag", "firNumber="+firNumber);
	}

	/**
	 * Only onPreExecute calls this, always with isNew true, so every run creates its own dialog
	 * bound to the activity.
	 */
	private void showProgressDialog(boolean isNew) {

		if (isNew) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		} else {
			if (mProgressDialog != null) {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showProgressDialog(true);
	}


	@Override
	protected String doInBackground(Context... params) {
		try {
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			response = connectLockDownService.executePost(Config.FIR_STATUS, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp="+response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		// Uses the field rather than result because doInBackground returns null on every path;
		// response is null whenever the post threw.
		activity.parsePoliceStation(response);

	}


}
