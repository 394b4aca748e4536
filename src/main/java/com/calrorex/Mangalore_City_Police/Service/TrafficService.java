/*
 * Background service that watches for device shakes and sends help alerts to the contacts the user
 * has checked. onStartCommand creates a DeviceLocation, registers the service with
 * AccelerometerManager when the accelerometer is supported, and registers MyReceiver for screen-on
 * and screen-off. A shake opens the MyDialog activity, but only when a contact is checked and the
 * shake preference is on. sendAlert gathers the location, emails checked contacts through
 * SendAlertAsynTask when a network is available, and texts each checked contact. onDestroy stops
 * listening, cancels the timer and unregisters the receiver.
 */
package com.calrorex.Mangalore_City_Police.Service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.AsynTask.SendAlertAsynTask;
import com.calrorex.Mangalore_City_Police.MotionDetection.AccelerometerListener;
import com.calrorex.Mangalore_City_Police.MotionDetection.AccelerometerManager;
import com.calrorex.Mangalore_City_Police.MyDialog;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.boardcastReciver.MyReceiver;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;
import java.util.Timer;

public class TrafficService extends Service implements AccelerometerListener{

	Timer timer = new Timer();
	private final IBinder mBinder = new LocalBinder();
	int test = 0;
	int loctCount = 0;
	ArrayList<SettingContacts> data = new ArrayList<SettingContacts>();
	SettingContactsInfo settingContactsInfo;
	DeviceLocation deviceLocation;
	/**
	 * This receiver is built with this service, registered in onStartCommand and unregistered in
	 * onDestroy.
	 */
	MyReceiver mReceiver = new MyReceiver(this);
	Dialog confirm_dialog;
	TextView tvMessage, btCancel, btSend;
	CountDownTimer countDownTimer;

	Service service;
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	
	public class LocalBinder extends Binder 
	{
		TrafficService getService() 
		{
			return TrafficService.this;
		}
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		deviceLocation = new DeviceLocation(this);
		
		// If AccelerometerManager does not report support, no listener is registered here.
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, filter);
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public void onCreate() {
		service = this;

		
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) 
	{
		// Contacts are checked before the preference, so the toast appears even when the shake
		// preference is off.
		if(!checkContactChecked())
		{
			Toast.makeText(this, "Please select contacts in personal safety", Toast.LENGTH_SHORT).show();
		}
		else if(Utilities.getBooleanFromPrefernce(this, "shake"))
		{
			
			Intent intent = new Intent(this, MyDialog.class);
			// When the app state is MINI, the new task also clears any existing task.
			if(MPBaseActivity.app_state == MPBaseActivity.APP_STATE.MINI){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}else{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			startActivity(intent);
		}
	}

	/**
	 * Deserializes the saved contacts, which refreshes the data field as a side effect, and
	 * returns true at the first checked contact. An empty list, or one with no checked contacts,
	 * gives false. If deserialization yields null, data keeps its previous list.
	 */
	private boolean checkContactChecked() {
		boolean isContactChecked=false;
		
		settingContactsInfo = new SettingContactsInfo();
		settingContactsInfo = settingContactsInfo.DeSerialize(TrafficService.this);
		if (settingContactsInfo != null) {
			data = settingContactsInfo.getSettingContactsList();
		} else {
			settingContactsInfo = new SettingContactsInfo();
		}
		
		 for (int i = 0; i < data.size(); i++) 
		 {
				if (data.get(i).isChecked()) 
				{
					isContactChecked=true;
					break;
				}
		 }
		 settingContactsInfo = null;
		 return isContactChecked;
	}

	/**
	 * The toast is shown before any work, so it appears even when nothing is then sent.
	 */
	public void sendAlert() 
	{
		Toast.makeText(getBaseContext(), "Notification sent",
				Toast.LENGTH_SHORT).show();


		// Email needs a network and is checked below; SMS does not.
			String long_lat ="" ;
			String message = "Help me, I am at\n";
			String email_address = "";
			
			// The location is polled at most six times (one call plus five retries). If all of
			// them fail, the message says "Location :Not Found" and long_lat stays empty.
			deviceLocation.start();
			loctCount = 0;
			Location loct = deviceLocation.showCurrentLocation();
			while (loct == null) {
				loct = deviceLocation.showCurrentLocation();
				loctCount++;
				if (loctCount == 5)
					break;
			}
			
			StringBuffer smsBody = new StringBuffer();
			if (loct != null) {
				long_lat ="https://www.google.com/maps/place/" + loct.getLatitude() + "," + loct.getLongitude();
				smsBody.append(Uri.parse(long_lat));
				message = message + "Location :" + smsBody.toString()
						+ "\n";
			} else {
				message = message + "Location :Not Found" + "\n";
			}
			
			deviceLocation.stop();
			
			
			settingContactsInfo = new SettingContactsInfo();
			settingContactsInfo = settingContactsInfo.DeSerialize(this);
			if (settingContactsInfo != null) {
				data = settingContactsInfo.getSettingContactsList();
			} else {
				settingContactsInfo = new SettingContactsInfo();
			}
			settingContactsInfo = null;
			// Joins the emails of checked contacts with commas; for example, E1 and E2 give
			// "E1,E2".
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).isChecked()) {
					if (email_address == "") {
						email_address = data.get(i).getEmail();
					} else {
						email_address = email_address + ","
								+ data.get(i).getEmail();
					}
				}
			}
			
			 if(email_address!="")
			 {
			 
				 CallInfo callInfo = new CallInfo();
				 callInfo.setIMIE(Utilities.getIMEI(this));
				 callInfo.setToSend(email_address);
				 callInfo.setLoct(long_lat);
				 
				 String phone_Number = "";
				 callInfo.setPhoneNumber(phone_Number);
				 
					if (Utilities.isNetworkAvailable(this)) 
					{
						SendAlertAsynTask ShakeAsynTask = new SendAlertAsynTask(callInfo,true);
						ShakeAsynTask.execute();
					}
				 // The IMEI line is appended after the email task has started. The SMS text is the
				 // greeting line, then the location line, then the IMEI line.
				 message = message + "IMIE :" + Utilities.getIMEI(this) + "\n";
					// One SMS per checked contact, sent with or without a network.
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).isChecked()) {
							sendSMSMessage(data.get(i).getPhone_number(), message);
						}
					}
			 }
			 
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // to stop the listener and save battery
        if (AccelerometerManager.isListening()) {
                AccelerometerManager.stopListening();
        }
        timer.cancel();
        
            unregisterReceiver(mReceiver);
        
    }

	 

	 	/**
	 	 * Sends one text with no sent or delivery PendingIntents, so no result comes back. Any
	 	 * exception is printed and swallowed, and the loop in sendAlert moves on to the next
	 	 * contact.
	 	 */
	 	protected void sendSMSMessage(String phoneNo,String message) 
	 	{
	 		Log.i("Send SMS", "");
	 		try {
	 			SmsManager smsManager = SmsManager.getDefault();
	 			smsManager.sendTextMessage(phoneNo, null, message, null, null);
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 	}
}
