/*
 * Holds an app's ordering data: an id, package, class, label, sort order, position, use count and
 * priority. Sorting compares sortOrder, while equality and hashing use appId only, so two
 * instances with the same id are equal even when their sort orders differ.
 */
package com.nd.android.pandahome2.model2;

public class AppOrder implements Comparable{
	private int appId;
	private String packageName;
	private String className = "";
	private String label;
	private int sortOrder;
	private int position = 0;
	private int useCount = 0;
	/**
	 * Stays 1000 unless setPriority is called; className likewise starts empty, while packageName
	 * starts null.
	 */
	private int priority = 1000;

	public int compareSortOrder(AppOrder another)
	{
		// The sign of the difference gives the order: sortOrder 3 against 5 returns -2, so lower
		// sort orders come first.
		return this.getSortOrder() - another.getSortOrder();
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int compareTo(Object o) {
		return this.compareSortOrder((AppOrder) o);
	}

	public int getPriority() {
		return priority;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppOrder))
		{
			return false;
		}
		
		return this.getAppId() == ((AppOrder)o).getAppId();
	}

	public String getClassName() {
		return className;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getAppId() {
		return appId;
	}

	@Override
	public int hashCode() {
		
		// Only appId decides equality, so only appId feeds the hash code.
		return appId;
	}

}
