/*
 * Holds one dynamic wallpaper's server metadata as strings, plus client-side state: the
 * downloadable flag, thumbnail, install state and byte counts. It moves between activities and the
 * download service as a Serializable intent extra. The comparators parse its date and count
 * strings as numbers, and equality is decided by key alone.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.graphics.Bitmap;

import com.nd.android.pandahome2.WallpaperBase;

import java.io.Serializable;

					/**
					 * 动态壁纸信息对象
					 * 对应概念：该类用于记录动态壁纸的信息
					 * 类具体作用：该类是动态壁纸信息的实体类
					 */
public class WallpaperInfo2 extends WallpaperBase implements Serializable {

	private String key;
	private String title;
	private String displayName;
	private String url;
	private String previewUrl;
	private String description;
	private String author;
	private String version;
	private String date;
	private String category;
	private String source;
	private String note;
	private String count;

	/**
	 * Defaults to true. When false, the preview shows a charge label and a price hint instead of
	 * downloading.
	 */
	private boolean downloadable = true;
	/**
	 * Marked transient, so a copy read back from an intent extra has no thumbnail until one is set
	 * again.
	 */
	private transient Bitmap thumbnail;
	//-1：未下载，1：未安装，2：已安装
	private int state = -1;
	/**
	 * A separate int from sizeBytes; getSize returns this field, not the byte total.
	 */
	private int size;
	// 文件大小（字节）与已下载的字节数
	private long sizeBytes;
	private long downloadedSize;

	public void setSize(int size) {
		this.size = size;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDate() {
		return this.date;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return this.title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		// Casts without a type check, so comparing with any other type throws ClassCastException.
		// Keys match after trimming and ignoring case, so " AB" equals "ab". If either key is null
		// the result is false, even for the same object.
		String otherKey = ((WallpaperInfo2) obj).getKey();
		String ownKey = this.key;
		if ((otherKey != null)&&(ownKey != null)) {
			equal = otherKey.trim().equalsIgnoreCase(ownKey.trim());
		}
		return equal;
	}

	public String getKey() {
		return this.key;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getThumbnail() {
		return this.thumbnail;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getDescription() {
		return this.description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return this.url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPreviewUrl() {
		return this.previewUrl;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVersion() {
		return this.version;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCount() {
		return this.count;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getSize() {
		return this.size;
	}

	public boolean isDownloadable() {
		return this.downloadable;
	}

	public String getCategory() {
		return this.category;
	}

	public String getSource() {
		return this.source;
	}

	public String getNote() {
		return this.note;
	}

	public int getState() {
		return this.state;
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

	/**
	 * Returns the byte count set by setSizeBytes.
	 */
	public long getTotalSize() {
		return sizeBytes;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}
}
