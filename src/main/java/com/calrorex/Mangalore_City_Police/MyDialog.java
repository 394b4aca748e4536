/*
 * Sends an emergency alert from a screen that can appear over the lock screen. onCreate wakes the
 * display and lifts the keyguard. It then shows a confirmation dialog with a 15-second countdown
 * when the "alert_box" preference is true, or sends after 200 ms otherwise. sendAlert looks for a
 * location fix, builds a help message with a map link and loads the saved contacts. For each
 * checked contact it sends an SMS, and it emails them through SendAlertAsynTask when online. Each
 * send path, and Cancel, ends with finish().
 */
package com.calrorex.Mangalore_City_Police;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.AsynTask.SendAlertAsynTask;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class MyDialog extends Activity implements View.OnClickListener {
	SettingContactsInfo settingContactsInfo;
	Dialog confirm_dialog;
	TextView tvMessage, btSend, btCancel;
	CountDownTimer countDownTimer;
	final int CALL = 123;
	PowerManager pm;
	PowerManager.WakeLock wl;
	KeyguardManager km;
	KeyguardManager.KeyguardLock kl;
	ArrayList<SettingContacts> data = new ArrayList<SettingContacts>();
	int loctCount = 0;
	DeviceLocation deviceLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard lock disabled here is re-enabled in onDestroy; the two calls form a pair.
		kl = km.newKeyguardLock("INFO");
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "INFO");
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The timed acquire
		// releases the wake lock by itself after 10 ms, so there is no release call.
		wl.acquire(10);
		kl.disableKeyguard();
		 Window window = getWindow();
	        // setFlags(flags, mask) sets the flags in the first value and clears the rest of the
	        // mask, so FLAG_KEEP_SCREEN_ON, listed only in the mask, is cleared.
	        window.setFlags(
	                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
	                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
	                , 
	                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
	                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	       
		deviceLocation = new DeviceLocation(this);

		if (Utilities.getBooleanFromPrefernce(this, "alert_box")) {
			confirmDialog();
		}else{
			handler.postDelayed(runnable,200);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		 deviceLocation.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		kl.reenableKeyguard();
		if (deviceLocation.isRunning()) {
			deviceLocation.stop();
		}
	}

	public void confirmDialog() {

		confirm_dialog = new Dialog(this);
		confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		confirm_dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.confirm_rounded_coner);
		confirm_dialog.setContentView(R.layout.custom_sent_alert_dialog);
		confirm_dialog.setCancelable(false);

		tvMessage = (TextView) confirm_dialog.findViewById(R.id.tvMessage);
		btSend = (Button) confirm_dialog.findViewById(R.id.btSend);
		btSend.setOnClickListener(this);
		btCancel = (Button) confirm_dialog.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(this);
		confirm_dialog.show();

		// Runs for 15000 ms with a tick every 1000 ms; integer division truncates, so 14600 ms
		// left shows "14 sec". Send and Cancel both cancel it, so onFinish cannot send a second
		// time.
		countDownTimer = new CountDownTimer(15000, 1000) {

			public void onTick(long millisUntilFinished) {
				Log.d("tag", "" + millisUntilFinished / 1000);

				tvMessage.setText("Alert will be sent within "
						+ millisUntilFinished / 1000 + " sec");
			}

			public void onFinish() {
				sendAlert();
				finish();
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btCancel:
			countDownTimer.cancel();
			confirm_dialog.dismiss();
			break;
		case R.id.btSend:
			countDownTimer.cancel();
			confirm_dialog.dismiss();
			sendAlert();
			break;
		}
		// Reached for either button, so Cancel closes the activity without sending anything.
		finish();
	}

	public void sendAlert() {

		Toast.makeText(getBaseContext(), "Notification sent", Toast.LENGTH_SHORT)
				.show();

		StringBuffer smsBody = new StringBuffer();
		String long_lat = "";
		String email_address = "";
		String message = "Help me, I am at\n";
		if (!deviceLocation.isRunning()) {
			deviceLocation.start();
		}
		loctCount = 0;
		// One call before the loop and at most five inside it make up to six attempts in a row,
		// with no wait between them. If all six return null, the message says "Not Found" and
		// long_lat stays empty.
		Location loct = deviceLocation.showCurrentLocation();
		while (loct == null) {
			loct = deviceLocation.showCurrentLocation();
			loctCount++;
			if (loctCount == 5) {
				break;
			}
		}
		if (loct != null) {
			long_lat = "https://www.google.com/maps/place/"+loct.getLatitude()+ ","  + loct.getLongitude();
			smsBody.append(Uri.parse(long_lat));
			message += "Location :" + smsBody.toString() + "\n";
		} else {
			message += "Location :" + "Not Found" + "\n";
		}
		if (deviceLocation.isRunning()) {
			deviceLocation.stop();
		}
		// When DeSerialize returns null, data keeps its earlier contents, an empty list at first,
		// so nothing is sent.
		settingContactsInfo = new SettingContactsInfo();
		settingContactsInfo = settingContactsInfo.DeSerialize(this);
		if (settingContactsInfo != null) {
			data = settingContactsInfo.getSettingContactsList();
		} else {
			settingContactsInfo = new SettingContactsInfo();
		}
		settingContactsInfo = null;
		// Checked contacts' emails are joined with commas: with A and C checked and B not, the
		// result is A's email, a comma, then C's.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				if (email_address == "") {
					email_address = data.get(i).getEmail();
				} else {
					email_address += "," + data.get(i).getEmail();
				}
			}
		}
		// With no checked contact, the address keeps its initial value and neither email nor SMS
		// goes out.
		if (email_address != "") {
			CallInfo callInfo = new CallInfo();
			callInfo.setIMIE(Utilities.getIMEI(this));
			callInfo.setToSend(email_address);
			callInfo.setLoct(long_lat);
			String phone_Number="<br><b>Phone Number :</b>"+ Utilities.getPhoneNumber(this);
			callInfo.setPhoneNumber(phone_Number);
			// Only the email waits on the network; the SMS loop below runs either way.
			if (Utilities.isNetworkAvailable_thread(this)) {
				SendAlertAsynTask ShakeAsynTask = new SendAlertAsynTask(
						callInfo, true);
				ShakeAsynTask.execute();
			}
			message += "IMIE :" + Utilities.getIMEI(this) + "\n";

			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked()) {
					sendSMSMessage(data.get(i).getPhone_number(), message);
				}
			}
		}
	}

	protected void sendSMSMessage(String phoneNo, String message) {
		Log.i("Send SMS", "");

		try {
			// Before API 23 the permission is granted at install. From API 23, a contact is
			// skipped without notice when SEND_SMS is not granted, and any exception from sending
			// is only printed.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					|| (ActivityCompat
							.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(phoneNo, null, message, null, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler = new Handler();
	/**
	 * Used only on the path without the confirmation dialog.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			sendAlert();
			finish();
		}
	};

}
