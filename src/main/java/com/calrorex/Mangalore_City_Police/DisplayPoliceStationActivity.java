/*
 * Shows police stations as markers on a map centred on the user. onCreate starts mapThread, which
 * checks Play services and then sets up the map on the UI thread, and it also runs a
 * GetPoliceStationLocation task. parsePoliceStation takes a JSON reply and the user's coordinates,
 * centres the camera and adds one marker per station. It returns at once while mMap is still null,
 * so stations appear only if it runs after the map setup has posted and run.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.AsynTask.GetPoliceStationLocation;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.PoliceStation;
import com.calrorex.Mangalore_City_Police.dao.PoliceStationInfo;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DisplayPoliceStationActivity extends MPBaseActivity

{

	/**
	 * Assigned on the UI thread by mapThread's runnable; parsePoliceStation treats null as "map
	 * not ready".
	 */
	private GoogleMap mMap;

	ImageView mLogo_home;
	TextView mTvEventName;
	RelativeLayout mRlBack;
	TextView mTvCurrentTime;
	TextView mTvLockdown;

	Location loct;
	double lat = 0;
	double lon = 0;

	Thread mTimerThread = null;
	Thread mapThread = new Thread(new Runnable() {

		@Override
		public void run() {

			// The availability check runs off the UI thread; the dialog and the map setup are
			// posted back with runOnUiThread.
			final int state = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());

			if (state != ConnectionResult.SUCCESS) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int requestCode = 10;
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(state,
								DisplayPoliceStationActivity.this, requestCode);
						dialog.show();
					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
								.findFragmentById(R.id.mapp);
						mMap = fm.getMap();
						mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mMap.setMyLocationEnabled(true);
					}
				});
			}
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView, so the views are built with
		// it.
		set_current_activity(LDConstants.APP_FEATURES.LOCATE_STATION);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Below API 15 the support action bar is hidden; otherwise the title is removed with
		// requestWindowFeature, which has to come before setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.ld_display_location_map);

		intialize();

		mapThread.start();

		GetPoliceStationLocation getPoliceStationLocation = new GetPoliceStationLocation(
				this);
		getPoliceStationLocation.execute();
	}

	private void intialize() {

	}

	/**
	 * Markers are added without clearing, so every station from one reply stays on the map, each
	 * with the police icon and the station name as title.
	 */
	private void drawMarker(PoliceStation ps, LatLng station) {
		mMap.addMarker(new MarkerOptions().position(station).title(ps.getName())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.police)));
	}

	public String getAddress(double latitude, double longtude) {

		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longtude, 1);
			return addresses.get(0).getAddressLine(0) + ","
					+ addresses.get(0).getAddressLine(1) + ",\n"
					+ addresses.get(0).getAddressLine(2);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return "";

	}

	public void parsePoliceStation(String response, double userlat,
			double userlon) {

		if (mMap == null)
			return;
		// The camera moves to the user at zoom 12 before parsing, so it is centred even when
		// parsing fails.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userlat,
				userlon), 12));
		try {

			Gson gson = new Gson();
			// Gson maps the reply onto PoliceStationInfo, and each entry in getResults supplies
			// its own LatLng through getLoction.
			PoliceStationInfo temp = gson.fromJson(response,
					PoliceStationInfo.class);

			for (int i = 0; i < temp.getResults().size(); i++) {

				LatLng point = temp.getResults().get(i).getLoction();

				drawMarker(temp.getResults().get(i), point);
			}

		} catch (Exception e) {
			// A failed fetch (null) or an unreadable reply draws no station; the user is told.
			Utilities.showdDialog_Onclick_close("Please try again", this);
		}
	}

	/**
	 * Base-class hook; nothing to refresh on this screen.
	 */
	@Override
	public void onMPResume() {
		
		
	}

}
