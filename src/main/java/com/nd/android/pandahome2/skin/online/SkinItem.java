/*
 * Serializable value object for one skin in the online list. ProtocolController fills it from
 * JSON, and SkinItemClickListener passes it to the detail screen as the "item" Intent extra, which
 * needs it to be Serializable.
 */
package com.nd.android.pandahome2.skin.online;

import java.io.Serializable;

public class SkinItem implements Serializable  {
	/**
	 * Every field is a string, including price, counts and size, which keep the server's text;
	 * each stays null until it is set.
	 */
	private String id = null;
    private String name = null;
    /**
     * Filled from the JSON key previewurl; logoUrl comes from logourl.
     */
    private String previewUrl = null;
    private String author = null;
    private String logoUrl = null;
    private String price = null;
    private String downloadUrl = null;
    /**
     * Filled from the JSON key downnum.
     */
    private String downloadCount = null;
    private String size = null;
    private String extra = null;
    
    public String getId() {
		return this.id;
	}
    public void setId(String id) {
    	this.id = id;
    }
	
	public String getPreviewUrl() {
        return this.previewUrl;
    } 
    
    public void setPrice(String price) {
    	this.price = price;
    }
	
    public String getName() {
        return this.name;
    }
    
    public void setPreviewUrl(String url) {
    	this.previewUrl = url;
    }

    public String getAuthor() {
        return this.author;
    }
    
    public void setName(String name) {
    	this.name = name;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }
    
    public void setAuthor(String author) {
    	this.author = author;
    }
    
    public String getDownloadCount() {
        return this.downloadCount;
    }

    public void setDownloadUrl(String loadUrl) {
    	this.downloadUrl = loadUrl;
    }
    
    public String getSize() {
        return this.size;
    }
    
    public void setDownloadCount(String downloadCount) {
    	this.downloadCount = downloadCount;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }
    
    public void setSize(String size) {
    	this.size = size;
    }

    public void setLogoUrl(String logoUrl) {
    	this.logoUrl = logoUrl;
    }
    
    public void setExtra(String extra) {
    	this.extra = extra;
    }
}
