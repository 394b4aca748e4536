/*
 * Callback contract for accelerometer events, covering raw per-axis readings and shakes with a
 * force value.
 */
package com.calrorex.Mangalore_City_Police.MotionDetection;

public interface AccelerometerListener 
{
      public void onAccelerationChanged(float x, float y, float z);

      public void onShake(float force);

}
