/*
 * Plain holder pairing an app's icon drawable with its label text.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.graphics.drawable.Drawable;

public class AppIconInfo {

	public Drawable icon;
	public String label;
}
