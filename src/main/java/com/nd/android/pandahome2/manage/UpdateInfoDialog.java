/*
 * Builds an alert dialog whose WebView shows update notes from an HTML asset chosen by the device
 * locale, with a close button.
 */
package com.nd.android.pandahome2.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nd.android.pandahomepro.R;

import java.io.InputStream;
import java.util.Locale;

public class UpdateInfoDialog {
	
	public static Dialog createUpdateDialog(Context context) {
		View updateInfoView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_update_info, null);
		WebView webView = (WebView) updateInfoView.findViewById(R.id.update_info_web_view);
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(true);			
		webSettings.setSavePassword(false);	
				
		Configuration cf = context.getResources().getConfiguration();
		Locale locale = cf.locale;
		
		//TODO 目前只区分中文和英文 可根据需要重新定制其它文件
		String updateInfoFile = "update/readme.htm";
		// A locale whose country equals China's picks the update_zh file; a null locale keeps the
		// default file.
		if (locale != null && locale.getCountry().equals(Locale.CHINA.getCountry())) {
			updateInfoFile = "update_zh/readme.htm";
		}
		
		InputStream is = null;
		try {
			is = context.getAssets().open(updateInfoFile);
			StringBuffer sb = new StringBuffer();
			// The buffer is sized from available(), and the loop keeps reading until end of
			// stream, decoding each chunk with the platform default charset.
			byte[] b = new byte[is.available()];
			int c;
			while ((c = is.read(b)) != -1) {
				sb.append(new String(b, 0, c));
			}
			// The base URL points at the update asset folder, so relative links in either file
			// resolve there.
			webView.loadDataWithBaseURL("file:///android_asset/update/", 
			sb.toString(), null, null, null);
		} catch (Exception e) {
			// Any failure is only logged; the dialog is still built, with an empty WebView.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_tray_collapse);
		builder.setTitle(R.string.alert_dialog_update_title);
		builder.setView(updateInfoView);
		builder.setPositiveButton(R.string.alert_dialog_closed, new DialogDismissListener());
		return builder.create();
	}

}
