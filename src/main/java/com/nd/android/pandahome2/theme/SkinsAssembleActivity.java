/*
 * Pops a single-choice dialog of skin parts over the home background. The choice goes to
 * TypeSelectClickListener and a cancel to SkinsCancelListener; no content view is set.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 设置界面。设置主题换肤操作
 *
 */
public class SkinsAssembleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.home_background);
		// Theme id "0" shows the toast and finishes without building the dialog below.
		if (ThemeManager.getCurrentTheme().getThemeId().equals("0")) {
			Toast.makeText(this, R.string.skins_default_toast, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		AlertDialog mSkinsSelectDialog = new AlertDialog.Builder(this)
		.setSingleChoiceItems(R.array.setting_skins_assembling_parts, -1, new TypeSelectClickListener(this)).create();
		mSkinsSelectDialog.show();
		mSkinsSelectDialog.setOnCancelListener(new SkinsCancelListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
