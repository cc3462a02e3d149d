/*
 * Callbacks for touch-driven objects: pick one from the pointers, select it, apply a transform
 * state to it, and handle a touch.
 */
package com.nd.android.launcher.multitouch;

public abstract interface TouchObjectCallback
{
	public abstract Object pickObject(PointerTracker tracker);

	public abstract void selectObject(Object object,
			PointerTracker tracker);

	public abstract void applyTransform(Object object,
			TransformState state);

	public abstract boolean handleTouch(Object object,
			TransformState state,
			PointerTracker tracker);
}
