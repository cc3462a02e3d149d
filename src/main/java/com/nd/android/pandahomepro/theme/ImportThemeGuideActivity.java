/*
 * Confirms an import and checks whether the chosen exported archive holds panda_theme.xml or
 * panda_data.xml; if it holds neither, or cannot be opened, an error area is shown. The import
 * button's listener receives the file name. onActivityResult passes result code 1 through
 * unchanged, turns every other code into RESULT_OK, and closes this screen.
 */
package com.nd.android.pandahomepro.theme;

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
 * 导入主题向导页面
 */
public class ImportThemeGuideActivity extends Activity {
	Context context;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			setResult(1);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_theme_guide_activity);
		context = getApplicationContext();

		TextView currentThemeName = (TextView) findViewById(R.id.current_import_theme_name_edit);
		String importFileName = getIntent().getStringExtra("fileName");
		String themeName = getIntent().getStringExtra("myThemeName");
		currentThemeName.setText(themeName);

		Button cancleBtn = (Button) findViewById(R.id.import_theme_cancle);
		cancleBtn.setOnClickListener(new CancelImportListener(this));

		Button importBtn = (Button) findViewById(R.id.import_theme_guide_btn);
		importBtn.setOnClickListener(new ImportGuideClickListener(this,
				importFileName));

		// 检查选择文件是否存在相关关键文件
		boolean bHasTheme = false;
		boolean bHasData = false;
		// The file name from the intent is resolved against the fixed export directory on external
		// storage.
		String filePath = "/sdcard/PandaHome2/ExportTheme/" + importFileName;
		try {
			File file = new File(filePath);
			// A missing file leaves both flags false, so the error area appears.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				ZipInputStream zip = new ZipInputStream(fis);
				try {
				while (true) {
					ZipEntry ze = zip.getNextEntry();
					if (ze == null) {
						break;
					}

					if ("panda_theme.xml".equals(ze.getName())) {
						bHasTheme = true;
					}
					if ("panda_data.xml".equals(ze.getName())) {
						bHasData = true;
					}
					zip.closeEntry();
				}
				} finally {
					zip.close();
				}
			}
		} catch (IOException e) {
			// After a read error, the flags keep whatever entries were seen before it.
			e.printStackTrace();
		}

		// Either entry alone is enough; the error area appears only when both are absent.
		if (!bHasTheme && !bHasData) {
			LinearLayout linear = (LinearLayout) findViewById(R.id.import_error_layout);
			View view = (View) findViewById(R.id.import_error_view);
			linear.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}
	}
}
