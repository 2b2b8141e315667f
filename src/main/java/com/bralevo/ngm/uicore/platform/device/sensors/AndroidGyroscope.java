/*
 * Gyroscope that keeps a reference to the AndroidSensors feature that created it and overrides
 * nothing.
 */
package com.bralevo.ngm.uicore.platform.device.sensors;

import com.bralevo.ngm.uicore.platform.device.features.AndroidSensors;

public class AndroidGyroscope extends Gyroscope  {

	private AndroidSensors sensors;
	
	public AndroidGyroscope(AndroidSensors sensors) {
		this.sensors = sensors;
	}
	
	
}
