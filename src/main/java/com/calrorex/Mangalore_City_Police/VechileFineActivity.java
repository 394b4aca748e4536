/*
 * Looks up traffic fines for a vehicle number. The user picks the new or old number layout with
 * two radio buttons, which uncheck each other and set isNew. The fines button checks the network,
 * validates the chosen fields and hands the joined, upper-cased number to VechicleFineAsynTask.
 * parsePoliceStation takes a response string, reads the first entry of its Results array and shows
 * the number, fine count and amount due in a dialog that only its OK button closes.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.AsynTask.VechicleFineAsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants.APP_FEATURES;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class VechileFineActivity extends MPBaseActivity implements OnClickListener {

	Button fines, btOk;
	TextView Vechicle_Number, Fines, Amount_Due;
	EditText et_new1, et_new2, et_new3, et_new4;
	EditText et_old1, et_old2;
	/**
	 * The validation methods fill these with the trimmed field text, and the fines case reads them
	 * right after.
	 */
	String old1, old2, new1, new2, new3, new4;
	RadioButton radio_bt_new;
	RadioButton radio_bt_old;
	/**
	 * Stays true until the old radio button is clicked. It picks which validation and which way of
	 * joining onClick uses.
	 */
	boolean isNew = true;
	boolean checkedProgramtically = false;
	Dialog confirm_dialog;

	@Override
	public void onMPResume() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(APP_FEATURES.VECHICLE_FINE);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getSupportActionBar().hide();
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.vechicle_fines_layout);
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Vehicle Fines");
		intialize();
	}

	private void intialize() {
		et_new1 = (EditText) findViewById(R.id.et_new1);
		et_new2 = (EditText) findViewById(R.id.et_new2);
		et_new3 = (EditText) findViewById(R.id.et_new3);
		et_new4 = (EditText) findViewById(R.id.et_new4);
		et_old1 = (EditText) findViewById(R.id.et_old1);
		et_old2 = (EditText) findViewById(R.id.et_old2);
		radio_bt_new = (RadioButton) findViewById(R.id.radio_bt_new);
		radio_bt_new.setOnClickListener(this);
		radio_bt_old = (RadioButton) findViewById(R.id.radio_bt_old);
		radio_bt_old.setOnClickListener(this);
		fines = (Button) findViewById(R.id.fines);
		fines.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btOk:
			// confirm_dialog is set only in confirmDialog, and btOk exists only inside that
			// dialog, so this case runs only after a dialog has been shown.
			confirm_dialog.dismiss();
			break;
		case R.id.radio_bt_new:
			// Each click unchecks the other button here, so only one stays checked.
			radio_bt_old.setChecked(false);
			if (radio_bt_new.isChecked()) {
				isNew = true;
			}
			break;
		case R.id.radio_bt_old:
			radio_bt_new.setChecked(false);
			if (radio_bt_old.isChecked()) {
				isNew = false;
			}
			break;
		case R.id.fines:
			// With no network a message is shown and no request is made.
			if (!Utilities.isNetworkAvailable_UI(this)) {
				Utilities.showdDialog_Onclick_close("No Internet", VechileFineActivity.this);
				return;
			} else {
				if (isNew) {
					if (validationNew()) {
						// The new format sends its four fields joined, upper-cased. The old format
						// joins both fields with "-", so "ab" and "12" become "AB-12".
						VechicleFineAsynTask t = new VechicleFineAsynTask(this, (new1 + new2 + new3 + new4).toUpperCase());
						t.execute();
					}
				} else {
					if (validationOld()) {
						VechicleFineAsynTask t = new VechicleFineAsynTask(this, (old1 + "-" + old2).toUpperCase());
						t.execute();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both old-layout fields must be non-empty after trimming. On failure it shows a message and
	 * returns false.
	 */
	private boolean validationOld() {
		boolean success = true;

		old1 = et_old1.getText().toString().trim();
		old2 = et_old2.getText().toString().trim();

		if (old1.length() == 0 || old2.length() == 0) {
			success = false;
			Utilities.showdDialog_Onclick_close("Enter Required Field", VechileFineActivity.this);
			return success;
		}

		return success;
	}

	/**
	 * Only the first of the four fields is required. The other three may be empty and then add
	 * nothing to the joined number.
	 */
	private boolean validationNew() {
		boolean success = true;

		new1 = et_new1.getText().toString().trim();
		new2 = et_new2.getText().toString().trim();
		new3 = et_new3.getText().toString().trim();
		new4 = et_new4.getText().toString().trim();

		if (new1.length() == 0) {
			success = false;
			Utilities.showdDialog_Onclick_close("Enter Required Field", VechileFineActivity.this);
			return success;
		}

		return success;
	}

	/**
	 * A null response shows a retry message. Otherwise the JSON must have a Results array whose
	 * first object holds v_number, n_fines and amount_due. A missing key, an empty array or
	 * malformed text each throw JSONException and show No Record Found.
	 */
	public void parsePoliceStation(String response) {
		if (response == null) {
			Utilities.showdDialog_Onclick_close("Please try again", VechileFineActivity.this);
		} else {
			JSONObject jsonObject = null;

			try {
				jsonObject = new JSONObject(response);
				jsonObject = jsonObject.getJSONArray("Results").getJSONObject(0);
				confirmDialog(jsonObject.getString("v_number"), jsonObject.getString("n_fines"),
						jsonObject.getString("amount_due"));
			} catch (JSONException e) {
				Utilities.showdDialog_Onclick_close("No Record Found", VechileFineActivity.this);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in confirm_dialog so the btOk case can dismiss
	 * it. setCancelable(false) stops the back button and outside touches from closing it, which
	 * leaves OK as the only way out.
	 */
	public void confirmDialog(String str_Vechicle_Number, String str_Fines, String str_Amount_Due) {

		confirm_dialog = new Dialog(VechileFineActivity.this);
		confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirm_dialog.getWindow().setBackgroundDrawableResource(R.drawable.confirm_rounded_coner);
		confirm_dialog.setContentView(R.layout.custom_fine_dialog);
		Vechicle_Number = (TextView) confirm_dialog.findViewById(R.id.Vechicle_Number);
		Fines = (TextView) confirm_dialog.findViewById(R.id.Fines);
		Amount_Due = (TextView) confirm_dialog.findViewById(R.id.Amount_Due);
		btOk = (Button) confirm_dialog.findViewById(R.id.btOk);
		btOk.setOnClickListener(this);
		Vechicle_Number.setText(str_Vechicle_Number);
		Fines.setText(str_Fines);
		Amount_Due.setText(str_Amount_Due);
		confirm_dialog.setCancelable(false);
		confirm_dialog.show();

	}

}
