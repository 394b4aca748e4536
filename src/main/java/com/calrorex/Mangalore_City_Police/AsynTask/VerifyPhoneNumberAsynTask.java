/*
 * Sends a phone number and the code from getRandomCode() to Config.VERIFY_NUMB_URL and returns the
 * server's reply to the VerifictionActivity that started the task. The two form pairs are read
 * from VerifyNumberInfo at construction, onPreExecute puts up a non-cancelable spinner,
 * doInBackground keeps the trimmed reply in the response field, and onPostExecute dismisses the
 * spinner before calling the activity's parsePoliceStation with that field. A failed request
 * reaches the activity as null.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.VerifictionActivity;
import com.calrorex.Mangalore_City_Police.dao.VerifyNumberInfo;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyPhoneNumberAsynTask extends AsyncTask<Context, Integer, String> {

	ProgressDialog mProgressDialog;
	String response=null;
	List<NameValuePair> nameValuePairs;
	double lat=0.0, lon=0.0;
	VerifyNumberInfo verifyNumberInfo;
	VerifictionActivity activity;
	public VerifyPhoneNumberAsynTask(VerifictionActivity activity,VerifyNumberInfo verifyNumberInfo) {
		this.verifyNumberInfo=verifyNumberInfo;
		this.activity=activity;
		nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("mobileNumber", verifyNumberInfo.getPhoneNumber()));
		// The pair names mobileNumber and vefrificationCode are sent exactly as written here.
		nameValuePairs.add(new BasicNameValuePair("vefrificationCode", verifyNumberInfo.getRandomCode()));
		Log.d("tag", "getPhoneNumber="+verifyNumberInfo.getPhoneNumber());
	}

	/**
	 * isNew false would only reshow an existing hidden dialog; this class calls it only with true.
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
			response = connectLockDownService.executePost(Config.VERIFY_NUMB_URL, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp="+response);
		} catch (Exception e) {
			// The exception is printed and swallowed, leaving response null for onPostExecute.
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
		// Reads the field rather than result, since doInBackground returns null on every path.
		activity.parsePoliceStation(response);

	}

}
