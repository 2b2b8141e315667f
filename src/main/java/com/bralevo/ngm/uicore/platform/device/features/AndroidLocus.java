/*
 * Feeds Android accelerometer and magnetometer readings into the Locus feature. The constructor
 * registers one listener for both sensors, and each event is handed to Project.runLater for
 * processing. Accelerometer readings are stored raw, smoothed into a running gravity estimate, and
 * the remainder goes to setAcceleration. Magnetometer readings, once a raw acceleration exists,
 * are combined with it into a rotation matrix, then into angles for setOrientation. The raw
 * acceleration field links the two branches.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bralevo.ngm.uicore.platform.device.AndroidDevice;
import com.bralevo.ngm.uicore.project.Project;

public class AndroidLocus extends Locus {

	private Sensor mAccelerometer;
	private Sensor mMagneticField;
	private SensorManager mSensorManager;

	/**
	 * Last raw accelerometer vector; it stays null until the first accelerometer event, and
	 * magnetometer events are skipped until then.
	 */
	private float[] acceleration;
	
	public AndroidLocus() {
		initSensors();
	}
	
	@Override
	public boolean isSupported() {
		return true;
	}
	
	protected void initSensors() {
		mSensorManager = (SensorManager) AndroidDevice.getSystemService(Context.SENSOR_SERVICE);
		
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		
		// A single listener serves both sensors, so its filter arrays are shared by every
		// accelerometer event.
		SensorActivity listener = new SensorActivity();
		mSensorManager.registerListener(listener, mAccelerometer,
				SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(listener, mMagneticField,
				SensorManager.SENSOR_DELAY_GAME);
	}
	
	protected void onResume() {
	}
	
	protected void onPause() {
	}
	
	class SensorActivity implements SensorEventListener {
		
		float[] lin = new float[] {0,0,0};
		/**
		 * Smoothed gravity estimate that persists from one accelerometer event to the next.
		 */
		float[] gravity = new float[] {0,0,0};
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			final float[] vals = event.values;
			if (vals.length >= 3) {
				// Processing is deferred, so the Locus setters are called from the queued task
				// rather than from the sensor callback.
				Project.runLater(new Runnable() {
					@Override
					public void run() {
						if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
							acceleration = new float[] {vals[0], vals[1], vals[2]};
							// The filter starts from a separate gravity estimate kept across
							// events. With gravity at 0 and x of 10, lowpass is 3
							// and lin becomes 7.
							final float[] lowpass = gravity;
							// lowpass aliases gravity, so these writes update the stored estimate
							// in place.
							lowpass[0] = 0.7f * lowpass[0] + 0.3f * vals[0];
							lowpass[1] = 0.7f * lowpass[1] + 0.3f * vals[1];
							lowpass[2] = 0.7f * lowpass[2] + 0.3f * vals[2];
							
							// lin is the reading minus the smoothed gravity, the part that changes
							// quickly.
							lin[0] = vals[0] - lowpass[0];
							lin[1] = vals[1] - lowpass[1];
							lin[2] = vals[2] - lowpass[2];
							setAcceleration(lin[0], lin[1], lin[2]);
						} else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
							if (acceleration != null) {
								float[] R = new float[9];
								float[] I = new float[9];
								// getRotationMatrix returns false when it cannot build a matrix,
								// and then the orientation is left as it was.
								boolean success = SensorManager.getRotationMatrix(R,I,acceleration, vals);
								if (success) {
									float[] orientation = new float[3];
									// getOrientation fills azimuth, pitch and roll in radians.
									SensorManager.getOrientation(R, orientation);
									setOrientation(orientation[0], orientation[1], orientation[2]);
								}
							}
						}
					}
				});
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	}

}
