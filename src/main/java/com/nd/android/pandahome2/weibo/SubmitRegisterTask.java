package com.nd.android.pandahome2.weibo;

import com.nd.android.pandahome2.weibo.account.Session;

/**
 * Submits the register form off the main thread: 20001 when the account is made and signed in, 20002 when the
 * service refuses it, 20003 on an error.
 */
class SubmitRegisterTask implements Runnable {
	final WeiboRegisteActivity activity;

	SubmitRegisterTask(WeiboRegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			if (activity.helper == null)
				activity.helper = new ServiceBinder();
			Session session = activity.helper.register(activity, activity.usernameInput.getText().toString().trim(),
					activity.passwordInput.getText().toString().trim(),
					activity.nicknameInput.getText().toString().trim(), activity.manRadio.isChecked(),
					activity.checkCodeInput.getText().toString().trim());
			if (session != null) {
				activity.weiboAccount = session;
				activity.postMessage(20001);
			} else {
				activity.postMessage(20002);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage(20003);
		}
	}
}
