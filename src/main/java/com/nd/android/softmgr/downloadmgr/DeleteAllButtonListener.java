/*
 * Button listener that, on any click, only asks the finished-list activity to load its items
 * again.
 */
package com.nd.android.softmgr.downloadmgr;

import android.view.View;

/**
 * 重新加载列表的按钮监听器
 */
class DeleteAllButtonListener implements View.OnClickListener {
	final DownloadedActivity activity;

    /**
     * 构造方法
     */
    DeleteAllButtonListener(DownloadedActivity activity){
    	this.activity = activity;
    }
    
	public void onClick(View finishedView) {
		activity.loadItems();
	}
	
}
