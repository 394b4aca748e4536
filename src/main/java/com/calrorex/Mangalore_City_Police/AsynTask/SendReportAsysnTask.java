/*
 * Submits a ReportInfo to Config.SEND_REPORT_URL through executePostReport, which also receives
 * the Auto_Cab_ComplaintActivity, while a non-cancelable spinner is shown. Unlike the form-pair
 * tasks, the constructor prepares nothing and the report object is passed whole in doInBackground.
 * onPostExecute closes the spinner, then either forwards the trimmed reply to the activity's
 * parsePoliceStation or, when no reply was stored, shows a failure dialog.
 */
package com.calrorex.Mangalore_City_Police.AsynTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.Auto_Cab_ComplaintActivity;
import com.calrorex.Mangalore_City_Police.dao.ReportInfo;
import com.calrorex.Mangalore_City_Police.utility.Config;
import com.calrorex.Mangalore_City_Police.utility.Utilities;
import com.calrorex.Mangalore_City_Police.webservice.LDConnectLockDownService;

public class SendReportAsysnTask extends AsyncTask<Context, Integer, String> {
	Auto_Cab_ComplaintActivity activity;
	ProgressDialog mProgressDialog;
	String response=null;
	
	double lat=0.0, lon=0.0;
	ReportInfo reportInfo;
	public SendReportAsysnTask(Auto_Cab_ComplaintActivity activity,ReportInfo reportInfo) {
		this.activity=activity;
		this.reportInfo=reportInfo;
		

	}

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
			// Any exception leaves response null, which is what onPostExecute uses to choose the
			// failure dialog.
			response = connectLockDownService.executePostReport(Config.SEND_REPORT_URL, reportInfo,activity);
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
		// An empty reply after trimming is not null and so still goes to parsePoliceStation rather
		// than the failure dialog.
		if (response!=null) {
			activity.parsePoliceStation(response);
		}else{
			Utilities.showdDialog_Onclick_close("Report Sent Failed, Try again", activity);
		}

	}

}
