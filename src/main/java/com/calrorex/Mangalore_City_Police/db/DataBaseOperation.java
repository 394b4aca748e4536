/*
 * Reads fixed reference data from a bundled SQLite database into lists of model objects: offence
 * types, subtypes and offences; contact and emergency numbers; roads with end coordinates;
 * vehicle, driving and motor offences; and police station locations. Each query method builds a
 * new SqlLiteDbHelper from the stored context, calls openDataBase, and keeps a readable database
 * in the shared mDatabase field. It then runs its raw query (getContactUs runs two), copies each
 * cursor row into a new model object, and closes the cursor and the database. Errors never reach
 * the caller: they are logged, and the list built so far is returned, never null.
 */
package com.calrorex.Mangalore_City_Police.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrorex.Mangalore_City_Police.dao.ContactInfo;
import com.calrorex.Mangalore_City_Police.dao.OffenceInfo;
import com.calrorex.Mangalore_City_Police.dao.Offence_subTypeInfo;
import com.calrorex.Mangalore_City_Police.dao.Offence_typeInfo;
import com.calrorex.Mangalore_City_Police.dao.PoliceStation;
import com.calrorex.Mangalore_City_Police.dao.Road;
import com.calrorex.Mangalore_City_Police.dao.StartEndRoadInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DataBaseOperation {
	/**
	 * Each query method reassigns this to the connection it opens and closes it before returning,
	 * so between calls it holds a closed database or null.
	 */
	SQLiteDatabase mDatabase;
	// Row count of the most recent query
	public static String COUNT_OFFENCE_TYPE;
	/**
	 * Kept so that each query method can build its own helper.
	 */
	Context context;
	String TAG = "DataBaseOperation";
	
	/**
	 * Opens the database once through the helper and closes that connection straight away, so the
	 * object holds no open connection after construction. Any exception is only logged, so
	 * construction still completes, and each later query repeats the same open steps itself.
	 */
	public DataBaseOperation(Context context) {

		this.context = context;
		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();
			closeConnection(mDatabase);
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}
	}
 

	/**
	 * Returns every row of offence_type as an ID (col_1) and name (col_2) pair, in cursor order.
	 * An empty table gives an empty list, and a failure gives the rows read before it.
	 */
	public List<Offence_typeInfo> getOffenceType() {
		List<Offence_typeInfo> Offence_typeInfo_List = new ArrayList<Offence_typeInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery("select  * from  offence_type",
					null);
			if (cursor != null) {

				// On an empty result the cursor is closed and the list stays empty.
				// COUNT_OFFENCE_TYPE keeps whatever an earlier query stored, and the connection is
				// closed further down.
				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					// A fresh cursor sits before the first row, so this move is needed before any
					// column can be read.
					cursor.moveToFirst();
					// The value is stored as text in a static field, so it is shared by all
					// instances, and only a non-empty result updates it.
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					// Loops getCount() times and advances only when not on the last row, so each
					// row is read once and the cursor never moves past the end. For 3 rows it
					// reads rows 0, 1 and 2 with two moves.
					for (int i = 0; i < cursor.getCount(); i++) {
						Offence_typeInfo offence_typeInfo = new Offence_typeInfo();

						// getColumnIndex returns -1 for a column the result lacks, and reading at
						// that index fails into the catch, which returns the rows copied so far.
						String value = cursor.getString(cursor
								.getColumnIndex("col_1"));
						offence_typeInfo.setOffence_type_ID(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_2"));
						offence_typeInfo.setOffence_type_name(value);
						Offence_typeInfo_List.add(offence_typeInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			// On the empty-result path closeConnection was not reached, so this is where that
			// connection gets closed.
			mDatabase.close();
		} catch (Exception e) {
			// Closes the connection only if it was opened before the failure. The partial list is
			// still returned below.
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return Offence_typeInfo_List;

	}

	/**
	 * The null and open checks let the catch blocks call this whether or not the database was ever
	 * opened or is already closed.
	 */
	public void closeConnection(SQLiteDatabase DB) {
		if (DB != null && DB.isOpen()) {
			DB.close();
		}
	}

	/**
	 * Returns the subtypes whose col_2 equals the given type ID, as an ID (col_1) and name
	 * (col_3). The ID is bound as a query argument. String.valueOf turns a null ID into the text
	 * "null", so a null argument matches rows holding that text instead of throwing.
	 */
	public ArrayList<Offence_subTypeInfo> getSubTypeOffence(
			String offence_type_ID) {
		ArrayList<Offence_subTypeInfo> Offence_subTypeInfo_List = new ArrayList<Offence_subTypeInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase
					.rawQuery(
							"select  * from  offence_subtype where col_2=?",
							new String[] { String.valueOf(offence_type_ID) });
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						Offence_subTypeInfo offence_subTypeInfo = new Offence_subTypeInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("col_1"));
						offence_subTypeInfo.setOffence_subType_ID(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_3"));
						offence_subTypeInfo.setOffence_subType_name(value);
						Offence_subTypeInfo_List.add(offence_subTypeInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return Offence_subTypeInfo_List;

	}

	/**
	 * Returns the offences that match both the type (col_2) and the subtype (col_3). Each row
	 * supplies a name, penalty and section from col_4 to col_6; no ID is copied.
	 */
	public ArrayList<OffenceInfo> getoffence(String offence_type_ID,
			String offence_subType_ID) {
		ArrayList<OffenceInfo> offenceList = new ArrayList<OffenceInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase
					.rawQuery(
							"select  * from  offence where col_2=?  AND  col_3=?",
							new String[] { String.valueOf(offence_type_ID),
									String.valueOf(offence_subType_ID) });
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						OffenceInfo offenceInfo = new OffenceInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("col_4"));
						offenceInfo.setOffence_name(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_5"));
						offenceInfo.setOffence_penalty(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_6"));
						offenceInfo.setOffence_section(value);
						offenceList.add(offenceInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return offenceList;

	}

	/**
	 * Merges two tables into one list: contact_us rows first, with name and phone only, then
	 * new_contact_us rows, which also carry an email from col_4. Contacts from the first table
	 * leave the email unset.
	 */
	public ArrayList<ContactInfo> getContactUs() {
		ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery(
					"select  * from  contact_us", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						ContactInfo contactInfo = new ContactInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("col_2"));
						contactInfo.setName(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_3"));
						contactInfo.setPhoneNumber(value);
						contactList.add(contactInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			// When the first block found rows it closed the connection, so the same helper is
			// asked for a readable database again before the second query. If the second part
			// fails, the list still holds the first table's contacts.
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			cursor = mDatabase.rawQuery("select  * from  new_contact_us", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					// After this method, COUNT_OFFENCE_TYPE holds the row count of new_contact_us
					// alone, or of contact_us if new_contact_us is empty.
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						ContactInfo contactInfo = new ContactInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("col_2"));
						contactInfo.setName(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_3"));
						contactInfo.setPhoneNumber(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_4"));
						contactInfo.setEmailId(value);
						contactList.add(contactInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return contactList;

	}

	/**
	 * Reads the name and phone columns of Emergency_contct into contacts. Surrounding whitespace
	 * is trimmed from each phone number.
	 */
	public ArrayList<ContactInfo> getEmergencyContact() {
		ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery(
					"select  * from  Emergency_contct", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						ContactInfo contactInfo = new ContactInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("name"));
						contactInfo.setName(value);
						// A null phone value makes trim() throw, which ends the loop through the
						// catch and returns the contacts read before that row.
						contactInfo.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("phone")).trim());
						contactList.add(contactInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return contactList;

	}

	/**
	 * Returns one Road per row of roads, with only the name from col_2 set.
	 */
	public ArrayList<Road> getRoads() {
		ArrayList<Road> roadList = new ArrayList<Road>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery("select  * from  roads", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						Road roadInfo = new Road();

						String value = cursor.getString(cursor
								.getColumnIndex("col_2"));
						roadInfo.setRoad_name(value);

						roadList.add(roadInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return roadList;

	}

	/**
	 * Builds road segments from Road_end_point: a name plus start and end latitude and longitude,
	 * each read as a double.
	 */
	public ArrayList<StartEndRoadInfo> getStartEndRoad() {
		ArrayList<StartEndRoadInfo> roadList = new ArrayList<StartEndRoadInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery(
					"select  * from  Road_end_point", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {
					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						StartEndRoadInfo roadInfo = new StartEndRoadInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("road_name"));
						roadInfo.setRoadName(value);

						roadInfo.setStartlat(cursor.getDouble(cursor
								.getColumnIndex("start_lat")));

						roadInfo.setStartLong(cursor.getDouble(cursor
								.getColumnIndex("start_long")));

						roadInfo.setEndtlat(cursor.getDouble(cursor
								.getColumnIndex("end_lat")));
						roadInfo.setEndtLong(cursor.getDouble(cursor
								.getColumnIndex("end_long")));

						roadList.add(roadInfo);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return roadList;

	}

	/**
	 * The caller picks which column of offence_vehicle holds the penalty, so one table serves
	 * several penalty columns. The name is only passed to getColumnIndex and is never placed in
	 * the SQL text. An unknown name gives index -1, and the read fails into the catch with an
	 * empty list.
	 */
	public ArrayList<OffenceInfo> getVechileoffence(String coloum_name) {
		ArrayList<OffenceInfo> offenceList = new ArrayList<OffenceInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery(
					"SELECT * " + " FROM offence_vehicle", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {

					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						OffenceInfo offenceInfo = new OffenceInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("Offences"));
						offenceInfo.setOffence_name(value);
						value = cursor.getString(cursor
								.getColumnIndex(coloum_name));
						offenceInfo.setOffence_penalty(value);
						// Skips rows whose trimmed penalty is "NA" or "-". For example, " NA "
						// trims to "NA" and is dropped, while "1000" is kept. COUNT_OFFENCE_TYPE
						// still counts every row, filtered or not. A null penalty throws here, and
						// the method returns the rows kept so far.
						if (!offenceInfo.getOffence_penalty().trim()
								.equals("NA")
								&& !offenceInfo.getOffence_penalty().trim()
										.equals("-")) {
							offenceList.add(offenceInfo);
						}
						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return offenceList;

	}

	/**
	 * Uses the same caller-chosen penalty column and the same NA and dash filter as
	 * getVechileoffence, but reads offence_driving and takes the name from its offence column.
	 */
	public ArrayList<OffenceInfo> getDrivingoffence(String coloum_name) {
		ArrayList<OffenceInfo> offenceList = new ArrayList<OffenceInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery("SELECT * "
					+ " FROM offence_driving", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {

					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						OffenceInfo offenceInfo = new OffenceInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("offence"));
						offenceInfo.setOffence_name(value);
						value = cursor.getString(cursor
								.getColumnIndex(coloum_name));
						offenceInfo.setOffence_penalty(value);
						if (!offenceInfo.getOffence_penalty().trim()
								.equals("NA")
								&& !offenceInfo.getOffence_penalty().trim()
										.equals("-")) {
							offenceList.add(offenceInfo);
						}
						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return offenceList;

	}

	/**
	 * Reads offence_moto with fixed columns (name col_1, penalty col_2, section col_3) and applies
	 * the same NA and dash filter to the penalty.
	 */
	public ArrayList<OffenceInfo> getMotoOffence() {
		ArrayList<OffenceInfo> offenceList = new ArrayList<OffenceInfo>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery("SELECT * "
					+ " FROM offence_moto", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {

					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						OffenceInfo offenceInfo = new OffenceInfo();

						String value = cursor.getString(cursor
								.getColumnIndex("col_1"));
						offenceInfo.setOffence_name(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_2"));
						offenceInfo.setOffence_penalty(value);
						value = cursor.getString(cursor
								.getColumnIndex("col_3"));
						offenceInfo.setOffence_section(value);
						if (!offenceInfo.getOffence_penalty().trim()
								.equals("NA")
								&& !offenceInfo.getOffence_penalty().trim()
										.equals("-")) {
							offenceList.add(offenceInfo);
						}
						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return offenceList;

	}
	
	/**
	 * Returns each police station with its coordinates read as doubles and its address and name
	 * read as strings. The longitude is read from the column named longtitude, so the table must
	 * use that exact name.
	 */
	public ArrayList<PoliceStation> getPolice_location() {
		ArrayList<PoliceStation> stationList = new ArrayList<PoliceStation>();

		try {
			SqlLiteDbHelper mobilePatrolDataBaseHelper = new SqlLiteDbHelper(
					context);
			mobilePatrolDataBaseHelper
					.openDataBase();
			mDatabase = mobilePatrolDataBaseHelper.getReadableDatabase();

			Cursor cursor = mDatabase.rawQuery("SELECT * "
					+ " FROM  police_station_location", null);
			if (cursor != null) {

				if (cursor != null && cursor.getCount() < 1) {

					cursor.close();

				} else {

					cursor.moveToFirst();
					COUNT_OFFENCE_TYPE = String.valueOf(cursor.getCount());

					Log.d(TAG, "count " + cursor.getCount());

					for (int i = 0; i < cursor.getCount(); i++) {
						PoliceStation station = new PoliceStation();

						double value = cursor.getDouble(cursor
								.getColumnIndex("latitude"));
						station.setLatitude(value);
						value = cursor.getDouble(cursor
								.getColumnIndex("longtitude"));
						station.setLongitude(value);
						String value1 = cursor.getString(cursor
								.getColumnIndex("address"));
						station.setAddress(value1);
						value1 = cursor.getString(cursor
								.getColumnIndex("name"));
						station.setName(value1);
						stationList.add(station);

						if (!cursor.isLast()) {
							cursor.moveToNext();
						}
					}

					cursor.close();
					closeConnection(mDatabase);

				}

			}
			mDatabase.close();
		} catch (Exception e) {
			closeConnection(mDatabase);
			Log.d(TAG, "Exception= " + e.toString());
		}

		return stationList;

	}

}
