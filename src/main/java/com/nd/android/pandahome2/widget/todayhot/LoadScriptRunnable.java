/*
 * Calls the page function get4Android in the preview activity's WebView, passing previewUrl inside
 * a single-quoted JavaScript string.
 */
package com.nd.android.pandahome2.widget.todayhot;

class LoadScriptRunnable implements Runnable {
	
	final ThemePreviewJsBridge bridge;
	
	LoadScriptRunnable(ThemePreviewJsBridge bridge) {
		this.bridge = bridge;
	}
	
	@Override
	public void run() {
		bridge.activity.webView.loadUrl("javascript:get4Android('"
				+ toJsStringContent(bridge.activity.previewUrl) + "')");
	}

	private static String toJsStringContent(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || ":/.?=&_-,".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
