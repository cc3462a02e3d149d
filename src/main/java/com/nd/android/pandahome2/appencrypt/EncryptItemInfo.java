/*
 * Plain holder of an integer id, a title and an icon for one entry. The setters store values as
 * given, with no checks.
 */
package com.nd.android.pandahome2.appencrypt;

import android.graphics.drawable.Drawable;

public class EncryptItemInfo {
	private int id;
	private String title;
	private Drawable icon;

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setIcon(final Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(final String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	
	public Drawable getIcon(){
		return icon;
	}
}
