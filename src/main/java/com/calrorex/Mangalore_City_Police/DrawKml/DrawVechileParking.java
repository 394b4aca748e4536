/*
 * Shows a map centred on the user's position, with a bouncing pin for each of a fixed set of
 * parking places, plus helpers that draw KML polygons from the assets and police-station markers
 * from the database. onCreate finds the map fragment, starts DeviceLocation and checks the
 * location permission. Once permission is granted and the GPS check passes, mapThread polls for a
 * fix, checks Play services, sets up the map on the UI thread and places the user marker. When the
 * map finishes loading, a worker thread adds the parking pins one at a time and then hides the
 * progress bar. mMap, lat, lon and deviceLocation are shared by that worker, mapThread and the UI
 * thread, and every map change is posted with runOnUiThread.
 */
package com.calrorex.Mangalore_City_Police.DrawKml;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.ParkinLocationInfo;
import com.calrorex.Mangalore_City_Police.dao.PoliceStation;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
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
import com.google.android.gms.maps.model.LatLngBounds;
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

public class DrawVechileParking extends MPBaseActivity implements
		GoogleMap.OnMapLoadedCallback {
	/**
	 * Map fragment found by R.id.mapp, both in onCreate and again inside mapThread.
	 */
	SupportMapFragment fm;
	/**
	 * Set in onCreate and set again in mapThread; every drawing method below reads it, so it must
	 * be non-null before any of them runs.
	 */
	private GoogleMap mMap;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_PERMISSION = 10;
	/**
	 * Reused for each request and cleared at the start of checkPremssion, so repeated checks do
	 * not add duplicate entries.
	 */
	ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<String>();
	Location loct;
	/**
	 * Marker for the user's position; it is also handed to deviceLocation through setMarker.
	 */
	Marker userLocation;
	/**
	 * Shown while the parking pins load and hidden when onMapLoaded's worker finishes;
	 * onActivityResult also uses it to post a delayed runnable on the UI thread.
	 */
	ProgressBar progressBar;
	/**
	 * Index order matches the switch in showMapTypeSelectorDialog: 0 Road Map (normal), 1 Hybrid,
	 * 2 Satellite, 3 Terrain.
	 */
	private static final CharSequence[] MAP_TYPE_ITEMS = {
			"Road Map",
			"Hybrid",
			"Satellite",
			"Terrain"
	};
	/**
	 * Last chosen map type index, preselected when the dialog is reopened; it starts at 0, Road
	 * Map.
	 */
	int checkItem=0;
	
	/**
	 * Created and started in onCreate, restarted in onResume and stopped in onPause.
	 */
	DeviceLocation deviceLocation;
	/**
	 * Last location fix, written by mapThread and read by drawMarker for both the address title
	 * and the camera target.
	 */
	double lat = 0, lon = 0;
	Thread mTimerThread = null;
	/***
	 * Action Bar views
	 */
	ImageView menu;
	RelativeLayout mRlBack;
	TextView mTvCurrentTime, mTvEventName, mTvLockdown;
	ImageView mLogo_home;

	/****
	 * For parsing KML
	 */
	NavigationDataSet navigationDataSet=null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// After the user returns from the activity started for Utilities.GPS_SETTINGS_REQUEST,
		// location updates are restarted. mapThread is given 1 s before it starts polling for a fix.
		case Utilities.GPS_SETTINGS_REQUEST:
			// Stopping a running tracker first means start always begins from a stopped state.
			if (deviceLocation.isRunning())
				deviceLocation.stop();
			deviceLocation.start();
			progressBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					mapThread.start();
				}
			}, 1000);
			break;
		default:
			break;
		}

	}

	/**
	 * Each return to the foreground checks the network through Utilities and restarts location
	 * tracking from a stopped state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utilities.isNetworkAvailable_UI(this);

		if (deviceLocation.isRunning())
			deviceLocation.stop();
		deviceLocation.start();

	}

	@Override
	protected void onPause() {
		// The Sherlock pause is dispatched before super.onPause; location updates then stop while
		// the screen is hidden.
		getSherlock().dispatchPause();
		super.onPause();
		deviceLocation.stop();
	}
   /**
    * Worker that does the blocking location polling off the UI thread; its map setup and marker
    * drawing are posted back to the UI thread.
    */
   Thread mapThread =new Thread(new Runnable() {
		@Override
		public void run() {
			Location loct = null;
			int loct_count = 0;
			// Up to five back-to-back calls with no wait between them. For example null, null,
			// then a fix ends after three tries. If all five return null, the map is still set up
			// but no user marker is drawn.
			while (loct == null) {
				loct = deviceLocation.showCurrentLocation();
				loct_count++;
				if (loct_count == 5) {
					break;
				}
			}
			// If Play services is unavailable, the error dialog is built and shown on the UI
			// thread with request code 10, and the map is left as it is.
			final int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			if (status != ConnectionResult.SUCCESS) {
				// Display an error dialog
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
								status, DrawVechileParking.this,
								10);
						dialog.show();
					}
				});

			} else {
				// The map is set up here, on the UI thread (mMap itself is first set in onCreate).
				// drawMarker posts its own runnable after this one, so the UI queue runs them in
				// order and the map is set up before addMarker.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fm = (SupportMapFragment) getSupportFragmentManager()
								.findFragmentById(R.id.mapp);
						mMap = fm.getMap();
						mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mMap.setOnMapLoadedCallback(DrawVechileParking.this);
						mMap.setMyLocationEnabled(true);
					}
				});

				// lat and lon are stored in the fields before drawMarker runs, because drawMarker
				// reads the fields rather than its point argument for the title and the camera
				// target.
				if (loct != null) {
					lat = loct.getLatitude();
					lon = loct.getLongitude();
					LatLng point = new LatLng(lat, lon);
					drawMarker(point);
				}
			}

		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The feature and theme are set before super.onCreate. The window feature request below
		// also has to come before setContentView.
		set_current_activity(LDConstants.APP_FEATURES.FIND_PARKING);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Older APIs hide the Sherlock action bar; newer ones request a window with no title
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.ld_display_location_map);
		intialize();
		// The map is fetched here so that the map-type dialog has a map to change before mapThread
		// runs.
		fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapp);
		mMap = fm.getMap();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Find Parking");

		deviceLocation = new DeviceLocation(DrawVechileParking.this);
		deviceLocation.start();
		// When permission is missing, updateMap is called later from onRequestPermissionsResult.
		if (checkPremssion()) {
			updateMap();
		}

	}

	/**
	 * Starts mapThread 500 ms later on the main looper, but only when
	 * Utilities.isGpsConnected(this, 2) returns true; otherwise nothing happens.
	 */
	private void updateMap() {
		if (Utilities.isGpsConnected(this, 2))
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mapThread.start();
				}
			}, 500);

	}

	/**
	 * Returns true only if fine location is already granted. Otherwise it asks for both coarse and
	 * fine location and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	private boolean checkPremssion() {
		REQUEST_PERMISSION_LIST.clear();
		boolean isGrantPermission = true;

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			REQUEST_PERMISSION_LIST
					.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			REQUEST_PERMISSION_LIST
					.add(Manifest.permission.ACCESS_FINE_LOCATION);
			ActivityCompat.requestPermissions(
					this,
					REQUEST_PERMISSION_LIST.toArray(new String[REQUEST_PERMISSION_LIST
							.size()]), REQUEST_PERMISSION);
			isGrantPermission = false;
		}
		return isGrantPermission;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION:
			int i = 0;
			// After the loop, i is the index of the first denied permission, or
			// grantResults.length if none was denied.
			for (i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					break;
				}
			}
			// The map is updated only when the loop found no denied permission; a cancelled
			// request gives empty results.
			if (grantResults.length > 0 && i == grantResults.length) {
				updateMap();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after setContentView, since the views are looked up in the inflated layout. The
	 * menu button opens the map-type dialog.
	 */
	private void intialize() {
		menu = (ImageView) findViewById(R.id.menu);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapTypeSelectorDialog();
			}
		});
	}

	/**
	 * Show the map type selection dialog for the map.
	 */
	private void showMapTypeSelectorDialog() {
		// Prepare the dialog by setting up a Builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Map Type"); 
		 // Saves the chosen index for the next time the dialog opens and applies the matching map
		 // type. Index 0, or any index not listed, falls to normal.
		 DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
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
		};
        // Preselects the last choice, so reopening after picking Satellite shows index 2 as
        // checked.
        builder.setSingleChoiceItems(MAP_TYPE_ITEMS, checkItem, listener);
		  // Create the AlertDialog object and show it.
		AlertDialog fMapTypeDialog = builder.create();

		fMapTypeDialog.setCanceledOnTouchOutside(true);

		fMapTypeDialog.show();
	}

	/**
	 * Called from mapThread. The address title is looked up on the calling thread, and only the
	 * marker and camera work is posted to the UI thread. The camera zooms to level 13 over 1000
	 * ms.
	 */
	private void drawMarker(LatLng point) {
		// Creating an instance of MarkerOptions
		final MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(point);
		markerOptions.title(Utilities.getAddress(lat, lon, this));
		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				userLocation = mMap.addMarker(markerOptions);
				deviceLocation.setMarker(userLocation);
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(lat, lon), 13), 1000, null);
			}
		});

	}

	/**
	 * Called from onMapLoaded's worker thread. It posts the marker add to the UI thread and then
	 * sleeps 500 ms, so the twelve pins appear about half a second apart, roughly 6 s in all. An
	 * interruption is only printed, and the caller goes on to the next pin.
	 */
	private void DrawParkingLocation(LatLng parkingLocation, String Name) {
		// Creating an instance of MarkerOptions
		final MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(parkingLocation);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.parking));
		markerOptions.title(Name);
		runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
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
	 * Runs on the UI thread from DrawParkingLocation's runnable, so the Handler is tied to the
	 * main looper.
	 */
	private void dropPinEffect(final Marker marker) {
		// Handler allows us to repeat a code block after a specified delay
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final long duration = 1500;

		// Use the bounce interpolator
		final Interpolator interpolator = new BounceInterpolator();

		// Animate marker with a bounce updating its position every 15ms
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Calculate t for the animation using elapsed time and duration
				float t = Math.max(1 - interpolator
						.getInterpolation((float) elapsed / duration), 0);
				// Set the anchor
				marker.setAnchor(0.5f, 1.0f + 14 * t);

				// Frames repeat every 15 ms until t reaches 0; then the title window opens and no
				// more frames are posted.
				if (t > 0.0) {
					// Post this event again 15ms from now.
					handler.postDelayed(this, 15);
				} else { // done elapsing, show window
					marker.showInfoWindow();
				}
			}
		});
	}

	/**
	 * Reads parking/<file_name> from the assets, parses it with NavigationSaxHandler and draws one
	 * polygon from the first placemark's coordinates only. The stream is closed by
	 * try-with-resources. Parse and I/O errors are printed, and then no polygon is added. Because
	 * it calls addPolygon, it must run on the UI thread.
	 */
	public void parsePoints(String file_name,int StrokeColor,int fillColor){
		   try (InputStream is = getAssets().open("parking/"+file_name))
			{
			   	SAXParserFactory saxPF = SAXParserFactory.newInstance();
				
				StringBuilder content = new StringBuilder();
				
				
				SAXParser saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();
				xmlR.setContentHandler(navSax2Handler);
				// The asset is decoded as UTF-8 whatever the XML header declares.
				xmlR.parse(new InputSource(new InputStreamReader(is,"UTF-8")));
				
				navigationDataSet = navSax2Handler.getParsedData();
				/**
				 * Get the placemark data
				 */
				System.out.println("************ "+navigationDataSet.getPlacemarks().get(0).coordinates);
				/**
				 * GET LATITUDE LONGITUDE
				 */
				ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
				
				/**
				 * To add polygon
				 */
				
				if(null!=navigationDataSet.getPlacemarks().get(0).coordinates){
						arrayPoints = parseLaongLat(navigationDataSet.getPlacemarks().get(0).coordinates);
						// Colours are ARGB ints passed in by the caller; the outline is 2 px wide.
						PolygonOptions rectOptions = new PolygonOptions();
						rectOptions.addAll(arrayPoints);
						rectOptions.strokeColor(StrokeColor);
						rectOptions.strokeWidth(2);
						rectOptions.fillColor(fillColor);
					    mMap.addPolygon(rectOptions);
				}
			       
			}catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	  }
 /**
  * Labels a polygon at the centre of its bounding box, not its centroid. For example, corners
  * (12.86, 74.84) and (12.88, 74.86) give (12.87, 74.85). It needs at least one point, because
  * LatLngBounds.Builder.build fails with none. The label is a bitmap made by IconGenerator from
  * name.
  */
 private void getPolygonCenterPoint(ArrayList<LatLng> polygonPointsList,String name){
	     LatLngBounds.Builder builder = new LatLngBounds.Builder();
	        for (int i = 0; i < polygonPointsList.size(); i++) {
	            builder.include(polygonPointsList.get(i));
	        }
	        LatLngBounds bounds = builder.build();
	        LatLng centerLatLng =  bounds.getCenter();
	        IconGenerator iconGenerator = new IconGenerator(this);
            Bitmap bitmap = iconGenerator.makeIcon(name);
	       mMap.addMarker(new MarkerOptions().position(centerLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap))); 
  }
  /**
   * KML gives each point as longitude,latitude with an optional altitude, so field 1 becomes the
   * latitude and field 0 the longitude, and any third field is ignored. For example "74.85,12.87"
   * becomes LatLng(12.87, 74.85). Each piece must have at least two comma-separated numbers.
   */
  private ArrayList<LatLng> parseLaongLat(
			String coordinates) {
		ArrayList<LatLng> arrayPoints;
		arrayPoints = new ArrayList<LatLng>();
		String arr[];
		// Multi-line coordinates are split per line, blank lines skipped. Otherwise space-separated
		// tuples with altitude 0 are split on ",0 ". For example, "74.85,12.87,0 74.86,12.88,0" gives
		// "74.85,12.87" and "74.86,12.88,0", and both parse.
		if(coordinates.contains("\n")){
			 arr=coordinates.trim().split("\\s*\n\\s*");
		}else{
			arr=coordinates.split(",0 ");
		}
		
		
		
		for(String str :arr){
			      String latlong[]=str.split(",");
			     
			      System.out.println(" "+latlong[1]);
			      System.out.println(" "+latlong[0]);
			           LatLng  finalLatLong=new LatLng(Double.valueOf(latlong[1].toString()), Double.valueOf(latlong[0].toString()));
				        arrayPoints.add(finalLatLong);
		}
		return arrayPoints;
	}
