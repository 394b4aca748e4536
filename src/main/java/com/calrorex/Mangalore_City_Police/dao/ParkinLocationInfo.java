/*
 * Keeps a fixed set of twelve latitude/longitude points as static LatLng fields, each with a
 * static getter and a static setter. Because everything is static, the class works as one shared
 * table for the whole process: no instance is needed, and a setter call replaces the point that
 * every later getter call returns. The values are built once, when the class is first loaded. The
 * fields are package-private and not final, so code in the same package can also assign them
 * directly, bypassing the setters.
 */
package com.calrorex.Mangalore_City_Police.dao;

import com.google.android.gms.maps.model.LatLng;

public class ParkinLocationInfo {

	/**
	 * LatLng takes latitude first and longitude second, in degrees.
	 */
	static LatLng Don_Bosco_Hall_to_Liquid_Louge_Two_wheeler = new LatLng(
			12.87078748803035, 74.84675350926759);

	static LatLng Four_Wheeler_Parking_at_Balmatta = new LatLng(
			12.86980659316591, 74.84545573589753);

	static LatLng Parking_Place_at_Lalbhag1 = new LatLng(12.88638231722951,
			74.83849921687379);

	static LatLng Parking_Place_at_Lalbhag2 = new LatLng(12.8867886285421,
			74.83788233114099);

	static LatLng Parking_Place_at_PM_Road_One_Way = new LatLng(
			12.86915791388118, 74.84087805908051);

	/**
	 * The Kadri_Park fields are declared in the order 3, 1, 2. The digit is only part of each
	 * name, and each point is read through its own getter, so declaration order does not affect
	 * lookups.
	 */
	static LatLng Parking_Place_Near_Kadri_Park3 = new LatLng(
			12.8881422572079, 74.85588425106613);

	static LatLng Parking_Place_Near_Kadri_Park1 = new LatLng(
			12.88934804499498, 74.85352606471268);

	static LatLng Parking_Place_Near_Kadri_Park2 = new LatLng(
			12.88857475079105, 74.85494968815892);

	/**
	 * Parking_Place_UP_Mallya_Road and Parking_Place_UP_Malya_Road differ by one letter but hold
	 * different points. Callers must therefore pick the getter by its exact spelling.
	 */
	static LatLng Parking_Place_UP_Mallya_Road = new LatLng(12.86318746385343,
			74.83956317170525);

	static LatLng Parking_Place_UP_Malya_Road = new LatLng(12.86129685000501,
			74.83900994409537);

	static LatLng Parking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle = new LatLng(
			12.86228029624042, 74.83682676382614);

	static LatLng Two_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand = new LatLng(
			12.86870903308151, 74.84239556705445);

	/**
	 * Returns the stored reference itself. LatLng's latitude and longitude are final, so sharing
	 * the object cannot alter the point; only a setter can swap it.
	 */
	public static LatLng getDon_Bosco_Hall_to_Liquid_Louge_Two_wheeler() {
		return Don_Bosco_Hall_to_Liquid_Louge_Two_wheeler;
	}

	/**
	 * Replaces the shared point for every caller in the process. A null argument is stored as is,
	 * and the getter later hands it back.
	 */
	public static void setDon_Bosco_Hall_to_Liquid_Louge_Two_wheeler(
			LatLng don_Bosco_Hall_to_Liquid_Louge_Two_wheeler) {
		Don_Bosco_Hall_to_Liquid_Louge_Two_wheeler = don_Bosco_Hall_to_Liquid_Louge_Two_wheeler;
	}

	public static LatLng getFour_Wheeler_Parking_at_Balmatta() {
		return Four_Wheeler_Parking_at_Balmatta;
	}

	public static void setFour_Wheeler_Parking_at_Balmatta(
			LatLng four_Wheeler_Parking_at_Balmatta) {
		Four_Wheeler_Parking_at_Balmatta = four_Wheeler_Parking_at_Balmatta;
	}

	public static LatLng getParking_Place_at_Lalbhag1() {
		return Parking_Place_at_Lalbhag1;
	}

	public static void setParking_Place_at_Lalbhag1(
			LatLng parking_Place_at_Lalbhag1) {
		Parking_Place_at_Lalbhag1 = parking_Place_at_Lalbhag1;
	}

	public static LatLng getParking_Place_at_Lalbhag2() {
		return Parking_Place_at_Lalbhag2;
	}

	public static void setParking_Place_at_Lalbhag2(
			LatLng parking_Place_at_Lalbhag2) {
		Parking_Place_at_Lalbhag2 = parking_Place_at_Lalbhag2;
	}

	public static LatLng getParking_Place_at_PM_Road_One_Way() {
		return Parking_Place_at_PM_Road_One_Way;
	}

	public static void setParking_Place_at_PM_Road_One_Way(
			LatLng parking_Place_at_PM_Road_One_Way) {
		Parking_Place_at_PM_Road_One_Way = parking_Place_at_PM_Road_One_Way;
	}

	public static LatLng getParking_Place_Near_Kadri_Park3() {
		return Parking_Place_Near_Kadri_Park3;
	}

	public static void setParking_Place_Near_Kadri_Park3(
			LatLng parking_Place_Near_Kadri_Park3) {
		Parking_Place_Near_Kadri_Park3 = parking_Place_Near_Kadri_Park3;
	}

	public static LatLng getParking_Place_Near_Kadri_Park1() {
		return Parking_Place_Near_Kadri_Park1;
	}

	public static void setParking_Place_Near_Kadri_Park1(
			LatLng parking_Place_Near_Kadri_Park1) {
		Parking_Place_Near_Kadri_Park1 = parking_Place_Near_Kadri_Park1;
	}

	public static LatLng getParking_Place_Near_Kadri_Park2() {
		return Parking_Place_Near_Kadri_Park2;
	}

	public static void setParking_Place_Near_Kadri_Park2(
			LatLng parking_Place_Near_Kadri_Park2) {
		Parking_Place_Near_Kadri_Park2 = parking_Place_Near_Kadri_Park2;
	}

	public static LatLng getParking_Place_UP_Mallya_Road() {
		return Parking_Place_UP_Mallya_Road;
	}

	public static void setParking_Place_UP_Mallya_Road(
			LatLng parking_Place_UP_Mallya_Road) {
		Parking_Place_UP_Mallya_Road = parking_Place_UP_Mallya_Road;
	}

	public static LatLng getParking_Place_UP_Malya_Road() {
		return Parking_Place_UP_Malya_Road;
	}

	public static void setParking_Place_UP_Malya_Road(
			LatLng parking_Place_UP_Malya_Road) {
		Parking_Place_UP_Malya_Road = parking_Place_UP_Malya_Road;
	}

	/**
	 * The longest name here is still read like the others, through a static call on the class,
	 * with no instance needed.
	 */
	public static LatLng getParking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle() {
		return Parking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle;
	}

	public static void setParking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle(
			LatLng parking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle) {
		Parking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle = parking_Two_Wheeler_And_Four_Wheeler_Near_Hamilton_Circle;
	}

	public static LatLng getTwo_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand() {
		return Two_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand;
	}

	public static void setTwo_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand(
			LatLng two_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand) {
		Two_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand = two_Wheeler_and_Four_Wheeler_Parking_Old_Bus_stand;
	}

}
