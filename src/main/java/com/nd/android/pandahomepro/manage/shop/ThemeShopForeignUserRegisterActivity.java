/*
 * Shows a user registration form with fields for id, password, password confirmation, email and
 * nickname, and hands submit clicks to a ForeignUserSubmitListener built around this activity. The
 * input fields are package-visible and are bound in onCreate. The static showToast helper displays
 * a short message through the stored context.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

public class ThemeShopForeignUserRegisterActivity extends Activity {

	EditText idInput;
	EditText passwordInput;
	EditText passwordConfirmInput;
	EditText emailInput;
	EditText nicknameInput;
	private Button submitButton;
	Context appContext;
	Handler handler = new Handler();
	/**
	 * Built during field initialization, before onCreate runs, so every input field reachable
	 * through this activity stays null until onCreate has bound the views.
	 */
	private View.OnClickListener submitClickListener = new ForeignUserSubmitListener(this);

	/**
	 * Static, so the activity is passed in explicitly. It reads appContext, which is only assigned
	 * in onCreate, so call it only after onCreate has run.
	 */
	static void showToast(ThemeShopForeignUserRegisterActivity activity, int messageId) {
		Toast.makeText(activity.appContext, messageId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_shop_user_register_layout);
		// The activity itself serves as the context for toasts.
		appContext = this;
		idInput = (EditText) findViewById(R.id.theme_shop_edittext_id);
		passwordInput = (EditText) findViewById(R.id.theme_shop_edittext_password);
		passwordConfirmInput = (EditText) findViewById(R.id.theme_shop_edittext_password_2);
		emailInput = (EditText) findViewById(R.id.theme_shop_edittext_email);
		nicknameInput = (EditText) findViewById(R.id.theme_shop_edittext_nickname);
		
		submitButton = (Button) findViewById(R.id.theme_shop_submit);
		// Attached only after every input field has been looked up, so a click never sees unbound
		// fields.
		submitButton.setOnClickListener(submitClickListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}
