package com.nd.commplatform.activity;

/**
 * Puts the control centre's current page in its content area, in place of the page shown before.
 */
final class ShowPageRunnable implements Runnable {
	private final SNSControlCenterActivity activity;

	ShowPageRunnable(SNSControlCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.currentFragment);
	}
}
