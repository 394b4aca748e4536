package com.calrorex.Mangalore_City_Police.Adapter;

import com.calrorex.Mangalore_City_Police.EmergencyContactActivity;
import com.calrorex.Mangalore_City_Police.dao.ContactInfo;

import java.util.ArrayList;

/**
 * The emergency numbers, shown as CallusAdapter shows its rows; a tap calls the number through the
 * activity.
 */
public class EmergecyContactAdpater extends CallusAdapter {

	public EmergecyContactAdpater(EmergencyContactActivity activity, ArrayList<ContactInfo> list) {
		super(activity, list);
	}

	@Override
	void onCallClick(String number) {
		((EmergencyContactActivity) activity).onCallClick(number);
	}
}
