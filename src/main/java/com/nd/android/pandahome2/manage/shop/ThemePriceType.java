/*
 * Price categories whose ordinals are the numeric codes sent to the server. fromOrdinal maps 0, 1
 * and 2 back to their constants, and any other number, such as 3 or -1, to DEFAULT.
 */
package com.nd.android.pandahome2.manage.shop;

public enum ThemePriceType {
	/**
	 * 0:收费
	 */
	CHARGE,
	/**
	 * 1:免费
	 */
	FREE,
	/**
	 * 2:免费下载
	 */
	DOWNLOAD, DEFAULT;
	public static ThemePriceType fromOrdinal(int ordinal) {
		if (ordinal == CHARGE.ordinal()) {
			return CHARGE;
		} else if (ordinal == FREE.ordinal()) {
			return FREE;
		} else if (ordinal == DOWNLOAD.ordinal()) {
			return DOWNLOAD;
		} else {
			return DEFAULT;
		}
	}
	
	public int getOrdinal() {
		return ordinal();
	}
}
