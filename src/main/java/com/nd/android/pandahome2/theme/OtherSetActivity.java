/*
 * Shows a screen whose recover button is handled by OtherSetButtonListener. createRecoverDialog
 * builds a confirmation whose confirm and cancel buttons go to OtherSetLoadListener and
 * OtherSetCancelListener.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.nd.android.pandahomepro.R;

public class OtherSetActivity extends Activity{
	String themeId;
	private Resources resources;
	private Button recoverButton;
	Context appContext;
	Handler handler = new Handler();
	public void initViews(){
		themeId = this.getIntent().getExtras().getString("themeId");
		recoverButton = (Button)findViewById(R.id.recover_initial_button);
		recoverButton.setOnClickListener(new OtherSetButtonListener(this));
	}
	
	/**
	 * 恢复按钮按下后，弹出确认对话框
	 */
	public Dialog createRecoverDialog() {
		// Reads resources, which onCreate sets before initViews, so this can only run after
		// onCreate.
		return new AlertDialog.Builder(this).setMessage(
				resources.getString(R.string.recover_theme_tip)).setPositiveButton(
						resources.getString(R.string.common_button_confirm),
						new OtherSetLoadListener(this))
					.setNegativeButton(
							resources.getString(R.string.common_button_cancell),
							new OtherSetCancelListener(this)).create();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.click_effect_setting);
		appContext = this.getApplicationContext();
		resources = appContext.getResources();
		initViews();
	}
}
