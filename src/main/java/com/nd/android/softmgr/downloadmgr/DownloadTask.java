/*
 * Holds the serializable description of one download: source and save locations, package identity,
 * sizes, checksum and a progress/status code. DownloadHistory persists it. The icon bitmap is
 * transient, so tasks read back from history have a null icon. Progress and status share one
 * field. The task id is generated lazily on first read.
 */
package com.nd.android.softmgr.downloadmgr;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DownloadTask implements Serializable {

	protected String taskId;
	protected String name;
	protected String url;
	protected String version;
	protected String versionCode;
	protected String packageName;
	protected String tag;
	protected String savePath;
	protected String extraData;

	protected String fileName;
	protected String channel;
	protected String cacheDir;
	protected String iconUrl;
	/**
	 * Transient, so it is skipped by serialization and is null after loading from the history
	 * file.
	 */
	protected transient Bitmap icon;
	protected String description;
	protected long totalSize;
	protected long downloadedSize;
	protected String md5;
	/**
	 * DownloadHistory treats this as a local path: a stored task is kept only while a file exists
	 * here.
	 */
	protected String sourceUrl;
	protected String mirrorUrl;
	/**
	 * -1 is the value before any progress or status is set. getProgress and getStatus both read
	 * this field.
	 */
	protected int progress = -1;

	public void setIcon(Bitmap bitmap) {
		this.icon = bitmap;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * The state code is the progress field: lists set it as status, the download service as
	 * progress.
	 */
	public void setStatus(int status) {
		this.progress = status;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter sets the field, so the generated id stays fixed afterwards. An empty or
	 * whitespace-only id is regenerated.
	 */
	public String getTaskId() {
		// 为空时用当前时间生成
		if (taskId == null || taskId.trim().length() == 0) {
			// The millisecond clock is truncated to int, keeping the low 32 bits. For example,
			// 4294967297 ms gives "1", and the result can be negative. Two tasks asked in the same
			// millisecond get the same id.
			taskId = "" + (int) System.currentTimeMillis();
		}
		return taskId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public String getTag() {
		return tag;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getProgress() {
		return progress;
	}

	public String getMd5() {
		return md5;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * Same value as getProgress.
	 */
	public int getStatus() {
		return progress;
	}

	public String getChannel() {
		return channel;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getMirrorUrl() {
		return mirrorUrl;
	}

	public String getVersion() {
		return version;
	}

}
