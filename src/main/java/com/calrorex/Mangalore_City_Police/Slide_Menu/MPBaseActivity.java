/*
 * Base for screens that carry a sliding side menu. onCreate installs the left menu fragment behind
 * the content and configures the menu's offset, shadow, scroll scale and fade. Subclasses then
 * receive onMPResume on every resume. The class also tracks one process-wide lifecycle state in
 * app_state, shared by all screens.
 */
package com.calrorex.Mangalore_City_Police.Slide_Menu;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.calrorex.Mangalore_City_Police.R;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public abstract class MPBaseActivity extends SlidingFragmentActivity {

	/**
	 * Static and shared by every screen: OPEN on resume, MINI on pause, CLOSED on destroy unless
	 * another screen has resumed since.
	 */
	public static APP_STATE app_state=APP_STATE.CLOSED;

	/**
	 * Read once in onCreate and handed to the menu fragment. A subclass must therefore call
	 * set_current_activity before super.onCreate for its own row to be highlighted.
	 */
	LDConstants.APP_FEATURES cuurent_Activiy=LDConstants.APP_FEATURES.HOME;



	DisplayMetrics metrics;
	RelativeLayout layout ;


	



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		metrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = (int) (metrics.widthPixels * 0.75);

		setBehindContentView(R.layout.menu_frame_two); //default left menu
		LeftListFragment mFrag= new LeftListFragment();
		mFrag.setCurrentActivity(cuurent_Activiy);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame_two, mFrag)
		.commit();

		getSlidingMenu().setSlidingEnabled(true);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setMode(0);
		getSlidingMenu().setTouchModeAbove(0);
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setBehindScrollScale(0.25f);
		getSlidingMenu().setFadeDegree(0.25f);	
		LeftListFragment mFrag_lest= new LeftListFragment();
		mFrag_lest.setCurrentActivity(cuurent_Activiy);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame_two, mFrag_lest)
		.commit();


	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app_state=APP_STATE.OPEN;
		onMPResume();
		
		// Closes the menu if it was left open, so returning to a screen shows its content rather
		// than the menu.
		if(getSlidingMenu().isMenuShowing()){
			getSlidingMenu().toggle();
		}

	}
	

	public void set_current_activity(LDConstants.APP_FEATURES activity){
		cuurent_Activiy=activity;
	}

	@Override
	protected void onPause() {
		super.onPause();
		app_state=APP_STATE.MINI;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Example: Settings started from Live Traffic runs Live Traffic onPause (MINI), then
		// Settings onResume (OPEN), then Live Traffic onDestroy, which leaves the state OPEN.
		if(app_state!=APP_STATE.OPEN)
			app_state=APP_STATE.CLOSED;
	}
	
	/**
	 * Called from onResume after app_state becomes OPEN and before an open menu is closed.
	 */
	public  abstract void onMPResume();

	public enum APP_STATE{
		OPEN,CLOSED,MINI;
	}

}
