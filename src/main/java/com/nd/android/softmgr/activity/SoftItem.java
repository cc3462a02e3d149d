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
}
