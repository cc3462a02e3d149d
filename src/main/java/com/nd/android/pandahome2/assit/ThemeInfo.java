/*
 * Plain holder for one theme's metadata. The String getters other than getThemeId and getName
 * return "" in place of null, so callers can use those values without null checks. The int fields
 * start at 0 until set.
 */
package com.nd.android.pandahome2.assit;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfo {

	private String themeId;
	
	private int sortOrder;

	private String name;
	
	private int status;
	
	private String description;
	
	private String author;
	
	/**
	 * Starts as an empty list. setItems replaces the reference, and getItems returns the stored
	 * list itself, so changes made through it show here.
	 */
	private List items = new ArrayList();
	
	private String preview;
	
	private String path;
	
	private String fileName;
	
	private int downloadCount;

	private String date;
	
	private String icon;
	
	private String thumbnail;
	
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public void setItems(List items) {
		this.items = items;
	}

	/**
	 * Unlike the defaulted getters, this returns null when no id was set; getName behaves the same
	 * way.
	 */
	public String getThemeId() {
		return themeId;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		// A null author is reported as an empty string, so an unset field and an empty one look
		// alike to callers.
		return null == author ? "" : author;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return null == description ? "" : description;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getPreview() {
		return null == preview ? "" : preview;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public String getIcon() {
		return null == icon ? "" : icon;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getPath() {
		return null == path ? "" : path;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName=fileName;
	}

	public int getStatus() {
		return status;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public String getThumbnail() {
		return null == thumbnail ? "" : thumbnail;
	}
	
	public String getFileName()
	{
		return null == fileName ? "" : fileName;
	}
	
	public String getDate() {
		return null == date ? "" : date;
	}

	public List getItems() {
		return items;
	}
	
}
