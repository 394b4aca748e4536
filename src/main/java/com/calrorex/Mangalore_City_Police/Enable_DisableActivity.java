/*
 * Sets up the personal-safety settings screen. It sets the Sherlock theme before super.onCreate
 * and drops the title bar according to API level. It keeps the soft keyboard hidden on entry,
 * loads the layout and sets the slide-menu toggle's title.
 */
package com.calrorex.Mangalore_City_Police;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;

public class Enable_DisableActivity extends MPBaseActivity
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		set_current_activity(LDConstants.APP_FEATURES.SETTING);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// The window mode is set before setContentView, so no focused field pops the keyboard when
		// the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.enable_disable_layout);
		intialize();
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Personal Safety");

	}

	

	private void intialize() {

	}

	

	@Override
	public void onMPResume() {
		
		
	}
}
