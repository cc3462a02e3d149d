package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * An entry of the settings menu (R.xml.preference): a title with the icon given by android:icon,
 * opening its screen when clicked.
 */
public class IconPreferenceScreen extends Preference {

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
