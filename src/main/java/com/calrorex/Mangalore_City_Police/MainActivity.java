/*
 * Home screen. Each image button opens one feature screen, except call_100, which counts quick
 * taps and on the fifth registers an outgoing-call receiver and opens the dialer with 100. When
 * that receiver sees an outgoing call to 100 while online, it builds a CallInfo and hands it to
 * Call_100AsynTask. The CallInfo holds the IMEI, LDConstants.EMAIL_ADDRESS, a Google Maps link to
 * the current location when one is known, and the number. onDestroy removes the receiver if it is
 * still registered.
 */
package com.calrorex.Mangalore_City_Police;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.AsynTask.Call_100AsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class MainActivity extends MPBaseActivity implements View.OnClickListener{
	ImageView traffic_Offense_Fines,Live_Traffic;
	RelativeLayout root;
	ImageView traffic_logo,complaint,traffic_sign;
	ImageView  Emergency_Contact_Number,Contact_us,setting,call_100;
	DeviceLocation deviceLocation;
	private ImageView menuViewButton;
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A zero delay still defers toggle() to a later pass of the main-thread message loop,
		// after onPostCreate and the rest of start-up have finished.
		new Handler().postDelayed(new Runnable()
		{
		        public void run() {
		               toggle();

		        }
		}, 0);
}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.HOME);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			getSupportActionBar().hide();
		}
		else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.main_layout);
		intialize();
		// The receiver below reads the location through this object, so it must exist before
		// call_100 can register the receiver.
		deviceLocation = new DeviceLocation(this);
        
		Utilities.setSlideMenuToogle(this,getSlidingMenu(),"Home");
	}
	@Override
	public void onMPResume() {
		
	}

	@SuppressLint("NewApi") 
	private void intialize() {
		traffic_Offense_Fines = ((ImageView) findViewById(R.id.traffic_Offense_Fines));
		traffic_Offense_Fines.setOnClickListener(this);
		Live_Traffic = ((ImageView) findViewById(R.id.Live_Traffic));
		Live_Traffic.setOnClickListener(this);
		
		root=(RelativeLayout)findViewById(R.id.root);
		traffic_logo=(ImageView)findViewById(R.id.traffic_logo);
		
		complaint = ((ImageView) findViewById(R.id.complaint));
		complaint.setOnClickListener(this);
		traffic_sign = ((ImageView) findViewById(R.id.rule_signs));
		traffic_sign.setOnClickListener(this);
		
		Emergency_Contact_Number = ((ImageView) findViewById(R.id.Emergency_Contact_Number));
		Emergency_Contact_Number.setOnClickListener(this);
		Contact_us = ((ImageView) findViewById(R.id.Contact_us));
		Contact_us.setOnClickListener(this);
		setting = ((ImageView) findViewById(R.id.setting));
		setting.setOnClickListener(this);
		call_100 = ((ImageView) findViewById(R.id.call_100));
		call_100.setOnClickListener(this);
	}
	
	/**
	 * Tap-run state for call_100. previousClickTimestamp is -1 when no run is in progress, count
	 * holds the taps in the current run, and diff holds the last gap between taps.
	 */
	long previousClickTimestamp = -1;
	final long minimumInterval = 1000;
	int count=0;
	long diff=0;
	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch(v.getId()){
		case R.id.setting:
			mIntent = new Intent(this,SettingActivty.class);
			startActivity(mIntent);
			break;
		case R.id.traffic_Offense_Fines:
			mIntent = new Intent(this,OffenceTypeListActivity.class);
			startActivity(mIntent);
			break;
		case R.id.Emergency_Contact_Number:
			mIntent = new Intent(this,EmergencyContactActivity.class);
			startActivity(mIntent);
			break;
			case R.id.Live_Traffic:
				mIntent = new Intent(this,DisplayLiveTrafficActivity.class);
				startActivity(mIntent);
				break;
				case R.id.rule_signs:
					mIntent = new Intent(this,Traffic_sign_list_layout.class);
					startActivity(mIntent);
					break;
					case R.id.Contact_us:
						mIntent = new Intent(this,ContactUsActivity.class);
						startActivity(mIntent);
						break;
						case R.id.complaint:
							mIntent = new Intent(this,Auto_Cab_ComplaintActivity.class);
							startActivity(mIntent);
							break;
							case R.id.call_100:
							// five quick taps in a row open the dialer with 100
							long currentTimestamp = SystemClock.uptimeMillis();
			                // Example: taps at 0, 400, 800, 1200 and 1600 ms give counts 1 to 5,
			                // and the fifth dials. A gap of 1000 ms or more starts a new run at
			                // count 1 from this tap's time.
			                if (previousClickTimestamp != -1) {
			                    // Both times come from SystemClock.uptimeMillis, which stops
			                    // during deep sleep, so the gap measures time with the device
			                    // awake.
			                    diff = currentTimestamp - previousClickTimestamp;
			                    if (diff < minimumInterval) {
			                        count++;
			                        previousClickTimestamp = currentTimestamp;
			                        if(count == 5) {
			                            call_100();
			                            // Resetting to -1 and 0 sends the next tap down the
			                            // first-tap branch, so a sixth quick tap starts a fresh
			                            // run instead of dialling again.
			                            previousClickTimestamp = -1;
			                            count = 0;
			                        } 
			                    } else{
			                    	previousClickTimestamp = currentTimestamp;
			                    	count=1;
			                    }
			                } else {
			                	// Reached on the first tap of a run, when count is 0, so it
			                	// becomes 1.
			                	previousClickTimestamp = currentTimestamp;
			                	count++;
			                }
			                Log.d("tag", "previousClickTimestamp="+previousClickTimestamp);
			                Log.d("tag", "currentTimestamp="+currentTimestamp);
			                Log.d("tag", "diff="+diff);
			                Log.d("tag", "count="+count);
			                Log.d("tag", "-----------------");
							break;
		}

	}
	private final BroadcastReceiver CallReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The network check comes first, so an outgoing call made offline sends no report.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL) && Utilities.isNetworkAvailable_UI(MainActivity.this)) {
				
				String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				String long_lat = "";
				// The number is the one actually dialled, which can differ from the prefilled 100;
				// any other number sends no report.
				if(phoneNumber.equals("100")){
					
					Location loct = deviceLocation.showCurrentLocation();
					if (loct != null) {
						// long_lat stays an empty string when no location is known, and the report
						// is still sent without it.
						long_lat = "http://maps.google.com?q="
								+ loct.getLatitude() + ","
								+ loct.getLongitude();
					}
					CallInfo callInfo=new CallInfo();
					callInfo.setIMIE(Utilities.getIMEI(MainActivity.this));
					callInfo.setToSend(LDConstants.EMAIL_ADDRESS);
					callInfo.setLoct(long_lat);
					callInfo.setPhoneNumber(phoneNumber);
					Call_100AsynTask call_100AsynTask=new Call_100AsynTask(MainActivity.this,callInfo);
					call_100AsynTask.execute();
				}
				// Unregistering here limits the receiver to the first outgoing call seen while
				// online. Without network it stays registered until onDestroy.
				MainActivity.this.unregisterReceiver(this);
				
			}
		}
	};
	private void call_100() {
	
		// Registered before the dialer opens, so the outgoing-call broadcast for this call can
		// reach it.
		registerReceiver(CallReciever,
				new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
		// ACTION_DIAL only fills in the number; the call is placed only if the user presses call
		// in the dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:100"));
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, which is why the exception is caught.
			unregisterReceiver(CallReciever);
		} catch (IllegalArgumentException e) {
			// Not registered: the dialer was never opened, or the receiver already ran.
		}
	}
	private void initView(){
		 
		}
}
