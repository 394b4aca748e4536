/*
 * Shows a list of offences and penalties chosen by the integer extras "group" and "child" in the
 * launching intent. onCreate sets the theme and window, binds the ListView, then setData routes to
 * one group method. Groups 1 to 3 replace data with a DataBaseOperation query keyed by a category
 * string, while group 4 appends fixed entries built in code. The final list and the hide_section
 * flag go to LDOffenceAdapter once, so data must be complete before the adapter is constructed.
 */
package com.calrorex.Mangalore_City_Police;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calrorex.Mangalore_City_Police.Adapter.LDOffenceAdapter;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.OffenceInfo;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class OffenceListActivity extends MPBaseActivity {
	LDOffenceAdapter offenceAdapter;
	String TAG = "DataBaseOperation";
	final String SUB_TYPE = "subType";
	final String TYPE = "type";
	DataBaseOperation dataBaseOperation;
	/**
	 * Starts empty. Groups 1 to 3 replace it with the query result, and group 4 appends to it. An
	 * unmatched group or child leaves it empty, so the screen shows no rows.
	 */
	ArrayList<OffenceInfo> data = new ArrayList<OffenceInfo>();
	/**
	 * Passed to the adapter. It stays true unless group 1 is chosen.
	 */
	boolean hide_section = true;
	ListView offenceListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.TRAFFIC_OFFENCE);
		// The theme is set before super.onCreate so that it applies when the base activity builds
		// its window.
		this.setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		// Below API 15 the support action bar is hidden; otherwise the title is removed with
		// requestWindowFeature, which Android requires to run before setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

 
		this.setContentView(R.layout.offence_detail_layout);
		// Must run before setAdapter, because it binds offenceListView.
		intialize();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(),
				"Traffic Offence-Penalty");
		// Created before setData, because the group methods query it.
		dataBaseOperation = new DataBaseOperation(this);
		setData();
		// Built after setData so it receives the final list and hide_section value.
		offenceAdapter = new LDOffenceAdapter(this, data, hide_section);
		offenceListView.setAdapter(offenceAdapter);
	}

	private void intialize() {
		offenceListView = (ListView) findViewById(R.id.offenceListView);

	}

	/**
	 * A missing "group" extra defaults to 1, the motor act list. For example, group 2 with child 5
	 * reaches setGroup2_child5 and queries "LMV(C)".
	 */
	private void setData() {
		int group = getIntent().getIntExtra("group", 1);

		switch (group) {
		case 1:
			hide_section = false;
			setGroup1();
			break;
		case 2:
			setGroup2();
			break;
		case 3:
			setGroup3();
			break;
		case 4:
			setGroup4();
			break;
		default:
			break;
		}
	}

	private void setGroup1() {
		data = dataBaseOperation.getMotoOffence();
	}

	/**
	 * Children 1 to 8 follow the order of the "Penalty By Vehicle Type" children built in
	 * OffenceTypeListActivity, from "2 Wheelers" to "BUSES". A missing "child" extra falls back to
	 * 1, which is "2W".
	 */
	private void setGroup2() {
		int child = getIntent().getIntExtra("child", 1);
		switch (child) {
		case 1:
			setGroup2_child1();
			break;
		case 2:
			setGroup2_child2();
			break;
		case 3:
			setGroup2_child3();
			break;
		case 4:
			setGroup2_child4();
			break;
		case 5:
			setGroup2_child5();
			break;
		case 6:
			setGroup2_child6();
			break;
		case 7:
			setGroup2_child7();
			break;
		case 8:
			setGroup2_child8();
			break;

		default:
			break;
		}

	}

	private void setGroup2_child8() {
		data = dataBaseOperation.getVechileoffence("BUSES");

	}

	private void setGroup2_child7() {
		data = dataBaseOperation.getVechileoffence("HGV");
	}

	private void setGroup2_child6() {
		data = dataBaseOperation.getVechileoffence("LGV");
	}

	private void setGroup2_child5() {
		data = dataBaseOperation.getVechileoffence("LMV(C)");
	}

	private void setGroup2_child4() {
		data = dataBaseOperation.getVechileoffence("LMV (P)");
	}

	private void setGroup2_child3() {
		data = dataBaseOperation.getVechileoffence("3W(c)");
	}

	private void setGroup2_child2() {
		data = dataBaseOperation.getVechileoffence("3W(P)");
	}

	private void setGroup2_child1() {
		data = dataBaseOperation.getVechileoffence("2W");
	}

	/**
	 * Children 1 to 3 match the "Penalty for Driving Offence" children in OffenceTypeListActivity:
	 * "2 Wheeler", "Car/Jeep" and "All Goods vehicle".
	 */
	private void setGroup3() {
		int child = getIntent().getIntExtra("child", 1);
		switch (child) {
		case 1:
			setGroup3_child1();
			break;
		case 2:
			setGroup3_child2();
			break;
		case 3:
			setGroup3_child3();
			break;

		default:
			break;
		}
	}

	private void setGroup3_child3() {
		data = dataBaseOperation.getDrivingoffence("goods");
	}

	private void setGroup3_child2() {
		data = dataBaseOperation.getDrivingoffence("car_jeep");
	}

	private void setGroup3_child1() {
		data = dataBaseOperation.getDrivingoffence("2w");
	}

	/**
	 * Unlike the other groups, both children here are filled from entries built in code instead of
	 * a database query.
	 */
	private void setGroup4() {

		int child = getIntent().getIntExtra("child", 1);
		switch (child) {
		case 1:
			setGroup4_child1();
			break;
		case 2:
			setGroup4_child2();
			break;

		default:
			break;
		}
	}

	/**
	 * Appends to data, which is still the empty initial list because setData runs only one group
	 * method. It matches child 1 except for two penalties: "Refusal to Hire" is 300 instead of
	 * 100, and overload is 300 instead of 100 for each extra person.
	 */
	private void setGroup4_child2() {
		OffenceInfo offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Driving by Minor");
		offenceInfo.setOffence_penalty("500");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Driving beyond speed Limit");
		offenceInfo.setOffence_penalty("300");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Refusal to Hire(Car/Auto)");
		offenceInfo.setOffence_penalty("300");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Overload(Public Trasport)");
		offenceInfo.setOffence_penalty("300 for each extra person");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("No Parking");
		offenceInfo.setOffence_penalty("100");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Signal Jump,No Entry,Vacuum Horn");
		offenceInfo.setOffence_penalty("100");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Mobile use while Driving");
		offenceInfo.setOffence_penalty("300");
		data.add(offenceInfo);

	}

	/**
	 * Holds the same seven offences as child 2, in the same order. Keep both lists aligned when
	 * adding or removing an offence.
	 */
	private void setGroup4_child1() {
		OffenceInfo offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Driving by Minor");
		offenceInfo.setOffence_penalty("500");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Driving beyond speed Limit");
		offenceInfo.setOffence_penalty("300");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Refusal to Hire(Car/Auto)");
		offenceInfo.setOffence_penalty("100");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Overload(Public Trasport)");
		offenceInfo.setOffence_penalty("100 for each extra person");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("No Parking");
		offenceInfo.setOffence_penalty("100");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Signal Jump,No Entry,Vacuum Horn");
		offenceInfo.setOffence_penalty("100");
		data.add(offenceInfo);

		offenceInfo = new OffenceInfo();
		offenceInfo.setOffence_name("Mobile use while Driving");
		offenceInfo.setOffence_penalty("300");
		data.add(offenceInfo);
	}

	/**
	 * Left empty, so the list is not reloaded on resume and keeps what onCreate built.
	 */
	@Override
	public void onMPResume() {

	}

}
