/*
 * Holder for a named skin's normal, mask and preview bitmaps.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.graphics.Bitmap;

public class IconSkinInfo {

	public String name;
	public Bitmap normalIcon;
	public Bitmap maskIcon;
	public Bitmap previewIcon;
}
