/*
 * Drives the personal safety features through Robolectric: the emergency contact list in
 * SettingActivty, the enable/disable switches and their permission requests, timed tracking by
 * TrackUserService, the shake and power-button triggers handled by TrafficService and MyReceiver,
 * and the MyDialog countdown that sends the alert. Each test gets a fresh PoliceServiceStub from
 * setUp, stopped in tearDown, and the mail the app sends is read back from the stub's "mail"
 * records. Contacts are seeded by serializing a SettingContactsInfo and switches by writing
 * preferences through Utilities. Background work is advanced by idling the main looper, or by
 * TestSupport.waitFor, which also polls work on real threads.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calrorex.Mangalore_City_Police.Service.AlarmReceiver;
import com.calrorex.Mangalore_City_Police.Service.TrackUserService;
import com.calrorex.Mangalore_City_Police.Service.TrafficService;
import com.calrorex.Mangalore_City_Police.boardcastReciver.MyReceiver;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.PoliceServiceStub;

@RunWith(RobolectricTestRunner.class)
public class PersonalSafetyTest {
	Application app;
	/**
	 * Started anew for every test, so the mail counts asserted below always begin from zero, as
	 * the assertion of 0 in the MyDialog test relies on.
	 */
	PoliceServiceStub stub;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		stub = PoliceServiceStub.start();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	static String lastDialog() {
		// Reads the message of the latest AlertDialog, so callers use it only right after an
		// action that is expected to raise one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted to the main looper, such as
		// dialogs and adapter refreshes, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asha (checked) first, Ravi (unchecked) last. */
	void storeContacts(boolean ashaChecked) {
		ArrayList<SettingContacts> list = new ArrayList<SettingContacts>();
		String[][] rows = { { "Asha", "9845012345", "asha@mail.in" }, { "Ravi", "9845099999", "ravi@mail.in" } };
		for (String[] r : rows) {
			SettingContacts c = new SettingContacts();
			c.setName(r[0]);
			c.setPhone_number(r[1]);
			c.setEmail(r[2]);
			// Only Asha can ever be checked and Ravi is always stored unchecked, so passing false
			// leaves no checked contact at all.
			c.setChecked(r[0].equals("Asha") && ashaChecked);
			list.add(c);
		}
		SettingContactsInfo info = new SettingContactsInfo();
		info.setSettingContactsList(list);
		// Writes the list to app storage, where activities, services and receivers built
		// afterwards find it.
		info.Serialize(app);
	}

	View row(SettingActivty a, int position, int id) {
		ListView lv = (ListView) a.findViewById(R.id.lstContacts);
		// Passing a null convertView builds a fresh row for the position, so the row reflects the
		// adapter's current data rather than a stale on-screen child.
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	@Test
	public void contactsAreValidatedKeptEditedAndDeleted() {
		// Before the first save there is no stored contact list at all, so DeSerialize returns
		// null.
		assertNull(new SettingContactsInfo().DeSerialize(app));
		ActivityController<SettingActivty> c = Robolectric.buildActivity(SettingActivty.class).setup();
		SettingActivty a = c.get();
		// The validation alerts come in a fixed order: empty fields first, then the number
		// ("12345" fails), then the email ("asha@" fails).
		click(a, R.id.bt_add);
		assertEquals("Enter Required Field", lastDialog());
		fill(a, R.id.etName, "Asha");
		fill(a, R.id.etNumber, "12345");
		click(a, R.id.bt_add);
		assertEquals("Enter Valid Number", lastDialog());
		fill(a, R.id.etNumber, "9845012345");
		fill(a, R.id.etEmail, "asha@");
		click(a, R.id.bt_add);
		assertEquals("Enter Valid Email Address", lastDialog());
		fill(a, R.id.etEmail, "asha@mail.in");
		click(a, R.id.bt_add);
		// A successful add clears the form, which shows as an empty name field.
		assertEquals("", ((EditText) a.findViewById(R.id.etName)).getText().toString());
		// Ticking the first row checks Asha; the activity is then destroyed so that the next
		// instance has to load her from storage.
		row(a, 0, R.id.cbContact).performClick();
		c.pause().stop().destroy();

		a = Robolectric.buildActivity(SettingActivty.class).setup().get();
		SettingContacts kept = new SettingContactsInfo().DeSerialize(app).getSettingContactsList().get(0);
		// The typed 9845012345 comes back stored as "(984) 501-2345", and the row shows the name
		// and formatted number on two lines.
		assertEquals("(984) 501-2345", kept.getPhone_number());
		assertTrue(kept.isChecked());
		assertEquals("Asha\n(984) 501-2345", ((TextView) row(a, 0, R.id.tvContactName)).getText().toString());

		// Clicking the name opens the contact for editing: the add button reads Save, and saving
		// renames the contact while keeping her checked flag.
		row(a, 0, R.id.tvContactName).performClick();
		assertEquals("Save", ((TextView) a.findViewById(R.id.bt_add)).getText().toString());
		fill(a, R.id.etName, "Asha K");
		click(a, R.id.bt_add);
		kept = new SettingContactsInfo().DeSerialize(app).getSettingContactsList().get(0);
		assertEquals("Asha K", kept.getName());
		assertTrue(kept.isChecked());

		row(a, 0, R.id.tvContactName).performClick();
		// In edit mode bt_cancel deletes the contact, leaving both the stored list and the adapter
		// empty.
		click(a, R.id.bt_cancel);
		assertEquals(0, new SettingContactsInfo().DeSerialize(app).getSettingContactsList().size());
		assertEquals(0, ((ListView) a.findViewById(R.id.lstContacts)).getAdapter().getCount());
	}

	@Test
	public void enableDisableDialogAsksPermissionsAndStoresSwitches() {
		SettingActivty a = Robolectric.buildActivity(SettingActivty.class).setup().get();
		// track_user stays hidden while TRACE is off and becomes visible once the dialog turns
		// TRACE on.
		assertEquals(View.GONE, a.findViewById(R.id.track_user).getVisibility());
		click(a, R.id.enable_disable);
		Dialog d = ShadowDialog.getLatestDialog();
		// With no permissions granted, tapping Shake requests them instead of storing the switch;
		// SEND_SMS is the fourth permission in that request.
		d.findViewById(R.id.tvShake).performClick();
		assertFalse(Utilities.getBooleanFromPrefernce(app, SettingActivty.SHAKE));
		assertEquals("android.permission.SEND_SMS", shadowOf(a).getLastRequestedPermission().requestedPermissions[3]);
		// Four results of 0, which is PERMISSION_GRANTED, turn SHAKE on.
		a.onRequestPermissionsResult(SettingActivty.REQUEST_PERMISSION_SHAKE, new String[0], new int[] { 0, 0, 0, 0 });
		assertTrue(Utilities.getBooleanFromPrefernce(app, SettingActivty.SHAKE));

		d.findViewById(R.id.tvPower).performClick();
		// A denied result and an empty result array both leave POWER_BUTTON off and its toggle
		// unchecked.
		a.onRequestPermissionsResult(SettingActivty.REQUEST_PERMISSION_POWER, new String[0],
				new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(Utilities.getBooleanFromPrefernce(app, SettingActivty.POWER_BUTTON));
		assertFalse(((android.widget.ToggleButton) d.findViewById(R.id.togglePower)).isChecked());
		d.findViewById(R.id.tvPower).performClick();
		a.onRequestPermissionsResult(SettingActivty.REQUEST_PERMISSION_POWER, new String[0], new int[0]);
		assertFalse(Utilities.getBooleanFromPrefernce(app, SettingActivty.POWER_BUTTON));
		assertFalse(((android.widget.ToggleButton) d.findViewById(R.id.togglePower)).isChecked());

		// With every permission granted up front, Trace and Alert box switch on directly, without
		// a request.
		TestSupport.grantAll();
		d.findViewById(R.id.tvTrace).performClick();
		d.findViewById(R.id.tvAlert_box).performClick();
		assertTrue(Utilities.getBooleanFromPrefernce(app, SettingActivty.TRACE));
		assertTrue(Utilities.getBooleanFromPrefernce(app, SettingActivty.ALERT_BOX));
		assertEquals(View.VISIBLE, a.findViewById(R.id.track_user).getVisibility());
		d.findViewById(R.id.btEnableDiableDone).performClick();
		assertFalse(d.isShowing());

		// Enable_DisableActivity inflates a layout that contains the same toggleShake control.
		Activity screen = Robolectric.buildActivity(Enable_DisableActivity.class).setup().get();
		assertNotNull(screen.findViewById(R.id.toggleShake));
		ActivityController<CallingActiivty> calling = Robolectric.buildActivity(CallingActiivty.class).setup();
		// CallingActiivty finishes during setup; the shadow of its kl must report disabled while
		// it lives and enabled again once it is destroyed.
		assertTrue(calling.get().isFinishing());
		assertFalse(shadowOf(calling.get().kl).isEnabled());
		assertTrue(shadowOf(calling.pause().stop().destroy().get().kl).isEnabled());
	}

	void pick(TrackuserActivity a, int button, Calendar t) {
		// Opens the picker dialog behind the button and confirms it; only the year, month, day,
		// hour and minute of t are passed in.
		click(a, button);
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH),
				t.get(Calendar.DAY_OF_MONTH));
		TimePicker tp = (TimePicker) d.findViewById(R.id.timePicker1);
		tp.setCurrentHour(t.get(Calendar.HOUR_OF_DAY));
		tp.setCurrentMinute(t.get(Calendar.MINUTE));
		d.findViewById(R.id.btDialogDone).performClick();
	}

	static Calendar at(long millis) {
		// Returns a Calendar set to the given epoch milliseconds in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	@Test
	public void traceChecksInOrderThenMailsInsideWindowAndStops() throws Exception {
		// TRACE is on and Asha is checked, so track_user is visible; the intent it starts is
		// replayed through TestSupport.open.
		TestSupport.grantAll();
		storeContacts(true);
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.TRACE);
		SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
		click(setting, R.id.track_user);
		Intent toTrack = shadowOf(setting).getNextStartedActivity();
		TrackuserActivity a = TestSupport.open(toTrack);
		long now = System.currentTimeMillis();
		// Each step adds one input and clicks Done, so the checks must run in this order: start
		// set, end set, duration set, start after now, end after start, duration above 0.
		String[] expected = { "Set Start Time", "Set End Time", "Set Duration",
				" Start Time must be greater than current time ", " End Time must be greater than Start time",
				"Duration must be greater than 0" };
		for (int step = 0; step < expected.length; step++) {
			if (step == 1)
				pick(a, R.id.btStartTime, at(now - 3600000));
			if (step == 2)
				pick(a, R.id.btEndTime, at(now + 7200000));
			if (step == 3)
				fill(a, R.id.btDuration, "5");
			// A start at now+3 h lies after the end at now+2 h; step 5 moves it to now+10 min so
			// that only the zero duration is left to fail.
			if (step == 4)
				pick(a, R.id.btStartTime, at(now + 3 * 3600000));
			if (step == 5) {
				pick(a, R.id.btStartTime, at(now + 600000));
				fill(a, R.id.btDuration, "0");
			}
			click(a, R.id.btDone);
			assertEquals(expected[step], lastDialog());
		}
		// Eleven digits exceed the int range, and such a duration gets the same "Set Duration"
		// answer as an empty one.
		fill(a, R.id.btDuration, "99999999999");
		click(a, R.id.btDone);
		assertEquals("Set Duration", lastDialog());
		fill(a, R.id.btDuration, "5");
		click(a, R.id.btDone);
		// A valid form starts TrackUserService and returns RESULT_OK; feeding that result back to
		// SettingActivty turns the button into Stop.
		assertEquals(TrackUserService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		shadowOf(setting).receiveResult(toTrack, Activity.RESULT_OK, new Intent());
		assertEquals("Stop", ((TextView) setting.findViewById(R.id.track_user)).getText().toString());

		// A window open now for 61 s, mails every 5 minutes.
		Utilities.storeStartTime(app, now - 1000);
		Utilities.storeEndTime(app, now + 60000);
		// The start mails Asha at once; idling 62 virtual seconds runs past the 60 s end before
		// the 5-minute repeat, so the count stays at 1 and the button reverts to "Set Track Time".
		ServiceController<TrackUserService> service = Robolectric.buildService(TrackUserService.class).create().startCommand(0, 1);
		TestSupport.waitFor(() -> stub.records("mail").size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		List<Map<String, String>> mails = stub.records("mail");
		assertEquals(1, mails.size());
		assertEquals("asha@mail.in", mails.get(0).get("to"));
		assertTrue(mails.get(0).get("path").endsWith("trace_user.php"));
		assertEquals("Set Track Time", ((TextView) setting.findViewById(R.id.track_user)).getText().toString());
		service.destroy();

		// Started twice in an hour-long window: each start mails at once, then one chain mails
		// every 5 minutes.
		Utilities.storeEndTime(app, now + 3600000);
		// Two start commands give two immediate mails, for a total of 3; after 5 more virtual
		// minutes exactly one further mail arrives, not one per start.
		Robolectric.buildService(TrackUserService.class).create().startCommand(0, 1).startCommand(0, 2);
		TestSupport.waitFor(() -> stub.records("mail").size() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		TestSupport.waitFor(() -> stub.records("mail").size() >= 4);
		// Half a second on the real clock lets any surplus background mail land before the exact
		// count is checked.
		Thread.sleep(500);
		assertEquals(4, stub.records("mail").size());

		// Clearing first makes sure that the next started service is the one AlarmReceiver starts
		// from an empty intent.
		shadowOf(app).clearStartedServices();
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(TrackUserService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	static void resetPowerCount() throws Exception {
		// MyReceiver keeps its press count and last press time in static fields; both are zeroed
		// by reflection, boxed as Long for pervtime and as Integer for countPowerOff, so counting
		// starts from no presses.
		for (String name : new String[] { "countPowerOff", "pervtime" }) {
			Field f = MyReceiver.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("pervtime") ? (Object) 0L : (Object) 0);
		}
	}

	Intent toggleScreenFiveTimes() {
		for (int i = 0; i < 5; i++) {
			// Sends off, on, off, on, off, five broadcasts alternating from SCREEN_OFF and idling
			// after each, then returns the activity they started, or null.
			app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void shakeAndFivePowerTogglesOpenMyDialogOnlyWhenOnWithCheckedContactAgainAfterAPause() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before TrafficService starts, so the service has a
		// sensor to listen on.
		shadowOf(sm).addSensor(acc);
		resetPowerCount();
		Robolectric.buildService(TrafficService.class).create().startCommand(0, 1);
		// Each shake advances the timestamp by 300 ms (300,000,000 ns) and flips x and y between 0
		// and 25 with z at 9.8, so successive readings differ sharply.
		long[] t = { 1000000000L };
		float[] v = { 0f };
		Runnable shake = () -> {
			t[0] += 300000000L;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(t[0])
					.setValues(new float[] { v[0], v[0], 9.8f }).build());
			v[0] = 25f - v[0];
			shadowOf(Looper.getMainLooper()).idle();
		};
		// The first event is sent while every switch is off and gives a baseline reading; any
		// activity it started is discarded.
		shake.run();
		shadowOf(app).clearNextStartedActivities();

		// With both switches on but no checked contact, a shake only shows a toast and five screen
		// toggles start nothing.
		storeContacts(false);
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.SHAKE);
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.POWER_BUTTON);
		shake.run();
		assertEquals("Please select contacts in personal safety", ShadowToast.getTextOfLatestToast());
		assertNull(toggleScreenFiveTimes());

		// With a checked contact but both switches off, neither trigger fires.
		storeContacts(true);
		Utilities.storeBooleanToPrefernce(app, false, SettingActivty.SHAKE);
		Utilities.storeBooleanToPrefernce(app, false, SettingActivty.POWER_BUTTON);
		shake.run();
		assertNull(toggleScreenFiveTimes());

		// Each trigger opens MyDialog only once its own switch is on and a contact is checked.
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.SHAKE);
		shake.run();
		assertEquals(MyDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.POWER_BUTTON);
		assertEquals(MyDialog.class.getName(), toggleScreenFiveTimes().getComponent().getClassName());
		Thread.sleep(2100); // a pause past MyReceiver's 2000 ms, on the real clock that it reads
		assertEquals(MyDialog.class.getName(), toggleScreenFiveTimes().getComponent().getClassName());
	}

	@Test
	public void myDialogCountsDownThenAlertsCheckedContactsOnlyUnlessCancelled() throws Exception {
		TestSupport.grantAll();
		storeContacts(true);
		Utilities.storeBooleanToPrefernce(app, true, SettingActivty.ALERT_BOX);
		ActivityController<MyDialog> c = Robolectric.buildActivity(MyDialog.class).setup();
		MyDialog d = c.get();
		// The shadow of kl must report disabled while MyDialog is shown.
		assertFalse(shadowOf(d.kl).isEnabled());
		// At 14 virtual seconds the countdown text is still showing and nothing has been mailed; 2
		// more seconds pass the deadline.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertTrue(d.tvMessage.getText().toString().startsWith("Alert will be sent within "));
		assertEquals(0, stub.records("mail").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.waitFor(() -> stub.records("mail").size() == 1);
		Map<String, String> mail = stub.records("mail").get(0);
		assertEquals("asha@mail.in", mail.get("to"));
		assertTrue(mail.get("path").endsWith("send_alert.php"));
		// Only Asha is checked, so the single mail and the SMS go to her stored number 9845012345,
		// and the dialog then finishes.
		assertEquals("9845012345", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(d.isFinishing());
		assertTrue(shadowOf(c.pause().stop().destroy().get().kl).isEnabled());

		MyDialog cancelled = Robolectric.buildActivity(MyDialog.class).setup().get();
		// After Cancel the dialog finishes, and 20 virtual seconds plus 300 real ms later no
		// second mail has been sent.
		cancelled.btCancel.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		Thread.sleep(300);
		assertEquals(1, stub.records("mail").size());
		assertTrue(cancelled.isFinishing());

		// With ALERT_BOX off the alert goes out at once: within 200 virtual ms a second mail
		// arrives.
		Utilities.storeBooleanToPrefernce(app, false, SettingActivty.ALERT_BOX);
		Robolectric.buildActivity(MyDialog.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		TestSupport.waitFor(() -> stub.records("mail").size() == 2);
	}
}
