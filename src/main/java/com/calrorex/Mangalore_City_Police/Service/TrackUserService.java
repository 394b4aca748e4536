/*
 * Background service that, inside a stored start/end time window, repeatedly gathers the device
 * location and emails it to checked contacts. onStartCommand creates the DeviceLocation and posts
 * a runnable timed for the stored start time. Each run rereads the start, end and interval, calls
 * callAPI when the current time is inside the window, and then reposts itself after the interval.
 * On the first run inside the window it also creates a CountDownTimer that broadcasts a stop
 * action and stops the service. onDestroy removes pending runs, cancels that timer and clears the
 * static running flag that onStartCommand sets.
 */
package com.calrorex.Mangalore_City_Police.Service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.calrorex.Mangalore_City_Police.AsynTask.SendAlertAsynTask;
import com.calrorex.Mangalore_City_Police.dao.CallInfo;
import com.calrorex.Mangalore_City_Police.dao.SettingContacts;
import com.calrorex.Mangalore_City_Police.dao.SettingContactsInfo;
import com.calrorex.Mangalore_City_Police.utility.DeviceLocation;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class TrackUserService extends Service 
{

	private final IBinder mBinder = new LocalBinder();
	int test = 0;
	int loctCount = 0;
	ArrayList<SettingContacts> data = new ArrayList<SettingContacts>();
	SettingContactsInfo settingContactsInfo;
	DeviceLocation deviceLocation;
	
	/**
	 * This timer is created only once per service instance, on the first run inside the window,
	 * because the null check blocks any later run from starting a second one.
	 */
	CountDownTimer countDownTimer=null;
	
	 Service service;
	 
	 // maintain static flag to keep track of service status
	    static boolean isRunning = false;

	public static long START_TIME,END_TIME;
	public static long DURATION;
	
	 long currentTimeMillis;
	 
	 Handler reloadMessage = new Handler();
	 /**
	  * This task always reschedules itself at the end, whether or not the time was inside the
	  * window. The chain continues until removeCallbacks runs in onStartCommand or onDestroy.
	  */
	 Runnable reloadRMessage = new Runnable() {
	 public void run() 
	 {
		 START_TIME = Utilities.getStartTime(getApplicationContext());
		 END_TIME = Utilities.getEndTime(getApplicationContext());
		 DURATION = Utilities.getDuration(getApplicationContext());
		 
		 Log.d("tag", "--------------------------------");
		 
		 Log.d("tag", "START_TIME"+START_TIME);
		 Log.d("tag", "currentTimeMillis"+currentTimeMillis);
		 Log.d("tag", "END_TIME"+END_TIME);
		 
		 currentTimeMillis=System.currentTimeMillis();
		 // Both bounds are inclusive. For example, with START_TIME 1000 and END_TIME 5000, a
		 // current time of 5000 still triggers callAPI.
		 if(currentTimeMillis>=START_TIME && currentTimeMillis<=END_TIME)
		 {
			 Log.d("tag", "************************");
			 
			 Log.d("tag", "START_TIME"+START_TIME);
			 Log.d("tag", "currentTimeMillis"+currentTimeMillis);
			 Log.d("tag", "END_TIME"+END_TIME);
			 
		    callAPI();
		    
		    // The start and end are reread after callAPI and then set the timer length. With the
		    // end one hour after the start, the timer runs 3600000 ms in 1000 ms ticks. The length
		    // is the whole window, not the time left in it, because it is computed from START_TIME
		    // and not from the current time.
		    START_TIME = Utilities.getStartTime(getApplicationContext());
			 END_TIME = Utilities.getEndTime(getApplicationContext());
			 
			 //In Case stop countDown when end time will come 
			 if(countDownTimer==null)
			 {
			 
				 //Code to do stop the service
				 countDownTimer =new CountDownTimer(END_TIME-START_TIME,1000)
				 {

					@Override
					public void onTick(long millisUntilFinished) 
					{
						Log.d("tag",""+millisUntilFinished/1000);
					}
	
					@Override
					public void onFinish() 
					{
						// Receivers of this action get the broadcast before the service stops
						// itself.
						Intent intnetTrace = new Intent("com.calrorex.Mangalore_City_Police.intent.action.service_stop");
						sendBroadcast(intnetTrace);
						
						TrackUserService.this.stopSelf();
					}
				 
				 }.start();
			 }
		 }
		 // DURATION is multiplied by 60*1000, so a stored value of 15 gives a delay of 900000 ms.
		 // A value of 0 reposts with no delay.
		 reloadMessage.postDelayed(this, DURATION*60*1000);
	   }
	 };
	 
	 /**
	     * Check if service is running
	     */
	    public static boolean isRunning() 
	    {
	        return isRunning;
	    }

	    /**
	     * Set service status
	     */
	    public static void setRunning(boolean running) 
	    {
	        isRunning = running;
	    }
	    
	    public class LocalBinder extends Binder 
		{
			TrackUserService getService() 
			{
				return TrackUserService.this;
			}
		}
		
		@Override
		public IBinder onBind(Intent arg0) {
			return mBinder;
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) 
		{
			Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();
			// deviceLocation is set here, before the runnable is posted, because callAPI uses it.
			deviceLocation = new DeviceLocation(this);
			
			START_TIME = Utilities.getStartTime(getApplicationContext());
			
			// Delay runs until START_TIME; if that time has already passed the delay is negative
			// and the runnable runs at once. A pending run from an earlier start is replaced, so
			// only one chain is ever posted.
			reloadMessage.removeCallbacks(reloadRMessage);
			reloadMessage.postDelayed(reloadRMessage, START_TIME - System.currentTimeMillis());
			
			TrackUserService.setRunning(true);
			
			// START_STICKY asks the system to recreate the service if it is killed.
			return START_STICKY;
		}
		
		/**
		 * Returning false means onRebind is not called when clients bind again.
		 */
		@Override
		public boolean onUnbind(Intent intent) {
			return false;
		}

		@Override
		public void onRebind(Intent intent) {
		}

		@Override
		public void onCreate() {
			service = this;

			
		}
		
		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			
			reloadMessage.removeCallbacks(reloadRMessage);
			
			if(countDownTimer!=null)
			{
				countDownTimer.cancel();
			}
			Log.d("tag", "onDestroy");
			
			TrackUserService.setRunning(false);
		}

		
	   
		
		
		  /**
		   * This method runs only when the trace preference is set and a network is available. It
		   * joins the emails of checked contacts and passes them, with the location, the IMEI and
		   * the phone number, to SendAlertAsynTask.
		   */
		  protected void callAPI() 
		  {


			  if(Utilities.getBooleanFromPrefernce(this, "trace") && Utilities.isNetworkAvailable(this))
			  {
			  
					String long_lat ="" ;
					String message = "";
					
					String email_address = "";
										
					// The location is polled at most six times: one call before the loop and up to
					// five inside it. If every call returns null, long_lat stays empty.
					deviceLocation.start();
							loctCount = 0;
							Location loct = deviceLocation.showCurrentLocation();
							while (loct == null) {
								loct = deviceLocation.showCurrentLocation();
								loctCount++;
								if (loctCount == 5)
									break;
							}
					
					StringBuffer smsBody = new StringBuffer();
					if (loct != null) {
						long_lat ="https://www.google.com/maps/place/" + loct.getLatitude() + "," + loct.getLongitude();
						smsBody.append(Uri.parse(long_lat));
						message = message + "Location :" + smsBody.toString()
								+ "\n";
					} 
					
					deviceLocation.stop();
					
					
					settingContactsInfo = new SettingContactsInfo();
					settingContactsInfo = settingContactsInfo.DeSerialize(this);
					// If deserialization yields null, data keeps the list it already held, which
					// starts out empty.
					if (settingContactsInfo != null) {
						data = settingContactsInfo.getSettingContactsList();
					} else {
						settingContactsInfo = new SettingContactsInfo();
					}
					settingContactsInfo = null;
					
					
					 // Checked contacts with emails E1 and E2 give "E1,E2". Unchecked contacts are
					 // skipped.
					 for (int i = 0; i < data.size(); i++) {
							if (data.get(i).isChecked()) {
								if (email_address == "") {
									email_address = data.get(i).getEmail();
								} else {
									email_address = email_address + ","
											+ data.get(i).getEmail();
								}
							}
						}
					 
					 if(email_address!="")
					 {
					 
						 CallInfo callInfo = new CallInfo();
						 callInfo.setIMIE(Utilities.getIMEI(this));
						 callInfo.setToSend(email_address);
						 callInfo.setLoct(long_lat);
						 
						 String phone_Number = "<br><b>Phone Number :</b>"
									+ Utilities.getPhoneNumber(this);
						 
						 callInfo.setPhoneNumber(phone_Number);
						 
							// The network is tested again just before sending. If it is gone by
							// then, nothing is sent and no retry is made.
							if (Utilities.isNetworkAvailable(this)) 
							{
								SendAlertAsynTask sendAlertAsynTask = new SendAlertAsynTask(callInfo);
								sendAlertAsynTask.execute();
							}

					 }
			  }
		 }
		 
}
