/*
 * Settings screen with one button that restores the theme's initial settings. onCreate reads
 * themeId from the intent and wires the button to RecoverClickListener. createRecoverDialog builds
 * the confirmation dialog, whose confirm and cancel buttons go to RecoverPositiveListener and
 * RecoverNegativeListener.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.nd.android.pandahomepro.R;

/**
 * 其他设置
 */
public class OtherSetActivity extends Activity {

	/** 上下文. */
	Context context;
	/** 资源. */
	private Resources resources;

	/** 恢复初始设置按钮. */
	private Button recoverButton;

	String themeId;

	/**
	 * Created during construction on the UI thread, so work posted to it runs there.
	 */
	Handler handler = new Handler();

	/**
	 * 点击恢复初始设置按钮，弹出此提示选择框。
	 * 
	 * @return Dialog
	 */
	public final Dialog createRecoverDialog() {
		// Uses the resources field set in onCreate, so it must not be called before onCreate runs.
		return new AlertDialog.Builder(this)
				.setMessage(resources.getString(R.string.recover_theme_tip))
				.setPositiveButton(
						resources.getString(R.string.common_button_confirm),
						new RecoverPositiveListener(this))
				.setNegativeButton(
						resources.getString(R.string.common_button_cancell),
						new RecoverNegativeListener(this)).create();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.click_effect_setting);

		context = getApplicationContext();
		resources = context.getResources();

		themeId = getIntent().getExtras().getString("themeId");

		recoverButton = (Button) findViewById(R.id.recover_initial_button);
		recoverButton.setOnClickListener(new RecoverClickListener(this));
	}
}
