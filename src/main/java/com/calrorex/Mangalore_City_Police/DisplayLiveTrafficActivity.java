/*
 * Shows a map centred on the device location, colours road segments by traffic status and lists
 * the road results. Once permission is granted and GPS is on, a delayed task restarts
 * DeviceLocation and starts mapThread. mapThread polls for a fix, sets up the map if Play Services
 * is available, plots a marker titled with the reverse-geocoded address, then starts the
 * reloadRMessage loop. That loop runs on the UI thread, ticks every five minutes and starts a
 * GetRoadStatusAsynTask whenever the reload flag shows no fetch is pending. parsePoliceStation
 * turns the JSON response into Road objects, fills the list and draws each road from a bundled KML
 * asset in a status colour.
 */
package com.calrorex.Mangalore_City_Police;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.Adapter.TrafficAdpater;
import com.calrorex.Mangalore_City_Police.AsynTask.GetRoadStatusAsynTask;
import com.calrorex.Mangalore_City_Police.DrawKml.NavigationDataSet;
import com.calrorex.Mangalore_City_Police.DrawKml.NavigationSaxHandler;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.Road;
import com.calrorex.Mangalore_City_Police.dao.RoadInfo;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DisplayLiveTrafficActivity extends MPBaseActivity implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener{


    /**
     * Restarted with stop then start wherever tracking resumes, so a running instance is never
     * started twice.
     */
    DeviceLocation deviceLocation;
    ProgressBar progressBar;
    private GoogleMap mMap;
    // ====================live location from gps===================
    Location loct;
    /**
     * The current-position marker, also handed to deviceLocation.
     */
    Marker userLocation;
    Thread mTimerThread = null;
    private ArrayList<Road> data = new ArrayList<Road>();
    TrafficAdpater trafficAdpater;
    DataBaseOperation dataBaseOperation;


    ImageView mLogo_home;
    RelativeLayout mRlBack;
    TextView mTvCurrentTime, mTvEventName, mTvLockdown;

    ListView listTrafficData;

    /**
     * true while no road fetch is outstanding. reloadRMessage clears it before starting a task,
     * and parsePoliceStation sets it again when a response, even a null one, arrives.
     */
    boolean reload = true;
    /**
     * Written by onPause and onResume on the UI thread and read by mapThread's last UI runnable,
     * so the loop is not started on a paused screen.
     */
    boolean paused = false;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 10;
    ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<String>();

    /**
     * Runs off the UI thread because the location polling and the geocoding inside drawMarker
     * block. All map work is posted back with runOnUiThread.
     */
    Thread mapThread = new Thread(new Runnable() {

        @Override
        public void run() {
            Location loct = null;

            int loct_count = 0;
            // At most five tries with no pause between them. If all five give null, loct stays
            // null and no marker is drawn.
            while (loct == null) {

                loct = deviceLocation.showCurrentLocation();
                loct_count++;
                if (loct_count == 5) {
                    break;
                }
            }

            final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(DisplayLiveTrafficActivity.this.getBaseContext());
            // Without Play Services only the error dialog is shown, mMap stays null and the
            // progress bar stays visible.
            if (status != ConnectionResult.SUCCESS) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        int requestCode = 10;
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                                status, DisplayLiveTrafficActivity.this, requestCode);
                        dialog.show();

                    }
                });
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.mapp);

                        // The UI runnables from this thread run in the order they are posted, so
                        // the map is set here before drawMarker's clear and addMarker run.
                        mMap = fm.getMap();
                        // setting map type to normal mode
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        mMap.setMyLocationEnabled(true);
                    }
                });

                // lat and lon are written here on the worker thread and read later by drawMarker,
                // getAddress and markRoad.
                if (loct != null) {
                    lat = loct.getLatitude();
                    lon = loct.getLongitude();
                    LatLng point = new LatLng(lat, lon);
                    drawMarker(point); // calling to plot current point
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        progressBar.setVisibility(View.GONE);

                    }
                });

            }

            // Starts the refresh loop even when Play Services is unavailable, unless the screen
            // was paused meanwhile; then onResume starts it once the map is set up. Checked on the
            // UI thread, where onPause runs and where the loop runs.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!paused) {
                        reloadMessage.postDelayed(reloadRMessage, 0);
                    }
                }
            });

        }
    });

    /**
     * Created while the activity is being constructed on the main thread, so reloadRMessage always
     * runs on the UI thread.
     */
    Handler reloadMessage = new Handler();
    Runnable reloadRMessage = new Runnable() {

        @Override
        public void run() {

            // A tick with a fetch still pending starts nothing. Without a network the flag is
            // restored straight away so the next tick retries.
            if (reload) {
                reload = false;
                if (Utilities.isNetworkAvailable_thread(DisplayLiveTrafficActivity.this)) {
                    GetRoadStatusAsynTask getRoadStatusAsynTask = new GetRoadStatusAsynTask(
                            DisplayLiveTrafficActivity.this, deviceLocation);

                    getRoadStatusAsynTask.execute();
                } else {
                    reload = true;
                }
            }
            // Reposts itself even when it skipped the fetch; only onPause's removeCallbacks stops
            // it.
            reloadMessage.postDelayed(this, 300000);// repeat execution every 5
            // minutes
        }
    };

    // ====================for plot current location in map==============
    double lat = 0.0, lon = 0.0;
    // for handling road points
    private ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
    PolylineOptions polylineOptions;


    NavigationDataSet navigationDataSet = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        set_current_activity(LDConstants.APP_FEATURES.LIVE_TRAFFIC);
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSupportActionBar().hide();
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dispplay_live_traffic);

        dataBaseOperation = new DataBaseOperation(this);


        Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Live Traffic");

        intialize();// calling to check is gps enable or not



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // When the user comes back from GPS settings, location is restarted and the map thread
            // started, the same steps updateMap takes.
            case Utilities.GPS_SETTINGS_REQUEST:
                if (deviceLocation.isRunning()) {
                    deviceLocation.stop();
                }
                deviceLocation.start();
                mapThread.start();
                break;

            default:
                break;
        }
    }

    private void intialize() {
        deviceLocation = new DeviceLocation(DisplayLiveTrafficActivity.this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listTrafficData = (ListView) findViewById(R.id.listTrafficData);
        // If permission is missing the request is sent, and setup waits for
        // onRequestPermissionsResult.
        if (checkPremssion()) {
            updateMap();
        }
    }

    private void updateMap() {
        // Continues only when Utilities.isGpsConnected returns true. The Handler belongs to the
        // calling UI thread, so after 500 ms the restart and the thread start run there.
        if (Utilities.isGpsConnected(this, 3)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (deviceLocation.isRunning()) {
                        deviceLocation.stop();
                    }
                    deviceLocation.start();
                    mapThread.start();

                }
            }, 500);

        }
    }

    /**
     * Checks only FINE location, but asks for both coarse and fine. false means a request is in
     * flight and setup must wait.
     */
    private boolean checkPremssion() {

        boolean flag = true;
        REQUEST_PERMISSION_LIST.clear();
        if (ActivityCompat.checkSelfPermission(DisplayLiveTrafficActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_FINE_LOCATION);

            ActivityCompat.requestPermissions(DisplayLiveTrafficActivity.this,
                    REQUEST_PERMISSION_LIST.toArray(new String[REQUEST_PERMISSION_LIST.size()]),
                    REQUEST_PERMISSION);

            flag = false;

        }

        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION:

                int i = 0;
                for (i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        break;
                }

                // True only if every result was granted. An empty grantResults, from a cancelled
                // request, does not pass.
                if (grantResults.length > 0 && i == grantResults.length) {
                    updateMap();
                }

                break;
        }

    }

    // ==================method for plot marker in location==============

    private void drawMarker(final LatLng point) {

        // Posted before the add below, so the UI queue clears the old marker and any road lines
        // before the new marker appears.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Removing all markers from the Google Map.
                mMap.clear();

            }
        });

        // Creating an instance of MarkerOptions to set position
        final MarkerOptions markerOptions = new MarkerOptions();
        // Setting position on the MarkerOptions
        markerOptions.position(point);// data from current location
        // Geocoding runs on the calling thread, here mapThread, before the marker is posted to the
        // UI.
        markerOptions.title(getAddress(lat, lon));// for calling reverse
        // geocoding method to get
        // address string

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Adding the marker and moving the camera to the current position
                userLocation = mMap.addMarker(markerOptions);

                deviceLocation.setMarker(userLocation);

                // Centres on the same lat and lon as the marker at zoom level 14.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lat, lon), 14));
            }
        });
    }

    /* ===============method for get address======================== */
    public String getAddress(double latitude, double longitude) {

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses;

            // Asks for a single result. An empty result list throws IndexOutOfBoundsException at
            // get(0), and the method then returns "".
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Joins the first three address lines of the first result, as many as it has.
            Address address = addresses.get(0);
            // Example: lines "A", "B", "C" (max index 2) give "A,B,\nC", while a single line "A"
            // (max index 0) gives "A".
            return (address.getAddressLine(0)
                    + (address.getMaxAddressLineIndex() > 0 ? "," + address.getAddressLine(1) : "")
                    + (address.getMaxAddressLineIndex() > 1 ? ",\n" + address.getAddressLine(2) : ""));

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the loop is reposted so the rule set in mapThread stays consistent.
        paused = false;
        Utilities.isNetworkAvailable_UI(this);
        if (deviceLocation.isRunning()) {
            deviceLocation.stop();
        }
        deviceLocation.start();

        // Restarts the loop only once the map exists. Before that, mapThread starts the loop
        // itself.
        if (mMap != null) {
            reloadMessage.postDelayed(reloadRMessage, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Stops further ticks. A fetch already started still calls parsePoliceStation, which
        // resets reload.
        reloadMessage.removeCallbacks(reloadRMessage);

        deviceLocation.stop();
    }

    /**
     * Appends the current point and a point 10 degrees further in both latitude and longitude,
     * then draws a red 5-px line through every point gathered so far. Example: (12.9, 74.8) adds
     * (22.9, 84.8). Needs mMap set and the UI thread.
     */
    public void markRoad() {
        // Creating points for drawing lines

        LatLng point = new LatLng(lat, lon);
        arrayPoints.add(point);
        LatLng point1 = new LatLng(lat + 10, lon + 10);
        arrayPoints.add(point1);

        // Drawing the polyline
        polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.width(5);
        polylineOptions.addAll(arrayPoints);

        mMap.addPolyline(polylineOptions);

    }

    /* -----------------------MAP CLICK---------------------- */
    @Override
    public void onMapClick(LatLng point) {
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Removes the marker and all road lines as well as the points gathered by markRoad.
        mMap.clear();
        arrayPoints.clear();
    }

    @Override
    public void onMPResume() {

    }

    public void parsePoliceStation(final String response) {

        // Reset before the null check so the next tick can fetch again even after a failed
        // request.
        reload = true;
        if (response != null) {
            Gson gson = new Gson();
            RoadInfo temp = gson.fromJson(response, RoadInfo.class);

            data = temp.getResults();

            trafficAdpater = new TrafficAdpater(DisplayLiveTrafficActivity.this, data);
            // The adapter is attached through runOnUiThread, which runs at once on the UI thread
            // and is queued from any other thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    listTrafficData.setAdapter(trafficAdpater);

                }
            });
            for (int i = 0; i < data.size(); i++) {
                // Road names are trimmed and used as asset file names. getKmlPoint returns an
                // empty list, not null, when the asset is missing or parsing fails with a caught
                // exception, so drawLine then gets no points.
                arrayPoints = getKmlPoint(data.get(i).getRoad_name().trim());
                if (arrayPoints != null) {
                    drawLine(arrayPoints, data.get(i).getStatus());
                }

            }

        }
    }

    // ========================================================================================================
    private ArrayList<LatLng> getKmlPoint(String file_name) {

        ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
        // Reads live_traffic/<name>.kml from the app assets. Try-with-resources closes the stream
        // on every path.
        try (InputStream is = getAssets().open("live_traffic/" + file_name + ".kml")) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            StringBuilder sb = new StringBuilder();

            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            NavigationSaxHandler navSax2Handler = new NavigationSaxHandler();
            xr.setContentHandler(navSax2Handler);


            xr.parse(new InputSource(new InputStreamReader(is, "UTF-8")));

            navigationDataSet = navSax2Handler.getParsedData();
            System.out.println(
                    "************ " + navigationDataSet.getPlacemarks().get(0).coordinates);
            // Only the first placemark's coordinates are used. A file with no placemarks throws
            // IndexOutOfBoundsException, which is not caught here.
            arrayPoints = parseLaongLat(navigationDataSet.getPlacemarks().get(0).coordinates);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        } catch (SAXException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return arrayPoints;
    }

    /* ---------------------draw line -------------------------------- */

    private void drawLine(final ArrayList<LatLng> points, String status) {
        // Colour and options are built on the calling thread, and only the addPolyline call is
        // posted to the UI.
        final int color = getColor(status);
        final PolylineOptions polyLineOptions = new PolylineOptions();
        polyLineOptions.addAll(points);
        polyLineOptions.width(10.0f);
        polyLineOptions.color(color);
        try {
            runOnUiThread(new Runnable() {

                public void run() {
                    // mMap is null when Play Services was missing or the map is not set up yet;
                    // the line is then skipped.
                    if (mMap != null) {
                        mMap.addPolyline(polyLineOptions);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getColor(String status) {

        // Trimmed status C maps to #00FF00, X to #FFFF00 and M to #FF2400. B and any other value
        // get #FF9933. A null status throws.
        return status.trim().equals("C") ? Color.parseColor("#00FF00") : status
                .trim().equals("X") ? Color.parseColor("#FFFF00") : status.trim().equals("M") ? Color
                .parseColor("#FF2400") : status.trim().equals("B") ? Color.parseColor("#FF9933") : Color
                .parseColor("#FF9933");
    }

    /**
     * KML tuples are lon,lat[,alt], so index 1 is latitude and index 0 longitude. Example:
     * "1.5,2.5,0 3.5,4.5,0" splits on ",0 " into "1.5,2.5" and "3.5,4.5,0", giving (2.5,1.5) and
     * (4.5,3.5). Lines are split with their indentation, blank lines skipped; a piece without a
     * comma throws.
     */
    private ArrayList<LatLng> parseLaongLat(String coordinates) {

        String[] arr;
        ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
        if (coordinates.contains("\n")) {
            arr = coordinates.trim().split("\\s*\n\\s*");
        } else {

            // On a single line, only tuples ending in ",0 " separate. A non-zero altitude keeps
            // tuples together: "1,2,5 3,4,5" stays one piece and yields only (2,1).
            arr = coordinates.split(",0 ");

        }
        for (String str : arr) {
            String[] arr1 = str.split(",");
            System.out.println(" " + arr1[1]);
            System.out.println(" " + arr1[0]);
            // A piece that is not a number throws NumberFormatException, which getKmlPoint does
            // not catch.
            LatLng latlong = new LatLng(
                    Double.valueOf(arr1[1].toString()),
                    Double.valueOf(arr1[0].toString()));
            arrayPoints.add(latlong);
        }
        return arrayPoints;
    }

    /**
     * Starts location updates and the map thread without stopping a running DeviceLocation first,
     * unlike updateMap.
     */
    public void loadMap() {
        deviceLocation.start();
        mapThread.start();
    }
}
