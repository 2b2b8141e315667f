/*
 * Sensor whose type code is Type.ACCELEROMETER, with nothing else added.
 */
package com.bralevo.ngm.uicore.platform.device.sensors;

public class Accelerometer extends Sensor {

	@Override
	public int getType() {
		return Type.ACCELEROMETER;
	}

}
