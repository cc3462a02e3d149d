package com.nd.android.pandahome2.weibo;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the register success popup and returns the new account to the login screen (result 11000, extra
 * "extra_user").
 */
class RegisterDismissListener implements View.OnClickListener {
	final WeiboRegisteActivity activity;
	private final PopupWindow popupWindow;

	RegisterDismissListener(WeiboRegisteActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Intent data = new Intent();
		data.putExtra("extra_user", activity.weiboAccount);
		activity.setResult(11000, data);
		activity.finish();
	}
}
