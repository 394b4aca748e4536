/*
 * Launches the app from its launcher intent and checks where the splash screen leads:
 * LanuchActivity must first start TrafficService, then open VerifictionActivity on a fresh
 * install, or MainActivity once Utilities.storeVerifed has marked the phone verified.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrorex.Mangalore_City_Police.Service.TrafficService;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private String launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final LanuchActivity splash = TestSupport.open(launcher);
		assertEquals(TrafficService.class.getName(),
				shadowOf(splash).getNextStartedService().getComponent().getClassName());
		final Intent[] next = new Intent[1];
		// The next activity may be started later from posted or threaded work, so waitFor polls
		// for up to 15 s; the one-slot array lets the lambda hand the intent out.
		TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void freshInstallOpensVerification() throws Exception {
		assertEquals(VerifictionActivity.class.getName(), launch());
	}

	@Test
	public void verifiedPhoneOpensHome() throws Exception {
		Utilities.storeVerifed(RuntimeEnvironment.getApplication());
		assertEquals(MainActivity.class.getName(), launch());
	}
}
