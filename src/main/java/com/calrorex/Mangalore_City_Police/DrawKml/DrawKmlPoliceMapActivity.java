/*
 * Shows a Google map of police station areas: one tinted polygon per station read from a KML
 * asset, a name label at a fixed point for each, a marker at the device's position, and routes
 * from that position to each station. onCreate checks location permission and then calls
 * updateMap, either at once or later from onRequestPermissionsResult; onActivityResult can call it
 * again after the GPS settings screen. updateMap waits 500 ms, restarts DeviceLocation and starts
 * mapThread. That worker thread gets a fix, checks Play services, parses the assets and queues
 * every map change through runOnUiThread, because GoogleMap objects must be touched on the UI
 * thread. Once the map finishes loading, onMapLoaded drops bouncing station pins one at a time
 * from another thread.
 */
package com.calrorex.Mangalore_City_Police.DrawKml;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.AsynTask.GetDirectionAsynTask;
import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.PolicaeLocationCenterInfo;
import com.calrorex.Mangalore_City_Police.dao.PoliceStationLocation;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DrawKmlPoliceMapActivity extends MPBaseActivity implements GoogleMap.OnMapLoadedCallback {

	DeviceLocation deviceLocation;
	ImageView mLogo_home, menu;
	/**
	 * Written by mapThread from the fix and read by drawMarker for the title and camera target;
	 * both stay 0 when no fix is found.
	 */
	double lat = 0, lon = 0;
	Location loct;
	SupportMapFragment fm;
	/**
	 * Cleared and refilled on each checkPremssion call, so repeated checks do not pile up entries.
	 */
	ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<String>();
	/**
	 * Used as the request code for the runtime permission request and also for the Play services
	 * error dialog.
	 */
	public static final int REQUEST_PERMISSION = 10;
	Thread mTimerThread = null;
	TextView mTvEventName, mTvCurrentTime,mTvLockdown;
	boolean firstTime = true;
	private GoogleMap mMap;
	RelativeLayout mRlBack;
	Marker userLocation;
	/**
	 * Overwritten by each parsePoints call, so after the worker finishes it holds only the last
	 * KML file parsed.
	 */
	NavigationDataSet navigationDataSet = null;
	ProgressBar progressBar;
	/**
	 * The index order must match the switch in showMapTypeSelectorDialog: 1 hybrid, 2 satellite, 3
	 * terrain, anything else normal.
	 */
	private static final CharSequence[] MAP_TYPE_ITEMS = { "Road Map","Hybrid", "Satellite", "Terrain" };
	/**
	 * Index of the last chosen map type, passed back to the dialog so that reopening it marks the
	 * current choice.
	 */
	int checkItem = 0;

	/**
	 * Everything in run() executes off the UI thread, so each map or view change below is posted
	 * with runOnUiThread and only parsing, geocoding and icon building happen here.
	 */
	Thread mapThread = new Thread(new Runnable() {
		public void run() {
			Location loct = null;
			int loct_count = 0;
			// Up to five back-to-back attempts with no pause between them. If all return null,
			// neither the user marker nor the routes are drawn.
			while (loct == null) {
				loct_count++;
				loct = deviceLocation.showCurrentLocation();
				if(loct_count==5)
				{
					break;
				}
			}

			// The Play services check comes after the location attempts, so the up to five tries
			// run even when the map cannot be used.
			final int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			if (status != ConnectionResult.SUCCESS) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A NullPointerException while building or showing the dialog is
							// swallowed, so the worker still goes on to hide the progress bar.
							Dialog d = GooglePlayServicesUtil.getErrorDialog(
									status, DrawKmlPoliceMapActivity.this,
									REQUEST_PERMISSION);
						d.show();
						} catch (NullPointerException e) {
						}
					}
				});
			} else {
				// This is posted and not awaited: the worker goes on parsing while the UI thread
				// sets the map type. Registering this activity as OnMapLoadedCallback is what
				// later triggers onMapLoaded and the station pins.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mMap.setMyLocationEnabled(true);
						mMap.setOnMapLoadedCallback(DrawKmlPoliceMapActivity.this);
					}
				});
				
				if (loct != null) {
					lat = loct.getLatitude();
					lon = loct.getLongitude();
				}
				
				// The point is built even without a fix, but it is then (0,0) and only used below
				// when loct is not null.
				final LatLng point = new LatLng(lat, lon);
				if (loct != null)
					drawMarker(point);
				// Colors are #AARRGGBB; the leading 46 is alpha 0x46, 70 of 255, so each area is
				// about 27% opaque and the streets stay visible. Each call parses one asset and
				// queues one polygon.
				parsePoints("Bajpe.kml", Color.parseColor("#46FFFF00"), Color.parseColor("#46FFFF00"));
				parsePoints("Kavoor.kml", Color.parseColor("#460000FF"),Color.parseColor("#460000FF"));
				parsePoints("Konaje.kml", Color.parseColor("#4600FFFF"), Color.parseColor("#4600FFFF"));
				parsePoints("Moodbidri.kml", Color.parseColor("#4600FF00"), Color.parseColor("#4600FF00"));
				parsePoints("Mulki.kml", Color.parseColor("#46FF00FF"),Color.parseColor("#46FF00FF"));
				parsePoints("Suratkal.kml", Color.parseColor("#46FF0000"),Color.parseColor("#46FF0000"));
				parsePoints("Mangalore_Rural.kml", Color.parseColor("#46663399"), Color.parseColor("#46663399"));
				parsePoints("Panambur.kml", Color.parseColor("#46663399"), Color.parseColor("#46663399"));
				parsePoints("Ullal.kml", Color.parseColor("#46483D8B"), Color.parseColor("#46483D8B"));
				parsePoints("Mangalore_North.kml", Color.parseColor("#46800000"), Color.parseColor("#46CD0000"));
				parsePoints("Mangalore_South.kml", Color.parseColor("#4600868B"), Color.parseColor("#4600868B"));
				parsePoints("Urwa.kml", Color.parseColor("#46CD8500"), Color.parseColor("#46CD8500"));
				parsePoints("Mangalore_East.kml", Color.parseColor("#46912CEE"), Color.parseColor("#46912CEE"));	
				parsePoints("Barke.kml", Color.parseColor("#46FFFF00"), Color.parseColor("#46FFFF00"));
				
				// to get center of polygon
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getBajpe(),"Bajpe");
				// The label positions come as fixed values from PolicaeLocationCenterInfo;
				// getPolygonCenterPoint does not compute anything from the polygons just drawn, it
				// only places a text icon there.
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getBarke(),"Barke");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getBajpe(),"Bajpe");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getKavoor(),"Kavoor");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMangalore_East(),"Mangalore_East");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMangalore_North(),"Mangalore_North");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMangalore_Rural(),"Mangalore_Rural");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMangalore_South(),"Mangalore_South");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMoodbidri(),"Moodbidri");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getKonaje(),"Konaje");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getMulki(),"Mulki");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getPanambur_PS(),"Panambur");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getSuratkal(),"Suratkal");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getKavoor(),"Kavoor");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getUllal(),"Ullal");
				getPolygonCenterPoint(PolicaeLocationCenterInfo.getUrwa(),"Urwa");
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// One route request per station from the device point, all drawn in red. They run
				// only when the device has a fix and a network is available.
				if (loct != null && Utilities.isNetworkAvailable_thread(DrawKmlPoliceMapActivity.this)) {
					
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getBajpe(), mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getBarke(), mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getKonaje(), mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMangalore_North(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMangalore_South(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getPanambur_PS(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getUllal(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getUrwa(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMangalore_East(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getKavoor(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMoodbidri(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMangalore_Rural(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getSuratkal(),mMap, Color.RED).execute();
					new GetDirectionAsynTask(DrawKmlPoliceMapActivity.this, point, PoliceStationLocation.getMulki(),mMap, Color.RED).execute();
				}	
			}
			// Runs on every path, including a Play services failure or no fix, so the spinner
			// never stays up once the worker ends.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	});

	/**
	 * Request Utilities.GPS_SETTINGS_REQUEST restarts location updates. The map is redrawn,
	 * after 1 s, only if the GPS provider is on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Utilities.GPS_SETTINGS_REQUEST:
			// The isRunning guard means stop is called only on a tracker that is running before it
			// is started again.
			if (deviceLocation.isRunning())
				deviceLocation.stop();
			deviceLocation.start();
			if (((LocationManager) getSystemService(LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				progressBar.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateMap();
					}
				}, 1000);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before super.onCreate and setContentView for the theme to take
		// effect on this window.
		set_current_activity(LDConstants.APP_FEATURES.LOCATE_STATION);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Below API 15 the action bar is hidden; otherwise the title is removed with
		// requestWindowFeature, which must precede setContentView or Android throws.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getSupportActionBar().hide();
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ld_display_location_map);

		intialize();
		fm = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.mapp));
		// mMap is taken synchronously here and used by every later method without a null check, so
		// the fragment with id mapp must be in the layout.
		mMap = fm.getMap();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Locate Police Station");

		// deviceLocation must exist before onResume runs, which uses it with no null check.
		deviceLocation = new DeviceLocation(this);
		
		
		// If permission is missing, checkPremssion fires the request and returns false; updateMap
		// then runs from onRequestPermissionsResult only when every permission is granted.
		if (checkPremssion())
		{
			updateMap();
			
		}

	}
	/**
	 * Does nothing unless Utilities.isGpsConnected reports true; otherwise the map stays without
	 * polygons and onActivityResult may retry after the GPS settings screen.
	 */
	private void updateMap() {
		if (Utilities.isGpsConnected(DrawKmlPoliceMapActivity.this, 1)) {
			// The Handler binds to the calling thread's looper; every caller in this class runs on
			// the UI thread, so the runnable runs there 500 ms later and starts the worker from
			// it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (deviceLocation.isRunning())
					{
						deviceLocation.stop();
						
					}
					deviceLocation.start();
					
					mapThread.start();
					
					firstTime = false;
				}
			}, 500);
		}
	}
	/**
	 * Returns true only when fine location is already granted; only that permission is checked,
	 * yet both coarse and fine are requested when it is missing.
	 */
	private boolean checkPremssion()
	{
		boolean PermissionApprove=false;
		REQUEST_PERMISSION_LIST.clear();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
			    REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_COARSE_LOCATION);
	            REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_FINE_LOCATION);
	            ActivityCompat.requestPermissions(this,REQUEST_PERMISSION_LIST.toArray(new String[REQUEST_PERMISSION_LIST.size()]),REQUEST_PERMISSION);			
	    }else
	    {
	    	PermissionApprove=true;
	    }
		return PermissionApprove;
	
	}


	@Override
	public void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults) {	 
	    switch (requestCode) {
	    case REQUEST_PERMISSION: {
	        //If request is cancelled, the result arrays are empty.
	        // Check if all permission is granted
	        int i;
	        // The loop stops at the first denial, so i equals the array length only when every
	        // entry is granted. For {GRANTED, DENIED} it breaks at i = 1, 1 is not 2, and the map
	        // is not drawn.
	        for (i= 0; i < grantResults.length; i++) {
	            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
	                break;
	            }
	        }
	        // The length check rejects a cancelled request, whose empty array would otherwise pass
	        // with i = 0.
	        if (grantResults.length > 0 && i == grantResults.length) { // All permission Granted
	            updateMap();
	        }
	        return;
	    }
	    }
	}


	@Override
	public void onMPResume() {
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utilities.isNetworkAvailable_UI(this);
		// Restarts location updates on each resume, pairing with the stop in onPause so no updates
		// run while the activity is in the background.
		if (deviceLocation.isRunning())
			deviceLocation.stop();
		deviceLocation.start();
	}

	@Override
	protected void onPause() {
		getSherlock().dispatchPause();
		super.onPause();
		deviceLocation.stop();
	}
	private void intialize() {
		menu = (ImageView) findViewById(R.id.menu);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// MULTIPLY tints the spinner's indeterminate drawable yellow rather than replacing it.
		progressBar.getIndeterminateDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapTypeSelectorDialog();
			}
		});	
	}
	private void showMapTypeSelectorDialog() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		     builder.setTitle("Select Map Type");
		        builder.setSingleChoiceItems(MAP_TYPE_ITEMS, checkItem,new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int item) {
		      // The choice is stored before switching, so the next dialog preselects it even
		      // though this one is dismissed at once.
		      checkItem=item;
		            switch (item) {
					case 1:
						mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);					
						break;
					case 2:
	                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);				
						break;
					case 3:
						 mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
						break;
					default:
						 mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						break;
					}
		            dialog.dismiss();
		            }
		        });
		        AlertDialog fMapTypeDialog = builder.create();
		        fMapTypeDialog.setCanceledOnTouchOutside(true);
		        fMapTypeDialog.show();
	}
	
	
	private void drawMarker(final LatLng point) {

		final MarkerOptions markerOptions = new MarkerOptions().position(point);
		// The address lookup runs on the calling thread, the worker, before anything is posted, so
		// the UI thread only adds the marker.
		markerOptions.title(Utilities.getAddress(lat, lon, this));
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userLocation = mMap.addMarker(markerOptions);
				// The marker is handed to deviceLocation, and the camera zooms to level 13 on the
				// fix over 1000 ms.
				deviceLocation.setMarker(userLocation);
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						lat, lon), 13), 1000, null);
			}
		});
	}
	
	/**
	 * Haversine great-circle distance in metres on a sphere of radius 6371 km. Two points 0.01
	 * degrees of latitude apart give dLat ≈ 0.0001745 rad, c ≈ 0.0001745, and a result of about
	 * 1112 m.
	 */
	public static float distFrom(LatLng latlng1, LatLng latng2) {
		double earthRadius = 6371000; // meters
		double dLat = Math.toRadians(latng2.latitude - latlng1.latitude);
		double dLng = Math.toRadians(latng2.longitude - latlng1.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(latlng1.latitude))
				* Math.cos(Math.toRadians(latng2.latitude)) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		float dist = (float) (earthRadius * c);
		return dist;
	}
	
	/**
	 * Each call opens its own asset stream, closed by try-with-resources, and a fresh SAX parser;
	 * only the first placemark's coordinates become the polygon, stroked 2 px wide.
	 */
	public void parsePoints(String file_name, int StrokeColor, int fillColor) {
		try (InputStream input = getAssets().open(file_name)) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			StringBuilder sb = new StringBuilder();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();
			xr.setContentHandler(navSax2Handler);

			xr.parse(new InputSource(new InputStreamReader(input, "UTF-8")));

			navigationDataSet = navSax2Handler.getParsedData();

			ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();

			// A KML file with no placemark makes get(0) throw an unchecked exception, which none
			// of the catch clauses below handle.
			arrayPoints = parseLaongLat(navigationDataSet.getPlacemarks().get(0).coordinates);
			PolygonOptions rectOptions = new PolygonOptions();
			rectOptions.addAll(arrayPoints);

			rectOptions.strokeColor(StrokeColor);
			rectOptions.strokeWidth(2);
			rectOptions.fillColor(fillColor);
			// The options are fully built on the worker and only addPolygon runs on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMap.addPolygon(rectOptions);
				}
			});
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void getPolygonCenterPoint(LatLng centerLatLng,String name) {
		
		// The label bitmap is rendered on the calling thread, and a new IconGenerator is created
		// for each label; only the addMarker call is posted to the UI thread.
		IconGenerator factory  =	new IconGenerator(this);
		final Bitmap icon = factory .makeIcon(name);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mMap.addMarker(new MarkerOptions().position(
						centerLatLng).icon(
								BitmapDescriptorFactory
										.fromBitmap(icon)));
				
			}
		});
		// Logs each label position as name=lat,lon under the tag phoneState.
		Log.d("phoneState", name +"="+centerLatLng.latitude +","+centerLatLng.longitude );
	}

	/**
	 * KML coordinates are "lon,lat[,alt]" tuples, so index 1 is latitude and index 0 is longitude.
	 * Without newlines the text is split on ",0 ", which assumes altitude 0 and one space between
	 * tuples. For example, "74.85,12.91,0 74.86,12.92,0" gives "74.85,12.91" and "74.86,12.92,0",
	 * and the trailing altitude is ignored. Lines are split with their indentation, blank lines
	 * skipped. Every piece must hold at least "lon,lat", or an unchecked exception is thrown.
	 */
	private ArrayList<LatLng> parseLaongLat(String coordinates) {
		ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
		String[] arr, arr1;
		if (coordinates.contains("\n")) {
			arr = coordinates.trim().split("\\s*\n\\s*");
		} else {
			arr = coordinates.split(",0 ");
		}

		for (String element : arr) {
			arr1 = element.split(",");

			System.out.println(" " + arr1[1]);
			System.out.println(" " + arr1[0]);
			LatLng latlong = new LatLng(Double.valueOf(arr1[1].toString()),
					Double.valueOf(arr1[0].toString()));
			arrayPoints.add(latlong);
		}

		return arrayPoints;
	}
	/**
	 * Called from the background thread started in onMapLoaded. Each of the 14 calls sleeps 500
	 * ms, so pins appear about half a second apart, about 7 s in all, and this must never run on
	 * the UI thread.
	 */
	public void pointPoliceSatation()
	{
		DrawPoliceLocation(PoliceStationLocation.getBajpe(),                  "Bajpe Police Station");
		DrawPoliceLocation(PoliceStationLocation.getBarke(),                  "Barke Police Station");
		DrawPoliceLocation(PoliceStationLocation.getKonaje(),                 "Konaje Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMangalore_North(),        "Mangalore_North Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMangalore_South(),        "Mangalore_South Police Station");
		DrawPoliceLocation(PoliceStationLocation.getPanambur_PS(),            "Panambur Police Station");
		DrawPoliceLocation(PoliceStationLocation.getUllal(),                  "Ullal Police Station");
		DrawPoliceLocation(PoliceStationLocation.getUrwa(),                   "Urwa Police Station");
		DrawPoliceLocation(PoliceStationLocation.getKavoor(),                 "Kavoor  Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMulki(),                  "Mulki  Police Station");                  	 
		DrawPoliceLocation(PoliceStationLocation.getSuratkal(),               "Suratkal  Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMoodbidri(),              "Moodbidri Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMangalore_Rural(),        "Mangalore_Rural  Police Station");
		DrawPoliceLocation(PoliceStationLocation.getMangalore_East(),         "Mangalore_East  Police Station");
	}

	/**
	 * The marker is added on the UI thread and the bounce starts there, while the 500 ms sleep
	 * blocks only the calling thread to space out the pins.
	 */
	private void DrawPoliceLocation(LatLng policeStation,String Name) {


		final MarkerOptions markerOptions = new MarkerOptions().position(policeStation);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.police));
		markerOptions.title(Name);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dropPinEffect(mMap.addMarker(markerOptions));

			}
		});
	
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called inside a runOnUiThread runnable, so this Handler posts to the UI thread where marker
	 * updates are allowed.
	 */
	private void dropPinEffect(final Marker marker) {

		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final long duration = 1500;

		// Use the bounce interpolator
		final Interpolator interpolator = new BounceInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Calculate t for bounce based on elapsed time
				long elapsed = SystemClock.uptimeMillis() - start;
				// Calculate the progress using the interpolator
				float t = Math.max(1 - interpolator.getInterpolation((float) elapsed/ duration), 0);
				// Set the anchor
				marker.setAnchor(0.5f, 1.0f + 14 * t);

				if (t > 0.0) {

					// Re-posts itself every 15 ms, about 100 frames over the 1.5 s, and once t
					// reaches 0 it stops and opens the info window with the station name.
					handler.postDelayed(this, 15);
				} else // done elapsing, show window
				{
					marker.showInfoWindow();
				}
			}
		});
	}

	 public void loadMap(){
        // Touches a view, so callers must be on the UI thread.
        progressBar.setVisibility(View.GONE);
    }

	@Override
	public void onMapLoaded() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				pointPoliceSatation();
				
			}
		}).start();
		
	}
}
