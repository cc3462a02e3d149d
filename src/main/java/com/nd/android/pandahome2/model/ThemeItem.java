/*
 * Theme list entry that adds display fields to ThemeBase; its title setter splits a trailing
 * bracketed style tag off the title.
 */
package com.nd.android.pandahome2.model;

public class ThemeItem extends ThemeBase {
	private String title;//标题
	/**
	 * author2 is separate from the inherited author field.
	 */
	private String author2;//作者
	private String summary;//主题描述
	private String date;//日期
	private String previewUrl;//预览图的url
	private String iconUrl;
	private String downloadUrl;
	private String styleTag;
	private String size;
	private String version;
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Uses the last [ and the last ]: A[b]c gives title A and tag b, A[b][c] gives title A[b] and
	 * tag c, and Ocean]x[ stays whole because its last ] comes before its last [. A null title is
	 * ignored, and the tag keeps its old value when no tag is found.
	 */
	public void setTitle(String title) {
		if (null != title) {
			int l = title.lastIndexOf("[");
			if (l == -1) {
				 this.title = title;
			} else {
				int r = title.lastIndexOf("]");
				if (r < l) {
					this.title = title;
				} else {
					this.title = title.substring(0, l);
					this.styleTag = title.substring(l+1, r);
				}
			}
		}
	}
	
	public String getAuthor2() {
		return author2;
	}
	
	public void setAuthor2(String author2) {
		this.author2 = author2;
	}
	
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getSize() {
		return size;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
}
