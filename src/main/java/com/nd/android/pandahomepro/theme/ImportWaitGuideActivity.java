/*
 * Full-screen waiting screen with an indeterminate progress bar; it starts an ImportWorkerThread
 * with the file name and the two import flags from the intent. The success and error handlers are
 * created along with the activity on the UI thread, so messages sent to them are handled there.
 * The back key is swallowed, so the screen cannot be left while the import runs.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nd.android.pandahomepro.R;

/**
 * 导入等待页面
 */
public class ImportWaitGuideActivity extends Activity {
	Context context;
	Handler successHandler = new ImportSuccessHandler(this);
	Handler errorHandler = new ImportErrorHandler(this);
	private static boolean sHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.import_wait_guide_activity);
		context = getApplicationContext();

		ProgressBar pb = (ProgressBar) findViewById(R.id.progress_bar);
		pb.setIndeterminate(true);

		String fileName = getIntent().getStringExtra("fileName");
		boolean bImportTheme = getIntent().getBooleanExtra("isImportTheme",
				false);
		boolean bImportData = getIntent().getBooleanExtra("isImportData", false);
		ImportWorkerThread thread = new ImportWorkerThread(this, fileName,
				bImportTheme, bImportData);
		thread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
