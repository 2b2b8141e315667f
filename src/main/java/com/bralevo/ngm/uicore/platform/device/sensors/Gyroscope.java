/*
 * Sensor that holds yaw, pitch and roll in a mutable point and gives callers a read-only wrapper
 * of it. setAngles notifies observers only on change.
 */
package com.bralevo.ngm.uicore.platform.device.sensors;

import com.bralevo.ngm.uicore.common.IPoint3D;
import com.bralevo.ngm.uicore.common.Point3D;

public class Gyroscope extends Sensor {

	private IPoint3D origin = new Point3D(0, 0, 0);
	private IPoint3D angles = new Point3D(0, 0, 0);
	private IPoint3D pubAngles = new Point3D.ImmutableWrapper(angles);

	@Override
	public int getType() {
		return Type.GYROSCOPE;
	}

	protected void setAngles(float yaw, float pitch, float roll) {
		// Identical repeated readings skip invalidate, so observers hear only real changes.
		if (!angles.equals(yaw, pitch, roll)) {
			angles.set(yaw, pitch, roll);
			invalidate();
		}
	}

	public IPoint3D getOrigin() {
		return origin;
	}

	public void setOrigin(IPoint3D origin) {
		this.origin = origin;
	}

	public IPoint3D getAngles() {
		return pubAngles;
	}

	/**
	 * Yaw, pitch and roll are stored as x, y and z.
	 */
	public float getYaw() {
		return angles.x();
	}

	public float getPitch() {
		return angles.y();
	}

	public float getRoll() {
		return angles.z();
	}

}
