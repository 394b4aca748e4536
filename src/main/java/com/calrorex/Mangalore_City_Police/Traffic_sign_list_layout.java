/*
 * Shows six traffic-sign category images and opens TrafficSignActivity for the one tapped. Each
 * image's click maps its view id to a fixed page name, passed as the html_file extra, which
 * TrafficSignActivity turns into an asset file name. After setup, a background thread reveals the
 * children of two row layouts one at a time and hands each visibility change back to the UI
 * thread.
 */
package com.calrorex.Mangalore_City_Police;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.Adapter.TrafficSignListAdapter;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants.APP_FEATURES;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

import java.util.ArrayList;

public class Traffic_sign_list_layout extends MPBaseActivity implements OnClickListener {
	ListView sign_list;
	RelativeLayout root;
	ImageView caution_wraning, hand_signal_driver, information_signal, road_marking, hand_signal_police, mandatory_signal;

	private ArrayList<String> data = new ArrayList<String>();
	TrafficSignListAdapter trafficSignListAdapter;

	@Override
	public void onMPResume() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(APP_FEATURES.TRAFFIC_SIGN);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getSupportActionBar().hide();
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_sign_list_layout);
		intialize();

		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Traffic Signs");
	}

	@SuppressLint("NewApi")
	private void intialize() {
		caution_wraning = (ImageView) findViewById(R.id.caution_wraning);
		caution_wraning.setImageResource(R.drawable.caution_wraning);

		hand_signal_driver = (ImageView) findViewById(R.id.hand_signal_driver);
		hand_signal_driver.setImageResource(R.drawable.hand_signal_driver);

		information_signal = (ImageView) findViewById(R.id.information_signal);
		information_signal.setImageResource(R.drawable.information_signal);

		road_marking = (ImageView) findViewById(R.id.road_marking);
		road_marking.setImageResource(R.drawable.road_marking);

		hand_signal_police = (ImageView) findViewById(R.id.hand_signal_police);
		hand_signal_police.setImageResource(R.drawable.hand_signal_police);

		mandatory_signal = (ImageView) findViewById(R.id.mandatory_signal);
		mandatory_signal.setImageResource(R.drawable.mandatory_signal);

		caution_wraning.setOnClickListener(this);
		hand_signal_driver.setOnClickListener(this);
		information_signal.setOnClickListener(this);
		road_marking.setOnClickListener(this);
		hand_signal_police.setOnClickListener(this);
		mandatory_signal.setOnClickListener(this);

		// The reveal starts 300 ms after setup. Posting through one of the images puts the delayed
		// run on the UI thread's queue.
		hand_signal_driver.postDelayed(new Runnable() {
			@Override
			public void run() {
				animate();
			}
		}, 300);
	}

	private void animate() {
		final LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
		final LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);

		// reveal the children of both rows one after another
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each step posts a change to one child to the UI thread, because views may only
				// be changed there, then sleeps. Row one waits 150 ms between children, so with n
				// children the last appears about 150×(n-1) ms after the first.
				for (int i = 0; i < layout1.getChildCount(); i++) {
					// count is a final copy of i because the anonymous Runnable can only capture
					// final locals, and i has moved on by the time the post runs.
					final int count = i;
					Traffic_sign_list_layout.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							layout1.getChildAt(count).setVisibility(View.VISIBLE);
						}
					});

					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// The second row starts only after the first row finishes, with a shorter gap of
				// 100 ms.
				for (int i = 0; i < layout2.getChildCount(); i++) {
					final int count = i;
					Traffic_sign_list_layout.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							layout2.getChildAt(count).setVisibility(View.VISIBLE);
						}
					});

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		String rules = "";

		switch (v.getId()) {
		case R.id.caution_wraning:
			rules = "Cautionary Traffic Signs, Road Safety Signs";
			break;
		case R.id.hand_signal_driver:
			rules = "Hand Signals By Drivers";
			break;
		case R.id.information_signal:
			rules = "Informatory Traffic Signs, Symbols in India";
			break;
		case R.id.road_marking:
			rules = "Road Marking, Route Signs in India";
			break;
		case R.id.hand_signal_police:
			rules = "Traffic Police Hand Signals";
			break;
		case R.id.mandatory_signal:
			rules = "Traffic Mandatory Signs, Road Safety signs, symbols in India";
			break;

		default:
			break;
		}

		// Each string above must match the base name of an .htm file in the asset folder
		// TrafficSignActivity reads.
		Intent intent = new Intent(this, TrafficSignActivity.class);
		intent.putExtra("html_file", rules);
		startActivity(intent);
	}

}
