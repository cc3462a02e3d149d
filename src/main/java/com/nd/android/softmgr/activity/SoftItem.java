package com.nd.android.softmgr.activity;

import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.util.FormatUtils;

/**
 * A download task with extra list state: a check mark, the download state, and a cached size
 * label.
 */
public class SoftItem extends DownloadTask{
	
	private boolean checked;
	
	private String extraInfo;
	
	//下载状态
    private int downloadState;
    
    private long timeMillis;
	
	private String sizeText;
	
	public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getExtraInfo() {
		return extraInfo;
	}
	
	public void setSizeText(String text){
		this.sizeText = text;
	}
	
	public String getSizeText(){
	    // Formatted from totalSize on first use and then cached. Later changes to totalSize are
	    // not reflected unless setSizeText replaces the label.
	    if(sizeText == null){
	        sizeText = FormatUtils.formatSize(this.totalSize, 2);
	    }
		return sizeText;
	}

	public boolean isChecked() {
		return checked;
	}

	private int star;

	private String filePath;

	private String updateTime;

	/**
	 * The package name of the app; the same value as getPackageName.
	 */
	public String getIdentifier() {
		return packageName;
	}

	public void setIdentifier(String identifier) {
		this.packageName = identifier;
	}

	/**
	 * The version name; the same value as getVersion.
	 */
	public String getVersionName() {
		return version;
	}

	public void setVersionName(String versionName) {
		this.version = versionName;
	}

	/**
	 * The address of the APK; the same value as getUrl, which the download service fetches.
	 */
	public String getDownloadUrl() {
		return url;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.url = downloadUrl;
	}

	/**
	 * The address of the detail answer; kept as the mirror URL.
	 */
	public String getDetailUrl() {
		return mirrorUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.mirrorUrl = detailUrl;
	}

	/**
	 * The server's resource id, which is the task id.
	 */
	public void setResId(String resId) {
		this.taskId = resId;
	}

	/**
	 * The app name; the same value as getName.
	 */
	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	/**
	 * Size in bytes, the same value as getTotalSize.
	 */
	public long getSize() {
		return totalSize;
	}

	public void setSize(long size) {
		this.totalSize = size;
	}

	public void setFileSize(long fileSize) {
		this.totalSize = fileSize;
	}

	/**
	 * The local icon file; kept as the save path.
	 */
	public String getIconPath() {
		return savePath;
	}

	public void setIconPath(String iconPath) {
		this.savePath = iconPath;
	}

	/**
	 * The local file of the item's cached icon on the library and search screens.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Rating from 0 to 5.
	 */
	public int getStar() {
		return star;
	}

	public int getStars() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * The update time of the app, shown first in the detail text.
	 */
	public String getDetailInfo() {
		return updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The version offered by the server; the same value as getVersion.
	 */
	public String getAvailVersion() {
		return version;
	}

	/**
	 * The grade used by the grade sort: the rating.
	 */
	public int getRank() {
		return star;
	}

	/**
	 * The fee label of the detail screen, kept as the tag; the lists of the server carry none.
	 */
	public String getFeeText() {
		return tag;
	}

	/**
	 * The languages of the app; kept as the channel.
	 */
	public void setLanguage(String language) {
		this.channel = language;
	}

	/**
	 * The download count; kept as the cache dir slot, which the detail text shows as the count.
	 */
	public void setDownloadNumber(String downloadNumber) {
		this.cacheDir = downloadNumber;
	}

	/**
	 * The first screenshot; kept as the file name, which the detail screen loads as the preview.
	 */
	public void setSnapshotUrl(String snapshotUrl) {
		this.fileName = snapshotUrl;
	}

	/**
	 * The download state code (-1, 40000 to 40005), the same value as getStatus.
	 */
	public int getOperationCode() {
		return getStatus();
	}
}
