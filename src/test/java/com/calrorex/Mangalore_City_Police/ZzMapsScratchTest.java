package com.calrorex.Mangalore_City_Police;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.PoliceServiceStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzMapsScratchTest {
	void shot(Activity a, String f) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
	}
	@Test
	public void shots() throws Exception {
		PoliceServiceStub s = PoliceServiceStub.start();
		TestSupport.setLocation(12.8698, 74.8431);
		TestSupport.grantAll();
		Activity a = Robolectric.setupActivity(DisplayLiveTrafficActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shot(a, "/tmp/maps/live.png");
		a = Robolectric.setupActivity(com.calrorex.Mangalore_City_Police.DrawKml.DrawKmlPoliceMapActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		for (int i = 0; i < 100; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
		shot(a, "/tmp/maps/police.png");
		s.stop();
	}
}
