/*
 * Plain mutable holder for one dock item: type, grid placement (screen, cellX, cellY), sort order,
 * icon bytes or icon path, title and label, target package and class, two timestamps and flags.
 * Each private field has a getter and a setter that store or return the value unchanged. Nothing
 * validates input or derives one field from another, so callers keep the fields consistent
 * themselves.
 */
package com.nd.android.pandahome2.dockbar;

public class DockBarItemInfo {
	private int type;

	private int screen;

	private int cellX;

	private int cellY;

	private int sortOrder;

	/**
	 * setIcon stores the array reference it is given, and getIcon returns that same array. Later
	 * changes the caller makes to the array are visible here.
	 */
	private byte[] icon;

	private String title;

	private String label;

	private String iconPath;

	private String packageName;

	private String className;

	private long timestamp;

	private long lastModified;

	/**
	 * Stored as an opaque int; no bit meanings are defined or checked in this class.
	 */
	private int flags;

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(byte[] icon) {
		this.icon = icon;
	}

	public int getType()
	{
		return type;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTitle()
	{
		return title;
	}

	public void setCellX(int cellX) {
		this.cellX = cellX;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setCellY(int cellY) {
		this.cellY = cellY;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public void setScreen(int screen) {

		this.screen = screen;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getCellX()
	{
		return cellX;
	}

	public int getCellY()
	{
		return cellY;
	}

	public int getScreen()
	{
		return screen;
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public String getClassName()
	{
		return className;
	}

	public byte[] getIcon()
	{
		return icon;
	}

	public String getLabel()
	{
		return label;
	}

	public int getFlags()
	{
		return flags;
	}
}
