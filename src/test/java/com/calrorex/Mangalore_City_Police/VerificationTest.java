/*
 * Checks phone-number verification against PoliceServiceStub, along with the Utilities validators
 * and emergency-number matching. requestCode types a number into VerifictionActivity and waits for
 * the EnterPinCodeActivity intent; the stub records the SMS, whose text is the six-digit code.
 * enterCode replays that intent, types a code and returns the class of any activity Confirm
 * starts. A correct code marks the phone verified and stores the number, a wrong one raises an
 * alert and leaves it unverified, and malformed numbers are refused before any SMS goes out.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrorex.Mangalore_City_Police.dao.ContactInfo;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PoliceServiceStub;

/** Verifying the phone number, and the Utilities rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
	private PoliceServiceStub server;

	@Before
	public void startServer() throws Exception {
		// A new stub per test, so the "sms" records start empty and the tests can assert exact
		// counts.
		server = PoliceServiceStub.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Types the number on a fresh install and returns the EnterPinCodeActivity intent it opens. */
	private Intent requestCode(String number) throws Exception {
		final VerifictionActivity activity = Robolectric.setupActivity(VerifictionActivity.class);
		((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(number);
		activity.findViewById(R.id.btVerify).performClick();
		// Peeking leaves the intent queued, so the following getNextStartedActivity can still
		// return it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String enterCode(Intent pinIntent, String code) throws Exception {
		Activity pin = TestSupport.open(pinIntent);
		((EditText) pin.findViewById(R.id.etPinCode)).setText(code);
		pin.findViewById(R.id.btConfirm).performClick();
		Intent next = shadowOf(pin).getNextStartedActivity();
		// Returns null when Confirm starts nothing, which is how a rejected code shows up.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void numberGetsCodeBySmsAndTheCodeVerifies() throws Exception {
		Intent pinIntent = requestCode("9845012345");
		assertEquals(EnterPinCodeActivity.class.getName(), pinIntent.getComponent().getClassName());
		List<Map<String, String>> sms = server.records("sms");
		assertEquals(1, sms.size());
		assertEquals("9845012345", sms.get(0).get("number"));
		String code = sms.get(0).get("text");
		assertTrue(code.matches("[0-9]{6}"));
		// Any activity's context serves for the Utilities reads; before the code is entered the
		// phone is still unverified.
		assertFalse(Utilities.getIsVerifed(Robolectric.setupActivity(Activity.class)));

		assertEquals(MainActivity.class.getName(), enterCode(pinIntent, code));
		Activity any = Robolectric.setupActivity(Activity.class);
		assertTrue(Utilities.getIsVerifed(any));
		// The number is stored exactly as it was typed.
		assertEquals("9845012345", Utilities.getPhoneNumber(any));
	}

	@Test
	public void wrongCodeIsRejected() throws Exception {
		// A number with a +91 prefix and a space is still accepted, since requestCode only returns
		// once an activity has been started.
		Intent pinIntent = requestCode("+91 98450 12345");
		String code = server.records("sms").get(0).get("text");
		// Adding one modulo 1,000,000 always yields a different code: 123456 becomes "123457", and
		// 999999 becomes "0".
		String wrong = String.valueOf((Integer.parseInt(code) + 1) % 1000000);
		assertNull(enterCode(pinIntent, wrong));
		assertEquals("Invaild Verification code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(Utilities.getIsVerifed(Robolectric.setupActivity(Activity.class)));
	}

	@Test
	public void emptyOrInvalidNumberIsRefused() throws Exception {
		// An empty, a too-short and a lettered number each get the same alert and start nothing.
		for (String number : new String[] { "", "98450", "98450abcde" }) {
			VerifictionActivity activity = Robolectric.setupActivity(VerifictionActivity.class);
			((EditText) activity.findViewById(R.id.etPhoneNumber)).setText(number);
			activity.findViewById(R.id.btVerify).performClick();
			// A short real sleep followed by one waitFor pass, which idles the looper once, lets
			// any background reply land before the check that nothing started.
			Thread.sleep(200);
			TestSupport.waitFor(() -> true);
			assertEquals("Enter Valid Mobile Number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		// None of the three refused numbers may have produced an SMS.
		assertTrue(server.records("sms").isEmpty());
	}

	@Test
	public void validatorsAndEmergencyNumberMatching() {
		// Ten digits pass with or without +91, spaces, dashes or parentheses, while eight digits,
		// or a letter l among the digits, fail.
		assertTrue(Utilities.phoneValidator("9845012345"));
		assertTrue(Utilities.phoneValidator("+91 98450-12345"));
		assertTrue(Utilities.phoneValidator("(984) 501-2345"));
		assertFalse(Utilities.phoneValidator("98450123"));
		assertFalse(Utilities.phoneValidator("98450l2345"));
		assertTrue(Utilities.emailValidator("asha.rao@example.co.in"));
		assertFalse(Utilities.emailValidator("asha.rao@example"));
		assertFalse(Utilities.emailValidator("asha rao@example.com"));

		// A call matches a listed number despite a +91 prefix in place of the leading 0 and the
		// dash; "1000", a last-digit difference and null all give false.
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		for (String n : new String[] { "100", "0824-2220800" }) {
			ContactInfo c = new ContactInfo();
			c.setPhoneNumber(n);
			contacts.add(c);
		}
		assertTrue(Utilities.isCall_Emergency(contacts, "100"));
		assertTrue(Utilities.isCall_Emergency(contacts, "+918242220800"));
		assertFalse(Utilities.isCall_Emergency(contacts, "1000"));
		assertFalse(Utilities.isCall_Emergency(contacts, "08242220801"));
		assertFalse(Utilities.isCall_Emergency(contacts, null));
	}
}
