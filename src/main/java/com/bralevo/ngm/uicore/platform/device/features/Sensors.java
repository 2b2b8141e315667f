/*
 * Holds device sensors in a HashMap keyed by Sensor.Type code. This base feature reports itself
 * unsupported.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;
import com.bralevo.ngm.uicore.platform.device.sensors.Sensor;

import java.util.HashMap;
import java.util.Map;

public class Sensors extends Feature {
	
	private Map<Integer, Sensor> sensors = new HashMap<Integer, Sensor>();
	
	@Override
	public String getTitle() {
		return "Sensors";
	}

	@Override
	public boolean isSupported() {
		return false;
	}
	
	public void register(int type, Sensor sensor) {
		// Registering a second sensor under the same type replaces the first.
		sensors.put(type, sensor);
	}
	
	public boolean hasSensor(int type) {
		return sensors.containsKey(type);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Sensor> T getSensor(int type) {
		// The cast is unchecked, so a wrong T fails at the caller's assignment; an unregistered
		// type gives null.
		return (T) sensors.get(type);
	}

}
