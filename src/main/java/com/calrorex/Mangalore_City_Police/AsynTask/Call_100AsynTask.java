/*
 * Posts the location, recipient, device identifier and phone number held in a CallInfo to
 * Config.SEND_CALLED_100 on a background thread, while a non-cancelable spinner covers the screen.
 * The constructor builds the form pairs once, onPreExecute shows the dialog, doInBackground keeps
 * the trimmed reply in the response field and logs it, and onPostExecute only dismisses the
 * dialog.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Call_100AsynTask extends AsyncTask<Context, Integer, String> {
	Activity activity;
	ProgressDialog mProgressDialog;
	String response=null;
	List<NameValuePair> nameValuePairs;
	double lat=0.0, lon=0.0;
	CallInfo callInfo;
	public Call_100AsynTask(Activity activity,CallInfo callInfo) {
		this.activity=activity;
		this.callInfo=callInfo;
		// The CallInfo getters are read when the task is created, not when it runs, so the object
		// must be filled before construction.
		nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("location",callInfo.getLoct()));
		nameValuePairs.add(new BasicNameValuePair("to",callInfo.getToSend()));
		nameValuePairs.add(new BasicNameValuePair("IMEI",callInfo.getIMIE()));
		nameValuePairs.add(new BasicNameValuePair("phone",callInfo.getPhoneNumber()));

	}

	/**
	 * With isNew true a fresh dialog replaces mProgressDialog; otherwise an existing one is
	 * reshown only if hidden, and nothing happens while it is null.
	 */
	private void showProgressDialog(boolean isNew) {

		if (isNew) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("sending wait...");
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
			response = connectLockDownService.executePost(Config.SEND_CALLED_100, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp="+response);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so onPostExecute still runs and dismisses
			// the dialog.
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


	}

}
