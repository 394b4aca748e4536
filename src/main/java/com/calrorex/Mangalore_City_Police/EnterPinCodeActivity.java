/*
 * Checks a phone-verification code against the one passed in the intent. onCreate reads the PIN
 * and PHONE_NUMBER extras before intialize, because intialize puts the phone number into the note
 * text. A matching entry stores the verified flag and the number, opens MainActivity and finishes,
 * so Back does not return here. A wrong code shows a dialog.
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
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class EnterPinCodeActivity extends Activity implements OnClickListener {
	TextView tvNote;
	EditText etPinCode;
	Button btConfirm;
	private String pin, phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eneter_pin_layout);
		pin = getIntent().getStringExtra(VerifictionActivity.PIN);
		phoneNumber = getIntent().getStringExtra(VerifictionActivity.PHONE_NUMBER);
		intialize();
	}

	private void intialize() {
		tvNote = (TextView) findViewById(R.id.tvNote);
		tvNote.setText("We will send an SMS with CODE to " + phoneNumber + ".  To verify your phone number, please enter 6-digit code");
		etPinCode = (EditText) findViewById(R.id.etPinCode);
		btConfirm = (Button) findViewById(R.id.btConfirm);
		btConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btConfirm:
			// Input is trimmed before comparing, so " 123456 " matches a pin of "123456"; if the
			// PIN extra was absent, pin is null and equals always fails.
			if (etPinCode.getText().toString().trim().equals(pin)) {
				Utilities.storeVerifed(this);
				Utilities.storePhoneNumber(this, phoneNumber);
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				Utilities.showdDialog_Onclick_close("Invaild Verification code", this);
			}
			break;
		}

	}

}
