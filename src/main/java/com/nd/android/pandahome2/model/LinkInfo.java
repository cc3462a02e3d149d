/*
 * Public mutable string fields describing one link entry, each null until set.
 */
package com.nd.android.pandahome2.model;

public class LinkInfo {
	public String title;
	public String description;
	public String url;
	public String iconUrl;
	public String packageName;
}
