package com.calrorex.Mangalore_City_Police.dao;

/**
 * Held by DialyCrimeReportListActivity; the feed's items themselves are CrimeInfo.
 */
public class DailyCrimeInfo {
}
