/*
 * Plain holder for an installed package's name and its version code as text.
 */
package com.nd.android.softmgr.activity;

/** 已安装软件信息 */
class InstalledSoftInfo {
	public String packageName;

	public String versionCode;
}
