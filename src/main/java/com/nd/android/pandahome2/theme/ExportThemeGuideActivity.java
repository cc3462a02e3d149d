/*
 * Full-screen first step of a theme export. It reads the theme ID and name from the launching
 * intent, shows the name with any prefix up to the first slash removed, and pre-fills it as the
 * export name. It then wires the cancel and confirm buttons to their listeners, giving the theme
 * ID to the confirm listener. themeExists checks whether a MyTheme row already has a given name.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahomepro.R;

public class ExportThemeGuideActivity extends Activity{
	
	final boolean themeExists(final String themeName){
		String name = themeName;
		// Uses the same prefix stripping as onCreate. For example, "a/b" becomes "b", and a name
		// with no slash is kept whole because indexOf returns -1.
		if ((themeName != null) && (!"".equals(themeName))){
			name = themeName.substring(themeName.indexOf("/") + 1, themeName.length());
		}
		//转义单引号
		String sql = "select * from MyTheme where THEME_NAME = '" + (name != null ? name.replace("'", "''") : name) + "'";
        DatabaseManager dbm = new DatabaseManager(this);
        Cursor cur = dbm.query(sql);
        // The name had its single quotes doubled so it stays inside the SQL string literal; for
        // example, it's becomes it''s. A non-empty result means the name is taken, and the cursor
        // and database are closed on both paths.
        if ((cur != null) && (cur.getCount() > 0)){
    		cur.close();
        	dbm.close();
        	return true;
        }
		if (cur != null){
			cur.close();
		}
    	dbm.close();
    	return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.export_theme_guide_activity);
		
		//获取参数
		final String themeId = getIntent().getStringExtra("themeId");
		String theme = getIntent().getStringExtra("themeName");
		// Falls back to myTheme when the intent has no name or an empty one.
		String name = "myTheme";
		if ((theme != null) && (!"".equals(theme))){
			name = theme.substring(theme.indexOf("/") + 1, theme.length());
		}
		final boolean isExportTheme = getIntent().getBooleanExtra("isExportTheme", true);
		final boolean isExportData = getIntent().getBooleanExtra("isExportData", false);
		
		//当前主题
		((TextView)findViewById(R.id.current_export_theme_name_edit)).setText(name);
		//默认打包主题名称
		((EditText)findViewById(R.id.export_theme_name_text)).setText(name);
		//取消
		((Button)findViewById(R.id.export_theme_cancle)).setOnClickListener(new ExportThemeCancelListener(this));
		//确认
		((Button)findViewById(R.id.theme_guide_btn)).setOnClickListener(new ExportThemeClickListener(this, themeId));
	}

}
