/*
 * Abstract observable base for device sensors: subclasses supply a type code, and the capability
 * getters report 0 unless overridden. Accuracy and Type are int constant sets, and Info carries a
 * name, vendor and version.
 */
package com.bralevo.ngm.uicore.platform.device.sensors;

import com.bralevo.utils.binding.ObservableBase;

public abstract class Sensor extends ObservableBase {

	public interface Accuracy {
	    /* unreliable */
	    int UNRELIABLE = 0;
	    /* low accuracy */
	    int LOW = 1;
	    /* medium accuracy */
	    int MEDIUM = 2;
	    /* high accuracy */
	    int HIGH = 3;
	}
	
	/**
	 * These codes are the keys Sensors uses in register, hasSensor and getSensor.
	 */
	public interface Type {
		int ALL =                   -1;
	    int GYROSCOPE               = 1; 
	    int ACCELEROMETER           = 2;
	    int MAGNETOMETER            = 3;
	    int GRAVITY                 = 4;
	    int LINEAR_ACCELERATION     = 5;
	    int ROTATION_VECTOR         = 6;
	    int LIGHT                  = 10;
	    int PROXIMITY              = 11;
	    int TEMPERATURE            = 20;
	    int AMBIENT_TEMPERATURE     = 21;
	    int RELATIVE_HUMIDITY       = 22;
	    int PRESSURE                = 23;
	}
	
	/**
	 * The fields are package-private, so only code in this package can fill them.
	 */
	public static class Info {
		String name;
		String vendor;
		int    version;

		public String getName() {
			return name;
		}
		
		public String getVendor() {
			return vendor;
		}
		
		public int getVersion() {
			return version;
		}
	}
	
	private int sampleRate;
	
	/**
	 * The rate is clamped to at least getMinDelay: with a minimum of 5, a value of 2 becomes 5 and
	 * 8 stays 8.
	 */
	public void setSampleRate(int value) {
		int minDelay = getMinDelay();
		sampleRate = minDelay > value ? minDelay : value;
		if (0 == sampleRate) {
		}
	}
	
	public int getSampleRate() {
		return sampleRate;
	}

	public float getPower() {
		return 0;
	}

	public float getMaxRange() {
		return 0;
	}

	public float getResolution() {
		return 0;
	}

	/**
	 * With 0 here, setSampleRate keeps any non-negative value unchanged.
	 */
	public int getMinDelay() {
		return 0;
	}
	
	public abstract int getType();
	
}
