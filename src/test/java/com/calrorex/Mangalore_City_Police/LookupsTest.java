/*
 * Tests the lookup screens against a PoliceServiceStub that records each request by kind: traffic
 * sign pages, the incident report with an optional photo, vehicle fines, the daily crime list and
 * FIR status. Fields are filled with type(), buttons pressed with click(), and the app's answers
 * are read from the newest alert or custom dialog. TestSupport.waitFor polls wherever a reply
 * comes back from the stub. setUp gives each test a fresh stub, granted permissions and a fixed
 * location. tearDown also clears the proxy settings that one test sets to force a failed fetch.
 */
package com.calrorex.Mangalore_City_Police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.utility.LDConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.PoliceServiceStub;

/** Traffic signs, the incident report, vehicle fines, the daily crime report and FIR status. */
@RunWith(RobolectricTestRunner.class)
public class LookupsTest {
	/**
	 * Replaced in every setUp; dailyCrimeFailedFetch stops it and sets it to null, which is why
	 * tearDown checks for null.
	 */
	PoliceServiceStub stub;

	@Before
	public void setUp() throws Exception {
		stub = PoliceServiceStub.start();
		TestSupport.grantAll();
		TestSupport.setLocation(12.87, 74.84);
	}

	@After
	public void tearDown() {
		if (stub != null)
			stub.stop();
		// Clearing both properties stops later tests from sending HTTP through the port of the
		// stopped stub.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Returns null before any alert dialog has been shown; String.valueOf turns the CharSequence
	 * message into a String that equals can compare.
	 */
	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void waitMessage(final String m) throws Exception {
		TestSupport.waitFor(() -> m.equals(message()));
	}

	/** Waits for the newest dialog holding view id, and returns the text of each of ids in it. */
	private static String[] dialogTexts(final int... ids) throws Exception {
		// ids must hold at least one id. The first id picks out the wanted dialog, so a newer
		// dialog without that view keeps the wait going. Every id must name a TextView or the cast
		// throws.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ids[0]) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		String[] out = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			out[i] = ((TextView) d.findViewById(ids[i])).getText().toString();
		return out;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The item index decides the value chosen. In the FIR test, year item 0 and station item 2
	 * turn out to be 2014 and Kadri.
	 */
	private static void pickItem(Activity a, int id, int item) {
		click(a, id);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void signCategoriesRevealAndOpenTheirPages() throws Exception {
		Traffic_sign_list_layout list = Robolectric.buildActivity(Traffic_sign_list_layout.class).setup().get();
		final LinearLayout row2 = (LinearLayout) list.findViewById(R.id.layout2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The category rows are revealed after a delay; once the third child of layout2 is
		// visible, the category buttons can be clicked.
		TestSupport.waitFor(() -> row2.getChildAt(2).getVisibility() == View.VISIBLE);
		for (int id : new int[] { R.id.caution_wraning, R.id.hand_signal_driver, R.id.information_signal,
				R.id.road_marking, R.id.hand_signal_police, R.id.mandatory_signal }) {
			click(list, id);
			TrafficSignActivity page = TestSupport.open(shadowOf(list).getNextStartedActivity());
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			assertTrue(url.startsWith("file:///android_asset/traffic_sgin/"));
			// Opening the asset throws if it is missing, so this proves that the page each
			// category loads exists; close releases the stream at once.
			page.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
	}

	private Auto_Cab_ComplaintActivity complaint() {
		return Robolectric.buildActivity(Auto_Cab_ComplaintActivity.class).setup().get();
	}

	/** Goes through the upload button, the option dialog and AddImageCaptionActivity; returns its answer. */
	private Intent attachPhoto(Auto_Cab_ComplaintActivity act, int option, Intent photo, String caption) throws Exception {
		pickItem(act, R.id.bt_upload_photo, option);
		IntentForResult open = shadowOf(act).getNextStartedActivityForResult();
		AddImageCaptionActivity cap = TestSupport.open(open.intent);
		Intent source = shadowOf(cap).getNextStartedActivityForResult().intent;
		// Option 0 of the upload dialog is the camera; any other option is a gallery pick.
		assertEquals(option == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, source.getAction());
		// The photo intent is fed back as if the camera or gallery had returned it. The caption
		// and Done then make the caption screen finish with RESULT_OK and an intent whose images
		// extra is the saved file's path.
		shadowOf(cap).receiveResult(source, Activity.RESULT_OK, photo);
		type(cap, R.id.et_caption, caption);
		click(cap, R.id.bt_done);
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		Intent result = shadowOf(cap).getResultIntent();
		// The answer is delivered under the original request intent, and in response the upload
		// button must read Remove Photo.
		shadowOf(act).receiveResult(open.intent, Activity.RESULT_OK, result);
		assertEquals("Remove Photo", ((TextView) act.findViewById(R.id.bt_upload_photo)).getText().toString());
		return result;
	}

	/**
	 * Waits a second of looper time and then for the success dialog. Returning the newest report
	 * record lets one test submit several times.
	 */
	private Map<String, String> submit(Auto_Cab_ComplaintActivity act) throws Exception {
		click(act, R.id.submit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitMessage("Report Sent Successfully");
		assertEquals("Upload Photo", ((TextView) act.findViewById(R.id.bt_upload_photo)).getText().toString());
		assertEquals("", ((TextView) act.findViewById(R.id.et_report)).getText().toString());
		List<Map<String, String>> reports = stub.records("report");
		return reports.get(reports.size() - 1);
	}

	@Test
	public void reportWithCameraPhotoReachesServerAndTheNextWithoutPhotoHasNoCaption() throws Exception {
		Auto_Cab_ComplaintActivity act = complaint();
		// The camera result carries a 40 by 30 bitmap in its data extra. The caption's trailing
		// space and the report's outer spaces must be trimmed before sending.
		Intent photo = attachPhoto(act, 0,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)), "Broken signal ");
		File file = new File(photo.getStringExtra("images"));
		((CheckBox) act.findViewById(R.id.control_room)).setChecked(true);
		((CheckBox) act.findViewById(R.id.commissioner_police)).setChecked(true);
		type(act, R.id.et_report, " Signal not working at Pumpwell ");
		Map<String, String> r = submit(act);
		assertEquals("Signal not working at Pumpwell", r.get("report"));
		assertEquals("Broken signal", r.get("caption"));
		// Recipients are sent comma-joined, control room first.
		assertEquals(LDConstants.CONTRAOLL_ROOM + "," + LDConstants.COMMISSIONER, r.get("to"));
		assertEquals(file.getName(), r.get("photo_name"));
		// photo_size is the saved file's byte length as text, and it must be non-zero.
		assertEquals(String.valueOf(file.length()), r.get("photo_size"));
		assertTrue(file.length() > 0);

		((CheckBox) act.findViewById(R.id.control_room)).setChecked(true);
		type(act, R.id.et_report, "Auto overcharging");
		r = submit(act);
		assertEquals("Auto overcharging", r.get("report"));
		assertEquals("", r.get("caption"));
		assertFalse(r.containsKey("photo_name"));
	}

	@Test
	public void reportChecksRecipientAndTextAndDropsRemovedPhoto() throws Exception {
		Auto_Cab_ComplaintActivity act = complaint();
		type(act, R.id.et_report, "Crowd at bus stand");
		// This submit has text but no recipient, so the recipient message shows. The next has a
		// recipient and blank text, so the text check fires.
		click(act, R.id.submit);
		assertEquals("Please select any one or more option to send Information", message());
		((CheckBox) act.findViewById(R.id.dcp_crime)).setChecked(true);
		type(act, R.id.et_report, "   ");
		click(act, R.id.submit);
		assertEquals("Please Enter Information", message());

		// The gallery pick is served from this URI as 1234 zero bytes, and the copied file must
		// have exactly that length.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(act.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[1234]));
		File file = new File(attachPhoto(act, 1, new Intent().setData(picked), "").getStringExtra("images"));
		assertEquals(1234, file.length());
		// Tapping the button while it reads Remove Photo drops the photo, so the report sent
		// afterwards has no photo fields.
		click(act, R.id.bt_upload_photo);
		assertEquals("Upload Photo", ((TextView) act.findViewById(R.id.bt_upload_photo)).getText().toString());
		type(act, R.id.et_report, "Crowd at bus stand");
		Map<String, String> r = submit(act);
		assertEquals(LDConstants.DCP_CRIME, r.get("to"));
		assertFalse(r.containsKey("photo_name"));
	}

	@Test
	public void vehicleFinesInBothFormats() throws Exception {
		VechileFineActivity act = Robolectric.buildActivity(VechileFineActivity.class).setup().get();
		click(act, R.id.fines);
		assertEquals("Enter Required Field", message());
		// New-format parts are trimmed, upper-cased and joined without separators: " ka", "19",
		// "ab" and "1234" give KA19AB1234. The stub then answers with 3 fines and Rs. 600.
		type(act, R.id.et_new1, " ka");
		type(act, R.id.et_new2, "19");
		type(act, R.id.et_new3, "ab");
		type(act, R.id.et_new4, "1234");
		click(act, R.id.fines);
		assertEquals("KA19AB1234 3 Rs. 600", String.join(" ", dialogTexts(R.id.Vechicle_Number, R.id.Fines, R.id.Amount_Due)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Choosing the old format unchecks the new one. Both old parts are required and are joined
		// with a hyphen, so cak and 3456 give CAK-3456.
		click(act, R.id.radio_bt_old);
		assertFalse(((RadioButton) act.findViewById(R.id.radio_bt_new)).isChecked());
		type(act, R.id.et_old1, "cak");
		click(act, R.id.fines);
		assertEquals("Enter Required Field", message());
		type(act, R.id.et_old2, "3456");
		click(act, R.id.fines);
		assertEquals("CAK-3456 2 Rs. 300", String.join(" ", dialogTexts(R.id.Vechicle_Number, R.id.Fines, R.id.Amount_Due)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		type(act, R.id.et_old2, "9999");
		click(act, R.id.fines);
		waitMessage("No Record Found");
		// Index 2 is the third fine request. The two blank-field attempts sent nothing, so the
		// requests were KA19AB1234, CAK-3456 and CAK-9999.
		assertEquals("CAK-9999", stub.records("fine").get(2).get("v_number"));
	}

	@Test
	public void dailyCrimeListShowsTappedItemAndRefreshReplaces() throws Exception {
		final DialyCrimeReportListActivity act = Robolectric.buildActivity(DialyCrimeReportListActivity.class).setup().get();
		final ListView list = (ListView) act.findViewById(R.id.listCrime);
		// The list counts as loaded only when it has three items and isLoading() is false.
		// populateItems creates the row views so the second row can be clicked.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3 && !act.isLoading());
		shadowOf(list).populateItems();
		list.getChildAt(1).performClick();
		assertEquals("House break-in at Bejai", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(shadowOf((WebView) act.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Bejai New Road"));
		click(act, R.id.refresh);
		// The refresh makes a second crime request and replaces the items rather than appending
		// them, so the count stays 3.
		TestSupport.waitFor(() -> stub.records("crime").size() == 2 && !act.isLoading());
		assertEquals(3, list.getAdapter().getCount());
		// A reload whose second item lacks its content keeps the old list.
		act.setReload(true);
		act.parsexml("<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><item><title>A</title>"
				+ "<description>a</description><content:encoded>a</content:encoded></item><item><title>B</title></item></channel></rss>");
		// The error dialog must show, and the unchanged count proves that even the complete item A
		// was not applied.
		assertEquals("Please try again", message());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void dailyCrimeFailedFetch() throws Exception {
		// The old port of the stopped stub is set as the HTTP proxy, so the fetch cannot connect.
		// The failure must then show Please try again, clear the loading flag and leave the list
		// empty.
		int port = stub.port();
		stub.stop();
		stub = null;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		final DialyCrimeReportListActivity act = Robolectric.buildActivity(DialyCrimeReportListActivity.class).setup().get();
		waitMessage("Please try again");
		assertFalse(act.isLoading());
		assertEquals(0, ((ListView) act.findViewById(R.id.listCrime)).getAdapter().getCount());
	}

	@Test
	public void firStatusChecksInOrderThenLooksUp() throws Exception {
		FirStatusActivity act = Robolectric.buildActivity(FirStatusActivity.class).setup().get();
		// Validation runs in order, FIR number, then year, then station, and each blank field
		// gives its own message before any request is sent.
		click(act, R.id.btFirStatus);
		assertEquals("Enter FIR Number", message());
		type(act, R.id.etFirNumber, "112");
		click(act, R.id.btFirStatus);
		assertEquals("Select Year", message());
		pickItem(act, R.id.rlYear, 0);
		click(act, R.id.btFirStatus);
		assertEquals("Select Police Station", message());
		pickItem(act, R.id.rlPoliceStation, 0);
		assertEquals("Pandeshwar", ((TextView) act.findViewById(R.id.tvPoliceSation)).getText().toString());
		click(act, R.id.btFirStatus);
		assertEquals("112 Charge sheet filed Accused arrested",
				String.join(" ", dialogTexts(R.id.fir_no, R.id.status, R.id.accused_status)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		pickItem(act, R.id.rlPoliceStation, 2);
		click(act, R.id.btFirStatus);
		waitMessage("No Record Found");
		Map<String, String> r = stub.records("fir").get(1);
		// The second fir record shows what was sent: FIR 112, year item 0 as 2014 and station item
		// 2 as Kadri.
		assertEquals("112 2014 Kadri", r.get("fir_no") + " " + r.get("year") + " " + r.get("station"));
	}
}
