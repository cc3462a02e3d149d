/*
 * Full-screen activity without a title that only starts one background thread, chosen by the
 * "fromActivity" extra. Value 1 exports a theme and value 2 applies one; any other value starts
 * nothing. The thread and TranslucentHandler are both built with this activity. The back key is
 * swallowed so the screen cannot be left with it while the work runs.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class TranslucentActivity extends Activity {

	private Handler handler = new TranslucentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent i = getIntent();
		// Defaults to 0 when the extra is absent, which starts no thread.
		int fromActivity = i.getIntExtra("fromActivity", 0);

		switch (fromActivity) {
		case 1:
			String themeName = getIntent().getStringExtra("exportName");
			String themeId = getIntent().getStringExtra("fileId");
			ExportThread exportThread = new ExportThread(this, themeId,
					themeName);
			exportThread.start();
			break;
		case 2:
			// "type" defaults to -1 and is passed to ThemeApplyThread together with both theme
			// ids.
			int type = getIntent().getExtras().getInt("type", -1);

			String currentThemeId = getIntent().getExtras().getString(
					"currentThemeId");
			String selectedThemeId = getIntent().getExtras().getString(
					"selectedThemeId");
			ThemeApplyThread applyThread = new ThemeApplyThread(this,
					currentThemeId, selectedThemeId, type);
			applyThread.start();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
