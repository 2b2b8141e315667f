/*
 * Accelerometer that keeps a reference to the AndroidSensors feature that created it and overrides
 * nothing.
 */
package com.bralevo.ngm.uicore.platform.device.sensors;

import com.bralevo.ngm.uicore.platform.device.features.AndroidSensors;

public class AndroidAccelerometer extends Accelerometer {

	private AndroidSensors sensors;
	
	public AndroidAccelerometer(AndroidSensors sensors) {
		this.sensors = sensors;
	}
	
	
	
}
