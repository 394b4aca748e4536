/*
 * Runs the personal-safety settings screen, which covers three things. It keeps a list of
 * emergency contacts: each add, edit, delete or check change rewrites the whole list through
 * SettingContactsInfo.Serialize, and DeSerialize reloads it at start. A dialog holds four switches
 * whose states are stored as boolean preferences under the SHAKE, POWER_BUTTON, TRACE and
 * ALERT_BOX keys. On Android M and later, turning a switch on may first need a runtime permission
 * request, and the answer comes back through onRequestPermissionsResult. The track button opens
 * TrackuserActivity for a result or stops TrackUserService, and the `track` flag records whether
 * changeStatausReceiver is currently registered.
 */
package com.calrorex.Mangalore_City_Police;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.calrorex.Mangalore_City_Police.Adapter.SettingConatctAdapter;
import com.calrorex.Mangalore_City_Police.Service.TrackUserService;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingActivty extends MPBaseActivity implements
		OnClickListener {
	EditText etName, etNumber, etEmail;
	Button bt_add, bt_reset, btEnableDiableDone, btDone;
	ListView lstContacts;
	/**
	 * Holds the contacts shown on screen; the adapter is built on this same list, so each change
	 * here is followed by notifyDataSetChanged to refresh the rows.
	 */
	ArrayList<SettingContacts> data = new ArrayList<SettingContacts>();
	SettingContactsInfo settingContactsInfo = new SettingContactsInfo();
	SettingConatctAdapter seetingConatctAdapter;
	/**
	 * While true, the form edits the contact at `position`, and the add and reset buttons act as
	 * save and delete.
	 */
	boolean edit = false;
	int position;
	SettingContacts settingContacts;
	String name, phone, email;
	Dialog confirm_dialog, dialog;
	ToggleButton toggleShake, togglePower, toggleTrace, toggleAlert_box;
	TimePicker timePicker1;
	DatePicker datePicker1;
	public static final String SHAKE = "shake";
	public static final String POWER_BUTTON = "power";
	public static final String TRACE = "trace";
	public static final String ALERT_BOX = "alert_box";

	/**
	 * Request codes passed to requestPermissions; onRequestPermissionsResult uses them to tell
	 * which switch asked. TRACE also needs one permission fewer in checkPermission.
	 */
	public static final int REQUEST_PERMISSION_SHAKE =10;
	public static final int REQUEST_PERMISSION_POWER =11;
	public static final int REQUEST_PERMISSION_TRACE =12;
	TextView tvShake, tvPower, tvTrace, tvAlert_box;

	Button track_user;
	/**
	 * True when tracking is idle and the receiver is not registered; false when the receiver is
	 * registered and the button reads "Stop". Every register or unregister call flips this flag
	 * with it, so onDestroy never unregisters twice.
	 */
	boolean track = true;
	Button enable_disable;
    /**
     * Code for the TrackuserActivity launch, matched in onActivityResult.
     */
    final int REQUEST_TRACK_TIME=1234;
	/**
	 * Scratch list of missing permissions; checkPermission clears and refills it on each call.
	 */
	ArrayList<String> REQUEST_PERMISSION_LIST = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the base activity can see the current feature and theme
		// while it sets up.
		set_current_activity(LDConstants.APP_FEATURES.SETTING);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Older versions hide the support action bar; newer ones drop the title bar instead, and
		// requestWindowFeature must come before setContentView.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
		{
			getSupportActionBar().hide();
		}
		else 
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.setting_layout);
		// Must follow setContentView, because it looks up the views of this layout.
		intialize();
		
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Personal Safety");
		Utilities.convertIntoUsPhoneNumberFormat(etNumber);
		
		// If the service survived an earlier screen, this brings the button and the receiver back
		// in line with it, keeping the `track` invariant.
		if(Utilities.isMyServiceRunning(TrackUserService.class, this)){
			track = false;
			track_user.setText("Stop");
			registerReceiver(changeStatausReceiver, new IntentFilter("com.calrorex.Mangalore_City_Police.intent.action.service_stop"));
		}
		// The track button is shown only while the TRACE preference is on.
		if (Utilities.getBooleanFromPrefernce(this, TRACE)) {
			track_user.setVisibility(View.VISIBLE);

		} else {
			track_user.setVisibility(View.GONE);
		}
	}

	@Override
	public void onMPResume() {
		
	}

	private void intialize() {
		etName = (EditText) findViewById(R.id.etName);
		etNumber = (EditText) findViewById(R.id.etNumber);
		etEmail = (EditText) findViewById(R.id.etEmail);
		lstContacts = (ListView) findViewById(R.id.lstContacts);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(this);
		bt_reset = (Button) findViewById(R.id.bt_cancel);
		bt_reset.setOnClickListener(this);
		track_user = (Button)findViewById(R.id.track_user);
		track_user.setOnClickListener(this);
		enable_disable = (Button)findViewById(R.id.enable_disable);
		enable_disable.setOnClickListener(this);
		
		// DeSerialize gives null when nothing has been stored yet; in that case an empty holder is
		// used and `data` stays the empty list from its field.
		settingContactsInfo = settingContactsInfo.DeSerialize(this);
		if (settingContactsInfo != null) {
			data = settingContactsInfo.getSettingContactsList();
		} else {
			settingContactsInfo = new SettingContactsInfo();
		}
		seetingConatctAdapter = new SettingConatctAdapter(this, data);
		lstContacts.setAdapter(seetingConatctAdapter);
	}

	/**
	 * Loads the chosen contact into the form and enters edit mode; the next add or reset click
	 * saves over or deletes this same index.
	 */
	public void onNameClick(int position) {
		edit = true;
		this.position = position;
		etName.setText(data.get(position).getName());
		etNumber.setText(data.get(position).getPhone_number());
		etEmail.setText(data.get(position).getEmail());
		bt_add.setText("Save");
		bt_reset.setText("Delete");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btEnableDiableDone:
			confirm_dialog.cancel();
			break;
		case R.id.bt_add:
			name = etName.getText().toString();
			phone = etNumber.getText().toString();
			email = etEmail.getText().toString();
			
			// Name and phone are required, and the phone must pass phoneValidator after trimming.
			// Email is optional, but a nonblank one must pass emailValidator. Each failure shows a
			// dialog and returns, leaving the form and list as they were.
			if (!name.equals("") && !phone.equals("")) {
				if (Utilities.phoneValidator(phone.trim())) 
				{
					if (!email.trim().equals("") && 
							!Utilities.emailValidator(email)) 
					{
						Utilities.showdDialog_Onclick_close("Enter Valid Email Address",this);
						return;
					}
				} 
				else {
					Utilities.showdDialog_Onclick_close("Enter Valid Number",this);
					return;
				}
				// The phone is stored as typed, untrimmed, even though the trimmed form was the
				// one validated.
				settingContacts = new SettingContacts();
				settingContacts.setName(name);
				settingContacts.setEmail(email);
				settingContacts.setPhone_number(phone);
				
				// An edited contact keeps its checked state; a new one starts unchecked.
				if (edit) {
					settingContacts.setChecked(data.get(position).isChecked());
				} else {
					settingContacts.setChecked(false);
				}
				
				etName.setText("");
				etNumber.setText("");
				etEmail.setText("");
				if (edit) {
					data.set(position, settingContacts);
				} else {
					data.add(settingContacts);
				}
				// The whole list is written back on each change, so the stored copy always matches
				// the screen.
				settingContactsInfo.setSettingContactsList(data);
				settingContactsInfo.Serialize(this);
				seetingConatctAdapter.notifyDataSetChanged();
				edit = false;
				bt_add.setText("Add");
				bt_reset.setText("Reset");

			} else {
				Utilities.showdDialog_Onclick_close("Enter Required Field",this);
				return;
			}

			break;
		case R.id.bt_cancel:
			// In edit mode this deletes the loaded contact; otherwise it only clears the form.
			// Both paths leave edit mode.
			if (edit) {
				data.remove(position);
				settingContactsInfo.setSettingContactsList(data);
				settingContactsInfo.Serialize(this);
				seetingConatctAdapter.notifyDataSetChanged();
			}
			etName.setText("");
			etNumber.setText("");
			etEmail.setText("");
			edit = false;
			bt_add.setText("Add");
			bt_reset.setText("Reset");
			break;
		case R.id.enable_disable:
			Enable_DisableDialog();
			break;
			case R.id.track_user:
				// When idle, tracking setup opens only if TRACE is on, and the result arrives in
				// onActivityResult. When tracking, this stops the service and unregisters the
				// receiver, which is registered whenever `track` is false.
				if(track){
					if(Utilities.getBooleanFromPrefernce(this, TRACE)){
						Intent intent = new Intent(SettingActivty.this, TrackuserActivity.class);
						startActivityForResult(intent, REQUEST_TRACK_TIME);
					}
					else{
						Utilities.showdDialog_Onclick_close("Please Enable Track", this);
					}
				}
				else{
				track = true;
				track_user.setText("Set Track Time");
				Intent serviceIntent = new Intent(this, TrackUserService.class);
				stopService(serviceIntent);
				unregisterReceiver(changeStatausReceiver);
				}
		}
	}
	/**
	 * Builds a new dialog on each call. Every switch is set from its stored preference before its
	 * listener is attached, so that first setChecked stores nothing. Tapping a label toggles its
	 * switch, which runs the same listener as a direct tap.
	 */
	public void Enable_DisableDialog() {
		confirm_dialog = new Dialog(this);
		confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirm_dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.confirm_rounded_coner);
		confirm_dialog.setContentView(R.layout.enable_disable_layout);
		btEnableDiableDone = (Button) confirm_dialog
				.findViewById(R.id.btEnableDiableDone);
		btEnableDiableDone.setOnClickListener(this);
		toggleShake = (ToggleButton) confirm_dialog
				.findViewById(R.id.toggleShake);
		
			toggleShake.setChecked(Utilities.getBooleanFromPrefernce(this, SHAKE));
		
		toggleShake
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// On M and later, turning on stores true only if the permissions are
						// already granted. Otherwise a request starts and
						// onRequestPermissionsResult stores the outcome. Turning off, or any
						// change below M, is stored at once.
						if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							if(checkPermission(REQUEST_PERMISSION_SHAKE))
							Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, SHAKE);
						}
						else {
							Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, SHAKE);
						}

					}
				});

		tvShake = (TextView) confirm_dialog.findViewById(R.id.tvShake);
		tvShake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleShake.toggle();
			}
		});

		togglePower = (ToggleButton) confirm_dialog
				.findViewById(R.id.togglePower);
		{
			togglePower.setChecked(Utilities.getBooleanFromPrefernce(this, POWER_BUTTON));
		}
		togglePower
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							if(isChecked) {
								if (checkPermission(REQUEST_PERMISSION_POWER))
									Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, POWER_BUTTON);
							}
						}
						else {
							Utilities.storeBooleanToPrefernce(SettingActivty.this,  isChecked, POWER_BUTTON);
						}
					}
				});

		tvPower = (TextView) confirm_dialog.findViewById(R.id.tvPower);
		tvPower.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePower.toggle();
			}
		});

		toggleTrace = (ToggleButton) confirm_dialog
				.findViewById(R.id.toggleTrace);
		{
			toggleTrace.setChecked(Utilities.getBooleanFromPrefernce(this, TRACE));
		}
		toggleTrace
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// While permissions are pending, the early return leaves the tracking
						// state and button visibility alone; the result handler settles them.
						if(isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							if(isChecked) {
								// Wait for the permission result before changing anything
								if (!checkPermission(REQUEST_PERMISSION_TRACE))
									return;
								Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, TRACE);
							}
						}
						else {
							Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, TRACE);
						}
						// Turning trace off while tracking stops the service and unregisters the
						// receiver, the same as the stop button.
						if (!isChecked) {
							if (!track) {
								track = true;
								track_user.setText("Set Track Time");
								Intent serviceIntent = new Intent(SettingActivty.this, TrackUserService.class);
								stopService(serviceIntent);
								unregisterReceiver(changeStatausReceiver);
							}

						}
						// Visibility follows the stored preference, not isChecked, so it matches
						// what was actually saved.
						if (Utilities.getBooleanFromPrefernce(SettingActivty.this, TRACE)) {
							track_user.setVisibility(View.VISIBLE);

						} else {
							track_user.setVisibility(View.GONE);
						}


					}
				});

		tvTrace = (TextView) confirm_dialog.findViewById(R.id.tvTrace);
		tvTrace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleTrace.toggle();
			}
		});

		toggleAlert_box = (ToggleButton) confirm_dialog
				.findViewById(R.id.toggleAlert_box);
		{
			toggleAlert_box.setChecked(Utilities.getBooleanFromPrefernce(this, ALERT_BOX));
		}
		// Alert box needs no permission, so every change is stored at once.
		toggleAlert_box
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						Utilities.storeBooleanToPrefernce(SettingActivty.this, isChecked, ALERT_BOX);
					}
				});

		tvAlert_box = (TextView) confirm_dialog.findViewById(R.id.tvAlert_box);
		tvAlert_box.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleAlert_box.toggle();
			}
		});

		confirm_dialog.show();

	}
	/**
	 * Returns true when READ_PHONE_STATE and ACCESS_FINE_LOCATION are granted, and also SEND_SMS,
	 * except for TRACE, which skips SEND_SMS. Otherwise it requests only what is missing and
	 * returns false. For example, TRACE with phone state granted but fine location missing
	 * requests COARSE and FINE location under code 12.
	 */
	private boolean checkPermission(int REQUEST_PERMISSION) {
		REQUEST_PERMISSION_LIST.clear();
		if((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) &&
				(ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED ||
						REQUEST_PERMISSION==REQUEST_PERMISSION_TRACE))
		{
			return true;
		}

		else {
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED){
				REQUEST_PERMISSION_LIST.add(Manifest.permission.READ_PHONE_STATE);
			}
			if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED){
				REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				REQUEST_PERMISSION_LIST.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if(REQUEST_PERMISSION!=REQUEST_PERMISSION_TRACE && ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
				REQUEST_PERMISSION_LIST.add(Manifest.permission.SEND_SMS);
			}
			ActivityCompat.requestPermissions(this,
					REQUEST_PERMISSION_LIST.toArray(new String[REQUEST_PERMISSION_LIST.size()]), REQUEST_PERMISSION);
			return false;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Each case stores true only if every result was granted. An empty result array, from a
		// cancelled request, counts as a denial. On a denial the switch is turned back off, which
		// runs its change listener with false, before false is stored here.
		switch (requestCode) {
			case REQUEST_PERMISSION_SHAKE: {
				int i;
				// `i` reaches grantResults.length only if no entry was denied. For example,
				// [GRANTED, DENIED] stops at i = 1, which is not 2, so the else branch runs.
				for(i=0; i<grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        toggleShake.toggle();
						break;
					}
				}
				if(grantResults.length > 0 && i==grantResults.length){
					Utilities.storeBooleanToPrefernce(this, true, SHAKE);
				}
				else {
					toggleShake.setChecked(false);
					Utilities.storeBooleanToPrefernce(this, false, SHAKE);
				}
				break;
			}
			case REQUEST_PERMISSION_POWER: {
				int i;
				for(i=0; i<grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						togglePower.toggle();
						break;
					}
				}
				if(grantResults.length > 0 && i==grantResults.length){
					Utilities.storeBooleanToPrefernce(this, true, POWER_BUTTON);
				}
				else {
					togglePower.setChecked(false);
					Utilities.storeBooleanToPrefernce(this, false, POWER_BUTTON);
				}
				break;
			}
			case REQUEST_PERMISSION_TRACE: {
				int i;
				for(i=0; i<grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						toggleTrace.toggle();
						break;
					}
				}
				// TRACE was just stored as true, so this shows the track button.
				if(grantResults.length > 0 && i==grantResults.length){
					Utilities.storeBooleanToPrefernce(this, true, TRACE);
					if (Utilities.getBooleanFromPrefernce(this, TRACE)) {
						track_user.setVisibility(View.VISIBLE);

					} else {
						track_user.setVisibility(View.GONE);
					}
				}
				else {
					toggleTrace.setChecked(false);
					Utilities.storeBooleanToPrefernce(this, false, TRACE);
				}
				break;
			}
		}
	}
	/**
	 * Builds a date and time picker dialog whose Done button reports to this activity's onClick.
	 */
	private void setDateTime() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.custom_date_time_dialog);
		datePicker1 = (DatePicker) dialog.findViewById(R.id.datePicker1);
		timePicker1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
		btDone = (Button) dialog.findViewById(R.id.btDone);
		btDone.setOnClickListener(this);
		dialog.show();

	}
	/**
	 * Sets one contact's checked flag, then saves and refreshes the whole list, like the other
	 * edits.
	 */
	public void onCheckboxChange(int position, boolean ischecked)
	{
		data.get(position).setChecked(ischecked);
		settingContactsInfo.setSettingContactsList(data);
		settingContactsInfo.Serialize(this);
		seetingConatctAdapter.notifyDataSetChanged();
	}
	/**
	 * Parses text of the form "yyyy-MM-dd hh:mm" in the default time zone and returns milliseconds
	 * since the epoch as a decimal string. Note that hh is the 12-hour clock field.
	 */
	public static String getTimeStamp(String str_date) {
		
		Date date=null;
		
		SimpleDateFormat formatter;

			formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		
		try {
			date = formatter.parse(str_date);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		
		return String.valueOf(date.getTime());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_TRACK_TIME:
			// Only a RESULT_OK return counts as tracking having started; the receiver is
			// registered and `track` goes false together.
			if (resultCode == RESULT_OK) {
				track = false;
				track_user.setText("Stop");
				registerReceiver(changeStatausReceiver, new IntentFilter("com.calrorex.Mangalore_City_Police.intent.action.service_stop"));
				
			}
			break;

		default:
			break;
		}
	}
	/**
	 * When the service reports it has stopped, this puts the button back to idle, stops the
	 * service and unregisters itself. Setting `track` to true keeps onDestroy from unregistering
	 * again.
	 */
	private final BroadcastReceiver changeStatausReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive( Context context,  Intent intent) {

			if (intent.getAction().equals("com.calrorex.Mangalore_City_Police.intent.action.service_stop")) {
				track = true;
				track_user.setText("Set Track Time");
				Intent serviceIntent = new Intent(SettingActivty.this, TrackUserService.class);
				stopService(serviceIntent);
				unregisterReceiver(changeStatausReceiver);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only while the receiver is registered, which `track` being false shows.
		if (!track) {
			unregisterReceiver(changeStatausReceiver);
		}
	}
}
