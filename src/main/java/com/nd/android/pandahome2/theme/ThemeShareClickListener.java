/*
 * On click, deletes the theme named by the data's title through MyThemeManager. It then deletes
 * the file under /sdcard/PandaHome2/ExportTheme whose name is the data's preview URL. The theme is
 * removed first and the file second.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeData;
import com.nd.android.util.FileUtil;

class ThemeShareClickListener implements View.OnClickListener {

	final ThemeDeleteListener trw;
	private final ThemeData ti;

	ThemeShareClickListener(ThemeDeleteListener trw, final ThemeData ti) {
		this.trw = trw;
		this.ti = ti;
	}

	@Override
	public void onClick(View v) {
		MyThemeManager.getInstance().deleteTheme(ti.getTitle());
		String filePath = "/sdcard/PandaHome2/ExportTheme/" + ti.getPreviewUrl();
		System.out.print("filePath:" + filePath);
		FileUtil.deleteFile(filePath);
	}

}
