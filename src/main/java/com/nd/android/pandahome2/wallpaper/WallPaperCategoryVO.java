/*
 * Holds one wallpaper category: a numeric id, a display name, and a wallpaper count kept as text
 * exactly as parsed.
 */
package com.nd.android.pandahome2.wallpaper;

public class WallPaperCategoryVO {

	private int id;
	private String name;
	private String wallpaperCount;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setWallpaperCount(String wallpaperCount) {
		this.wallpaperCount = wallpaperCount;
	}	
}
