/*
 * Sends the location and recipient from a CallInfo, plus a combined identifier string, to one of
 * two endpoints in the background with no dialog shown. The emergency flag, set only through the
 * two-argument constructor, selects Config.SEND_SHAKED; otherwise Config.TRACE_USER is used. The
 * trimmed reply is logged and kept in the response field, and no activity is notified.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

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

public class SendAlertAsynTask extends AsyncTask<Context, Integer, String> {

	ProgressDialog mProgressDialog;
	String response=null;
	List<NameValuePair> nameValuePairs;
	double lat=0.0, lon=0.0;
	boolean emergency=false;
	CallInfo callInfo;
	public SendAlertAsynTask(CallInfo callInfo) {
		this.callInfo=callInfo;
		nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("location",callInfo.getLoct()));
		nameValuePairs.add(new BasicNameValuePair("to",callInfo.getToSend()));
		// The IMEI pair carries getIMIE() and getPhoneNumber() joined by one space, e.g. values A
		// and B give "A B", in place of a separate phone pair.
		nameValuePairs.add(new BasicNameValuePair("IMEI",callInfo.getIMIE()+" "+callInfo.getPhoneNumber()));
		
	}
	
	/**
	 * Builds the same three pairs as the one-argument constructor and also stores which endpoint
	 * doInBackground will use.
	 */
	public SendAlertAsynTask(CallInfo callInfo,boolean emergency) {
		this.callInfo=callInfo;
		nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("location",callInfo.getLoct()));
		nameValuePairs.add(new BasicNameValuePair("to",callInfo.getToSend()));
		nameValuePairs.add(new BasicNameValuePair("IMEI",callInfo.getIMIE()+" "+callInfo.getPhoneNumber()));
		this.emergency=emergency;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			if(emergency){
				response = connectLockDownService.executePost(Config.SEND_SHAKED, nameValuePairs);
			}else
			response = connectLockDownService.executePost(Config.TRACE_USER, nameValuePairs);
			response = response.trim();
			Log.d("tag", "resp="+response);
		} catch (Exception e) {
			// Failures are only printed; the caller gets no signal that the alert was not
			// delivered.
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
