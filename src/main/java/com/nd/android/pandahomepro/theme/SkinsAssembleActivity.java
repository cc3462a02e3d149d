/*
 * Offers a single-choice menu of theme parts to assemble, with no item checked at first. When the
 * current theme is the default one with id "0", it shows a toast and closes instead. Cancelling
 * the menu goes to SkinsCancelListener.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * 组装零件菜单
 */

public class SkinsAssembleActivity extends Activity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.home_background);
		// 当前为默认主题时提示并结束
		if (ThemeManager.getInstance().getCurrentThemeId().equals("0")) {
			Toast.makeText(this, R.string.skins_default_toast,
					Toast.LENGTH_LONG).show();
			finish();
			// Returning here stops the dialog from being built for a screen that is already
			// finishing.
			return;
		}

		// 创建组装零件的选择对话框
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(R.array.setting_skins_assembling_parts,
						-1, new SkinsChoiceListener(this)).create();
		dialog.show();
		// 设置对话框取消监听器
		dialog.setOnCancelListener(new SkinsCancelListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
