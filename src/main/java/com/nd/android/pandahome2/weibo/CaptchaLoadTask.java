package com.nd.android.pandahome2.weibo;

/**
 * Loads a new check-code picture for the register screen off the main thread.
 */
class CaptchaLoadTask implements Runnable {
	final WeiboRegisteActivity activity;

	CaptchaLoadTask(WeiboRegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.helper == null)
				activity.helper = new ServiceBinder();
			activity.checkCodeBitmap = activity.helper.loadCaptcha();
			activity.postMessage(20000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
