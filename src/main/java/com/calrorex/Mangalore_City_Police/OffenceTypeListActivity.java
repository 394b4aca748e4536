/*
 * Builds an expandable menu of offence categories and opens OffenceListActivity with "group" and
 * "child" extras taken from the tapped position. prepareListData fills three headers and a map
 * from each header object to its children. intialize passes both to ExpandableListAdapter and
 * registers click and expand listeners. The first header has no child list and opens its list
 * directly when tapped, while the others expand one at a time, tracked through previousGroup.
 * Zero-based positions are shifted by one to match the 1-based switches in OffenceListActivity.
 */
package com.calrorex.Mangalore_City_Police;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.calrorex.Mangalore_City_Police.Adapter.ExpandableListAdapter;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.OffenceInfo;
import com.calrorex.Mangalore_City_Police.dao.Offence_subTypeInfo;
import com.calrorex.Mangalore_City_Police.dao.Offence_typeInfo;
import com.calrorex.Mangalore_City_Police.db.DataBaseOperation;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffenceTypeListActivity extends MPBaseActivity {
	Button Locate_User, Police_Station_Maps, Emergency_Contact_Number,
			Moto_Act;
	/**
	 * Keyed by the header objects themselves. The first header maps to null instead of a child
	 * list.
	 */
	HashMap<Offence_typeInfo, List<Offence_subTypeInfo>> listDataChild;
	String TAG = "DataBaseOperation";
	final String SUB_TYPE = "subType";
	final String TYPE = "type";
	List<Offence_typeInfo> listDataHeader;

	DataBaseOperation dataBaseOperation;
	/**
	 * -1 means no group has been expanded yet.
	 */
	int previousGroup = -1;
	ExpandableListAdapter listAdapter;
	ExpandableListView expandableListView;
	List<Offence_subTypeInfo> Offence_subTypeInfo_List;
	List<Offence_typeInfo> Offence_typeInfo_List;
	ArrayList<OffenceInfo> offenceList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.TRAFFIC_OFFENCE);
		this.setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

 
		this.setContentView(R.layout.offence_list_layout);
		dataBaseOperation = new DataBaseOperation(this);
		// Runs after setContentView, because it looks up expandableListView in the inflated
		// layout.
		intialize();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(),
				"Traffic Offence-Penalty");

	}

	private void intialize() {
		// Must fill the header list and child map before the adapter is constructed from them.
		prepareListData();
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);
		expandableListView.setAdapter(listAdapter);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The first group has no children; open its offence list directly
						if (groupPosition == 0) {
							Intent intent = new Intent(
									OffenceTypeListActivity.this,
									OffenceListActivity.class);
							// Group 1 selects the motor act list. Returning true consumes the
							// click, so the group with no children never tries to expand.
							intent.putExtra("group", 1);
							startActivity(intent);
							return true;
						} else {
							// Returning false lets the default expand and collapse behaviour
							// handle the other groups.
							return false;
						}

					}
				});

		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keep only one group expanded at a time
				if (previousGroup != -1 && previousGroup != groupPosition) {
					expandableListView.collapseGroup(previousGroup);
				}
				// For example, expanding group 1 and then group 2 collapses group 1 and stores 2.
				// Expanding the same group again skips the collapse.
				previousGroup = groupPosition;

			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(OffenceTypeListActivity.this,
						OffenceListActivity.class);
				// Example: groupPosition 1 and childPosition 4 ("Light Motor Vehicle(C)") send
				// group 2 and child 5, which OffenceListActivity queries as "LMV(C)".
				intent.putExtra("group", groupPosition + 1);
				intent.putExtra("child", childPosition + 1);
				startActivity(intent);
				return true;
			}
		});
	}

	/**
	 * The order in which headers and children are added fixes the group and child numbers sent to
	 * OffenceListActivity, so reordering them changes which list opens.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<Offence_typeInfo>();
		listDataChild = new HashMap<Offence_typeInfo, List<Offence_subTypeInfo>>();

		// First header, at position 0, which the group click listener intercepts.
		Offence_typeInfo Offence_typeInfo = new Offence_typeInfo();
		Offence_typeInfo.setOffence_type_name("Penalty By Motor Act");
		listDataHeader.add(Offence_typeInfo);

		Offence_subTypeInfo_List = new ArrayList<Offence_subTypeInfo>();

		// Adding child data

		listDataChild.put(listDataHeader.get(0), null);

		Offence_typeInfo = new Offence_typeInfo();
		Offence_typeInfo.setOffence_type_name("Penalty By Vehicle Type");
		listDataHeader.add(Offence_typeInfo);
		// A fresh list is created for each header; reusing the previous one would make two headers
		// share the same children.
		Offence_subTypeInfo_List = new ArrayList<Offence_subTypeInfo>();

		// Adding child data

		Offence_subTypeInfo Offence_subTypeInfo = new Offence_subTypeInfo();
		// Children 1 to 8 must stay in the same order as the cases in
		// OffenceListActivity.setGroup2.
		Offence_subTypeInfo.setOffence_subType_name("2 Wheelers");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);
		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("3 Wheelers(P)");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("3 Wheelers(c)");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("Light Motor Vehicle(P)");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("Light Motor Vehicle(C)");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("Light Goods Vehicle");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("Heavy Goods Vehicle");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("BUSES");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		listDataChild.put(listDataHeader.get(1), Offence_subTypeInfo_List);

		Offence_typeInfo = new Offence_typeInfo();
		Offence_typeInfo.setOffence_type_name("Penalty for Driving Offence");
		listDataHeader.add(Offence_typeInfo);
		Offence_subTypeInfo_List = new ArrayList<Offence_subTypeInfo>();

		// Adding child data

		Offence_subTypeInfo = new Offence_subTypeInfo();
		// Children 1 to 3 must stay in the same order as the cases in
		// OffenceListActivity.setGroup3.
		Offence_subTypeInfo.setOffence_subType_name("2 Wheeler");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("Car/Jeep");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);

		Offence_subTypeInfo = new Offence_subTypeInfo();
		Offence_subTypeInfo.setOffence_subType_name("All Goods vehicle");
		Offence_subTypeInfo_List.add(Offence_subTypeInfo);
		listDataChild.put(listDataHeader.get(2), Offence_subTypeInfo_List);
	}

	@Override
	public void onMPResume() {

	}

	@Override
	public void onBackPressed() {
		// The fade animations are requested after super.onBackPressed finishes the activity, so
		// they apply to this exit transition.
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	

}
