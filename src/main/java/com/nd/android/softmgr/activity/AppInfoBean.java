/*
 * Plain holder for one application's name, long size and version string; the setters and getters
 * store and return values with no checks.
 */
package com.nd.android.softmgr.activity;

/** 应用程序信息类 */
public class AppInfoBean {
	private String name;
	private long size;
	private String version;
	
	public String getName() {
		return name;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
