/*
 * Describes one icon package: its title labels the group row, and its package name prefixes each
 * icon's data.
 */
package com.nd.android.pandahome2.fileselector;

import java.util.ArrayList;
import java.util.List;

public class IconGroup {
	public String title;
	public String packageName;
	public String summary;
	public final List entries;

	public IconGroup() {
		title = "";
		packageName = "";
		summary = "";
		entries = new ArrayList();
	}
}
