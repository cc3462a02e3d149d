/*
 * Full-screen wait screen that shows an indeterminate progress bar and starts an ExportThread for
 * the theme named in the intent. It passes the thread the export name and the theme and data
 * flags. The back key is swallowed, so the screen cannot be left that way while the thread runs.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.nd.android.pandahomepro.R;

public class ExportWaitGuideActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.export_wait_guide_activity);
		//等待过程不确定进度条
		((ProgressBar)findViewById(R.id.progress_bar)).setIndeterminate(true);
		//获取参数
		final String themeId = getIntent().getStringExtra("themeId");
		final String exportThemeName = getIntent().getStringExtra("exportThemeName");
		final boolean isExportTheme = getIntent().getBooleanExtra("isExportTheme", true);
		final boolean isExportData = getIntent().getBooleanExtra("isExportData", false);
		
		//开启打包线程
		ThemeConfig theme = new ThemeConfig(getBaseContext(), themeId);
		// The thread is started on every onCreate and not kept in a field, so a recreated activity
		// starts another one.
		new ExportThread(this, theme, isExportTheme, isExportData, exportThemeName).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    //按返回键无效
		if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
