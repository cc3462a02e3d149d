/*
 * Lists the user's exported themes kept by MyThemeManager and keeps them in step with the .apt
 * archives in the export directory. onCreate shows the manager's list, toasts any export outcome,
 * and starts a ThemeScanThread. loadExportedThemes first drops records whose archive is gone. It
 * then parses panda_config.xml from each new archive into a ThemeData, registers it with the
 * manager and posts the batch to the handler. A tap on an item opens an operations dialog for that
 * theme.
 */
package com.nd.android.pandahome2.theme;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahome2.model.ThemeData;
import com.nd.android.pandahome2.model.ThemeListAdapter;
import com.nd.android.util.StringUtils;
import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;
import com.nd.android.util.xml.tree.error.XmlParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 我的主题列表。扫描导出目录时，文件已不存在的主题记录会被删除。
 */
public class MyThemeActivity extends Activity implements OnItemClickListener{
	/**
	 * Set from MyThemeManager's list in onCreate and handed to the adapter; removeTheme edits it
	 * directly.
	 */
	List themes;
	ThemeListAdapter adapter;
	private Context appContext;
	Resources resources;

	private Handler handler = new ThemeRefreshHandler(this);

	/**
	 * The listener gets the chosen theme, so the dialog acts on the item that was tapped.
	 */
	private Dialog createOperateDialog(View view, final ThemeData theme){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = builder.setItems(R.array.themeshop_my_theme_dialog_operate_type, new ThemeItemDialogListener(this, theme)).
				create();
		return dialog;
	}

