/*
 * Lists contact numbers loaded from the local database and places a phone call to the number
 * passed to onCallClick. On API 23 and up, call, phone-state and location permissions are
 * requested first, and the call is made only if all are granted; number carries the target across
 * that round trip. makeCall registers a receiver for the outgoing-call broadcast before dialling.
 * If Utilities.isCall_Emergency matches the dialled number against the list, the receiver sends
 * the IMEI, a location link and the number to a fixed address through SendCalledAsynTask. Location
 * updates run between onResume and onPause.
 */
package com.calrorex.Mangalore_City_Police;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.Adapter.CallusAdapter;
import com.calrorex.Mangalore_City_Police.AsynTask.SendCalledAsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.ContactInfo;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class ContactUsActivity extends MPBaseActivity {
	CallusAdapter callusAdapter;
	/**
	 * Filled in onCreate from getContactUs; the receiver also checks dialled numbers against it.
	 */
	private ArrayList<ContactInfo> data = new ArrayList<ContactInfo>();
	RelativeLayout root;
	ListView lv_emergecy;
	CallInfo callInfo;
	DeviceLocation deviceLocation;
	DataBaseOperation dataBaseOperation;
	/**
	 * Registered by makeCall for each call it places.
	 */
	private final BroadcastReceiver CallReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				if (Utilities.isNetworkAvailable_UI(ContactUsActivity.this)) {
					String phoneNumber = intent
							.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				String long_lat = "";
				// Location is read once with no retry; if it is null the link stays empty and the
				// report still goes out.
				if (Utilities.isCall_Emergency(data, phoneNumber)) {

					Location loct = deviceLocation.showCurrentLocation();
					if (loct != null) {

						long_lat = "http://maps.google.com?q="
								+ loct.getLatitude() + ","
								+ loct.getLongitude();

					}
					CallInfo callInfo = new CallInfo();
					callInfo.setIMIE(Utilities.getIMEI(ContactUsActivity.this));
					callInfo.setToSend(LDConstants.EMAIL_ADDRESS);
					callInfo.setLoct(long_lat);
					callInfo.setPhoneNumber(phoneNumber);

					SendCalledAsynTask sendCalledAsynTask = new SendCalledAsynTask(
							ContactUsActivity.this, callInfo);

					sendCalledAsynTask.execute();

				}
				// Runs only when the network is available. Without network the receiver stays
				// registered for the next outgoing call, until onDestroy.
				unregisterReceiver(CallReciever);
				}

			}

		}
	};
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	public final static int REQUEST_PERMISSION = 10;
	/**
	 * Kept so makeCall can dial after an asynchronous permission result.
	 */
	String number;

	@Override
	protected void onResume() {
		super.onResume();
		deviceLocation.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		deviceLocation.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(CallReciever);
		} catch (IllegalArgumentException e) {
			// Not registered: no call was placed, or the receiver already ran.
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.CALL_US);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.call_us_layout);
		intialize();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(),
				"Call Us");
		deviceLocation = new DeviceLocation(this);
		dataBaseOperation = new DataBaseOperation(this);
		// Replaces the initial empty list; the adapter and the receiver both use this list.
		data  = dataBaseOperation.getContactUs();
		callusAdapter = new CallusAdapter(this,data);
		lv_emergecy.setAdapter(callusAdapter);
		
	}

	@SuppressLint("NewApi")
	private void intialize() {
		root = (RelativeLayout) findViewById(R.id.root);
		lv_emergecy= (ListView)findViewById(R.id.lv_emergecy);
	}

	

	@Override
	public void onMPResume() {

	}

	public void parsePoliceStation(String response) {

	}
	
	
	
	
	
	/**
	 * Cleared and rebuilt on each permission request.
	 */
	ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<String>();

	
	/**
	 * Below API 23 the call is placed at once. Example: CALL_PHONE granted, READ_PHONE_STATE
	 * denied and fine location granted requests only [READ_PHONE_STATE].
	 */
	public void onCallClick(String number) {
		this.number=number;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            REQUEST_PERMISSION_LIST.clear();
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				REQUEST_PERMISSION_LIST.add(Manifest.permission.CALL_PHONE);
			}
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				REQUEST_PERMISSION_LIST.add(Manifest.permission.READ_PHONE_STATE);
			}

			// A missing fine location adds both coarse and fine to the request.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				REQUEST_PERMISSION_LIST
						.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				REQUEST_PERMISSION_LIST
						.add(Manifest.permission.ACCESS_FINE_LOCATION);

			}
			ActivityCompat.requestPermissions(this,
					REQUEST_PERMISSION_LIST
							.toArray(new String[REQUEST_PERMISSION_LIST.size()]),
					REQUEST_PERMISSION);
		}else{
			makeCall();
			
		}
	}

	/**
	 * The receiver is registered before the call starts so it is in place for this call's outgoing
	 * broadcast.
	 */
	private void makeCall() {
		registerReceiver(CallReciever, new IntentFilter(
				Intent.ACTION_NEW_OUTGOING_CALL));
		Intent call = new Intent(Intent.ACTION_CALL);
		// Surrounding spaces are trimmed: " 100 " dials "tel:100".
		call.setData(Uri.parse("tel:" + number.trim()));
		startActivity(call);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION:
			// The call is made only if no permission was denied. An empty result array, from a
			// cancelled request, makes no call.
			int i = 0;
			for (; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					break;
				}
			}
			if (grantResults.length > 0 && i == grantResults.length) {
			makeCall();

			}
			break;
		}

	}
}
