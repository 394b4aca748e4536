/*
 * Checks the typed number, then, only when Utilities reports a network, creates a VerifyNumberInfo
 * with the number and a random code and starts VerifyPhoneNumberAsynTask with it. The answer comes
 * back through parsePoliceStation. On success it forwards the same code and number to
 * EnterPinCodeActivity and closes this screen; every failure shows a dialog and leaves the user
 * here to try again.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calrorex.Mangalore_City_Police.AsynTask.VerifyPhoneNumberAsynTask;
import com.calrorex.Mangalore_City_Police.dao.VerifyNumberInfo;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * First screen of a new install: the mobile number typed here gets a 6-digit code by SMS, which
 * EnterPinCodeActivity then asks for.
 */
public class VerifictionActivity extends Activity implements OnClickListener {
	public static final String PIN = "pin";
	public static final String PHONE_NUMBER = "phone_number";

	EditText etPhoneNumber;
	Button btVerify;
	/**
	 * Set on each tap; the callback reads the code and number from whichever request was created
	 * last.
	 */
	VerifyNumberInfo verifyNumberInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.verification_layout);
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		btVerify = (Button) findViewById(R.id.btVerify);
		btVerify.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = etPhoneNumber.getText().toString().trim();
		if (!Utilities.phoneValidator(phoneNumber)) {
			Utilities.showdDialog_Onclick_close("Enter Valid Mobile Number", this);
		} else if (Utilities.isNetworkAvailable_UI(this)) {
			verifyNumberInfo = new VerifyNumberInfo();
			verifyNumberInfo.setPhoneNumber(phoneNumber);
			// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always
			// has six digits.
			verifyNumberInfo.setRandomCode(String.valueOf(100000 + new SecureRandom().nextInt(900000)));
			new VerifyPhoneNumberAsynTask(this, verifyNumberInfo).execute();
		}
	}

	/** The server answers {"status":"success"} once the code is texted, else a status and message. */
	public void parsePoliceStation(String response) {
		if (response == null) {
			Utilities.showdDialog_Onclick_close("Please try again", this);
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			// A missing status makes getString throw, which ends in the generic retry dialog.
			if ("success".equals(result.getString("status"))) {
				Intent intent = new Intent(this, EnterPinCodeActivity.class);
				intent.putExtra(PIN, verifyNumberInfo.getRandomCode());
				intent.putExtra(PHONE_NUMBER, verifyNumberInfo.getPhoneNumber());
				startActivity(intent);
				// Finished so that going back from the PIN screen does not return here.
				finish();
			} else {
				Utilities.showdDialog_Onclick_close(result.optString("message", "Verification failed, try again"), this);
			}
		} catch (JSONException e) {
			Utilities.showdDialog_Onclick_close("Please try again", this);
		}
	}
}
