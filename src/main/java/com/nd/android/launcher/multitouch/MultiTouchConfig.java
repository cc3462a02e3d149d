package com.nd.android.launcher.multitouch;

/**
 * Limits of the multi-touch screen editing.
 */
public class MultiTouchConfig
{
	/** The workspace holds at most 9 screens, one page of the 3x3 preview grid. */
	public static final int maxScreenCount = 9;
}
