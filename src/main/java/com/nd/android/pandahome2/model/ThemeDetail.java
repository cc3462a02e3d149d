/*
 * Detailed theme record plus a second group of desktop item fields, all kept as strings with plain
 * getters and setters. Nothing here parses, validates or converts a value, so numeric-looking
 * fields such as size, score, download count or cell positions hold whatever text a caller set,
 * and every field is null until set.
 */
package com.nd.android.pandahome2.model;

public class ThemeDetail {
	/**
	 * themeId is the only identifying field, and the class defines no equals or hashCode, so two
	 * instances compare by reference.
	 */
	private String themeId;
	private String name;
	private String previewUrl;//预览图的url
	private String iconUrl;
	private String downloadUrl;
	private String description;
	/**
	 * Kept as text; no unit is applied or checked here.
	 */
	private String size;
	private String version;
	private String category;
	/**
	 * Both times are stored as given, with no date parsing and no ordering check between them.
	 */
	private String createTime;
	private String updateTime;
	/**
	 * Stored as given; nothing in this class computes it or compares it against a file.
	 */
	private String md5;
	private String filePath;//存在的绝对路径
	/**
	 * thumbnailUrl is separate from previewUrl and iconUrl; setting one never fills the others.
	 */
	private String thumbnailUrl;
	
	private String author;
	/**
	 * Score and download count are strings, so comparing them as text puts "10" before "9".
	 */
	private String score;
	private String downloadCount;
	
	/**
	 * Resolution and language are free text with no format enforced here.
	 */
	private String resolution;
	private String language;
	
	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getPreviewUrl() {
		return previewUrl;
	}
	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public String getMd5() {
		return md5;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	public String getScore() {
		return score;
	}
	
	public void setScore(String score) {
		this.score = score;
	}
	
	public String getDownloadCount() {
		return downloadCount;
	}
	
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	
	public String getResolution() {
		return resolution;
	}
	
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}

	/*
	 * Desktop item fields (the "favorite" rows a layout backup writes and restores), kept as text
	 * like the rest; themeId holds the row id.
	 */
	private String title;
	private String intent;
	/**
	 * container and screen are strings too, so no range is checked.
	 */
	private String container;
	private String screen;
	/**
	 * Cell coordinates and spans are strings; a caller needing numbers must parse them, which
	 * fails for null or non-numeric text.
	 */
	private String cellX;
	private String cellY;
	private String spanX;
	private String spanY;
	/**
	 * Item type, widget id, shortcut flag and icon type are also text, so a flag like isShortcut
	 * is not a boolean here.
	 */
	private String itemType;
	private String appWidgetId;
	private String isShortcut;
	private String iconType;
	private String iconPackage;
	private String iconResource;
	/**
	 * icon holds text, not image bytes or a bitmap.
	 */
	private String icon;
	/**
	 * uri and intent are separate strings; neither is derived from the other here.
	 */
	private String uri;
	private String displayMode;
	/**
	 * displayMode and sliderId are stored as given, with no set of allowed values.
	 */
	private String sliderId;

	/**
	 * This title is separate from name; setting one leaves the other unchanged.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getCellX() {
		return cellX;
	}

	public void setCellX(String cellX) {
		this.cellX = cellX;
	}

	public String getCellY() {
		return cellY;
	}

	public void setCellY(String cellY) {
		this.cellY = cellY;
	}

	public String getSpanX() {
		return spanX;
	}

	public void setSpanX(String spanX) {
		this.spanX = spanX;
	}

	public String getSpanY() {
		return spanY;
	}

	public void setSpanY(String spanY) {
		this.spanY = spanY;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getAppWidgetId() {
		return appWidgetId;
	}

	public void setAppWidgetId(String appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	public String getIsShortcut() {
		return isShortcut;
	}

	public void setIsShortcut(String isShortcut) {
		this.isShortcut = isShortcut;
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public String getIconPackage() {
		return iconPackage;
	}

	public void setIconPackage(String iconPackage) {
		this.iconPackage = iconPackage;
	}

	public String getIconResource() {
		return iconResource;
	}

	public void setIconResource(String iconResource) {
		this.iconResource = iconResource;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public String getSliderId() {
		return sliderId;
	}

	public void setSliderId(String sliderId) {
		this.sliderId = sliderId;
	}
}
