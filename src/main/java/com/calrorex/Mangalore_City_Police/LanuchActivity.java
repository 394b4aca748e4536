/*
 * Splash screen. It starts TrafficService unless it is already running and zooms the logo on each
 * resume. After a three-second background wait it opens MainActivity when Utilities.getIsVerifed
 * reports true, otherwise VerifictionActivity.
 */
package com.calrorex.Mangalore_City_Police;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.Service.TrafficService;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class LanuchActivity extends Activity{
	RelativeLayout root;
	ImageView traffic_logo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanuch_layout);
		// The running-service check skips a second startService call for a service that is already
		// up.
		if(!Utilities.isMyServiceRunning(TrafficService.class,this)){
			Intent startServiceIntent = new Intent(this, TrafficService.class);
			startService(startServiceIntent);
		} 
		intialize();
	}
	@SuppressLint("NewApi") 
	private void intialize() {
		root=(RelativeLayout)findViewById(R.id.root);
		traffic_logo=(ImageView)findViewById(R.id.traffic_logo);
	}
@Override
protected void onResume() {
	super.onResume();
	Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
	traffic_logo.startAnimation(hyperspaceJump);
	// A new task is created on every resume, since an AsyncTask instance can execute only once.
	splashScreenAsync = new SplashScreenAsync();
	splashScreenAsync.execute();
}
@Override
protected void onPause() {
	super.onPause();
	// Finishing on pause keeps the splash out of the back stack once the next screen covers it.
	// Leaving during the wait cancels the delay task, so the next screen does not open.
	splashScreenAsync.cancel(true);
	finish();
}
SplashScreenAsync splashScreenAsync;
class SplashScreenAsync extends AsyncTask<Context, Integer, String> {

	@Override
	protected String doInBackground(Context... params) {
		try {
			// The whole 3000 ms delay runs off the main thread; the result returned below is
			// unused.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		Intent i;

		// onPostExecute runs on the main thread, so the next screen starts from there; starting it
		// pauses this activity, which then finishes itself.
		if (Utilities.getIsVerifed(LanuchActivity.this)) {
			i = new Intent(LanuchActivity.this, MainActivity.class);
		} else {

			i = new Intent(LanuchActivity.this,VerifictionActivity.class);
		}
		startActivity(i);

	}
}
}
