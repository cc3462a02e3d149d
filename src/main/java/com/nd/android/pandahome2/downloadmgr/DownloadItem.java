package com.nd.android.pandahome2.downloadmgr;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One download: where it comes from, where it goes and how far it got. Sent to DownloadService as
 * the "extra_downloaditem" extra and kept in the download history by Java serialization, so its
 * fields are only strings and numbers; the icon is not kept.
 */
public class DownloadItem implements Serializable {

	private String id;
	private String name;
	private String packageName;
	private String versionCode;
	private String versionName;
	private String url;
	private String filePath;
	private String iconPath;
	private String downloadTime;
	private int state = -1;
	private long totalSize;
	private long progress;
	private transient Bitmap icon;

	/**
	 * 为空时用当前时间生成. The id is also the notification id, so it is a number in text.
	 */
	public String getId() {
		if (id == null || id.trim().length() == 0) {
			id = "" + (int) System.currentTimeMillis();
		}
		return id;
	}

	public String getNotificationId() {
		return getId();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPkgName() {
		return packageName;
	}

	public String getIdentifier() {
		return packageName;
	}

	public void setIdentifier(String identifier) {
		this.packageName = identifier;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setDownloadUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setApkPath(String filePath) {
		this.filePath = filePath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	/**
	 * 40000 downloading, 40001 downloaded, 40002 failed, 40003 installed, 40004 update, -1 none.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.state = status;
	}

	/**
	 * The state, which orders the downloaded list.
	 */
	public int getType() {
		return state;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * The size in bytes as text, null while unknown.
	 */
	public String getSize() {
		return totalSize > 0 ? String.valueOf(totalSize) : null;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
