package com.nd.android.attrs;

import com.nd.android.pandahomepro.R;

/**
 * Attribute lists read by position, like StyleableAttrs.
 */
public final class StyleableArrays {
	/** 0 style, 1 store key of the slot, 2 themed, 3 edit mode. */
	public static final int[] LAUNCHER_ACTION_BUTTON = R.styleable.LauncherActionButton;

	private StyleableArrays() {
	}
}
