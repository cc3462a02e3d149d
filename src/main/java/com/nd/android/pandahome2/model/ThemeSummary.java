/*
 * Adds a subtitle to ThemeBase; equality still rests only on the inherited id.
 */
package com.nd.android.pandahome2.model;

public class ThemeSummary extends ThemeBase {
	private String subtitle;//标题
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String title) {
		this.subtitle = title;
	}
	
}
