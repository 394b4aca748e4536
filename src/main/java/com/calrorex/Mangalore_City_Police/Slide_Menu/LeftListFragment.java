/*
 * Slide-out navigation menu that inflates the menu layout, registers itself as click listener on
 * every menu row and on the home icon, and launches the matching screen when one is tapped. The
 * host passes in the feature it is showing through setCurrentActivity before the fragment is
 * attached. That value decides which row is highlighted in onActivityCreated, and whether the host
 * activity is finished after navigating away. Rows are looked up only after onCreateView has
 * stored the inflated root in v, so intialize must run after it.
 */
package com.calrorex.Mangalore_City_Police.Slide_Menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.Auto_Cab_ComplaintActivity;
import com.calrorex.Mangalore_City_Police.ContactUsActivity;
import com.calrorex.Mangalore_City_Police.DialyCrimeReportListActivity;
import com.calrorex.Mangalore_City_Police.DisplayLiveTrafficActivity;
import com.calrorex.Mangalore_City_Police.DrawKml.DrawKmlPoliceMapActivity;
import com.calrorex.Mangalore_City_Police.DrawKml.DrawVechileParking;
import com.calrorex.Mangalore_City_Police.EmergencyContactActivity;
import com.calrorex.Mangalore_City_Police.FirStatusActivity;
import com.calrorex.Mangalore_City_Police.MainActivity;
import com.calrorex.Mangalore_City_Police.OffenceTypeListActivity;
import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.SettingActivty;
import com.calrorex.Mangalore_City_Police.Traffic_sign_list_layout;
import com.calrorex.Mangalore_City_Police.VechileFineActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;

public class LeftListFragment extends Fragment implements View.OnClickListener {
	RelativeLayout offence_list,live_traffic,traffic_sign,report_incident,locate_police,find_parking,vechile_fine,daily_crime_report,fir_status,emergency_contact,call_us,setting;
	ImageView menu_home;
	Activity activity;
	/**
	 * Feature shown by the host screen. It defaults to HOME, which has no highlighted row and
	 * keeps the host alive when navigating.
	 */
	LDConstants.APP_FEATURES cuurent_Activiy=LDConstants.APP_FEATURES.HOME;
	View v;
	
	
	/**
	 * Must be called before onActivityCreated, because setSelection reads the value only there. A
	 * later call still changes whether onClick finishes the host.
	 */
	public void setCurrentActivity(LDConstants.APP_FEATURES activity){
		cuurent_Activiy=activity;
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// Kept for building intents and for the fade transition in onClick.
		this.activity=activity;
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container. The root is kept in v for intialize to search.
		v=inflater.inflate(R.layout.menu_frame_two, null);
		
	return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// Rows must be bound before setSelection, which dereferences them.
		intialize();
		
		try{
			
			// A NullPointerException raised while highlighting is swallowed, so the menu still
			// shows, just without a selected row.
			setSelection();
			
		}catch(NullPointerException e){}
		
		
		
		
	}
	
