package com.nd.android.pandahome2.manage.pandawidget.base.model;

import java.io.Serializable;

/**
 * One widget of the online widget centre, as the server lists it (WidgetLoader) and as the skin
 * screens keep it. Passed between screens as a Serializable extra.
 */
public class WidgetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String packageName;
	public String title;
	public String iconUrl;
	public String downloadUrl;
	public String previewUrl;
	public String size;
	public String downloadCount;
	public String price;
	public String rate;
	public String version;
	public String publishDate;

	/** 0 not downloaded, 1 installed, 2 downloading, 3 apk downloaded, 4 installed but older */
	public int state;
}
