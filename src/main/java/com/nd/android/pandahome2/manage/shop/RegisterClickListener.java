/*
 * Validates the foreign-user registration form on submit. If every check passes, it opens a
 * ClickProgressDialog whose listener sends the data. The checks stop at the first failure, showing
 * a toast and focusing the field at fault, in this order: empty user id, password, confirmation
 * and email, then email format, account format, password match and password format.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;
import com.nd.android.util.StringUtils;

class RegisterClickListener implements View.OnClickListener {
	final ThemeShopForeignUserRegisterActivity owner;
	
	RegisterClickListener(ThemeShopForeignUserRegisterActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String userId = owner.userIdInput.getText().toString();
		if (StringUtils.isEmpty((CharSequence) userId)) {
			owner.showToast(R.string.theme_shop_account_name_no_content_tip);
			owner.userIdInput.requestFocus();
			return;
		}
		
		String password = owner.passwordInput.getText().toString();
		if (StringUtils.isEmpty((CharSequence) password)) {
			owner.showToast(R.string.theme_shop_account_password_no_content_tip);
			owner.passwordInput.requestFocus();
			return;
		}
		
		String confirmPassword = owner.confirmPasswordInput.getText().toString();
		if (StringUtils.isEmpty((CharSequence) confirmPassword)) {
			owner.showToast(R.string.theme_shop_account_confirm_password_no_content_tip);
			owner.confirmPasswordInput.requestFocus();
			return;
		}
		
		String email = owner.emailInput.getText().toString();
		if (StringUtils.isEmpty((CharSequence) email)) {
			owner.showToast(R.string.theme_shop_account_email_no_content_tip);
			owner.emailInput.requestFocus();
			return;
		}
		
		// Format checks run only after all four required fields are filled. For example, an empty
		// password together with a malformed email reports the empty password.
		if (!StringUtils.isValidEmail(email)) {
			owner.showToast(R.string.theme_shop_account_email_invalid_tip);
			owner.emailInput.requestFocus();
			return;
		}
		
		if (!StringUtils.isValidAccount(userId)) {
			owner.showToast(R.string.theme_shop_account_invalid_tip);
			owner.userIdInput.requestFocus();
			return;
		}
		
		if (!password.equals(confirmPassword)) {
			owner.showToast(R.string.theme_shop_account_invalid_password);
			owner.confirmPasswordInput.requestFocus();
			return;
		}
		
		// The password must pass the same isValidAccount rule as the user id, and this is checked
		// only after it matches the confirmation.
		if (!StringUtils.isValidAccount(password)) {
			owner.showToast(R.string.theme_shop_account_invalid_tip);
			owner.passwordInput.requestFocus();
			return;
		}
		
		// The nickname is optional: it is read without any check and sent as extra info even when
		// empty.
		String extraInfo = owner.nicknameInput.getText().toString();
		// The confirmation is only compared above and never set on info.
		UserRegisterInfo info = new UserRegisterInfo();
		info.setUserName(userId);
		info.setPassword(password);
		info.setEmail(email);
		info.setExtraInfo(extraInfo);
		// The dialog is not stored; RegisterSubmitListener gets the filled info and makes the
		// registration call.
		new ClickProgressDialog(owner.context, AppUtil.getAppString(R.string.theme_shop_account_register_waiting_tip),
				new RegisterSubmitListener(this, info));
	}
}
