package com.nd.android.softmgr.downloadmgr;

import java.util.ArrayList;
import java.util.List;

import com.nd.android.softmgr.activity.SoftItem;

/**
 * One page of a software list answer.
 */
public class PageResult {

	/**
	 * True when this is the last page.
	 */
	public boolean atLastPage;

	/**
	 * Number of items of the whole list, when the answer tells it.
	 */
	public int totalCount;

	public List<SoftItem> items = new ArrayList<SoftItem>();
}
