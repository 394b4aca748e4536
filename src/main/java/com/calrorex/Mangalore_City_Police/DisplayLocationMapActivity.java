/*
 * Shows the device's current position as a marker on a map. onCreate creates and starts a
 * DeviceLocation, then starts mapThread, which takes one location reading, stops the updates and
 * checks that Play services are available. The result is handed to the UI thread, which either
 * shows the Play services error dialog or sets up the map and calls drawMarker. The lat and lon
 * fields carry the reading from the map setup into drawMarker.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DisplayLocationMapActivity extends FragmentActivity

{

	/**
	 * Set only inside the UI-thread runnable posted by mapThread, so it stays null until that
	 * runnable has run.
	 */
	private GoogleMap mMap;

	ImageView mLogo_home;
	TextView mTvEventName;
	RelativeLayout mRlBack;
	TextView mTvCurrentTime;
	TextView mTvLockdown;
	Location loct;
	DeviceLocation deviceLocation;
	/**
	 * Stay 0 when no reading is available; drawMarker reads these fields, not its argument, for
	 * the title and the camera.
	 */
	double lat = 0;
	double lon = 0;

	Thread mTimerThread = null;
	/**
	 * Started once from onCreate, and it reads deviceLocation, so that field must be assigned
	 * before the start call.
	 */
	Thread mapThread = new Thread(new Runnable() {

		@Override
		public void run() {

			// This local hides the loct field, which this class never assigns; a null reading
			// means no fix, and later code checks for it.
			final Location loct = deviceLocation.showCurrentLocation();
			// One reading is all this screen uses, so location updates are stopped right away.
			deviceLocation.stop();
			final int state = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());

			if (state != ConnectionResult.SUCCESS) {
				// Dialogs and map views must be touched on the UI thread, so both branches post
				// their work with runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int requestCode = 10;
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(state,
								DisplayLocationMapActivity.this, requestCode);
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

						
						// add marker on the current location
						if (loct != null) {
							lat = loct.getLatitude();
							lon = loct.getLongitude();

					
						}
						// With no fix the point is (0,0), but it is then never drawn.
						LatLng point = new LatLng(lat, lon);

						if (loct != null)
							drawMarker(point);

					}
				});

			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ld_display_location_map);

		intialize();
		deviceLocation = new DeviceLocation(this);
		deviceLocation.start();
		mapThread.start();
	}

	private void intialize() {

	}

	/**
	 * Clearing first keeps at most one marker; the camera then zooms to level 17 on lat/lon, which
	 * match position because the caller built it from them.
	 */
	private void drawMarker(LatLng position) {

		mMap.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(position);
		markerOptions.title(getAddress(lat, lon));
		mMap.addMarker(markerOptions);

		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon),
				17));
	}

	public String getAddress(double latitude, double longtude) {

		try {
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude,
					longtude, 1);
			Address address = addresses.get(0);
			return address.getAddressLine(0)
					+ (address.getMaxAddressLineIndex() > 0 ? "," + address.getAddressLine(1) : "")
					+ (address.getMaxAddressLineIndex() > 1 ? ",\n" + address.getAddressLine(2) : "");

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return "";

	}
}
