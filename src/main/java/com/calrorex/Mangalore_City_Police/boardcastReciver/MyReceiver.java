/*
 * Counts rapid screen-off and screen-on broadcasts. On the fifth one within the time window it
 * opens an alert dialog, but only if the power preference is set and at least one safety contact
 * is checked. The counters are static, so separate receiver instances share one run. sendAlert
 * gathers a location link and the checked contacts' details, queues an email alert, and falls back
 * to SMS when no network is available.
 */
package com.calrorex.Mangalore_City_Police.boardcastReciver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.AsynTask.SendAlertAsynTask;
import com.calrorex.Mangalore_City_Police.MyDialog;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Static so the count survives across broadcasts and instances. It is reset to 0 on the fifth
	 * toggle and to 1 whenever a run restarts.
	 */
	static int countPowerOff = 0;
	/**
	 * Largest gap in milliseconds between consecutive toggles that still extends a run.
	 */
	static long timeInterval = 2000;
	static long pervtime = 0;
	static long currentTime = 0;
    Context context;
    DeviceLocation deviceLocation;

    ArrayList<SettingContacts> data=new ArrayList<SettingContacts>();
	private Service service = null;

	public MyReceiver(Service service){
        super();
        this.service = service;
    }	


	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
				
		Log.d("tag","Power button is pressed.");
			
		// Any other action is ignored. Both screen-off and screen-on count, so each power press
		// adds one toggle.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {			
			currentTime = System.currentTimeMillis();			
			Log.d("tag","currentTime-pervtime="+(currentTime - pervtime));
			
			// five screen toggles, each within timeInterval of the last, open the alert dialog
			if(pervtime==0)
			{
				pervtime=currentTime;
				countPowerOff=1;
			}				
			else if((currentTime - pervtime)<timeInterval)
			{
				pervtime=currentTime;
				countPowerOff++;
				
				if(countPowerOff==5)
				{
					// The reset happens before the preference and contact checks, so a rejected
					// trigger still needs five fresh toggles.
					countPowerOff=0;
					
					if(!Utilities.getBooleanFromPrefernce(context, "power"))
						return;
					
					if(!checkContactChecked(context))
					{
						Toast.makeText(context,"Please check mark contact list in personal safety", Toast.LENGTH_SHORT).show();
						return;
					}

					Intent deviceinfo = new Intent(context, MyDialog.class);
					// Needed because the receiver's context is not an activity.
					deviceinfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(deviceinfo);
					
					Log.d("tag", "ACTION_DIAL ");					
				}
			}
			else
			{
				// A gap that is too long makes this toggle the first of a new run (1).
				countPowerOff=1;
				pervtime=currentTime;			
			}			
			Log.d("tag", "countPowerOff="+countPowerOff);
		}				
	}

	/**
	 * Returns true as soon as any stored contact is checked. If deserializing returns null, data
	 * keeps what it held before (initially an empty list), which gives false.
	 */
	private boolean checkContactChecked(Context context) {
		SettingContactsInfo settingContactsInfo = new SettingContactsInfo();
		settingContactsInfo = settingContactsInfo.DeSerialize(context);
		if(settingContactsInfo!=null)
		{
			data=settingContactsInfo.getSettingContactsList();
		}
		else
		{
			settingContactsInfo = new SettingContactsInfo();
		}

		boolean flag=false;
		for(int i=0;i<data.size();i++)
		{
			if(data.get(i).isChecked())
			{
				flag=true;
				break;
			}
		}
		
		return flag;
	}

	private void sendAlert() {
		Toast.makeText(context, "Notification sent", Toast.LENGTH_SHORT).show();
		int count=0;
		String long_lat="",email_address="";
		String message ="Help me, I am at\n";
		// After the first try, polls for a fix up to five more times with no delay between polls.
		// If no fix arrives, the message carries no location.
		deviceLocation.start();
		Location loct =deviceLocation.showCurrentLocation();
		while(loct==null){
			loct= deviceLocation.showCurrentLocation();
			count++;
			if(count==5){
				break;
			}
		}

		
		StringBuffer buffer=new StringBuffer();
		if(loct!=null)
		{

			// Builds a maps place link ending in latitude,longitude, for example 12.9,74.8.
			long_lat="https://www.google.com/maps/place/" + loct.getLatitude() + "," + loct.getLongitude();

			buffer.append(Uri.parse(long_lat));
			message=message+ "Location :"+buffer.toString()+"\n";
		}
		deviceLocation.stop();


		SettingContactsInfo settingContactsInfo = new SettingContactsInfo();
		settingContactsInfo = settingContactsInfo.DeSerialize(context);
		if(settingContactsInfo!=null)
		{
			data=settingContactsInfo.getSettingContactsList();
		}
		else
		{
			settingContactsInfo = new SettingContactsInfo();
		}

		for(int i=0;i<data.size();i++)
		{
			if(data.get(i).isChecked()) 
			{
				// Joins the emails of checked contacts with commas, so two checked contacts give
				// first,second.
				if(email_address=="")
				{
					email_address=data.get(i).getEmail();
				}
				else
				{						
					email_address=email_address+","+data.get(i).getEmail();
				}
			}
		}
		
		// Nothing is sent when no checked contact contributed an email.
		if(email_address!="")
		{
			CallInfo callInfo= new CallInfo();
			callInfo.setIMIE(Utilities.getIMEI(context));
			callInfo.setToSend(email_address);
			callInfo.setLoct(long_lat);
			callInfo.setPhoneNumber("");
			SendAlertAsynTask ShakeAsynTask =new SendAlertAsynTask(callInfo);
			ShakeAsynTask.execute();

			message=message+ "IMIE :"+Utilities.getIMEI(context)+"\n";
			for(int i=0;i<data.size();i++)
			{
				if(data.get(i).isChecked()){
					// SMS goes out only when the network is unavailable; otherwise the email task
					// is the only channel.
					if(!Utilities.isNetworkAvailable(context)){
						sendSMSMessage(data.get(i).getPhone_number(),message);						
					}
				}
			}
		}
	}

	protected void sendSMSMessage(String phoneNo, String message) {
		Log.i("Send SMS", "");
		
		// Failures are printed and swallowed, so the caller's loop moves on to the next contact.
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNo, null, message, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
