package com.calrorex.Mangalore_City_Police.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's own data (offences, penalties, contacts, roads, stations). It ships as the SQL script
 * assets/police.sql, one statement per line, which builds the database on first use and again
 * whenever DATABASE_VERSION is raised (the script drops its tables before creating them).
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "mangalore_police.db";
	static final int DATABASE_VERSION = 1;
	static final String SCRIPT = "police.sql";
	Context context;

	public SqlLiteDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/** Opens the database, building it from the shipped script the first time. */
	public void openDataBase() {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(SCRIPT), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("--")) {
						db.execSQL(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + SCRIPT, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
