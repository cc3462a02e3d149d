/*
 * Refresh button listener that asks the in-progress activity to load its items again on every
 * click.
 */
package com.nd.android.softmgr.downloadmgr;

import android.view.View;

/**
 * "刷新"的按钮监听器
 */
class DownloadingRefreshListener implements View.OnClickListener {
	final DownloadingActivity activity;
	
    /**
     * 构造方法
     */
	DownloadingRefreshListener(DownloadingActivity activity){
    	this.activity = activity;
    }
    
	public void onClick(View v) {
		activity.loadItems();
	}

}
