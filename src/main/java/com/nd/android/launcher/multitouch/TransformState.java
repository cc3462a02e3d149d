/*
 * Carries a gesture's position, per-axis scale and angle. Both setters replace a zero scale with 1
 * so a missing scale never collapses the object, and getScaleX also reports 1 unless hasScaleX is
 * set.
 */
package com.nd.android.launcher.multitouch;

public class TransformState
{
	float x;
	float y;
	float scaleX;
	float scaleY;
	float scaleZ;
	float angle;
	boolean hasScaleX;
	boolean hasScaleY;
	boolean hasScaleZ;

	public float getScaleX()
	{
		return this.hasScaleX ? this.scaleX : 1.0F;
	}

	/**
	 * Leaves the has-scale flags as they were, so getScaleX still follows the last call to the
	 * public setter.
	 */
	protected void setTransform(float x, float y, float scaleX, float scaleY,
			float scaleZ, float angle)
	{
		this.x = x;
		this.y = y;
		this.scaleX = (scaleX == 0.0F ? 1.0F : scaleX);
		this.scaleY = (scaleY == 0.0F ? 1.0F : scaleY);
		this.scaleZ = (scaleZ == 0.0F ? 1.0F : scaleZ);
		this.angle = angle;
	}

	public void setTransform(float x, float y, boolean hasScaleX,
			float scaleX, boolean hasScaleY, float scaleY, float scaleZ,
			boolean hasScaleZ, float angle)
	{
		this.x = x;
		this.y = y;
		this.hasScaleX = hasScaleX;
		this.scaleX = (scaleX == 0.0F ? 1.0F : scaleX);
		this.hasScaleY = hasScaleY;
		this.scaleY = (scaleY == 0.0F ? 1.0F : scaleY);
		this.scaleZ = (scaleZ == 0.0F ? 1.0F : scaleZ);
		this.hasScaleZ = hasScaleZ;
		this.angle = angle;
	}
}
