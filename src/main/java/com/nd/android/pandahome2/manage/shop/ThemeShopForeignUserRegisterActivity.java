/*
 * Registration form screen. onCreate inflates the layout, then bindViews looks up five input
 * fields and the submit button and attaches a RegisterClickListener built with this activity. The
 * inputs and showToast are package-private, so the listener in the same package can reach them.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

public class ThemeShopForeignUserRegisterActivity extends Activity
{
	Handler handler = new Handler();
	
	EditText	userIdInput;
	EditText	passwordInput;
	EditText	confirmPasswordInput;
	EditText	emailInput;
	EditText	nicknameInput;
	
	private Button			submitButton;
	
	Context context;

	
	private void bindViews(){
        userIdInput = (EditText) findViewById(R.id.theme_shop_edittext_id);
        passwordInput = (EditText) findViewById(R.id.theme_shop_edittext_password);
        confirmPasswordInput = (EditText) findViewById(R.id.theme_shop_edittext_password_2);
        emailInput = (EditText) findViewById(R.id.theme_shop_edittext_email);
        nicknameInput = (EditText) findViewById(R.id.theme_shop_edittext_nickname);
        
        submitButton = (Button) findViewById(R.id.theme_shop_submit);
        submitButton.setOnClickListener(submitListener);
	}
	
	/**
	 * Created with the other instance fields before onCreate, so it already exists when bindViews
	 * attaches it.
	 */
	View.OnClickListener submitListener = new RegisterClickListener(this);
	
	/**
	 * Uses context, which is set only in onCreate, so it must not be called before then.
	 */
	final void showToast(int resourceId){
		Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.theme_shop_user_register_layout);
		context = this;
		
		bindViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
