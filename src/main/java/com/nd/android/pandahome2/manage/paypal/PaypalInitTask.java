package com.nd.android.pandahome2.manage.paypal;

/**
 * Sets up the payment library off the UI thread.
 */
class PaypalInitTask implements Runnable {
	final ThemePaypalActivity activity;

	PaypalInitTask(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ThemePaypalActivity.initPaypal(activity);
	}
}
