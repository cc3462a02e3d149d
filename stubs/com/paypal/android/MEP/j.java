/*
 * Stand-in for the PayPal payment library (com.paypal.android.MEP), a vendor jar no registry serves,
 * with only the members the app calls (ThemePaypalActivity.initPaypal and startPayment). It takes no payment: nothing
 * is ever paid through it.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class j {

	private static j instance;

	private boolean initialized;

	/** The library made by {@link #a(Context, String)}, or null. */
	public static j a() {
		return instance;
	}

	/** Makes the library for the app id. */
	public static j a(Context context, String appId) {
		instance = new j();
		instance.initialized = true;
		return instance;
	}

	/** Whether the library was made. */
	public boolean b() {
		return initialized;
	}

	/** The language of the payment pages; the stand-in shows none. */
	public void a(String language) {
	}

	/** Ends the set-up; the stand-in has nothing more to set. */
	public void q() {
	}

	/**
	 * The payment of a theme, as an Intent to start for its result; the stand-in takes no payment,
	 * so there is none to start (null): the theme stays unpaid.
	 */
	public Intent checkout(Context context, String themeId, String title) {
		return null;
	}
}
