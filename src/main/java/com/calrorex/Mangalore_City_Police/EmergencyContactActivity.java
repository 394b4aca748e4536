/*
 * Lists emergency contacts from the local database and places calls to them. onCallClick stores
 * the number, and on API 23 and later it requests any missing call, phone-state or location
 * permission before makeCall runs. makeCall registers CallReciever and then starts the call. When
 * the outgoing-call broadcast names an emergency contact and the network is up, the receiver sends
 * the number, the device id and a location link through SendCalledAsynTask. DeviceLocation runs
 * only between onResume and onPause, so the receiver reads a location kept fresh while the screen
 * is in front.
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

import com.calrorex.Mangalore_City_Police.Adapter.EmergecyContactAdpater;
import com.calrorex.Mangalore_City_Police.AsynTask.SendCalledAsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.ContactInfo;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class EmergencyContactActivity extends MPBaseActivity 
{

	EmergecyContactAdpater emergecyContactAdpater;
	ListView lv_emergecy;
	RelativeLayout root;

	/**
	 * Replaced in onCreate by the database list; the adapter shows it and the receiver matches
	 * dialled numbers against it.
	 */
	private ArrayList<ContactInfo> data = new ArrayList<ContactInfo>();
	DataBaseOperation dataBaseOperation;
	DeviceLocation deviceLocation;

	/**
	 * Holds the number across the permission dialog, because makeCall may run later from
	 * onRequestPermissionsResult.
	 */
	String number;

	// Reports an outgoing call to an emergency contact together with the current location
	private final BroadcastReceiver CallReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				// Without network nothing is sent and the receiver is not unregistered here, so it
				// stays registered until the next broadcast or onDestroy.
				if (Utilities.isNetworkAvailable_UI(EmergencyContactActivity.this)) {
					String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
					// Stays empty when there is no location fix, and CallInfo then carries an
					// empty location.
					String long_lat = "";
					if (Utilities.isCall_Emergency(data, phoneNumber)) {

						Location loct = deviceLocation.showCurrentLocation();

						if (loct != null) {
							// Builds a maps query link from the fix, for example one ending
							// "q=12.87,74.84" for latitude 12.87 and longitude 74.84.
							long_lat = "http://maps.google.com?q=" + loct.getLatitude() + "," + loct.getLongitude();

						}
						CallInfo callInfo = new CallInfo();
						callInfo.setIMIE(Utilities.getIMEI(EmergencyContactActivity.this));
						callInfo.setToSend(LDConstants.EMAIL_ADDRESS);
						callInfo.setLoct(long_lat);
						callInfo.setPhoneNumber(phoneNumber);
						SendCalledAsynTask sendCalledAsynTask = new SendCalledAsynTask(
								EmergencyContactActivity.this, callInfo);
						sendCalledAsynTask.execute();
					}
					// Unregistering after one handled broadcast keeps each registration tied to
					// one call placed from this screen.
					unregisterReceiver(CallReciever);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		set_current_activity(LDConstants.APP_FEATURES.EMERGENCY_CONTACT);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.emergecy_contct_layout);
		intialize();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Emergency Contacts");
		// Created here, and onCreate always runs before onResume, so deviceLocation is set when
		// onResume starts it.
		deviceLocation = new DeviceLocation(this);
		dataBaseOperation = new DataBaseOperation(this);
		// The adapter is built from this same list, so the rows shown and the numbers matched in
		// the receiver agree.
		data = dataBaseOperation.getEmergencyContact();

		emergecyContactAdpater = new EmergecyContactAdpater(this, data);
		lv_emergecy.setAdapter(emergecyContactAdpater);

	}

	@SuppressLint("NewApi")
	private void intialize() {

		root = (RelativeLayout) findViewById(R.id.root);
		lv_emergecy = (ListView) findViewById(R.id.lv_emergecy);

	}

	public void parsePoliceStation(String response) {
		
	}

	@Override
	public void onMPResume() {
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location updates run only while the activity is in the foreground; onPause stops them.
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
		// Registration happens only in makeCall and the receiver unregisters itself after a
		// handled call, so this call can find nothing registered.
		try {
			unregisterReceiver(CallReciever);
		} catch (IllegalArgumentException e) {
			// Not registered: no call was placed, or the receiver already ran.
		}
	}

	/**
	 * On API 23 and later all three permissions must be granted before calling. Otherwise only the
	 * missing ones are requested. For example, with CALL_PHONE granted and the others denied, the
	 * request holds READ_PHONE_STATE, ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION.
	 */
	public void onCallClick(String number) {

		this.number = number;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this,
							Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				// Cleared on each attempt so repeated clicks do not pile up duplicate entries.
				REQUEST_PERMISSION_LIST.clear();
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					REQUEST_PERMISSION_LIST.add(Manifest.permission.CALL_PHONE);

				} if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					REQUEST_PERMISSION_LIST.add(Manifest.permission.READ_PHONE_STATE);

				}
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_FINE_LOCATION);
				}
				ActivityCompat.requestPermissions(this,
						REQUEST_PERMISSION_LIST.toArray(new String[REQUEST_PERMISSION_LIST.size()]), REQUEST_PERMISSION);
				// The call is deferred; onRequestPermissionsResult places it once every requested
				// permission is granted.
				return;
			} else {

				makeCall();
			}
		} else {
			makeCall();
		}
	}

	/**
	 * Identifies this screen's permission request in onRequestPermissionsResult; other request
	 * codes are ignored there.
	 */
	public static final int REQUEST_PERMISSION = 10;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION: {

			int permission_index = 0;
			// A single denied entry returns without calling.
			for (; permission_index < grantResults.length; permission_index++) {
				if (grantResults[permission_index] != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			// An empty result array, from a cancelled request, makes no call.
			if (grantResults.length > 0 && permission_index == grantResults.length) {
				makeCall();
			}

		}

		}
	}

	/**
	 * The receiver is registered before the call intent starts, so the outgoing-call broadcast for
	 * this call is caught; the number is trimmed before it goes into the tel: URI.
	 */
	private void makeCall() {

		registerReceiver(CallReciever, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
		Intent call = new Intent(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:" + number.trim()));
		startActivity(call);
	}

	/**
	 * Reused by onCallClick for each permission request.
	 */
	ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<String>();
}
