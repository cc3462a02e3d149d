/*
 * Paging numbers from the skin list reply; parsePageInfo sets the first three fields and leaves
 * pageNum at 0.
 */
package com.nd.android.pandahome2.skin.online;

public class PageInfo  {
	public int recordNum = 0;
	public int pageSize = 0;
	public int pageIndex = 0;
	public int pageNum = 0;
	
	public String toString() {
		String info = "";
		info += "recordnum=" + this.recordNum;
		info += ", pagesize=" + this.pageSize;
		info += ", pageindex=" + this.pageIndex;
		info += ", pagenum=" + this.pageNum;
		return info;
	}
}
