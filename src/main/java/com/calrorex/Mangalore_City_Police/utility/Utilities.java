/*
 * Static helpers that need only a Context or Activity. Messages reach the user through
 * showdDialog_Onclick_close, which posts to the UI thread, so the network check can be called from
 * background threads. All stored settings live in one private SharedPreferences file, read with
 * defaults of "", false or 0 and written with commit(). Phone numbers are compared and checked by
 * their digits, and the GPS prompt answers through the activity's onActivityResult.
 */
package com.calrorex.Mangalore_City_Police.utility;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.dao.ContactInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: dialogs, the screen header, network and GPS checks, device id and the stored
 * settings.
 */
public class Utilities {

	/**
	 * Every setting below shares this file, so renaming it loses all values stored earlier.
	 */
	private static final String PREFERENCES = "mangalore_city_police";
	/**
	 * Callers of getBooleanFromPrefernce pass their own keys into the same file, so those keys
	 * must differ from these.
	 */
	private static final String PHONE_NUMBER = "phone_number", VERIFIED = "verified", START_TIME = "start_time",
			END_TIME = "end_time", DURATION = "duration";
	/**
	 * Activities compare the requestCode in onActivityResult with this value to tell the return
	 * from the location settings apart.
	 */
	public static final int GPS_SETTINGS_REQUEST = 123;

