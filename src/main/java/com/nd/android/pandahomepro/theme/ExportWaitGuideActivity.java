/*
 * Shows a full-screen wait screen with an indeterminate progress bar while ExportWaitThread
 * exports the theme named in the intent. The export options and name come from intent extras, and
 * the back key is blocked so the screen stays open during the export.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nd.android.pandahomepro.R;

public class ExportWaitGuideActivity extends Activity{

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,    
		WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏   
		setContentView(R.layout.export_wait_guide_activity);
		
	    ProgressBar mProgress; 
				
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		
		mProgress.setIndeterminate(true);
		
		String themeId = getIntent().getStringExtra("themeId");
		String themeName = null;
		boolean isExportTheme = true;
		boolean isExportData = false;
		// This screen reads the key "exportThemeName", not the "themeName" key the guide screen
		// reads.
		themeName = getIntent().getStringExtra("exportThemeName");		
		isExportTheme = getIntent().getBooleanExtra("isExportTheme", true);
		isExportData = getIntent().getBooleanExtra("isExportData", false);

		Context c = getBaseContext();
		Theme mExportTask = new Theme(c, themeId, (byte) 0);
					
		// The export runs on its own thread, so the progress bar keeps animating. The activity is
		// passed in so the thread can act on it.
		new ExportWaitThread(this,mExportTask,isExportTheme,isExportData,themeName).start();
		
	}

	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event){
			// Returning true consumes Back, so the activity is not finished mid-export. All other
			// keys get default handling.
			if(keyCode==android.view.KeyEvent.KEYCODE_BACK){				
				return true;
			}
			return super.onKeyDown(keyCode, event);		
	}	
	
}
