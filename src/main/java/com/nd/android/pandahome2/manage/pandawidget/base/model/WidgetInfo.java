package com.nd.android.pandahome2.manage.pandawidget.base.model;

import java.io.Serializable;

/**
 * One widget of the widget lists (server pages, bundled asset data, the skin Widget table). Passed
 * in intents as a Serializable extra.
 */
public class WidgetInfo implements Serializable {
	public String id = "";
	public String packageName = "";
	public String title = "";
	public String iconUrl = "";
	public String downloadUrl = "";
	public String previewUrl = "";
	public String size = "";
	public String downloadCount = "";
	public String price = "";
	public String rate = "";
	public String version = "";
	public String publishDate = "";
	/** 0 none, 1 installed, 3 apk on the sd card, 4 installed but older. */
	public int installState = 0;
}
