/*
 * Mutable paging and sorting state for a view, starting at zero and unselected. Setters accept any
 * int, so negative page numbers or sizes pass through unchecked.
 */
package com.nd.android.pandahome2.model;

public class ViewState {
	private int sortOrder;
	private int pageIndex;
	private int pageSize;
	private boolean selected;
	
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public boolean isSelected() {
		return selected;
	}
}
