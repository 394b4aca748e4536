/*
 * Broadcast receiver that starts TrackUserService when Utilities.isMyServiceRunning reports it is
 * not running, and shows a short error toast on any exception.
 */
package com.calrorex.Mangalore_City_Police.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The check comes first so that no start request is sent for a service that is already
			// running.
			if (!Utilities.isMyServiceRunning(TrackUserService.class, context)) {
				Intent startServiceIntent = new Intent(context, TrackUserService.class);
				context.startService(startServiceIntent);
			}
		} catch (Exception e) {
			Toast.makeText(context, "There was an error ", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

}
