package com.calrorex.Mangalore_City_Police.utility;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a directions answer (routes, legs, steps, encoded polyline points) off the UI thread and
 * draws each route on the map as a polyline in the given colour.
 */
public class ParserTask extends AsyncTask<String, Integer, List<ArrayList<LatLng>>> {
	GoogleMap mMap;
	int color;
	Activity activity;

	public ParserTask(GoogleMap map, int color, Activity activity) {
		this.mMap = map;
		this.color = color;
		this.activity = activity;
	}

	@Override
	protected List<ArrayList<LatLng>> doInBackground(String... jsonData) {
		List<ArrayList<LatLng>> routes = new ArrayList<ArrayList<LatLng>>();
		try {
			JSONArray jRoutes = new JSONObject(jsonData[0]).getJSONArray("routes");
			for (int i = 0; i < jRoutes.length(); i++) {
				ArrayList<LatLng> path = new ArrayList<LatLng>();
				JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
				for (int j = 0; j < jLegs.length(); j++) {
					JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
					for (int k = 0; k < jSteps.length(); k++) {
						String points = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
						path.addAll(decodePoly(points));
					}
				}
				routes.add(path);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return routes;
	}

	@Override
	protected void onPostExecute(List<ArrayList<LatLng>> routes) {
		if (mMap == null || activity.isFinishing())
			return;
		for (ArrayList<LatLng> path : routes) {
			if (path.isEmpty())
				continue;
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.addAll(path);
			lineOptions.width(5);
			lineOptions.color(color);
			mMap.addPolyline(lineOptions);
		}
	}

	/**
	 * Decodes an encoded polyline: each value is a zig-zag signed delta in 1e-5 degrees, written
	 * in 5-bit chunks offset by 63, with 0x20 marking a following chunk.
	 */
	private static ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int[] delta = new int[2];
			for (int n = 0; n < 2; n++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[n] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
