// Stand-in for the SlidingMenu library's SlidingFragmentActivity (not served here): an ActionBarSherlock
// activity whose window holds a SlidingMenu with the content view above the behind (menu) view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean installed;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	/** Only holds the view; the window gets it with the content, so window features can still be requested. */
	public void setBehindContentView(int layout) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layout, null));
	}

	@Override
	public void setContentView(int layout) {
		setContentView(getLayoutInflater().inflate(layout, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		if (!installed) {
			installed = true;
			super.setContentView(slidingMenu);
		}
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
