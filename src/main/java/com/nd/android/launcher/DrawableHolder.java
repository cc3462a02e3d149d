/*
 * Mutable holder for a single icon Drawable, which starts as null.
 */
package com.nd.android.launcher;

import android.graphics.drawable.Drawable;

class DrawableHolder
{
	public Drawable icon;
}
