/*
 * Constants shared across the app: the list of its features and the fixed mail addresses of police
 * offices.
 */
package com.calrorex.Mangalore_City_Police.utility;

public class LDConstants {

	/**
	 * Values keep their declared order, so ordinal() follows it and inserting one shifts the
	 * numbers of all later values.
	 */
	public enum APP_FEATURES {
		HOME, TRAFFIC_OFFENCE, LIVE_TRAFFIC, TRAFFIC_SIGN, REPORT_COMPLAINT, LOCATE_STATION, FIND_PARKING, VECHICLE_FINE, DAILY_CRIME, FRI_STAUS, EMERGENCY_CONTACT, CALL_US, SETTING
	}

	/** Mail recipients of reports and alerts. */
	public static final String EMAIL_ADDRESS = "alerts@mangalorecitypolice.gov.in";
	/**
	 * Further office recipients, each a fixed address.
	 */
	public static final String CONTRAOLL_ROOM = "controlroom@mangalorecitypolice.gov.in";
	public static final String DCP_LAW_ORDER = "dcp.law@mangalorecitypolice.gov.in";
	public static final String DCP_CRIME = "dcp.crime@mangalorecitypolice.gov.in";
	public static final String COMMISSIONER = "commissioner@mangalorecitypolice.gov.in";
}
