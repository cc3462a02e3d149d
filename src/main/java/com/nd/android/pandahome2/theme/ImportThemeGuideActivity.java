/*
 * Guides the import of an exported theme archive named by the "fileName" extra, and shows the
 * "myThemeName" extra as the current theme name. onCreate wires the cancel and import buttons,
 * then checks the archive. If the archive holds neither panda_theme.xml nor panda_data.xml, an
 * error tip appears. Whatever result the next activity returns is passed up as 1 or RESULT_OK, and
 * the guide then closes.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 导入主题导向窗口
 */
public class ImportThemeGuideActivity extends Activity{
	Context appContext;
	
	/**
	 * Entries are scanned by name only, without reading their contents. A missing file or a read
	 * error leaves both flags false, so the error tip is shown in those cases as well.
	 */
	private void checkImportFile(String fileName){
		String srcFileName = "/sdcard/PandaHome2/ExportTheme/" + fileName;
		boolean themeExists = false;
		boolean dataExists = false;
		ZipInputStream zIS = null;
		try {
			File srcFile = new File(srcFileName);
			if(srcFile.exists()){
				FileInputStream fileIS = new FileInputStream(srcFile);
				zIS = new ZipInputStream(fileIS);
				ZipEntry ze = null;
				while ((ze = zIS.getNextEntry()) != null){
					if ("panda_theme.xml".equals(ze.getName())){
						themeExists = true;
					}
					if ("panda_data.xml".equals(ze.getName())){
						dataExists = true;
					}
					zIS.closeEntry();
				}
				zIS.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (zIS != null){
				try {
					zIS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The tip is only made visible; the import button stays bound either way.
		if (!themeExists && !dataExists){
			LinearLayout tipLayout = (LinearLayout)findViewById(R.id.import_error_layout);
			View tipImageView = findViewById(R.id.import_error_view);
			tipLayout.setVisibility(View.VISIBLE);
			tipImageView.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindButtons(final String fileName){
		Button cancleBtn = (Button)findViewById(R.id.import_theme_cancle);
		cancleBtn.setOnClickListener(new ImportThemeCancelClickListener(this));
		Button importBtn = (Button)findViewById(R.id.import_theme_guide_btn);
		importBtn.setOnClickListener(new ImportThemeClickListener(this, fileName));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 1 is passed through unchanged. Anything else, including a cancel, is
		// reported as RESULT_OK.
		if (resultCode == 1){
			setResult(1);
		}else{
			setResult(Activity.RESULT_OK);
		}
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_theme_guide_activity);
		appContext = this.getApplicationContext();
		TextView currentThemeNameEdit = (TextView)findViewById(R.id.current_import_theme_name_edit);
		String fileName = this.getIntent().getStringExtra("fileName");
		String currentThemeName = this.getIntent().getStringExtra("myThemeName");
		currentThemeNameEdit.setText(currentThemeName);
		bindButtons(fileName);
		checkImportFile(fileName);
	}

}
