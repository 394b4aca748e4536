package com.calrorex.Mangalore_City_Police;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants.APP_FEATURES;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class TrafficSignActivity extends MPBaseActivity {
	WebView wv;
	RelativeLayout root;
	String html_filename;

	@Override
	public void onMPResume() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(APP_FEATURES.TRAFFIC_SIGN);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		// Releases older than this hide the support action bar; newer ones drop the window title
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getSupportActionBar().hide();
		else
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_sign_layout);
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Traffic Signs");
		html_filename = getIntent().getStringExtra("html_file");
		intialize();

		// An empty WebViewClient keeps clicked links inside this WebView instead of handing them
		// to another app.
		wv.setWebViewClient(new WebViewClient() {});
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setSupportZoom(true);
		wv.loadUrl("file:///android_asset/traffic_sgin/" + html_filename + ".htm");
	}

	@SuppressLint("NewApi")
	private void intialize() {
		wv = (WebView) findViewById(R.id.webView);
		root = (RelativeLayout) findViewById(R.id.root);
	}
}
