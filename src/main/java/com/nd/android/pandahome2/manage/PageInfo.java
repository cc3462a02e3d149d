/*
 * Plain holder for paging counters: record count, page size, page index and page count. All are
 * public and start at zero, and toString prints them as name=value pairs.
 */
package com.nd.android.pandahome2.manage;

public class PageInfo
{

    public PageInfo() 
    {
        recordNum = 0;
        pageSize = 0;
        pageIndex = 0;
        pageNum = 0;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder("recordnum=")).append(recordNum).append(", pagesize=").append(pageSize).append(", pageindex=").append(pageIndex).append(", pagenum=").append(pageNum).toString();
    }

    public int recordNum;
    public int pageSize;
    public int pageIndex;
    public int pageNum;
}