/**
 * Overrides the base-class hook with no action; the resume work is in onResume.
 */
@Override
public void onMPResume() {
	
}


/**
 * Loads every police station from DataBaseOperation and adds one marker for each. mMap must
 * already be set up, and the call must be made on the UI thread.
 */
public void pointPoliceSatation(){
	DataBaseOperation dataBaseOperation = new DataBaseOperation(this);
	ArrayList<PoliceStation> data = dataBaseOperation.getPolice_location();
	for(int i=0;i<data.size();i++){
		DrawPoliceLocation(data.get(i));
	}
}


private void DrawPoliceLocation(PoliceStation policeStation) {
	// Creating an instance of MarkerOptions
	MarkerOptions markerOptions = new MarkerOptions();
	markerOptions.position(policeStation.getLoction());
	markerOptions.icon(BitmapDescriptorFactory
			.fromResource(R.drawable.police));
	markerOptions.title(policeStation.getName());
	mMap.addMarker(markerOptions);
	
}
  /**
   * Same restart as onResume, but it starts mapThread at once, with none of the permission, GPS or
   * delay steps of updateMap.
   */
  public void loadMap(){
	  if (deviceLocation.isRunning())
			deviceLocation.stop();
		deviceLocation.start();
		mapThread.start();
  }
/**
 * Called once the map registered in mapThread has finished rendering. The pins are added on a new
 * thread so that DrawParkingLocation's sleeps do not block the UI.
 */
