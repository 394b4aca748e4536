// Stand-in for the SlidingMenu library's SlidingMenu (not served here): the menu (behind) view lies under
// the content; showing the menu slides the content aside by the menu's width, a tap on the content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View content, menu, secondaryMenu;
	private Drawable shadow;
	private int behindOffset, shadowWidth, mode, touchModeAbove;
	private float behindScrollScale, fadeDegree;
	private boolean slidingEnabled = true, showing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The content stays the first child, so the activity's own ids are found before the menu's. */
	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(view, 0);
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		menu.setVisibility(showing ? VISIBLE : GONE);
		addView(view);
	}

	public void setSecondaryMenu(int layout) {
		// Inflated but never added as a child, so the secondary menu never appears, unlike the
		// library's two-sided mode.
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layout, null);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		requestLayout();
	}

	/** Mode 0 is a left menu, any other a right one. */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		// Stored only; swiping the content never opens the menu here, as the library's touch modes
		// allow.
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	public void setShadowDrawable(int res) {
		shadow = getResources().getDrawable(res, getContext().getTheme());
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		// Stored only; the menu neither scrolls with a parallax nor fades by fadeDegree, as it
		// does in the library.
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		// Switches at once with no slide animation, unlike the library's toggle.
		showing = !showing;
		if (menu != null)
			menu.setVisibility(showing ? VISIBLE : GONE);
		requestLayout();
		invalidate();
	}

	private int menuWidth(int width) {
		return Math.max(width - behindOffset, 0);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (menu != null && showing)
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(getMeasuredWidth()), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t, m = menuWidth(w);
		int shift = showing ? (mode == 0 ? m : -m) : 0;
		if (content != null)
			content.layout(shift, 0, shift + w, h);
		if (menu != null && showing)
			menu.layout(mode == 0 ? 0 : w - m, 0, mode == 0 ? m : w, h);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (showing && shadow != null && content != null) {
			int edge = mode == 0 ? content.getLeft() : content.getRight();
			shadow.setBounds(mode == 0 ? edge - shadowWidth : edge, 0, mode == 0 ? edge : edge + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean onContent(MotionEvent ev) {
		return showing && slidingEnabled && content != null && ev.getX() >= content.getLeft() && ev.getX() < content.getRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onContent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!onContent(ev))
			return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP)
			toggle();
		return true;
	}
}
