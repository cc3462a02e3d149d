/*
 * Holds one hot-software entry, filled from server JSON or a TODAY_HOTSOFT row; only the fid
 * getter alters what it returns, and the others return fields as set.
 */
package com.nd.android.pandahome2.hotsoft;

public class HotSoftInfo {
	private int rowId;
	private String fid;
	private String title;
	private String iconUrl;
    private String marketUrl;
    private String downloadUrl;
    
    /**
     * Returns an empty string for a null fid, so callers building SQL or comparing ids never get
     * null here.
     */
    public String getFid() {
		return fid == null ? "" : fid;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getMarketUrl() {
		return marketUrl;
	}
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
