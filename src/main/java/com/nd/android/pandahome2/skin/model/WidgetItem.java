/*
 * Plain record for one widget skin, with a getter and setter for each field; DownloadService fills
 * one from a downloaded skin and stores it through LocalSkinDao.
 */
package com.nd.android.pandahome2.skin.model;

public class WidgetItem {
	/**
	 * Fields start as null (id at 0), and each setter stores whatever it receives without checks,
	 * so a caller can leave any field unset.
	 */
	private int id;
	private String title;
	private String iconUrl;
	/** 作者 */
	private String author;
	private String localPath;
	private String previewPath;
	private String sizeText;
	private String downloadsText;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}
	public String getPreviewPath() {
		return previewPath;
	}
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
	public String getSizeText() {
		return sizeText;
	}
	public void setDownloadsText(String downloadsText) {
		this.downloadsText = downloadsText;
	}
	public String getDownloadsText() {
		return downloadsText;
	}
}
