/*
 * Looks up the status of an FIR. The user types a numeric FIR number and picks a year and a police
 * station from single-choice dialogs. onClick checks those three inputs in that order, checks the
 * network, then starts FirStatusAsynTask with the trimmed number and the chosen strings.
 * parsePoliceStation turns a response string into a result dialog that shows the first entry of
 * its "Results" array. The chosen indices are shared state: the pickers set them and onClick reads
 * them.
 */
package com.calrorex.Mangalore_City_Police;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.AsynTask.FirStatusAsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirStatusActivity extends MPBaseActivity implements View.OnClickListener {
	Button btFirStatus,btOk;
	EditText etFirNumber;
	
	RelativeLayout rlPoliceStation,rlYear;
	TextView tvPoliceSation,tvYear;
    Dialog dialog;
	String mPoliceList[];
	String mYear[]=new String[2];
	
	/**
	 * -1 means nothing is chosen yet. onClick refuses to submit until both are at least 0, and the
	 * pickers pass them as the checked item, so -1 opens a list with no row ticked.
	 */
	int mSelectedPoliceStation=-1,mSelectedYear=-1;
	TextView fir_no,status,accused_status;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.FRI_STAUS);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Below API 15 the Sherlock action bar is hidden; from API 15 the title is dropped
		// instead, which must be requested before setContentView below.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			getSupportActionBar().hide();
		}
		else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.fir_status_layout);
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "FIR Status");
		intialize();
		 // Loaded before any picker can open; a picked index is looked up in this array when the
		 // request is built.
		 mPoliceList=getResources().getStringArray(R.array.policeceStation);
		 // The year list has exactly two entries, so mSelectedYear is only ever -1, 0 or 1.
		 mYear[0]="2014";
		 mYear[1]="2015";
	}
	private void intialize() {
		btFirStatus =(Button)findViewById(R.id.btFirStatus);
		btFirStatus.setOnClickListener(this);
		etFirNumber=(EditText) findViewById(R.id.etFirNumber);
		rlPoliceStation=(RelativeLayout)findViewById(R.id.rlPoliceStation);
		rlPoliceStation.setOnClickListener(this);
		tvPoliceSation=(TextView)findViewById(R.id.tvPoliceSation);
		rlYear=(RelativeLayout)findViewById(R.id.rlYear);
		rlYear.setOnClickListener(this);
		tvYear=(TextView)findViewById(R.id.tvYear);
		
		// Asks the soft keyboard for digits; the field's text is still read as a plain string.
		etFirNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onMPResume() {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btFirStatus:
			// Trimmed first, so a field of only spaces counts as empty.
			if (etFirNumber.getText().toString().trim().length()<= 0) {
				Utilities.showdDialog_Onclick_close("Enter FIR Number", this);
			}else if (mSelectedYear==-1) {
				Utilities.showdDialog_Onclick_close("Select Year", this);
			}
			else if (mSelectedPoliceStation==-1) {
				Utilities.showdDialog_Onclick_close("Select Police Station", this);
			}
			else {
				if (!Utilities.isNetworkAvailable_UI(this)) {
					return;
				}
				// Example: year index 1 sends "2015", and station index 0 sends the first entry of
				// the police station array.
				FirStatusAsynTask firStatusAsynTask = new FirStatusAsynTask(this, etFirNumber.getText().toString().trim(),mYear[mSelectedYear],mPoliceList[mSelectedPoliceStation]);
				firStatusAsynTask.execute();
			}
			break;
			// btOk lives in the result dialog from confirmDialog and shares this listener, so it
			// only has to close that dialog.
			case R.id.btOk:
				dialog.dismiss();
				break;
		case R.id.rlPoliceStation:
			selectPoliceStationDialogPicker();
			break;
			case R.id.rlYear:
				selectYearDialogPicker();
				break;
		}
	}
	public void parsePoliceStation(String mString) {
		if (mString == null) {
			Utilities.showdDialog_Onclick_close("Please try again", this);
		} else {
			try {

				// A missing key, an empty "Results" array or text that is not JSON all throw
				// JSONException and show "No Record Found"; a null string shows "Please try again"
				// instead.
				JSONObject mJsonObject = new JSONObject(mString);
				JSONArray mJsonArray=mJsonObject.getJSONArray("Results");
				 mJsonObject=mJsonArray.getJSONObject(0);
				// The FIR number shown is the field's current, untrimmed text, not the value that
				// was sent with the request.
				confirmDialog(etFirNumber.getText().toString(),mJsonObject.getString("status"),mJsonObject.getString("arrested"));
			} catch (JSONException e) {
				Utilities.showdDialog_Onclick_close("No Record Found", this);
				e.printStackTrace();
			}

		}
	}	
	public void confirmDialog(String str_fir_no,String str_status,String str_accused_status) {
	
		// Replaces the dialog field each time, so btOk always dismisses the most recent result
		// dialog.
		dialog = new Dialog(FirStatusActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawableResource(R.drawable.confirm_rounded_coner);
		dialog.setContentView(R.layout.custom_fir_dialog);
		fir_no=(TextView) dialog.findViewById(R.id.fir_no);
		status=(TextView) dialog.findViewById(R.id.status);
		accused_status=(TextView) dialog.findViewById(R.id.accused_status);
		btOk =(Button) dialog.findViewById(R.id.btOk);
		btOk.setOnClickListener(this);
		fir_no.setText(str_fir_no);
		status.setText(str_status);
		accused_status.setText(str_accused_status);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	  private void selectPoliceStationDialogPicker() {
			final AlertDialog.Builder selectmPoliceStationeListDialog = new AlertDialog.Builder(this);
			selectmPoliceStationeListDialog.setTitle(R.string.police_station);
			 
			 // arg1 is the tapped row, and cancelling right after the tap closes the list on one
			 // touch. The empty cancel listener means backing out keeps the earlier choice.
			 selectmPoliceStationeListDialog.setSingleChoiceItems(mPoliceList,mSelectedPoliceStation, new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface arg0, int arg1) {
						 mSelectedPoliceStation=arg1;
						 tvPoliceSation.setText(""+ mPoliceList[arg1]);
						 arg0.cancel();
					 }
				 });
				selectmPoliceStationeListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				selectmPoliceStationeListDialog.show();
		  }
	  private void selectYearDialogPicker() {
			final AlertDialog.Builder selectYearListDialog = new AlertDialog.Builder(this);
			selectYearListDialog.setTitle(R.string.select_year);
			 
			 // Same pattern as the station picker, over the two-entry year list.
			 selectYearListDialog.setSingleChoiceItems(mYear,mSelectedYear, new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface arg0, int arg1) {
						 mSelectedYear=arg1;
						 tvYear.setText(""+ mYear[arg1]);
						 arg0.cancel();
					 }
				 });
			 selectYearListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
			 selectYearListDialog.show();
		  }
}
