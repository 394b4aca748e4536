/*
 * Pairs a screen-waking activity with helpers that build and send an alert to saved contacts.
 * onCreate takes a short wake lock, disables the keyguard through kl and sets window flags, then
 * finishes; onDestroy re-enables the keyguard through the same kl. sendAlert polls deviceLocation
 * for a position and loads the saved contacts. For every checked contact it sends the location
 * link and IMEI by email through SendAlertAsynTask and by SMS through sendSMSMessage.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.AsynTask.SendAlertAsynTask;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

/**
 * Wakes the screen and shows it over the lock screen, then finishes straight away from onCreate;
 * the keyguard is re-enabled when it is destroyed.
 */
public class CallingActiivty extends Activity {
	/**
	 * Obtained in onCreate and re-enabled in onDestroy; onDestroy relies on onCreate having set
	 * it.
	 */
	KeyguardManager.KeyguardLock kl;
	KeyguardManager km;
	PowerManager pm;
	PowerManager.WakeLock wl;
	DeviceLocation deviceLocation;
	final int CALL = 123;
	/**
	 * Replaced by the saved list in sendAlert when deserialization returns non-null; otherwise it
	 * stays empty and no alert goes out.
	 */
	ArrayList<SettingContacts> data = new ArrayList<SettingContacts>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("tag", "ACTION_DIAL ");
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		kl = km.newKeyguardLock("INFO");

		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "INFO");
		// The 10 ms timeout lets the lock release itself; ON_AFTER_RELEASE keeps the screen on
		// briefly after release.
		wl.acquire(10);
		kl.disableKeyguard();
		// setFlags(flags, mask): FLAG_KEEP_SCREEN_ON is in the mask but not in the flags, so it is
		// cleared while the other three are set.
		getWindow().setFlags(

		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,

		WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Finishing inside onCreate leads straight to onDestroy, which re-enables the keyguard.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		kl.reenableKeyguard();
	}

	private void sendAlert() {
		Toast.makeText(getBaseContext(), "Notification sent", Toast.LENGTH_SHORT).show();
		if (Utilities.isNetworkAvailable_UI(this)) {
			String long_lat = "";
			String email_address = "";
			int loctCount = 0;
			String message = "";
			deviceLocation.start();
			Location loct = deviceLocation.showCurrentLocation();
			// Up to five retries after the first call, six calls in all; loctCount reaches 5 on
			// the fifth retry and the loop breaks with loct possibly still null.
			while (loct == null) {
				loct = deviceLocation.showCurrentLocation();
				if (++loctCount == 5)
					break;
			}
			StringBuffer smsBody = new StringBuffer();
			if (loct != null) {
				long_lat = "https://www.google.com/maps/place/"
						+ loct.getLatitude() + "," + loct.getLongitude();
				smsBody.append(Uri.parse(long_lat));
				 message += "Location :" + smsBody.toString()+"\n";

			}
			deviceLocation.stop();
			SettingContactsInfo settingContactsInfo = new SettingContactsInfo();
			settingContactsInfo = settingContactsInfo.DeSerialize(this);
			if (settingContactsInfo != null) {
				data = settingContactsInfo.getSettingContactsList();
			}

			// Checked contacts' emails joined with commas; two checked contacts a and b give
			// "a,b".
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked()) {
					if (email_address == "")
						email_address = data.get(i).getEmail();
					else
						email_address += "," + data.get(i).getEmail();
				}
			}
			// With no checked contact, neither email nor SMS is sent.
			if (email_address != "") {
				CallInfo callInfo = new CallInfo();
				callInfo.setIMIE(Utilities.getIMEI(this));
				callInfo.setToSend(email_address);
				callInfo.setLoct(long_lat);
				callInfo.setPhoneNumber("");

				SendAlertAsynTask ShakeAsynTask = new SendAlertAsynTask(
						callInfo);

				ShakeAsynTask.execute();
				// The IMEI is added only to the SMS text, after the email task has started.
				message += "IMIE :" + Utilities.getIMEI(this)+"\n"   ;

				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked()) {
						sendSMSMessage(data.get(i).getPhone_number(), message);
					}
				}
			}
		}
	}

	/**
	 * Sends one plain SMS with no sent or delivery report; exceptions are caught, so a failure for
	 * one number does not stop the loop over the other contacts.
	 */
	protected void sendSMSMessage(String phoneNo, String message) {
		Log.i("Send SMS", "");
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNo, null, message, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
