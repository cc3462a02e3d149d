/*
 * Holds descriptive fields for one theme, with getters that fill in defaults when a value is
 * unset: a locale-dependent user name, an empty description and a price of "0".
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.util.AppUtil;

public class ThemeInfo {

	private String userId;
	private String userName;
	private String description;
	private String previewUrl;
	private String price;
	private String version;

	public String getUserName() {
		// The default is stored in userName, so later calls return it even if the locale changes;
		// an empty name is replaced the same way.
		if(userName == null || userName.equals("")){
			if(AppUtil.isChineseLocale())
				userName = "熊猫桌面用户";
			else
				userName = "pandahome user";
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getPrice() {
		// Only null reads as "0"; an empty string is returned as it is.
		return price == null ? "0" : price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVersion() {
		return version;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
