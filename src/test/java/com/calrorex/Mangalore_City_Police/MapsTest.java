/*
 * Tests the map screens with the device at a fixed latitude and longitude and a PoliceServiceStub
 * answering road and station requests. Each test sets a screen up and lets its delayed start run
 * through settle(). It then reads markers, polylines, polygons and map type from the GoogleMap in
 * the SupportMapFragment at R.id.mapp. near() compares positions to within 0.0001 degrees, so
 * expected coordinates are written to four decimal places. ShadowOldPlayServices is applied only
 * to the test whose Config names it.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calrorex.Mangalore_City_Police.DrawKml.DrawKmlPoliceMapActivity;
import com.calrorex.Mangalore_City_Police.DrawKml.DrawVechileParking;
import com.calrorex.Mangalore_City_Police.dao.PoliceStationLocation;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.PoliceServiceStub;

/** The police map, live traffic, parking, police stations and location map, with the device at Hampankatta. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
	/**
	 * Set as the device location in setUp; expected as the user's marker and as the coordinates
	 * sent to the stub as text, such as 12.8698.
	 */
	private static final double LAT = 12.8698, LON = 74.8431;
	private PoliceServiceStub server;

	@Before
	public void setUp() throws Exception {
		server = PoliceServiceStub.start();
		TestSupport.setLocation(LAT, LON);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static GoogleMap map(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.mapp)).getMap();
	}

	/** Lets the screens' delayed starts run, then waits for the condition. */
	private static void settle(Callable<Boolean> cond) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		TestSupport.waitFor(cond);
	}

	private static void setGps(boolean on) {
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/**
	 * Markers without a title are skipped. Matching is by substring, so "Kadri Park" matches every
	 * pin whose title contains it.
	 */
	private static List<Marker> markers(GoogleMap map, String titlePart) {
		List<Marker> out = new ArrayList<Marker>();
		for (Marker m : map.getMarkers())
			if (m.getTitle() != null && m.getTitle().contains(titlePart))
				out.add(m);
		return out;
	}

	/**
	 * Both axes must be within 1e-4 degrees, about eleven metres of latitude.
	 */
	private static boolean near(LatLng a, double lat, double lon) {
		return Math.abs(a.latitude - lat) < 1e-4 && Math.abs(a.longitude - lon) < 1e-4;
	}

	/**
	 * Opens the map-type list behind the menu button and clicks an item; the tests expect item 1
	 * to be hybrid, 2 satellite and 3 terrain.
	 */
	private static void pickMapType(Activity a, int item) {
		a.findViewById(R.id.menu).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void liveTrafficAsksPermissionThenListsRoadsAndColoursTheirLines() throws Exception {
		DisplayLiveTrafficActivity a = Robolectric.setupActivity(DisplayLiveTrafficActivity.class);
		// Fine location must be the second permission requested. The result is then delivered by
		// hand with both location permissions granted.
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[1]);
		TestSupport.grantAll();
		a.onRequestPermissionsResult(DisplayLiveTrafficActivity.REQUEST_PERMISSION,
				new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		final GoogleMap map = map(a);
		final ListView list = (ListView) a.findViewById(R.id.listTrafficData);
		// Ready once the road list has an adapter and all six road lines are drawn.
		settle(() -> list.getAdapter() != null && map.getPolylines().size() == 6);

		// Only the user's marker is on the map. Roads are matched by position: road i in the list
		// belongs to polyline i, and each line has four points and the ARGB colour at index i.
		assertEquals(1, map.getMarkers().size());
		assertTrue(near(map.getMarkers().get(0).getPosition(), LAT, LON));
		assertEquals("12.8698", server.records("road").get(0).get("lat"));
		String[] names = { "Hampankatta", "Jyothi Circle", "Pumpwell", "Lalbagh", "Kottara Chowki", "Nanthoor" };
		int[] colours = { 0xFFFF2400, 0xFFFFFF00, 0xFFFF9933, 0xFF00FF00, 0xFFFFFF00, 0xFF00FF00 };
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertTrue(TestSupport.texts(list.getAdapter().getView(i, null, list)).contains(names[i]));
			Polyline line = map.getPolylines().get(i);
			assertEquals(colours[i], line.getColor());
			assertEquals(4, line.getPoints().size());
		}
		assertTrue(near(map.getPolylines().get(0).getPoints().get(0), 12.8705, 74.8418));
	}

	@Test
	public void policeMapDrawsAreasRoutesAndStationsAndSwitchesMapType() throws Exception {
		TestSupport.grantAll();
		DrawKmlPoliceMapActivity a = Robolectric.setupActivity(DrawKmlPoliceMapActivity.class);
		final GoogleMap map = map(a);
		// Fourteen lines and fourteen station markers mean drawing has finished. The polygons are
		// then checked only for a first latitude between 12.7 and 13.2.
		settle(() -> map.getPolylines().size() == 14 && markers(map, "Police Station").size() == 14);

		assertEquals(14, map.getPolygons().size());
		for (Polygon p : map.getPolygons())
			assertTrue(p.getPoints().get(0).latitude > 12.7 && p.getPoints().get(0).latitude < 13.2);
		assertTrue(near(map.getMarkers().get(0).getPosition(), LAT, LON));
		// For each of these stations, some red line must start at the user and end at the station.
		LatLng[] stations = { PoliceStationLocation.getBajpe(), PoliceStationLocation.getMulki(), PoliceStationLocation.getUllal() };
		for (LatLng s : stations) {
			boolean routed = false;
			for (Polyline l : map.getPolylines()) {
				List<LatLng> pts = l.getPoints();
				// routed is OR-ed over every line, so one matching line is enough.
				routed |= l.getColor() == Color.RED && near(pts.get(0), LAT, LON) && near(pts.get(pts.size() - 1), s.latitude, s.longitude);
			}
			assertTrue(routed);
		}

		pickMapType(a, 2);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	@Test
	public void parkingShowsUserAndTwelvePins() throws Exception {
		TestSupport.grantAll();
		DrawVechileParking a = Robolectric.setupActivity(DrawVechileParking.class);
		final GoogleMap map = map(a);
		// Thirteen markers are the user plus twelve parking pins, and three of the pins mention
		// Kadri Park.
		settle(() -> map.getMarkers().size() == 13);
		assertTrue(near(map.getMarkers().get(0).getPosition(), LAT, LON));
		assertEquals(3, markers(map, "Kadri Park").size());

		pickMapType(a, 3);
		assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
	}

	/**
	 * With GPS off, the screen prompts, and the positive button opens location settings. No marker
	 * is drawn until the settings result returns, though the map type can still change.
	 */
	@Test
	public void gpsOffAsksForSettingsAndTheMapLoadsOnReturn() throws Exception {
		TestSupport.grantAll();
		setGps(false);
		DrawVechileParking a = Robolectric.setupActivity(DrawVechileParking.class);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		final GoogleMap map = map(a);
		assertEquals(0, map.getMarkers().size());
		pickMapType(a, 1);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

		// GPS is switched on before the result is delivered, so the returning screen can load all
		// thirteen markers.
		setGps(true);
		shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
		settle(() -> map.getMarkers().size() == 13);
	}

	/**
	 * The location screen shows only the user. The station screen sends the longitude as text,
	 * draws fourteen markers titled by station name and centres the camera on the user.
	 */
	@Test
	public void locationScreenAndStationScreenShowMarkers() throws Exception {
		TestSupport.grantAll();
		DisplayLocationMapActivity here = Robolectric.setupActivity(DisplayLocationMapActivity.class);
		final GoogleMap hereMap = map(here);
		settle(() -> hereMap.getMarkers().size() == 1);
		assertTrue(near(hereMap.getMarkers().get(0).getPosition(), LAT, LON));

		DisplayPoliceStationActivity stations = Robolectric.setupActivity(DisplayPoliceStationActivity.class);
		final GoogleMap map = map(stations);
		settle(() -> map.getMarkers().size() == 14);
		Map<String, String> sent = server.records("stations").get(0);
		assertEquals("74.8431", sent.get("lon"));
		assertEquals("Barke", markers(map, "Barke").get(0).getTitle());
		assertTrue(near(markers(map, "Barke").get(0).getPosition(), 12.8867, 74.832));
		assertTrue(near(map.getCameraPosition().target, LAT, LON));
	}

	/** A device whose Play services need an update. */
	@Implements(GooglePlayServicesUtil.class)
	public static class ShadowOldPlayServices {
		@Implementation
		public static int isGooglePlayServicesAvailable(Context context) {
			// The returned status is expected to appear as "(error 2)" in the message of a shown
			// dialog.
			return 2;
		}
	}

	@Test
	@Config(shadows = ShadowOldPlayServices.class)
	public void stationScreenPromptsWhenPlayServicesNeedAnUpdate() throws Exception {
		TestSupport.grantAll();
		Robolectric.setupActivity(DisplayPoliceStationActivity.class);
		// Waits for the station request and 500 ms more of looper time, then searches every shown
		// dialog, not only the latest, for the prompt.
		settle(() -> server.records("stations").size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		boolean prompted = false;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			prompted |= d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("(error 2)");
		assertTrue(prompted);
	}

	@Test
	public void kmlCoordinatesReadOnIndentedAndBlankLines() throws Exception {
		for (Class<? extends Activity> c : Arrays.asList(DisplayLiveTrafficActivity.class, DrawKmlPoliceMapActivity.class, DrawVechileParking.class)) {
			Method parse = c.getDeclaredMethod("parseLaongLat", String.class);
			parse.setAccessible(true);
			// parseLaongLat is private, so it is called by reflection on an activity that is built
			// but not created. The text holds tabs, blank lines and longitude,latitude,altitude
			// triples. Two points must come out, the second being latitude 12.8698 and longitude
			// 74.8431, the reverse of their order in the text.
			List<?> pts = (List<?>) parse.invoke(Robolectric.buildActivity(c).get(), "\n\t74.8418,12.8705,0\n\n\t74.8431,12.8698,0\n");
			assertEquals(2, pts.size());
			assertTrue(near((LatLng) pts.get(1), 12.8698, 74.8431));
		}
	}

	@Test
	public void liveTrafficLeftWhileTheMapLoadsRefreshesOnlyOnReturn() throws Exception {
		TestSupport.grantAll();
		ActivityController<DisplayLiveTrafficActivity> c = Robolectric.buildActivity(DisplayLiveTrafficActivity.class).setup();
		// Pausing right after setup and letting mapThread end must leave no reloadRMessage queued
		// on reloadMessage; the list may appear only after resume.
		DisplayLiveTrafficActivity a = c.pause().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		TestSupport.waitFor(() -> !a.mapThread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.reloadMessage.hasCallbacks(a.reloadRMessage));
		c.resume();
		final ListView list = (ListView) a.findViewById(R.id.listTrafficData);
		settle(() -> list.getAdapter() != null);
	}

	@Test
	public void mapsWithoutAFixPutNoUserAtZero() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Neither provider has a last location. The screens must still draw, and no marker on
		// either map may sit at 0,0.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		TestSupport.grantAll();
		final GoogleMap map = map(Robolectric.setupActivity(DrawKmlPoliceMapActivity.class));
		settle(() -> map.getPolygons().size() == 14);
		final DisplayLocationMapActivity here = Robolectric.setupActivity(DisplayLocationMapActivity.class);
		settle(() -> !here.mapThread.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		for (GoogleMap m : Arrays.asList(map, map(here)))
			for (Marker marker : m.getMarkers())
				assertFalse(near(marker.getPosition(), 0, 0));
	}
}
