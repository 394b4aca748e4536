/*
 * Stores fourteen named latitude/longitude points as static LatLng fields, each with a static
 * getter and setter, forming one process-wide table keyed by field name. PoliceStationLocation
 * declares the same fourteen names in separate fields. All pairs but Suratkal hold different
 * coordinates, so a caller must choose the class as well as the name. A setter replaces the shared
 * value for every later reader. The fields are package-private and not final, so code in this
 * package can also reassign them directly.
 */
package com.calrorex.Mangalore_City_Police.dao;

import com.google.android.gms.maps.model.LatLng;

public class PolicaeLocationCenterInfo {

	static LatLng Bajpe = new LatLng(12.979858499763381, 74.9260922041327);

	static LatLng Barke = new LatLng(12.883052051337476, 74.83316564248796);

	static LatLng Konaje = new LatLng(12.818986938264405, 74.93674881175136);

	static LatLng Mangalore_North = new LatLng(12.870228557945005, 74.83712336215237);

	static LatLng Mangalore_South = new LatLng(12.854746085429511, 74.84699996953256);

	static LatLng Mangalore_East = new LatLng(12.88447727336278, 74.85881317520892);

	/**
	 * LatLng keeps both values as doubles, so each point is only as precise as its literal; this
	 * longitude has fewer digits than the rest.
	 */
	static LatLng Mangalore_Rural = new LatLng(12.887496915822869, 74.913205);

	static LatLng Panambur_PS = new LatLng(12.9339326905353, 74.8161471693083);

	static LatLng Ullal = new LatLng(12.80062296737932, 74.86383379059356);

	static LatLng Urwa = new LatLng(12.901110678901855, 74.83616379877824);

	static LatLng Kavoor = new LatLng(12.924213005771161, 74.86508327158957);

	static LatLng Moodbidri = new LatLng(13.060659376327191, 75.011514279898);

	static LatLng Mulki = new LatLng(13.07842103570548, 74.84030871807342);

	/**
	 * This is the only entry whose coordinates equal PoliceStationLocation's Suratkal. The two are
	 * still separate fields, so setting one leaves the other unchanged.
	 */
	static LatLng Suratkal = new LatLng(12.98497318466503,
			74.8042175906771);

	/**
	 * Like every accessor in this class, this is static, so callers use
	 * PolicaeLocationCenterInfo.getBajpe() without creating an object.
	 */
	public static LatLng getBajpe() {
		return Bajpe;
	}

	/**
	 * Overwrites the shared field. A null argument is stored and later returned by getBajpe
	 * unchanged.
	 */
	public static void setBajpe(LatLng bajpe) {
		Bajpe = bajpe;
	}

	public static LatLng getBarke() {
		return Barke;
	}

	public static void setBarke(LatLng barke) {
		Barke = barke;
	}

	public static LatLng getKonaje() {
		return Konaje;
	}

	public static void setKonaje(LatLng konaje) {
		Konaje = konaje;
	}

	

	public static LatLng getMangalore_North() {
		return Mangalore_North;
	}

	public static void setMangalore_North(LatLng mangalore_North) {
		Mangalore_North = mangalore_North;
	}

	public static LatLng getMangalore_South() {
		return Mangalore_South;
	}

	public static void setMangalore_South(LatLng mangalore_South) {
		Mangalore_South = mangalore_South;
	}

	public static LatLng getMangalore_East() {
		return Mangalore_East;
	}

	public static void setMangalore_East(LatLng mangalore_East) {
		Mangalore_East = mangalore_East;
	}

	public static LatLng getMangalore_Rural() {
		return Mangalore_Rural;
	}

	public static void setMangalore_Rural(LatLng mangalore_Rural) {
		Mangalore_Rural = mangalore_Rural;
	}

	public static LatLng getPanambur_PS() {
		return Panambur_PS;
	}

	public static void setPanambur_PS(LatLng panambur_PS) {
		Panambur_PS = panambur_PS;
	}

	

	public static LatLng getUllal() {
		return Ullal;
	}

	public static void setUllal(LatLng ullal) {
		Ullal = ullal;
	}

	public static LatLng getUrwa() {
		return Urwa;
	}

	public static void setUrwa(LatLng urwa) {
		Urwa = urwa;
	}

	

	public static LatLng getKavoor() {
		return Kavoor;
	}

	public static void setKavoor(LatLng kavoor) {
		Kavoor = kavoor;
	}

	public static LatLng getMoodbidri() {
		return Moodbidri;
	}

	public static void setMoodbidri(LatLng moodbidri) {
		Moodbidri = moodbidri;
	}

	public static LatLng getMulki() {
		return Mulki;
	}

	public static void setMulki(LatLng mulki) {
		Mulki = mulki;
	}

	public static LatLng getSuratkal() {
		return Suratkal;
	}

	public static void setSuratkal(LatLng suratkal) {
		Suratkal = suratkal;
	}
	
}
