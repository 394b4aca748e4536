package com.calrorex.Mangalore_City_Police.utility;

/**
 * Addresses of the police web service.
 */
public class Config {

	public static final String BASE_URL = "http://service.mangalorecitypolice.gov.in/mcp/";

	public static final String SEND_CALLED_100 = BASE_URL + "call_100.php";
	public static final String SEND_CALLED_URL = BASE_URL + "called.php";
	public static final String SEND_SHAKED = BASE_URL + "send_alert.php";
	public static final String TRACE_USER = BASE_URL + "trace_user.php";
	public static final String SEND_REPORT_URL = BASE_URL + "send_report.php";
	public static final String FIR_STATUS = BASE_URL + "fir_status.php";
	public static final String VEHICLE_FINE = BASE_URL + "vehicle_fine.php";
	public static final String VERIFY_NUMB_URL = BASE_URL + "verify_number.php";
	/** Live road status, answered as {"Results":[{"road_name","status"}]}. */
	public static final String ROAD_STATUS_URL = BASE_URL + "road_status.php";
	/** Police stations near the "lat" and "lon" query values, nearest first. */
	public static final String POLICE_STATION_URL = BASE_URL + "police_stations.php";
	/** RSS 2.0 feed of the daily crime report. */
	public static final String DAILY_CRIME_RSS = BASE_URL + "daily_crime.rss";
}