@Override
public void onMapLoaded() {
	new Thread(new Runnable() {
		@Override
		public void run() {
		DrawParkingLocation(ParkinLocationInfo.getDon_Bosco_Hall_to_Liquid_Louge_Two_wheeler(), "Don Bosco Hall to Liquid Louge Two wheeler");
		DrawParkingLocation(ParkinLocationInfo.getFour_Wheeler_Parking_at_Balmatta(), "Four Wheeler Parking at Balmatta");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_at_Lalbhag1(), "Parking Place at Lalbhag1");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_at_Lalbhag2(), "Parking Place at Lalbhag2");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_at_PM_Road_One_Way(), "Parking Place at P.M Road One Way");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_Near_Kadri_Park3(), "Parking Place Near Kadri Park 3");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_Near_Kadri_Park1(), "Parking Place Near Kadri Park1");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_Near_Kadri_Park2(), "Parking Place Near Kadri Park2");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_UP_Mallya_Road(), "Parking Place U.P. Mallya Road");
		DrawParkingLocation(ParkinLocationInfo.getParking_Place_UP_Malya_Road(), "Parking Place UP Malya Road");
		DrawParkingLocation(ParkinLocationInfo.getParking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle(), "Parking Two Wheeler & Four Wheeler Near Hamilton Circle");
		DrawParkingLocation(ParkinLocationInfo.getTwo_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand(), "Two Wheeler & Four Wheeler Parking Old Bus stand");
		
		
		// Runs after the last pin has been posted and its 500 ms sleep is over, so the bar stays
		// visible until all twelve pins are queued.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	}).start();
}



}
