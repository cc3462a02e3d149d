/*
 * Shows a full-screen, untitled wait screen with an endless progress bar. Meanwhile an
 * ImportThread, started in onCreate with the file name and the theme and data flags, does the
 * import. Both handlers are built with this activity.
 */
package com.nd.android.pandahome2.theme;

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
 * 导入资料等待窗口，带进度条。
 */
public class ImportWaitGuideActivity extends Activity{
	Handler successHandler = new ImportWaitHandler(this);
	Handler errorHandler = new ImportHandler(this);
	Context appContext;
	//是否正在导入数据
	static public boolean importing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.import_wait_guide_activity);
		appContext = this.getApplicationContext();
		ProgressBar pb = (ProgressBar)this.findViewById(R.id.progress_bar);
		pb.setIndeterminate(true);
		String fileName = this.getIntent().getStringExtra("fileName");
		// A missing flag defaults to false.
		boolean importTheme = this.getIntent().getBooleanExtra("isImportTheme", false);
		boolean importData = this.getIntent().getBooleanExtra("isImportData", false);
		ImportThread importThread = new ImportThread(this, fileName, importTheme, importData);
		importThread.start();
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed so the wait screen cannot be dismissed with it; other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

}
