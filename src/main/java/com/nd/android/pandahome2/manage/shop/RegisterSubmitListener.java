/*
 * When the progress dialog's action fires, sends the registration info through
 * ThemeProtocol.registerUser. It chooses the success or failure title string by the result and
 * posts a DelayedPositionRunnable with that string id to the registration activity's handler.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahomepro.R;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisterClickListener owner;
	private final UserRegisterInfo info;
	
	RegisterSubmitListener(RegisterClickListener owner, UserRegisterInfo info) {
		super();
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		boolean success = ThemeProtocol.registerUser(info);
		int id = success ? R.string.theme_shop_account_register_success_tittle : R.string.theme_shop_account_register_fail_tittle;
		owner.owner.handler.post(new DelayedPositionRunnable(this, id));
	}
}
