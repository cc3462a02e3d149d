/*
 * Four-string theme entry shown by ThemeListAdapter. Every field starts as an empty string, so a
 * getter returns null only after its setter was given null.
 */
package com.nd.android.pandahome2.model;

public class ThemeData {
	private String title = "";
	private String iconUrl = "";
	private String previewUrl = "";
	private String downloadUrl = "";
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Setters store the value as given, without trimming or checks.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
