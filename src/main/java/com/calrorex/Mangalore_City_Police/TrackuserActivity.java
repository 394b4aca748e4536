/*
 * Collects a tracking window and a duration, then starts TrackUserService. The start and end
 * buttons each open a date-and-time dialog. Its done button turns the picked values into text,
 * parses that to epoch milliseconds with getTimeStamp, and writes the result both to a static
 * field of TrackUserService and, through Utilities, to storage. The main done button checks those
 * shared static fields, stores the duration, starts the service and finishes with RESULT_OK.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrorex.Mangalore_City_Police.Service.TrackUserService;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants.APP_FEATURES;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackuserActivity extends MPBaseActivity implements OnClickListener {
	TextView tvStartTime, tvEndTime;
	EditText btDuration;
	Button btDone, btStartTime, btEndTime;
	DatePicker datePicker1;
	TimePicker timePicker1;
	Button btDialogDone;
	Dialog dialog;
	/**
	 * START_TIME and END_TIME are the two values SELECTED can take. SELECTED is set just before a
	 * dialog opens, so the dialog's done click knows which time it fills; at -1 that click fills
	 * neither.
	 */
	int START_TIME = 0;
	int END_TIME = 1;
	int SELECTED = -1;

	@Override
	public void onMPResume() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(APP_FEATURES.HOME);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getSupportActionBar().hide();
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.track_user_layout);
		intialization();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Trace User");
		// The three static fields are reset to -1 on every creation. -1 is the "not set" marker
		// the done-button checks look for, so values from an earlier visit don't satisfy them.
		TrackUserService.DURATION = -1;
		TrackUserService.START_TIME = -1;
		TrackUserService.END_TIME = -1;
	}

	private void intialization() {
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		btStartTime = (Button) findViewById(R.id.btStartTime);
		btStartTime.setOnClickListener(this);
		btEndTime = (Button) findViewById(R.id.btEndTime);
		btEndTime.setOnClickListener(this);
		btDuration = (EditText) findViewById(R.id.btDuration);
		btDone = (Button) findViewById(R.id.btDone);
		btDone.setOnClickListener(this);
	}

	/**
	 * Formats the present moment in the device's default zone as year-month-day hour:minute:second
	 * on a 24-hour clock; any exception is printed and gives null.
	 */
	public static String getCurrentTimeStamp() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String currentTimeStamp = dateFormat.format(new Date());

			return currentTimeStamp;
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btDialogDone:
			String datetime = "";
			int hour = timePicker1.getCurrentHour();
			int min = timePicker1.getCurrentMinute();
			// DatePicker counts months from 0, so January comes back as 0 and becomes 1 here.
			int month = datePicker1.getMonth() + 1;
			// convert the picker's 24-hour value to the 12-hour form parsed by getTimeStamp
			String mm_or_am = "am";
			if (hour >= 12) {
				mm_or_am = "pm";
				hour = hour - 12;
			}
			// For 14:05 on the 3rd of the first month this builds year-1-3 2:5:00 pm, which
			// getTimeStamp reads back as 2:05 pm.
			if (SELECTED == START_TIME) {
				datetime = datePicker1.getYear() + "-" + month + "-" + datePicker1.getDayOfMonth() + " " + hour + ":" + min
						+ ":" + "00" + " " + mm_or_am;
				tvStartTime.setText(datetime);
				// The text is parsed back to milliseconds so the done-button checks compare plain
				// numbers.
				TrackUserService.START_TIME = Long.parseLong(getTimeStamp(datetime));
				Utilities.storeStartTime(this, TrackUserService.START_TIME);
			} else if (SELECTED == END_TIME) {
				datetime = datePicker1.getYear() + "-" + month + "-" + datePicker1.getDayOfMonth() + " " + hour + ":" + min
						+ ":" + "00" + " " + mm_or_am;
				tvEndTime.setText(datetime);
				TrackUserService.END_TIME = Long.parseLong(getTimeStamp(datetime));
				Utilities.storeEndTime(this, TrackUserService.END_TIME);
			}
			Log.d("tag", "datetime=" + datetime);
			dialog.dismiss();
			break;
		case R.id.btStartTime:
			// A click while the dialog is showing is ignored, so SELECTED can't change under an
			// open dialog.
			if (dialog != null && dialog.isShowing())
				return;
			SELECTED = START_TIME;
			setDateTime();
			break;
		case R.id.btEndTime:
			if (dialog != null && dialog.isShowing())
				return;
			SELECTED = END_TIME;
			setDateTime();
			break;
		case R.id.btDone:
			// Checks run in order and stop at the first failure: both times set, duration entered,
			// start in the future, end after start, duration a whole number above zero. The duration is stored
			// only once all of them pass.
			if (TrackUserService.START_TIME == -1) {
				Utilities.showdDialog_Onclick_close("Set Start Time", TrackuserActivity.this);
				return;
			}
			if (TrackUserService.END_TIME == -1) {
				Utilities.showdDialog_Onclick_close("Set End Time", TrackuserActivity.this);
				return;
			}
			if (btDuration.getText().toString().trim().length() <= 0) {
				Utilities.showdDialog_Onclick_close("Set Duration", TrackuserActivity.this);
				return;
			}
			long currentTime = System.currentTimeMillis();
			Log.d("tag", "currentTime=" + currentTime);
			Log.d("tag", "TrackUserService.START_TIME=" + TrackUserService.START_TIME);
			Log.d("tag", "TrackUserService.END_TIME=" + TrackUserService.END_TIME);
			Log.d("tag", "TrackUserService.START_TIME-currentTime=" + (TrackUserService.START_TIME - currentTime));
			Log.d("tag", " TrackUserService.END_TIME<= TrackUserService.START_TIME="
					+ (TrackUserService.END_TIME <= TrackUserService.START_TIME));

			// Zero or below means the start is now or already past.
			if ((TrackUserService.START_TIME - currentTime) <= 0) {
				Utilities.showdDialog_Onclick_close(" Start Time must be greater than current time ",
						TrackuserActivity.this);
				return;
			}
			if (TrackUserService.END_TIME <= TrackUserService.START_TIME) {
				Utilities.showdDialog_Onclick_close(" End Time must be greater than Start time", TrackuserActivity.this);
				return;
			}
			// Text that isn't an int, such as 1.5 or a number beyond int range, lands in the catch
			// and shows the same message as an empty field.
			try {
				TrackUserService.DURATION = Integer.parseInt(btDuration.getText().toString().trim());
			} catch (NumberFormatException e) {
				Utilities.showdDialog_Onclick_close("Set Duration", TrackuserActivity.this);
				return;
			}

			if (TrackUserService.DURATION <= 0) {
				Utilities.showdDialog_Onclick_close("Duration must be greater than 0", TrackuserActivity.this);
				return;
			}
			// The duration is stored here, after every check passes; the two times were already
			// stored when they were picked.
			Utilities.storeDuration(this, TrackUserService.DURATION);
			Intent startServiceIntent = new Intent(this, TrackUserService.class);
			startService(startServiceIntent);
			// The result intent carries no extras; the caller gets only RESULT_OK.
			Intent resultIntent = new Intent();
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and rebinds datePicker1, timePicker1 and btDialogDone to
	 * it, so the dialog done case reads the pickers of the dialog now showing.
	 */
	private void setDateTime() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_date_time_dialog);
		datePicker1 = (DatePicker) dialog.findViewById(R.id.datePicker1);
		timePicker1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
		btDialogDone = (Button) dialog.findViewById(R.id.btDialogDone);
		btDialogDone.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Reads text in the form onClick builds, a 12-hour time with an am/pm marker parsed in
	 * English, and returns epoch milliseconds in the default zone as a decimal string; a
	 * ParseException is caught and printed.
	 */
	public static String getTimeStamp(String str_date) {
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd hh:mm:ss a", Locale.ENGLISH);
		try {
			date = formatter.parse(str_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(date.getTime());
	}

	/**
	 * Works the other way: turns a string of epoch milliseconds into month/day/year hour:minute
	 * with am/pm. A non-numeric string makes Long.valueOf throw NumberFormatException.
	 */
	public static String getDateTime(String timeStamp) {
		long millis = Long.valueOf(timeStamp);
		Date date = new Date(millis);
		String formatted = new SimpleDateFormat("MM/dd/yyyy hh:mma").format(date);

		return formatted;
	}
}