	/**
	 * Finds each row in the inflated root v and registers this fragment as its listener. A missing
	 * id makes the following setOnClickListener call throw, and nothing here catches that.
	 */
	private void intialize() {
		offence_list=(RelativeLayout)v.findViewById(R.id.offence_list);
		offence_list.setOnClickListener(this);
		
		live_traffic=(RelativeLayout)v.findViewById(R.id.live_traffic);
		live_traffic.setOnClickListener(this);
		
		traffic_sign=(RelativeLayout)v.findViewById(R.id.traffic_sign);
		traffic_sign.setOnClickListener(this);
		
		
		report_incident=(RelativeLayout)v.findViewById(R.id.report_incident);
		report_incident.setOnClickListener(this);
		
		emergency_contact=(RelativeLayout)v.findViewById(R.id.emergency_contact);
		emergency_contact.setOnClickListener(this);
		
		
		call_us=(RelativeLayout)v.findViewById(R.id.call_us);
		call_us.setOnClickListener(this);
	
		
		setting=(RelativeLayout)v.findViewById(R.id.setting);
		setting.setOnClickListener(this);
	
		
		locate_police=(RelativeLayout)v.findViewById(R.id.locate_police);
		locate_police.setOnClickListener(this);
		
		
		menu_home=(ImageView)v.findViewById(R.id.menu_home);
		menu_home.setOnClickListener(this);

		
		find_parking=(RelativeLayout)v.findViewById(R.id.find_parking);
		find_parking.setOnClickListener(this);
		
		fir_status=(RelativeLayout)v.findViewById(R.id.fir_status);
		fir_status.setOnClickListener(this);
	
		
		vechile_fine=(RelativeLayout)v.findViewById(R.id.vechile_fine);
		vechile_fine.setOnClickListener(this);
		
		daily_crime_report=(RelativeLayout)v.findViewById(R.id.daily_crime_report);
		daily_crime_report.setOnClickListener(this);
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case maps one registered view id to its target screen. Only the views wired in
		// intialize can reach this switch.
		switch (v.getId()) {
		
		case R.id.menu_home:
			 intent=new Intent(activity, MainActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.offence_list:
			 intent=new Intent(activity, OffenceTypeListActivity.class);
			 startActivity(intent);
			 // Only the offence list replaces the default animation with a fade.
			 activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			 break;
			 
		case R.id.live_traffic:
			 intent=new Intent(activity, DisplayLiveTrafficActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.traffic_sign:
			 intent=new Intent(activity, Traffic_sign_list_layout.class);
			 startActivity(intent);
			 break;
			 
		case R.id.report_incident:
			 intent=new Intent(activity, Auto_Cab_ComplaintActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.locate_police:
			 intent=new Intent(activity, DrawKmlPoliceMapActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.find_parking:
			 intent=new Intent(activity, DrawVechileParking.class);
			 startActivity(intent);
			 break;
			 
		case R.id.vechile_fine:
			 intent=new Intent(activity, VechileFineActivity.class);
			 startActivity(intent);
			 break;
			 
			 
		case R.id.daily_crime_report:
			 intent=new Intent(activity, DialyCrimeReportListActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.fir_status:
			 intent=new Intent(activity, FirStatusActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.emergency_contact:
			 intent=new Intent(activity, EmergencyContactActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.call_us:
			 intent=new Intent(activity, ContactUsActivity.class);
			 startActivity(intent);
			 break;
			 
		case R.id.setting:
			 intent=new Intent(activity, SettingActivty.class);
			 startActivity(intent);
			 break;
			 
		}
		
		// From any feature screen the host is finished after launching, so feature screens replace
		// one another instead of stacking. From HOME the home screen stays below the new one.
		// Example: tapping Settings while on Live Traffic starts Settings and finishes Live
		// Traffic.
		if(cuurent_Activiy!=LDConstants.APP_FEATURES.HOME){
		getActivity().finish();
		}
		
		
	}
	
	/**
	 * Paints the row matching cuurent_Activiy with menu_selected. HOME, or any value without a
	 * case, leaves every row at its layout default.
	 */
	private void setSelection(){
		
		switch (cuurent_Activiy) {
		
		case TRAFFIC_OFFENCE:
			offence_list.setBackgroundResource(R.color.menu_selected);
			break;
			
		case LIVE_TRAFFIC:
			live_traffic.setBackgroundResource(R.color.menu_selected);
			break;
			
		case TRAFFIC_SIGN:
			traffic_sign.setBackgroundResource(R.color.menu_selected);
			break;
			
		case REPORT_COMPLAINT:
			report_incident.setBackgroundResource(R.color.menu_selected);
			break;
			
		case LOCATE_STATION:
			locate_police.setBackgroundResource(R.color.menu_selected);
			break;
			
		case FIND_PARKING:
			find_parking.setBackgroundResource(R.color.menu_selected);
			break;
			
		case VECHICLE_FINE:
			vechile_fine.setBackgroundResource(R.color.menu_selected);
			break;
			
		case DAILY_CRIME:
			daily_crime_report.setBackgroundResource(R.color.menu_selected);
			break;
			
			
		case FRI_STAUS:
			fir_status.setBackgroundResource(R.color.menu_selected);
			break;
			
		case EMERGENCY_CONTACT:
			emergency_contact.setBackgroundResource(R.color.menu_selected);
			break;
			
		case CALL_US:
			call_us.setBackgroundResource(R.color.menu_selected);
			break;
			
		case SETTING:
			setting.setBackgroundResource(R.color.menu_selected);
			break;
			
		}
		
		
	}

}