	/**
	 * 弹出删除确认对话框
	 */
	Dialog createDeleteDialog(final ThemeData theme){
		return new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.alert_dialog_confim_del)
		.setPositiveButton(R.string.alert_dialog_ok, new ThemeDeleteListener(this, theme))
		.setNegativeButton(android.R.string.cancel, null)
		.create();
	}

	/**
	 * An I/O or parse error ends the scan with an exception, and then no message is posted.
	 */
	final void loadExportedThemes() throws XmlParseException, IOException{
		List fileList = this.scanExportedThemes();
		// Found themes reach the list through the handler: the adapter's list changes on the UI thread only.
		List found = new ArrayList();
		Iterator fileIter = fileList.iterator();
		while(fileIter.hasNext()){
			String fileName = (String)fileIter.next();
			// scanExportedThemes returns bare file names inside this directory.
			String fileNameFull = "/sdcard/PandaHome2/ExportTheme/" + fileName;

			File zipFile = new File(fileNameFull);
			FileInputStream fileISz = new FileInputStream(zipFile);
			ZipInputStream zIS = new ZipInputStream(fileISz);
			try {
			ZipEntry zipEntry = null;
			while ((zipEntry = zIS.getNextEntry()) != null) {
				if ("panda_config.xml".equals(zipEntry.getName())){
					// The whole entry is read into memory; the 2048-byte buffer only sets the
					// chunk size.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int size = 0;
					while ((size = zIS.read(buffer, 0, buffer.length)) != -1) {
						baos.write(buffer, 0, size);
					}
					// Newlines are removed before parsing, and the bytes are decoded with the
					// platform default charset.
					String configFileText = baos.toString().replaceAll("\n", "");
					TreeNode root = TreeParser.parse(configFileText);
					if (root != null){
						String version = root.getAttributes().get("version");
						System.out.println("version:" + version);
						if (root.hasChildren()){
							ThemeData td = new ThemeData();
							// The archive file name is stored as the preview URL, which
							// scanExportedThemes matches against the directory listing on later
							// scans. exportName and exportDate go into the icon and download URL
							// fields.
							td.setPreviewUrl(fileName);
							Iterator children = root.getChildren().iterator();
							while(children.hasNext()){
								TreeNode tn = (TreeNode)children.next();
								if ("exportName".equalsIgnoreCase(tn.getName())){
									td.setIconUrl(tn.getValue());
								}else if ("exportDate".equalsIgnoreCase(tn.getName())){
									td.setDownloadUrl(tn.getValue());
								}
							}
							// The theme is added both to the manager and (through the handler) to this screen's list.
							MyThemeManager.getInstance().addTheme(td);
							found.add(td);
						}
					}
				}
			}
			} finally {
				zIS.close();
			}
		}
		// Sends what=0 with the list of new themes as obj, even when that list is empty.
		handler.obtainMessage(0, found).sendToTarget();
	}

	/**
	 * Removes at most one entry, the first whose title equals title, and stops iterating right
	 * after the removal. A null title matches nothing.
	 */
	private void removeTheme(String title){
		Iterator themeIter = themes.iterator();
		while(themeIter.hasNext()){
			ThemeData td = (ThemeData)themeIter.next();
			if (title != null && title.equals(td.getTitle())){
				themes.remove(td);
				break;
			}
		}
	}

	/**
	 * 扫描导出目录中的主题文件，并删除文件已不存在的主题记录
	 * @return 尚未登记的主题文件名
	 */
	private List scanExportedThemes(){
		// If the directory is missing or unreadable, list() returns null and fileList stays empty.
		// Every known theme is then deleted below.
		File file = new File("/sdcard/PandaHome2/ExportTheme/");
		String files[] = file.list();
		List fileList = new ArrayList();
		if (files != null){
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null){
					// Only names whose extension is apt, in any case, count as theme archives.
					if ("apt".equalsIgnoreCase(StringUtils.getFileExtension(files[i]))){
						fileList.add(files[i]);
					}
				}
			}
		}
		List tds = MyThemeManager.getInstance().getThemeInfoList();
		Iterator itr = tds.iterator();
		while(itr.hasNext()){
			ThemeData td = (ThemeData)itr.next();
			// Each known archive is crossed off, so what remains are files not yet registered. A
			// record with no matching file is deleted from both the manager and the shown list.
			if (fileList.contains(td.getPreviewUrl())){
				fileList.remove(td.getPreviewUrl());
			}else{
				MyThemeManager.getInstance().deleteTheme(td.getTitle());
				this.removeTheme(td.getTitle());
			}
		}
		return fileList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These are the two codes ImportThemeGuideActivity passes back. RESULT_OK, which it
		// returns for any code but 1, shows the import-failed string; other codes show nothing.
		if (resultCode == 1){
			Toast t = Toast.makeText(this, R.string.import_exist_theme_completed, Toast.LENGTH_LONG);
			t.show();
		}else if(resultCode == Activity.RESULT_OK){
			Toast t = Toast.makeText(this, R.string.import_theme_fail, Toast.LENGTH_LONG);
			t.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_theme_list);
		appContext = this.getApplicationContext();
		resources = this.appContext.getResources();

		setTitle(R.string.menu_my_theme);
		ListView lv = (ListView)findViewById(R.id.my_theme_list);
		lv.setOnItemClickListener(this);
		themes = MyThemeManager.getInstance().getThemeInfoList();
		adapter = new ThemeListAdapter(appContext, 0, themes);
		lv.setAdapter(adapter);
		lv.setChoiceMode(
				ListView.CHOICE_MODE_SINGLE);
		lv.requestLayout();
		// The export flags only choose a toast, and isExportSuc is read only when isExport is
		// true.
		boolean isExport = this.getIntent().getBooleanExtra("isExport", false);
		boolean isExportSuc = this.getIntent().getBooleanExtra("isExportSuc", false);
		if (isExport){
			if (isExportSuc){
				Toast t = Toast.makeText(this, R.string.export_theme_suc,
	                    Toast.LENGTH_LONG);
				t.show();
			}else{
				Toast t = Toast.makeText(this, R.string.export_theme_fail,
	                    Toast.LENGTH_LONG);
				t.show();
			}
		}
		ThemeScanThread guideThread = new ThemeScanThread(this);
		guideThread.start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ThemeData theme = (ThemeData)parent.getItemAtPosition(position);
		Dialog dialog = createOperateDialog(view, theme);
		if (dialog != null){
			dialog.show();
		}
	}
}
