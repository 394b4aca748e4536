package com.calrorex.Mangalore_City_Police.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The device's position from the GPS and network providers: the newest update while running,
 * otherwise the newest last known fix. Updates arrive on the main looper, so start() may be
 * called from any thread.
 */
public class DeviceLocation implements LocationListener {

	private static final long MIN_TIME = 10000;
	private static final float MIN_DISTANCE = 10;

	private final LocationManager locationManager;
	private final Context context;
	private volatile Location location;
	private volatile boolean running = false;
	private Marker marker;

	public DeviceLocation(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private boolean hasPermission() {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public synchronized void start() {
		if (running || locationManager == null || !hasPermission())
			return;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
					running = true;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void stop() {
		if (locationManager != null)
			locationManager.removeUpdates(this);
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * The newest update, or the newest last known fix of either provider; null when there is none
	 * or location permission is missing.
	 */
	public Location showCurrentLocation() {
		if (locationManager == null || !hasPermission())
			return null;
		Location best = location;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime()))
					best = last;
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return best;
	}

	/**
	 * Keeps the given marker on the user's position as updates arrive.
	 */
	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		if (marker != null)
			marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
