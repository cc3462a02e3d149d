/*
 * Holds one key icon mapping: an app or activity identifier and its icon value or exported file
 * path.
 */
package com.nd.android.pandahome2.assit;

public class KeyConfig
{
	private String appId;
	private String icon;
	
	public String getAppId()
	{
		return appId;
	}
	public void setAppId(String appId)
	{
		this.appId = appId;
	}
	public String getIcon()
	{
		return icon;
	}
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
}
