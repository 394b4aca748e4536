/*
 * Tests the offence groups with their penalty screens, and the two call lists, including the
 * permission request and the call report sent to a fresh PoliceServiceStub per test. tap() clicks
 * an ExpandableListView row by packed position and returns the screen it started. rows() opens
 * that screen and flattens its list. outgoingCall() fakes the system's outgoing-call broadcast and
 * returns the call record the stub received.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PoliceServiceStub;

@RunWith(RobolectricTestRunner.class)
public class OffenceAndContactsTest {
	PoliceServiceStub stub;

	@Before
	public void setUp() throws Exception {
		stub = PoliceServiceStub.start();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Taps the group or child row at a packed position; returns the screen it opened, if any. */
	private Intent tap(Activity a, ExpandableListView lv, long packed) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the list lay out. The packed position is turned into a flat position
		// and the view is taken relative to the first visible row, so the row must be on screen.
		// The method returns null when the tap only expanded or collapsed a group.
		int pos = lv.getFlatListPosition(packed);
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
		return shadowOf(a).getNextStartedActivity();
	}

	/** Each row of the offence screen an intent opens, its visible texts joined by "|". */
	private List<String> rows(Intent intent) throws Exception {
		Activity a = TestSupport.open(intent);
		ListView lv = (ListView) a.findViewById(R.id.offenceListView);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built through getView with no recycled view, so every row is read, not
			// only those on screen.
			out.add(TextUtils.join("|", TestSupport.texts(lv.getAdapter().getView(i, null, lv))));
		}
		return out;
	}

	@Test
	public void offenceGroupsOpenTheirPenaltiesWithoutNaRows() throws Exception {
		OffenceTypeListActivity a = Robolectric.buildActivity(OffenceTypeListActivity.class).setup().get();
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.expandableListView);

		// Group 0 opens its penalties directly, and none of its seven rows may mention minor or
		// Racing.
		List<String> moto = rows(tap(a, lv, ExpandableListView.getPackedPositionForGroup(0)));
		assertEquals("Driving without licence|Sec 3 r/w 181|Rs. 500", moto.get(0));
		assertEquals(7, moto.size());
		assertTrue(!moto.toString().contains("minor") && !moto.toString().contains("Racing"));

		// Tapping group 2 starts nothing; its child rows open the screens.
		assertEquals(null, tap(a, lv, ExpandableListView.getPackedPositionForGroup(2)));
		assertEquals(Arrays.asList("Over speeding|Rs. 300", "Driving on the wrong side|Rs. 100",
				"Rash and negligent driving|Rs. 1000", "Violating lane discipline|Rs. 100"),
				rows(tap(a, lv, ExpandableListView.getPackedPositionForChild(2, 0))));

		// Expanding group 1 collapses group 2, so at most one group is open, and the child
		// positions that follow count within group 1.
		tap(a, lv, ExpandableListView.getPackedPositionForGroup(1));
		assertTrue(lv.isGroupExpanded(1) && !lv.isGroupExpanded(2));
		assertEquals(Arrays.asList("Seat belt not worn|Rs. 100", "Parking in no parking zone|Rs. 100",
				"Dark film on glass|Rs. 100"), rows(tap(a, lv, ExpandableListView.getPackedPositionForChild(1, 3))));
		assertEquals(Arrays.asList("Riding without helmet|Rs. 100", "Triple riding|Rs. 100",
				"Parking in no parking zone|Rs. 100"), rows(tap(a, lv, ExpandableListView.getPackedPositionForChild(1, 0))));
	}

	@Test
	public void emergencyContactAsksPermissionsThenCallsAndReports() throws Exception {
		// 74.8430 is sent as 74.843, because a double prints without the trailing zero.
		TestSupport.setLocation(12.8698, 74.8430);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		EmergencyContactActivity a = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_emergecy);
		assertEquals(6, lv.getAdapter().getCount());
		// Tapping row 3 asks for call, phone-state and both location permissions in that order.
		// Robolectric records the request as a started activity with the REQUEST_PERMISSIONS
		// action.
		lv.getAdapter().getView(3, null, lv).performClick();
		String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, asked);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
		// An empty result, as when the request is cancelled, must start no call.
		a.onRequestPermissionsResult(EmergencyContactActivity.REQUEST_PERMISSION, new String[0], new int[0]);
		assertNull(shadowOf(a).getNextStartedActivity());

		TestSupport.grantAll();
		// new int[4] is four zeros, which is PERMISSION_GRANTED for each permission, so the
		// pending call to row 3's number goes ahead.
		a.onRequestPermissionsResult(EmergencyContactActivity.REQUEST_PERMISSION, asked, new int[4]);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1091", call.getDataString());

		Map<String, String> sent = outgoingCall(a, "1091");
		assertEquals("1091", sent.get("phone"));
		assertEquals("http://maps.google.com?q=12.8698,74.843", sent.get("location"));
		assertEquals("356938035643809", sent.get("IMEI"));
	}

	@Test
	public void callUsListsBothTablesAndAsksOnlyMissingPermission() throws Exception {
		// Only phone state is left ungranted, so the request must list just that one permission.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_emergecy);
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals("Commissioner of Police|08242220801", TextUtils.join("|", TestSupport.texts(lv.getAdapter().getView(0, null, lv))));
		assertEquals("Mangalore North Police Station|08242220516|mangalorenorthps@mangalorecitypolice.gov.in",
				TextUtils.join("|", TestSupport.texts(lv.getAdapter().getView(3, null, lv))));

		lv.getAdapter().getView(4, null, lv).performClick();
		String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, asked);
		// Discards the permission request's own started activity, so the next check sees only a
		// call.
		shadowOf(a).getNextStartedActivity();
		a.onRequestPermissionsResult(ContactUsActivity.REQUEST_PERMISSION, new String[0], new int[0]);
		assertNull(shadowOf(a).getNextStartedActivity());
		TestSupport.grantAll();
		a.onRequestPermissionsResult(ContactUsActivity.REQUEST_PERMISSION, asked, new int[1]);
		assertEquals("tel:08242220518", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals("08242220518", outgoingCall(a, "08242220518").get("phone"));
	}

	@Test
	public void unlistedNumberSendsNothing() throws Exception {
		TestSupport.grantAll();
		ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_emergecy);
		lv.getAdapter().getView(0, null, lv).performClick();
		assertEquals("tel:08242220801", shadowOf(a).getNextStartedActivity().getDataString());
		// The broadcast number is not in either list. Twenty 50 ms sleeps with idles give any
		// report time to arrive, and none may.
		a.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9845012345"));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, stub.records("call").size());
	}

	private Map<String, String> outgoingCall(Activity a, String number) throws Exception {
		a.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		// Waits for exactly one call record and a closed dialog, so a test may report only one
		// call before using this.
		TestSupport.waitFor(() -> stub.records("call").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
		return stub.records("call").get(0);
	}
}
