/*
 * Handles clicks in an upgrade dialog, using the theme and context held by the shared
 * UpgradeHintHandler. Position 0 opens the purchase URL when the theme has a non-empty note and
 * otherwise shows a throttled "not supported" toast. Position 1 starts ThemePaypalActivity with
 * the theme's id and name.
 */
package com.nd.android.pandahome2.upgradehint;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.manage.paypal.ThemePaypalActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

/**
 * 升级Dialog事件处理
 */
class UpgradeDialogListener implements DialogInterface.OnClickListener {

	final UpgradeHintHandler handler;

	UpgradeDialogListener(UpgradeHintHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is compared with 0 and 1, the item positions of a list dialog, not the negative
		// DialogInterface.BUTTON_ constants; any other value does nothing.
		switch (which) {
		case 0:
			if (!StringUtils.isEmpty(handler.theme.getNote())) {
				handler.openPurchaseUrl();
			} else {
				AppUtil.showThrottledToast(handler.context, handler.context.getResources().getString(R.string.theme_shop_buy_not_support));
			}
			break;
		case 1:// 购买
			Intent intentPaypal = new Intent(handler.context, ThemePaypalActivity.class);
			intentPaypal.putExtra("id", handler.theme.getId());
			intentPaypal.putExtra("title", handler.theme.getName());
			handler.context.startActivity(intentPaypal);
			break;
		}
	}

}
