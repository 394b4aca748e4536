/*
 * Posts the vNo string as the single form pair v_number to Config.VEHICLE_FINE on a background
 * thread while a non-cancelable spinner is shown. doInBackground stores the trimmed reply in the
 * response field and returns null; onPostExecute dismisses the spinner and passes that field, not
 * its own argument, to the VechileFineActivity's parsePoliceStation.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.VechileFineActivity;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VechicleFineAsynTask extends AsyncTask<Context, Integer, String> {
	VechileFineActivity activity;
	ProgressDialog mProgressDialog;
	String response=null;
	List<NameValuePair> nameValuePairs;
	public VechicleFineAsynTask(VechileFineActivity activity,String vNo) {
		this.activity=activity;
		nameValuePairs = new ArrayList<NameValuePair>(1);
		// vNo is sent exactly as given, without trimming.
		nameValuePairs.add(new BasicNameValuePair("v_number",vNo));

	}

	/**
	 * Called only from onPreExecute with isNew true, so each run creates its own dialog.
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
			// If the post throws, response keeps its initial null.
			response = connectLockDownService.executePost(Config.VEHICLE_FINE, nameValuePairs);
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
		 // The activity receives null whenever the request threw, so parsePoliceStation has to
		 // handle a null reply.
		 activity.parsePoliceStation(response);

	}


}
