/*
 * Named group of ThemeInfo entries. addTheme appends to a list that getThemes returns directly, so
 * callers see later additions.
 */
package com.nd.android.pandahome2.assit;

import java.util.ArrayList;
import java.util.List;

public class ThemeCategory {
	
	private String name;
	
	private List themes = new ArrayList();
	
	public String getName() {
		return name;
	}
	public void addTheme(ThemeInfo theme) {
		themes.add(theme);
	}
	public void setName(String name) {
		this.name = name;
	}
	public List getThemes() {
		return themes;
	}

}
