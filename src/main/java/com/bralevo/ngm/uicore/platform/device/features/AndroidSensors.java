/*
 * Android Sensors feature. registerSensors files an AndroidGyroscope and an AndroidAccelerometer
 * under their Type codes, and each keeps a reference to this feature. getSensorManager fetches the
 * system SensorManager once and caches it. initSensors registers one listener for the
 * accelerometer and the magnetic field sensor. That listener queues each event through
 * Project.runLater, where accelerometer events store the raw vector and update lin, and
 * magnetometer events combine it with the raw vector to compute orientation angles.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bralevo.ngm.uicore.platform.device.AndroidDevice;
import com.bralevo.ngm.uicore.platform.device.sensors.AndroidAccelerometer;
import com.bralevo.ngm.uicore.platform.device.sensors.AndroidGyroscope;
import com.bralevo.ngm.uicore.platform.device.sensors.Sensor.Type;
import com.bralevo.ngm.uicore.project.Project;

public class AndroidSensors extends Sensors {
	
	private SensorManager sensorManager;
	
	private Sensor mAccelerometer;
	private Sensor mMagneticField;
	/**
	 * Null until the first accelerometer event, and the magnetometer branch waits for it.
	 */
	private float[] acceleration;
	
	protected void registerSensors() {
		register(Type.GYROSCOPE, new AndroidGyroscope(this));
		register(Type.ACCELEROMETER, new AndroidAccelerometer(this));
	}
	
	/**
	 * Lazily created on the first call and reused afterwards.
	 */
	public SensorManager getSensorManager() {
		if (null == sensorManager) {
			sensorManager = (SensorManager) AndroidDevice.getSystemService(Context.SENSOR_SERVICE);
		}
		return sensorManager;
	}

	protected void initSensors() {
		SensorManager sm = getSensorManager();

		mAccelerometer = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		SensorActivity listener = new SensorActivity();
		sm.registerListener(listener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);

		mMagneticField = getSensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sm.registerListener(listener, mMagneticField, SensorManager.SENSOR_DELAY_GAME);
	}

	class SensorActivity implements SensorEventListener {

		float[] lin = new float[] { 0, 0, 0 };

		@Override
		public void onSensorChanged(SensorEvent event) {
			final float[] vals = event.values;
			if (vals.length >= 3) {
				Project.runLater(new Runnable() {
					@Override
					public void run() {
						if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
							acceleration = new float[] { vals[0], vals[1], vals[2] };
							// The smoothing starts from a copy of the previous lin output rather
							// than from a separate gravity estimate: with lin at 0 and x of 10,
							// lowpass is 3 and lin becomes 7; a second x of 10 gives lowpass
							// 0.7*7+3 = 7.9 and lin 2.1.
							final float[] lowpass = new float[] { lin[0], lin[1], lin[2] };
							lowpass[0] = 0.7f * lowpass[0] + 0.3f * vals[0];
							lowpass[1] = 0.7f * lowpass[1] + 0.3f * vals[1];
							lowpass[2] = 0.7f * lowpass[2] + 0.3f * vals[2];

							lin[0] = vals[0] - lowpass[0];
							lin[1] = vals[1] - lowpass[1];
							lin[2] = vals[2] - lowpass[2];
						} else if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
							if (acceleration != null) {
								float[] R = new float[9];
								float[] I = new float[9];
								// Needs the raw accelerometer vector kept by the other branch.
								boolean success = SensorManager.getRotationMatrix(R, I, acceleration, vals);
								if (success) {
									float[] orientation = new float[3];
									SensorManager.getOrientation(R, orientation);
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
