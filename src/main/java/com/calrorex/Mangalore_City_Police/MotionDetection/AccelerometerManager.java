/*
 * Keeps all state in static fields, so the whole app shares one sensor registration and one
 * listener. isSupported, or a listener that is itself a Context, must supply the SensorManager
 * before startListening. Each start resets the baseline, so the first reading only records values,
 * and readings with a timestamp no later than the last one are dropped.
 */
package com.calrorex.Mangalore_City_Police.MotionDetection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Watches the accelerometer for one listener at a time. A change of x+y+z above threshold
 * (m/s^2) between two readings is a shake; shakes closer than interval ms are reported once.
 */
public class AccelerometerManager {

	private static float threshold = 15.0f;
	private static int interval = 200;
	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;
	/**
	 * Both are in milliseconds, taken from the sensor event timestamps.
	 */
	private static long lastUpdate, lastShake;
	private static float lastX, lastY, lastZ;

	public static boolean isListening() {
		return running;
	}

	public static void stopListening() {
		running = false;
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Also keeps the sensor service of this context for startListening.
	 */
	public static boolean isSupported(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		if (sensorManager == null && accelerometerListener instanceof Context)
			isSupported((Context) accelerometerListener);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			listener = accelerometerListener;
			lastUpdate = 0;
			// running follows the registration result; when there is no accelerometer, both it and
			// the listener stay unchanged.
			running = sensorManager.registerListener(sensorEventListener, sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			// event.timestamp is in nanoseconds
			long now = event.timestamp / 1000000;
			float x = event.values[0], y = event.values[1], z = event.values[2];
			if (lastUpdate == 0) {
				// Setting lastShake one interval back lets the very next over-threshold reading be
				// reported.
				lastShake = now - interval;
			} else if (now > lastUpdate) {
				// Compares sums, not vectors: from (0, 0, 9.8) to (12, 5, 9.8) the sums are 9.8
				// and 26.8, so the force is 17 > 15 and counts as a shake.
				float force = Math.abs(x + y + z - lastX - lastY - lastZ);
				if (force > threshold) {
					if (now - lastShake >= interval) {
						listener.onShake(force);
					}
					// Moved on every over-threshold reading, reported or not, so continuous
					// shaking reports once until a pause of interval ms.
					lastShake = now;
				}
			} else {
				return;
			}
			lastX = x;
			lastY = y;
			lastZ = z;
			lastUpdate = now;
			listener.onAccelerationChanged(x, y, z);
		}
	};
}
