/*
 * Holds fourteen latitude/longitude points as static LatLng fields under the same names as
 * PolicaeLocationCenterInfo; all of them except Suratkal have different coordinates. Every getter
 * is static, but the setters are split. Six are static: Mangalore_East, Mangalore_Rural, Kavoor,
 * Moodbidri, Mulki and Suratkal. The other eight are instance methods, yet all fourteen setters
 * write the same static fields, so any change is seen process-wide.
 */
package com.calrorex.Mangalore_City_Police.dao;

import com.google.android.gms.maps.model.LatLng;

public class PoliceStationLocation {

	/**
	 * Package-private and not final, so besides the setters, any class in this package can
	 * reassign these fields directly.
	 */
	static LatLng Bajpe = new LatLng(12.98091480478842, 74.89230794747695);
	static LatLng Barke = new LatLng(12.8866989200232, 74.83198324029445);
	static LatLng Konaje = new LatLng(12.80950573601306, 74.91558110960588);
	static LatLng Mangalore_North = new LatLng(12.86429315050276, 74.83378287960097);
	static LatLng Mangalore_South = new LatLng(12.8559100363626, 74.83909568471142);
	static LatLng Mangalore_East = new LatLng(12.88959844096794, 74.85206920303925);
	static LatLng Mangalore_Rural = new LatLng(12.88162975936332, 74.87676780595542);
	static LatLng Panambur_PS = new LatLng(12.94109264234852, 74.81234880917857);
	static LatLng Ullal = new LatLng(12.81940791192667, 74.84177717583697);
	static LatLng Urwa = new LatLng(12.90228941052385, 74.83577719387836);
	static LatLng Kavoor = new LatLng(12.9233917378767,
			74.85908116518998);
	static LatLng Moodbidri = new LatLng(13.06648325333237,
			75.00010659934684);
	static LatLng Mulki = new LatLng(13.09486660228231,
			74.78892993796065); 
	/**
	 * Same coordinates as PolicaeLocationCenterInfo's Suratkal, but a separate field, so a change
	 * to one does not reach the other.
	 */
	static LatLng Suratkal = new LatLng(12.98497318466503,
			74.8042175906771);
	

	/**
	 * Static getter paired with a static setter, unlike setBajpe through setUrwa, which need an
	 * instance.
	 */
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

	public static LatLng getBajpe() {
		return Bajpe;
	}

	/**
	 * An instance method writing a static field. It can only be called on some
	 * PoliceStationLocation object, but the new point is then returned by getBajpe to every
	 * caller, not just to users of that object.
	 */
	public void setBajpe(LatLng bajpe) {
		Bajpe = bajpe;
	}

	public static LatLng getBarke() {
		return Barke;
	}

	public void setBarke(LatLng barke) {
		Barke = barke;
	}

	public static LatLng getKonaje() {
		return Konaje;
	}

	public void setKonaje(LatLng konaje) {
		Konaje = konaje;
	}

	public static LatLng getMangalore_North() {
		return Mangalore_North;
	}

	public void setMangalore_North(LatLng mangalore_North) {
		Mangalore_North = mangalore_North;
	}

	public static LatLng getMangalore_South() {
		return Mangalore_South;
	}

	public void setMangalore_South(LatLng mangalore_South) {
		Mangalore_South = mangalore_South;
	}

	public static LatLng getPanambur_PS() {
		return Panambur_PS;
	}

	public void setPanambur_PS(LatLng panambur_PS) {
		Panambur_PS = panambur_PS;
	}

	public static LatLng getUllal() {
		return Ullal;
	}

	public void setUllal(LatLng ullal) {
		Ullal = ullal;
	}

	public static LatLng getUrwa() {
		return Urwa;
	}

	public void setUrwa(LatLng urwa) {
		Urwa = urwa;
	}

}
