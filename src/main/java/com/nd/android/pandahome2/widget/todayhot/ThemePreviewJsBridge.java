/*
 * Answers runOnAndroidJavaScript by posting a LoadScriptRunnable to the preview activity's
 * handler, so the WebView call runs on that handler's thread, not the caller's.
 */
package com.nd.android.pandahome2.widget.todayhot;

import com.nd.android.pandahome2.manage.shop.RunJavaScript;

final class ThemePreviewJsBridge implements RunJavaScript {
	
	final TodayHotThemePreviewActivity activity;
	
	ThemePreviewJsBridge(TodayHotThemePreviewActivity activity) {
		this.activity = activity;
	}
	
	public void runOnAndroidJavaScript() {
		activity.handler.post(new LoadScriptRunnable(this));
	}
}
