// Stand-in for Google Play services maps' GoogleMap (not served here): keeps what is added, logs each
// call (tag "GoogleMap") and draws it flat (Mercator) on a plain view whose colour follows the map type.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;
	private static final String TAG = "GoogleMap";

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	private final List<Polygon> polygons = new CopyOnWriteArrayList<Polygon>();
	private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private volatile int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMapLoadedCallback loadedCallback;
	private MapView view;
	private final Runnable redraw = new Runnable() {
		public void run() {
			if (view != null)
				view.postInvalidate();
		}
	};

	View createView(Context context) {
		view = new MapView(context);
		notifyLoaded();
		return view;
	}

	/** Calls the callback once, when the map's view is attached to a window. */
	private synchronized void notifyLoaded() {
		if (view == null || loadedCallback == null)
			return;
		final OnMapLoadedCallback callback = loadedCallback;
		loadedCallback = null;
		// Fires as soon as the view is created and posted, not after the map's tiles have finished
		// rendering as in the real GoogleMap.
		view.post(new Runnable() {
			public void run() {
				Log.d(TAG, "onMapLoaded");
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		Log.d(TAG, "setOnMapLoadedCallback");
		synchronized (this) {
			loadedCallback = callback;
		}
		notifyLoaded();
	}

	public void setMapType(int type) {
		Log.d(TAG, "setMapType " + type);
		mapType = type;
		redraw.run();
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		Log.d(TAG, "setMyLocationEnabled " + enabled);
		// Only stores the flag; the real map also draws the my-location layer and needs a location
		// permission, which nothing here checks.
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public Marker addMarker(MarkerOptions options) {
		Log.d(TAG, "addMarker " + options.getPosition() + " " + options.getTitle());
		Marker marker = new Marker(options, redraw);
		markers.add(marker);
		redraw.run();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Log.d(TAG, "addPolyline " + options.getPoints().size() + " points, colour " + Integer.toHexString(options.getColor()));
		Polyline line = new Polyline(options);
		polylines.add(line);
		redraw.run();
		return line;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Log.d(TAG, "addPolygon " + options.getPoints().size() + " points, fill " + Integer.toHexString(options.getFillColor()));
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		redraw.run();
		return polygon;
	}

	public void clear() {
		Log.d(TAG, "clear");
		markers.clear();
		polylines.clear();
		polygons.clear();
		redraw.run();
	}

	public void moveCamera(CameraUpdate update) {
		Log.d(TAG, "moveCamera " + update.position);
		camera = update.position;
		redraw.run();
	}

	public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
		Log.d(TAG, "animateCamera " + update.position + " in " + durationMs + " ms");
		// The camera jumps at once instead of animating; onFinish is posted after durationMs only
		// when a view exists, and onCancel is never called.
		camera = update.position;
		redraw.run();
		if (callback != null && view != null)
			view.postDelayed(new Runnable() {
				public void run() {
					callback.onFinish();
				}
			}, durationMs);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public List<Polyline> getPolylines() {
		return Collections.unmodifiableList(polylines);
	}

	public List<Polygon> getPolygons() {
		return Collections.unmodifiableList(polygons);
	}

	private class MapView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;

		MapView(Context context) {
			super(context);
			density = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(12 * density);
		}

		private double mercator(double lat) {
			return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / (2 * Math.PI);
		}

		private float[] point(LatLng l, CameraPosition c) {
			double world = 256 * density * Math.pow(2, c.zoom);
			return new float[] { (float) (getWidth() / 2 + (l.longitude - c.target.longitude) / 360 * world),
					(float) (getHeight() / 2 - (mercator(l.latitude) - mercator(c.target.latitude)) * world) };
		}

		private Path path(List<LatLng> points, CameraPosition c) {
			Path p = new Path();
			for (LatLng l : points) {
				float[] xy = point(l, c);
				if (p.isEmpty())
					p.moveTo(xy[0], xy[1]);
				else
					p.lineTo(xy[0], xy[1]);
			}
			return p;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int type = mapType;
			// Map types only pick a background colour; no tiles, roads or labels are drawn, unlike
			// the real map.
			canvas.drawColor(type == MAP_TYPE_SATELLITE ? 0xff2e4a2e : type == MAP_TYPE_HYBRID ? 0xff3a4a5a
					: type == MAP_TYPE_TERRAIN ? 0xffd8e8c8 : 0xffece8dc);
			CameraPosition c = camera;
			for (Polygon g : polygons) {
				Path p = path(g.getPoints(), c);
				p.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(g.getFillColor());
				canvas.drawPath(p, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(g.getStrokeWidth());
				paint.setColor(g.getStrokeColor());
				canvas.drawPath(p, paint);
			}
			for (Polyline l : polylines) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(l.getWidth());
				paint.setColor(l.getColor());
				canvas.drawPath(path(l.getPoints(), c), paint);
			}
			paint.setStyle(Paint.Style.FILL);
			for (Marker m : markers) {
				if (m.getPosition() == null)
					continue;
				float[] xy = point(m.getPosition(), c);
				Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap(getContext());
				float top;
				if (icon != null) {
					top = xy[1] - m.getAnchorV() * icon.getHeight();
					canvas.drawBitmap(icon, xy[0] - m.getAnchorU() * icon.getWidth(), top, paint);
				} else {
					float r = 8 * density;
					top = xy[1] - (m.getAnchorV() + 1) * r;
					paint.setColor(Color.RED);
					canvas.drawCircle(xy[0], top + r, r, paint);
				}
				if (m.isInfoWindowShown() && m.getTitle() != null) {
					float w = paint.measureText(m.getTitle()), h = paint.getTextSize();
					paint.setColor(Color.WHITE);
					canvas.drawRect(xy[0] - w / 2 - 4, top - h - 8, xy[0] + w / 2 + 4, top, paint);
					paint.setColor(Color.BLACK);
					canvas.drawText(m.getTitle(), xy[0] - w / 2, top - 6, paint);
				}
			}
		}
	}
}
