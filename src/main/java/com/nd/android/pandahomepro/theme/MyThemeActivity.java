/*
 * Lists the user's exported themes and keeps that list in step with the .apt archives in the
 * export directory. onCreate fills the list from ThemeDao, shows an export-result toast when asked
 * to, and starts a ThemeScanThread. scanExportedThemes deletes records whose file is gone, adds
 * records for unknown archives by reading their panda_config.xml, and then sends message 0 to
 * messageHandler. Tapping a theme opens an operation menu handled by ThemeItemMenuListener, and
 * onActivityResult turns returned codes into toasts.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.ThemeInfo2;
import com.nd.android.pandahomepro.data.ThemeListAdapter;
import com.nd.android.util.DeviceUtil;
import com.nd.android.util.xml.parser.XmlNode;
import com.nd.android.util.xml.parser.XmlParser;
import com.nd.android.util.xml.parser.exception.XmlParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyThemeActivity extends Activity implements AdapterView.OnItemClickListener {
	Handler messageHandler = new ThemeListHandler(this);

	/**
	 * The list the adapter was built on; scanExportedThemes edits it and then messages
	 * messageHandler.
	 */
	List themes;
	Resources resources;
	ThemeListAdapter themeAdapter;
	private Context context;

	/**
	 * 移除已删除的主题
	 * 
	 * @param themeId
	 *            String
	 */
	final void removeTheme(final String themeId) {
		// Matches by theme id; a null id matches nothing.
		for (ThemeInfo2 themeInfo : (List<ThemeInfo2>) themes) {
			// 找到对应主题后从列表中移除
			if (themeId != null && themeId.equals(themeInfo.getId())) {
				themes.remove(themeInfo);
				// Stopping right after the removal keeps the for-each iterator from advancing over
				// a list it has just changed, which would throw ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * 扫描导出目录，使主题记录与目录中的 apt 文件保持一致。
	 * 
	 * @param activity
	 *            MyThemeActivity
	 */
	static void scanExportedThemes(MyThemeActivity activity)
			throws XmlParseException, IOException {
		// list() returns null when the directory is missing or unreadable, which the check below
		// treats as no files.
		String[] fileNames = new File("/sdcard/PandaHome2/ExportTheme/").list();
		List exportFiles = new ArrayList();
		if (fileNames != null) {
			for (int i = 0; i < fileNames.length; i++) {
				// Only names whose extension is apt, in any letter case, count as exported themes.
				if (fileNames[i] != null
						&& "apt".equalsIgnoreCase(DeviceUtil
								.getFileExtension(fileNames[i]))) {
					exportFiles.add(fileNames[i]);
				}
			}
		}
		ThemeDao.getInstance();
		for (ThemeInfo2 themeInfo : (List<ThemeInfo2>) ThemeDao.getThemes()) {
			// A record whose file is present is crossed off, so exportFiles ends up holding only
			// archives with no record. For example, files a.apt and b.apt with records for a.apt
			// and c.apt delete the c.apt record and leave b.apt to be read.
			if (exportFiles.contains(themeInfo.getFileName())) {
				exportFiles.remove(themeInfo.getFileName());
				continue;
			}
			// 文件已不存在，删除对应记录
			ThemeDao.getInstance();
			ThemeDao.deleteTheme(themeInfo.getId());
			activity.removeTheme(themeInfo.getId());
		}
		// 剩余的文件为尚未记录的主题，读取其配置并加入列表
		for (String fileName : (List<String>) exportFiles) {
			String filePath = "/sdcard/PandaHome2/ExportTheme/" + fileName;
			File file = new File(filePath);
			// A file that vanished after listing makes this throw FileNotFoundException, which
			// ends the scan before the message below is sent.
			FileInputStream fis = new FileInputStream(file);
			ZipInputStream zip = new ZipInputStream(fis);
			try {
			while (true) {
				ZipEntry ze = zip.getNextEntry();
				if (ze == null) {
					break;
				}
				if ("panda_config.xml".equals(ze.getName())) {
					// The entry is read to its end in 2048-byte chunks, since its uncompressed
					// size is not known up front.
					byte[] buffer = new byte[2048];
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					while (true) {
						int read = zip.read(buffer, 0, buffer.length);
						if (read == -1) {
							break;
						}
						content.write(buffer, 0, read);
					}
					// toString decodes with the platform default charset, and newlines are
					// stripped before parsing.
					XmlNode config = XmlParser.parse(content.toString()
							.replaceAll("\n", ""));
					if (config != null) {
						String version = (String) config.getAttributes().get("version");
						System.out.println("version:" + version);
						// A config with no child elements adds no record; the version attribute is
						// only printed.
						if (config.hasChildren()) {
							ThemeInfo2 themeInfo = new ThemeInfo2();
							themeInfo.setFileName(fileName);
							// Only exportName and exportDate are taken; other children are
							// ignored, and unmatched fields stay unset.
							for (XmlNode child : (List<XmlNode>) config.getChildren()) {
								if ("exportName".equalsIgnoreCase(child.getName())) {
									themeInfo.setName(child.getValue());
									continue;
								}
								if ("exportDate".equalsIgnoreCase(child.getName())) {
									themeInfo.setDate(child.getValue());
								}
							}
							ThemeDao.getInstance();
							ThemeDao.addTheme(themeInfo);
							activity.themes.add(themeInfo);
						}
					}
				}
			}
			} finally {
				zip.close();
			}
		}
		// Sent only when the whole scan finishes without throwing.
		activity.messageHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Code 1 reports a completed import of an existing theme and RESULT_OK reports failure;
		// any other code, including cancel, shows nothing.
		if (resultCode == 1) {
			Toast.makeText(this, R.string.import_exist_theme_completed, Toast.LENGTH_LONG)
					.show();
		} else if (resultCode == RESULT_OK) {
			Toast.makeText(this, R.string.import_theme_fail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 创建需要的对象。
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_theme_list);
		context = getApplicationContext();
		resources = context.getResources();
		setTitle(R.string.menu_my_theme);
		ListView themeList = (ListView) findViewById(R.id.my_theme_list);
		themeList.setOnItemClickListener(this);

		ThemeDao.getInstance();
		themes = ThemeDao.getThemes();
		themeAdapter = new ThemeListAdapter(context, themes);
		themeList.setAdapter(themeAdapter);
		themeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		themeList.requestLayout();
		boolean isExportTheme = getIntent().getBooleanExtra("isExport", false);
		boolean isExportSuc = getIntent().getBooleanExtra("isExportSuc", false);
		// The export toast appears only when the caller set isExport; isExportSuc then picks
		// success or failure.
		if (isExportTheme) {
			if (isExportSuc == true) {
				Toast.makeText(this, R.string.export_theme_suc, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, R.string.export_theme_fail, Toast.LENGTH_LONG).show();
			}
		}
		ThemeScanThread themeScan = new ThemeScanThread(this);
		themeScan.start();
	}

	/**
	 * 处理列表项单击的事件。
	 * 
	 * @param parent
	 *            AdapterView
	 * @param view
	 *            View
	 * @param position
	 *            int
	 * @param id
	 *            long
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {

		ThemeInfo2 themeInfo = (ThemeInfo2) parent.getItemAtPosition(position);
		Dialog operateDialog = new AlertDialog.Builder(MyThemeActivity.this)
				.setItems(R.array.themeshop_my_theme_dialog_operate_type,
						new ThemeItemMenuListener(this, themeInfo)).create();
		if (operateDialog != null) {
			operateDialog.show();
		}
	}

}
