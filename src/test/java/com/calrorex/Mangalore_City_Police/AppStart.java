/*
 * Runs the app under Robolectric and follows the chain of screens that start one another without
 * user input. TestSupport opens each screen. Then the screen's start requests are polled for up to
 * five seconds, and the first one found becomes the next screen. Each screen's visible texts are
 * printed and its window is rendered to a PNG named after its step number and class.
 */
package com.calrorex.Mangalore_City_Police;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.PoliceServiceStub;

/**
 * The start command (README: mvn test -Pstart). Launches the manifest's launcher activity with the
 * stub server running, lets the screens that open by themselves run, and prints and saves each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		PoliceServiceStub server = PoliceServiceStub.start();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity screen = TestSupport.open(intent);
			for (int n = 1; screen != null; n++) {
				show(screen, n);
				final Activity current = screen;
				long end = System.currentTimeMillis() + 5000;
				Intent next = null;
				while (next == null && System.currentTimeMillis() < end) {
					TestSupport.waitFor(() -> true);
					// Checks every 100 ms for an activity started by the current screen, until the
					// five seconds run out.
					Thread.sleep(100);
					next = shadowOf(current).getNextStartedActivity();
				}
				// No new start in time, or an intent without a component, ends the walk.
				screen = next == null || next.getComponent() == null ? null : TestSupport.open(next);
			}
		} finally {
			// In finally, so the stub server stops even when a screen fails.
			server.stop();
		}
	}

	private static void show(Activity a, int n) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("Screen " + n + ": " + a.getClass().getSimpleName() + " " + TestSupport.texts(root));
		// Before layout the window can still measure 0, so 480 by 800 is used then.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png");
		// Creates target/screens if it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file.getAbsolutePath());
	}
}