	/** Shows message in a dialog that only its Close button dismisses. Safe to call off the UI thread. */
	public static void showdDialog_Onclick_close(final String message, final Activity activity) {
		// Dialogs must be built on the UI thread; posting there lets background threads call this
		// too.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A finishing activity can no longer host a window, so the message is dropped
				// instead of shown.
				if (activity.isFinishing()) {
					return;
				}
				// With setCancelable(false) the back key and taps outside leave the dialog open;
				// only Close dismisses it.
				new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
						.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * Puts a header with the screen title and a "Menu" button that toggles the sliding menu above
	 * the content already set on the activity.
	 */
	public static void setSlideMenuToogle(Activity activity, final SlidingMenu slidingMenu, String title) {
		// Must run after setContentView: the children already under android.R.id.content are moved
		// into body, and with none set body stays empty.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		FrameLayout body = new FrameLayout(activity);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			// A view can have only one parent, so it is taken out before addView; always taking
			// index 0 walks the children in their order.
			content.removeViewAt(0);
			body.addView(child);
		}
		LinearLayout header = new LinearLayout(activity);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(Color.parseColor("#1A237E"));
		Button menu = new Button(activity);
		menu.setText("Menu");
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		header.addView(menu);
		TextView tvTitle = new TextView(activity);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(18);
		tvTitle.setPadding(16, 0, 16, 0);
		header.addView(tvTitle);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 lets the body take all the height the header leaves.
		screen.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		content.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no connection.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Like isNetworkAvailable, and tells the user when there is no connection. */
	public static boolean isNetworkAvailable_UI(Activity activity) {
		if (isNetworkAvailable(activity)) {
			return true;
		}
		showdDialog_Onclick_close("No Internet Connection. Please check your network settings.", activity);
		return false;
	}

	/** For background threads: the message goes through the UI thread. */
	public static boolean isNetworkAvailable_thread(Activity activity) {
		// The dialog already goes through the UI thread, so delegating is enough here.
		return isNetworkAvailable_UI(activity);
	}

	/** The device id, or the Android id without phone permission; never null. */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String id = null;
		// Without READ_PHONE_STATE the telephony lookup is skipped and the Android id is used.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				id = manager == null ? null : manager.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// "" only when both lookups gave nothing.
		return id == null ? "" : id;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static String getPhoneNumber(Context context) {
		return preferences(context).getString(PHONE_NUMBER, "");
	}

	public static void storePhoneNumber(Context context, String phoneNumber) {
		// commit() writes synchronously, so the value is on disk when this returns, and the
		// calling thread waits for the write.
		preferences(context).edit().putString(PHONE_NUMBER, phoneNumber).commit();
	}

	public static boolean getIsVerifed(Context context) {
		// False until storeVerifed has run.
		return preferences(context).getBoolean(VERIFIED, false);
	}

	public static void storeVerifed(Context context) {
		// Only ever sets true; nothing in this class clears it.
		preferences(context).edit().putBoolean(VERIFIED, true).commit();
	}

	public static boolean getBooleanFromPrefernce(Context context, String key) {
		// An unknown key reads as false.
		return preferences(context).getBoolean(key, false);
	}

	public static void storeBooleanToPrefernce(Context context, boolean value, String key) {
		preferences(context).edit().putBoolean(key, value).commit();
	}

	public static long getStartTime(Context context) {
		// 0 when no start time has been stored.
		return preferences(context).getLong(START_TIME, 0);
	}

	public static void storeStartTime(Context context, long time) {
		preferences(context).edit().putLong(START_TIME, time).commit();
	}

	public static long getEndTime(Context context) {
		return preferences(context).getLong(END_TIME, 0);
	}

	public static void storeEndTime(Context context, long time) {
		preferences(context).edit().putLong(END_TIME, time).commit();
	}

	/** Minutes between two location mails of the trace. */
	public static long getDuration(Context context) {
		// 0 when no duration has been stored.
		return preferences(context).getLong(DURATION, 0);
	}

	public static void storeDuration(Context context, long duration) {
		preferences(context).edit().putLong(DURATION, duration).commit();
	}

	@SuppressWarnings("deprecation")
	public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Since Android 8 this reports only the app's own services, which is enough to check one
		// of them.
		List<ActivityManager.RunningServiceInfo> services = manager == null ? null
				: manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				// Matches on the fully qualified class name of the running service.
				if (serviceClass.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when number is one of the contacts' numbers. Only digits count; numbers of ten or more
	 * digits match on their last ten, so a leading 0 or +91 makes no difference.
	 */
	public static boolean isCall_Emergency(ArrayList<ContactInfo> contacts, String number) {
		if (number == null || contacts == null) {
			return false;
		}
		// Example: "+91 98450-12345" keeps digits 919845012345 and becomes 9845012345; a contact
		// stored as "09845012345" also becomes 9845012345, so they match.
		String dialed = lastTenDigits(number);
		// A number without digits would equal any contact number that also has none, so it is
		// refused first.
		if (dialed.length() == 0) {
			return false;
		}
		for (ContactInfo contact : contacts) {
			// Contacts without a number are skipped.
			if (contact.getPhoneNumber() != null && dialed.equals(lastTenDigits(contact.getPhoneNumber()))) {
				return true;
			}
		}
		return false;
	}

	private static String lastTenDigits(String number) {
		String digits = number.replaceAll("[^0-9]", "");
		// Ten digits or fewer are kept whole, so a short number such as 100 only matches 100.
		return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
	}

	public static boolean checkGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts; network location alone gives false.
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * True when GPS is on. Otherwise asks to open the location settings, which return to the
	 * activity's onActivityResult with request code 123, and gives false.
	 */
	public static boolean isGpsConnected(final Activity activity, int feature) {
		if (checkGpsEnabled(activity)) {
			return true;
		}
		// The dialog does not block, so false returns at once; the caller learns whether GPS was
		// turned on only in onActivityResult.
		new AlertDialog.Builder(activity).setMessage("GPS is off. Enable GPS to show your location on the map.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
								GPS_SETTINGS_REQUEST);
					}
				}).setNegativeButton("Cancel", null).show();
		return false;
	}

	/** The address lines at that point joined by commas, "" when none is known. */
	@SuppressWarnings("deprecation")
	public static String getAddress(double latitude, double longitude, Context context) {
		try {
			// Geocoder blocks while it looks the point up, usually over the network, so this
			// belongs off the UI thread; only the first result is asked for.
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (addresses == null || addresses.isEmpty()) {
				return "";
			}
			StringBuilder text = new StringBuilder();
			Address address = addresses.get(0);
			// The bound is inclusive, and getMaxAddressLineIndex() is -1 when there are no lines,
			// so the loop is skipped and "" comes back. Lines "A" and "B" give "A, B".
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
			}
			return text.toString();
		} catch (Exception e) {
			// A failed lookup, for example with no geocoding service or network, gives "".
			e.printStackTrace();
			return "";
		}
	}

	/** 10 to 13 digits, optionally after a "+"; spaces, dashes and brackets are ignored. */
	public static boolean phoneValidator(String phone) {
		// Example: "(984) 501-2345" becomes "9845012345", 10 digits, true; "+91 98450 12345"
		// becomes "+919845012345", 12 digits after the plus, true; "12345" is false.
		return phone != null && phone.replaceAll("[\\s()-]", "").matches("\\+?[0-9]{10,13}");
	}

	public static boolean emailValidator(String email) {
		return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/** Formats up to ten typed digits as (123) 456-7890; longer numbers or other text stay as typed. */
	public static void convertIntoUsPhoneNumberFormat(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			// s.replace triggers afterTextChanged again; this flag makes that nested call return
			// at once.
			boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String d = s.toString().replaceAll("[^0-9]", "");
				// Text with any other character, such as "+" or letters, or more than ten digits
				// is left as typed.
				if (formatting || d.length() > 10 || !s.toString().matches("[0-9()\\s-]*")) {
					return;
				}
				// Examples: "984" stays "984", "98450" becomes "(984) 50", "9845012345" becomes
				// "(984) 501-2345".
				String formatted = d.length() <= 3 ? d : d.length() <= 6 ? "(" + d.substring(0, 3) + ") " + d.substring(3)
						: "(" + d.substring(0, 3) + ") " + d.substring(3, 6) + "-" + d.substring(6);
				// Replacing only when the text differs stops an edit that is already formatted
				// from being rewritten.
				if (!formatted.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		});
	}
}
