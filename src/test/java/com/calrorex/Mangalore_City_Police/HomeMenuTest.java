/*
 * Tests the home screen under Robolectric: its tiles, the sliding menu shared by the screens, the
 * five-tap dial of 100 and the call report sent to a local PoliceServiceStub. Each test opens
 * MainActivity through home(), clicks views and reads back the intents the shadow activity
 * recorded. Timing comes from idling the main looper by a set amount, so tap gaps are simulated
 * time, not real waits.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.calrorex.Mangalore_City_Police.DrawKml.DrawKmlPoliceMapActivity;
import com.calrorex.Mangalore_City_Police.DrawKml.DrawVechileParking;
import com.calrorex.Mangalore_City_Police.Slide_Menu.LeftListFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.PoliceServiceStub;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * Idling after the open runs anything MainActivity posted to the main looper during start-up
	 * before a test inspects the screen.
	 */
	private static MainActivity home() throws Exception {
		MainActivity a = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each click's result is read once
	 * and a click that started nothing gives null.
	 */
	private static String opened(Activity a, View v) {
		v.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Only works on hosts that attach a LeftListFragment at menu_frame_two; on any other host the
	 * lookup or the cast throws.
	 */
	private static View menuRow(FragmentActivity a, int id) {
		return ((LeftListFragment) a.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two)).getView().findViewById(id);
	}

	/**
	 * The wait comes before each click, so the first tap is also gapMs after the previous action:
	 * tapCall100(a, 4, 300) taps at 300, 600, 900 and 1200 ms.
	 */
	private static void tapCall100(MainActivity a, int times, long gapMs) {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMs));
			a.findViewById(R.id.call_100).performClick();
		}
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		MainActivity a = home();
		Object[][] tiles = { { R.id.traffic_Offense_Fines, OffenceTypeListActivity.class },
				{ R.id.Live_Traffic, DisplayLiveTrafficActivity.class }, { R.id.complaint, Auto_Cab_ComplaintActivity.class },
				{ R.id.rule_signs, Traffic_sign_list_layout.class }, { R.id.Emergency_Contact_Number, EmergencyContactActivity.class },
				{ R.id.Contact_us, ContactUsActivity.class }, { R.id.setting, SettingActivty.class } };
		for (Object[] t : tiles)
			assertEquals(((Class<?>) t[1]).getName(), opened(a, a.findViewById((Integer) t[0])));
	}

	@Test
	public void menuShowsOnHomeAndHidesOnToggle() throws Exception {
		MainActivity a = home();
		assertTrue(a.getSlidingMenu().isMenuShowing());
		assertTrue(menuRow(a, R.id.live_traffic).isShown());
		a.toggle();
		assertFalse(a.getSlidingMenu().isMenuShowing());
		assertFalse(menuRow(a, R.id.live_traffic).isShown());
	}

	/**
	 * The Home row on MainActivity starts MainActivity without finishing it; on another host the
	 * same row must finish that host. The host's own row is painted with menu_selected and other
	 * rows keep no background.
	 */
	@Test
	public void menuRowsOpenScreensAndOnlyNonHomeHostsFinish() throws Exception {
		MainActivity a = home();
		Object[][] rows = { { R.id.menu_home, MainActivity.class }, { R.id.offence_list, OffenceTypeListActivity.class },
				{ R.id.live_traffic, DisplayLiveTrafficActivity.class }, { R.id.traffic_sign, Traffic_sign_list_layout.class },
				{ R.id.report_incident, Auto_Cab_ComplaintActivity.class }, { R.id.locate_police, DrawKmlPoliceMapActivity.class },
				{ R.id.find_parking, DrawVechileParking.class }, { R.id.vechile_fine, VechileFineActivity.class },
				{ R.id.daily_crime_report, DialyCrimeReportListActivity.class }, { R.id.fir_status, FirStatusActivity.class },
				{ R.id.emergency_contact, EmergencyContactActivity.class }, { R.id.call_us, ContactUsActivity.class },
				{ R.id.setting, SettingActivty.class } };
		for (Object[] r : rows)
			assertEquals(((Class<?>) r[1]).getName(), opened(a, menuRow(a, (Integer) r[0])));
		assertFalse(a.isFinishing());

		Traffic_sign_list_layout signs = TestSupport.open(new Intent(a, Traffic_sign_list_layout.class));
		assertFalse(signs.getSlidingMenu().isMenuShowing());
		int selected = RuntimeEnvironment.getApplication().getResources().getColor(R.color.menu_selected);
		assertEquals(selected, ((ColorDrawable) menuRow(signs, R.id.traffic_sign).getBackground()).getColor());
		assertNull(menuRow(signs, R.id.live_traffic).getBackground());
		assertEquals(MainActivity.class.getName(), opened(signs, menuRow(signs, R.id.menu_home)));
		assertTrue(signs.isFinishing());
	}

	/**
	 * Four taps 300 ms apart dial nothing, and the fifth dials 100.
	 */
	@Test
	public void fifthQuickTapDials100AndSlowTapsDoNotEvenAfterAPause() throws Exception {
		MainActivity a = home();
		tapCall100(a, 4, 300);
		assertNull(shadowOf(a).getNextStartedActivity());
		tapCall100(a, 1, 300);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:100", dial.getDataString());
		// Slow taps never count. The tap after the 3000 ms pause starts a new run, so with the
		// three quick taps that follow the run has four taps and nothing is dialled. The next
		// quick tap is the fifth and dials. Because getNextStartedActivity pops intents, the null
		// check also proves that no slow tap dialled.
		tapCall100(a, 10, 1500);
		tapCall100(a, 1, 3000);
		tapCall100(a, 3, 300);
		assertNull(shadowOf(a).getNextStartedActivity());
		tapCall100(a, 1, 300);
		assertEquals("tel:100", shadowOf(a).getNextStartedActivity().getDataString());
	}

	/**
	 * Permissions, location and device id are set before home() so the activity finds them when it
	 * starts. The broadcast mimics the system's outgoing call to 100, after which exactly one call
	 * record must reach the stub.
	 */
	@Test
	public void outgoingCallTo100ReportsImeiPhoneAndLocation() throws Exception {
		final PoliceServiceStub stub = PoliceServiceStub.start();
		try {
			TestSupport.grantAll();
			TestSupport.setLocation(12.87, 74.84);
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
					.setDeviceId("356938035643809");
			MainActivity a = home();
			tapCall100(a, 5, 200);
			a.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "100"));
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(1, stub.records("call").size());
			Map<String, String> call = stub.records("call").get(0);
			assertEquals("100", call.get("phone"));
			assertEquals("356938035643809", call.get("IMEI"));
			assertEquals("http://maps.google.com?q=12.87,74.84", call.get("location"));
		} finally {
			// Runs in finally so the stub is shut down even when an assertion fails.
			stub.stop();
		}
	}
}
