/*
 * Runs one GET of the daily crime feed off the main thread, then on the main thread passes the
 * trimmed text to parsexml and clears the activity's loading flag.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.DialyCrimeReportListActivity;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Fetches the daily crime RSS feed and hands its XML (null when the fetch failed) to the activity.
 */
public class DialyReportAsynTask extends AsyncTask<Context, Integer, String> {
	DialyCrimeReportListActivity activity;
	String response = null;

	public DialyReportAsynTask(DialyCrimeReportListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Context... params) {
		try {
			LDConnectLockDownService connectLockDownService = new LDConnectLockDownService();
			response = connectLockDownService.executeget(Config.DAILY_CRIME_RSS, new ArrayList<NameValuePair>());
			// A null answer makes trim throw, and the catch turns that into a null response like
			// any other failure.
			response = response.trim();
			Log.d("tag", "resp=" + response);
		} catch (Exception e) {
			response = null;
			e.printStackTrace();
		}
		// The answer travels in the response field, not the return value, so onPostExecute reads
		// the field.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.parsexml(response);
		activity.setIsLoading(false);
	}
}
