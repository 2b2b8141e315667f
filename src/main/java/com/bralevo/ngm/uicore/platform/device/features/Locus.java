package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Position of the device in space: linear acceleration (gravity removed) and orientation angles
 * (azimuth, pitch, roll in radians), fed by the platform's sensors.
 */
public class Locus extends Feature {

    private final float[] acceleration = new float[3];
    private final float[] orientation = new float[3];

    @Override
    public String getTitle() {
        return "Locus";
    }

    protected void setAcceleration(float x, float y, float z) {
        acceleration[0] = x;
        acceleration[1] = y;
        acceleration[2] = z;
    }

    protected void setOrientation(float azimuth, float pitch, float roll) {
        orientation[0] = azimuth;
        orientation[1] = pitch;
        orientation[2] = roll;
    }

    public float[] getOrientation() {
        return orientation.clone();
    }
}
