/*
 * Shows a full-screen first step for exporting a theme. It reads the theme id and name from the
 * intent, derives a default export name, puts that name in the text view and the editable field,
 * and connects the cancel and next buttons to their listeners. The theme id is passed to the
 * next-button listener.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ExportThemeGuideActivity extends Activity{
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,    
		WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏   
		setContentView(R.layout.export_theme_guide_activity);	
		String themeId = getIntent().getStringExtra("themeId");
		String themeName = null;
		boolean isExportTheme = true;
		boolean isExportData = false;
		themeName = getIntent().getStringExtra("themeName");
		String currentThemeName = "myTheme";
		// Keeps what follows the first "/", so "themes/Blue" becomes "Blue". With no slash,
		// indexOf gives -1 and the substring starts at 0, keeping the whole name. A null or empty
		// extra leaves "myTheme".
		if(themeName!=null && !"".equals(themeName)){
			currentThemeName = themeName.substring(themeName.indexOf("/")+1,themeName.length());
		}
		isExportTheme = getIntent().getBooleanExtra("isExportTheme", true);
		isExportData = getIntent().getBooleanExtra("isExportData", false);
		((TextView)findViewById(R.id.current_export_theme_name_edit)).setText(currentThemeName);
		((EditText)findViewById(R.id.export_theme_name_text)).setText(currentThemeName);
		Button cancelButton = (Button)this.findViewById(R.id.export_theme_cancle);
		OnClickListener cancelListener = new ExportCancelClickListener(this);		
		cancelButton.setOnClickListener(cancelListener);
		Button nextButton = (Button)this.findViewById(R.id.theme_guide_btn);
		OnClickListener OnClickListener = new ThemeGuideClickListener(this,themeId);		
		nextButton.setOnClickListener(OnClickListener);
	}
	
}
